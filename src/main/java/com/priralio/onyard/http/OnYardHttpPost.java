package com.priralio.onyard.http;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.priralio.onyard.classes.OnYardPreferences;

import org.json.JSONObject;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.LinkedHashMap;
import java.util.Map;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.BufferedHttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.util.EntityUtils;

/**
 * A POST of a JSON object to the OnYard server at base URL + operation. The object holds the
 * entries of mJsonDataContract: initJsonDataContract puts the defaults when the request is built,
 * and the subclass's setters overwrite them.
 */
public abstract class OnYardHttpPost {

    protected final Context mContext;
    protected final Map<String, Object> mJsonDataContract = new LinkedHashMap<>();
    protected String mTargetBaseUrl;
    protected String mTargetOperation;

    public OnYardHttpPost(Context context) {
        mContext = context;
        initJsonDataContract();
        initTargetUrl();
    }

    protected abstract void initJsonDataContract();

    protected abstract void initTargetUrl();

    /**
     * Posts the JSON body with the signed-in user's credentials and returns the response, its
     * body already read.
     *
     * @throws InvalidParameterException when the target URL is not set
     * @throws NetworkErrorException when the server answers with a status other than 2xx
     */
    protected HttpResponse submitRequest(OnYardHttpClient client)
            throws IOException, InvalidParameterException, NetworkErrorException {
        if (mTargetBaseUrl == null || mTargetBaseUrl.length() == 0 || mTargetOperation == null) {
            throw new InvalidParameterException("The OnYard target URL is not set");
        }
        HttpPost request = new HttpPost(mTargetBaseUrl + mTargetOperation);
        OnYardPreferences prefs = new OnYardPreferences(mContext);
        request.addHeader("Auth-Token", prefs.getCSATodayAuthToken());
        request.addHeader("Username", prefs.getCSATodayUserName());
        request.setEntity(new StringEntity(new JSONObject(mJsonDataContract).toString(), ContentType.APPLICATION_JSON));

        HttpResponse response = client.execute(request);
        int status = response.getStatusLine().getStatusCode();
        if (status < 200 || status >= 300) {
            EntityUtils.consumeQuietly(response.getEntity());
            throw new NetworkErrorException("POST " + mTargetOperation + " failed: HTTP " + status);
        }
        // Read into memory so the pooled connection is free again even when the caller does not
        // read the answer.
        if (response.getEntity() != null) {
            response.setEntity(new BufferedHttpEntity(response.getEntity()));
        }
        return response;
    }
}
