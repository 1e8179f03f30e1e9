package com.priralio.onyard.http;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.priralio.onyard.classes.OnYardPreferences;
import com.priralio.onyard.utility.DataHelper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.security.InvalidParameterException;

/**
 * Gets the rows of one table of the OnYard data service (/onyarddata/{table}) for the signed-in
 * user's salvage providers and branch, in the short-keyed JSON the *Info(JSONObject) readers take.
 */
public class OnYardDataHttpGet extends OnYardHttpGet {
    private final static String TARGET_OPERATION = "/onyarddata/";

    public OnYardDataHttpGet(Context context, String table) {
        super(context);
        mTargetOperation = TARGET_OPERATION + table;
    }

    /**
     * Only the rows changed after the given update time (Unix seconds) are sent.
     */
    public void setUpdatedSince(long updatedSince) {
        mQueryStringParams.put("UpdatedSince", String.valueOf(updatedSince));
    }

    public JSONArray get(OnYardHttpClient client)
            throws IOException, InvalidParameterException, NetworkErrorException, JSONException {
        return new JSONArray(DataHelper.convertStreamToString(super.submitRequest(client).getEntity().getContent()));
    }

    @Override
    protected void initTargetUrl() {
        mTargetBaseUrl = new OnYardPreferences(mContext).getOnYardURL();
    }

    @Override
    void initQueryStringParams() {
        OnYardPreferences prefs = new OnYardPreferences(mContext);
        mQueryStringParams.put("ProviderIds", prefs.getProviderIds());
        mQueryStringParams.put("BranchNumber", prefs.getEffectiveBranchNumber());
    }
}
