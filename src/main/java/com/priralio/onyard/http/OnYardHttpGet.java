package com.priralio.onyard.http;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.priralio.onyard.classes.OnYardPreferences;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;
import java.util.LinkedHashMap;
import java.util.Map;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.util.EntityUtils;

/**
 * A GET request to the OnYard server: base URL + operation + query string. Subclasses set the
 * URL parts in initTargetUrl and the query parameters in initQueryStringParams; both run when
 * the request is built.
 */
public abstract class OnYardHttpGet {

    protected final Context mContext;
    protected String mTargetBaseUrl;
    protected String mTargetOperation;
    protected final Map<String, String> mQueryStringParams = new LinkedHashMap<>();

    public OnYardHttpGet(Context context) {
        mContext = context;
        initTargetUrl();
        initQueryStringParams();
    }

    protected abstract void initTargetUrl();

    abstract void initQueryStringParams();

    /**
     * Sends the request with the signed-in user's credentials and returns the response; its
     * entity must be consumed by the caller.
     *
     * @throws InvalidParameterException when the target URL is not set
     * @throws NetworkErrorException when the server answers with a status other than 2xx
     */
    protected HttpResponse submitRequest(OnYardHttpClient client)
            throws IOException, InvalidParameterException, NetworkErrorException {
        HttpGet request = new HttpGet(getTargetUrl());
        OnYardPreferences prefs = new OnYardPreferences(mContext);
        request.addHeader("Auth-Token", prefs.getCSATodayAuthToken());
        request.addHeader("Username", prefs.getCSATodayUserName());

        HttpResponse response = client.execute(request);
        int status = response.getStatusLine().getStatusCode();
        if (status < 200 || status >= 300) {
            EntityUtils.consumeQuietly(response.getEntity());
            throw new NetworkErrorException("GET " + mTargetOperation + " failed: HTTP " + status);
        }
        return response;
    }

    private String getTargetUrl() throws UnsupportedEncodingException {
        if (mTargetBaseUrl == null || mTargetBaseUrl.length() == 0 || mTargetOperation == null) {
            throw new InvalidParameterException("The OnYard target URL is not set");
        }
        StringBuilder url = new StringBuilder(mTargetBaseUrl).append(mTargetOperation);
        char separator = '?';
        for (Map.Entry<String, String> param : mQueryStringParams.entrySet()) {
            url.append(separator)
                    .append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            separator = '&';
        }
        return url.toString();
    }
}
