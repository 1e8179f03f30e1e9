package com.priralio.onyard.http;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.priralio.onyard.classes.OnYardPreferences;
import com.priralio.onyardproviderapi.contract.OnYardContract;

import java.io.IOException;
import java.security.InvalidParameterException;

/**
 * Posts one saved record of the imager or check-in (a pending sync session of App_ID 1 to 4) as a
 * JSON object of its values, keyed by their JSON names, to the operation of its app.
 */
public class PendingDataHttpPost extends OnYardHttpPost {
    public final static String IMAGE_OPERATION = "/OnYardSubmit/UploadImage";
    public final static String IMAGER_METRICS_OPERATION = "/OnYardSubmit/SubmitImagerMetrics";
    public final static String CHECKIN_OPERATION = "/OnYardSubmit/SubmitCheckin";
    public final static String CHECKIN_METRICS_OPERATION = "/OnYardSubmit/SubmitCheckinMetrics";

    public PendingDataHttpPost(Context context, int appId) {
        super(context);
        switch (appId) {
            case OnYardContract.IMAGER_APP_ID:
                mTargetOperation = IMAGE_OPERATION;
                break;
            case OnYardContract.IMAGER_METRICS_APP_ID:
                mTargetOperation = IMAGER_METRICS_OPERATION;
                break;
            case OnYardContract.CHECKIN_APP_ID:
                mTargetOperation = CHECKIN_OPERATION;
                break;
            case OnYardContract.CHECKIN_METRICS_APP_ID:
                mTargetOperation = CHECKIN_METRICS_OPERATION;
                break;
            default:
                throw new InvalidParameterException("No upload operation for app " + appId);
        }
    }

    /**
     * A text, a whole number or a decimal number; the last value put under a key is sent.
     */
    public void setParamValue(String key, Object value) {
        mJsonDataContract.put(key, value);
    }

    public void submit(OnYardHttpClient client)
            throws IOException, InvalidParameterException, NetworkErrorException {
        super.submitRequest(client);
    }

    @Override
    protected void initJsonDataContract() {
        // The body holds only the record's own values.
    }

    @Override
    protected void initTargetUrl() {
        mTargetBaseUrl = new OnYardPreferences(mContext).getOnYardURL();
    }
}
