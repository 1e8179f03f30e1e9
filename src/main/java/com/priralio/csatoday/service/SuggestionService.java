/*
 * Posts a UTF-8 JSON body to the suggestion endpoint and passes the response to the caller's
 * handler, with the Authorization header set to a Bearer SSO access token when the SSO provider
 * reports a login, otherwise LoginEncryption.encrypt of username|password.
 */
package com.priralio.csatoday.service;

import android.content.Context;

import com.priralio.csatoday.R;
import com.priralio.csatoday.oktasso.SSOLoginProvider;
import com.priralio.csatoday.utils.LoginEncryption;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;

public class SuggestionService {

    /**
     * Static and separate from the other services' clients, so the header set in getResult stays
     * for later suggestion calls but does not reach other endpoints.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void getResult(Context context,
                                 String username,
                                 String password,
                                 String content,
                                 AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {

        String authParam = "";
        if (SSOLoginProvider.getInstance().isLoggedIn()){
            authParam = "Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
        }else {
            authParam = LoginEncryption.encrypt(username + "|" + password);
        }

        client.addHeader("Authorization", authParam);
        ByteArrayEntity entity = new ByteArrayEntity(content.getBytes("UTF-8"));
        client.setUserAgent("CSAToday");
        client.post(context, getAbsoluteUrl(context),entity,"application/json",handler);
    }

    private static String getAbsoluteUrl(Context context) {
        return context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.suggestion_service_url);
    }

}
