/*
 * Posts a UTF-8 JSON body to the refiner endpoint and hands the response to the caller's handler.
 * The Authorization header is a Bearer SSO access token when the SSO provider reports a login,
 * otherwise username and password joined with a bar and passed through LoginEncryption.encrypt,
 * e.g. u and p become encrypt of u|p.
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

public class RefinerService {

    /**
     * Its own static client, apart from the other services' clients, so the header and user agent
     * set here reach only refiner requests; no single-thread pool is set, so the library's default
     * pool runs them.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void getFreshRefiners(Context context,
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
        client.post(context, getRefinerUrl(context), entity, "application/json", handler);
    }

    private static String getRefinerUrl(Context context) {
        return context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.refiner_service_url);
    }

}
