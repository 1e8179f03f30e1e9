/*
 * Sends the login, digital negotiation token, device registration and mobile single sign-on
 * requests through one static asynchronous HTTP client, building each URL from string resources
 * and passing the response to the caller's handler. Every public method sets the client-wide
 * Authorization header just before its request, so a header or user agent set by one call stays on
 * the client for later requests until replaced. The first three send a Bearer SSO access token
 * when the SSO provider reports a login, otherwise the caller's authString unchanged.
 */
package com.priralio.csatoday.service;

import android.content.Context;

import com.priralio.csatoday.R;
import com.priralio.csatoday.oktasso.SSOLoginProvider;
import com.priralio.csatoday.utils.constants.Constants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.Executors;

import roboguice.inject.InjectResource;

public class LoginService {

    private static AsyncHttpClient client = new AsyncHttpClient();

    // The client keeps one HttpContext for all its requests, so they run one at a time: two at once
    // (the login and the negotiation token) could pick up each other's released connection.
    static {
        client.setThreadPool(Executors.newSingleThreadExecutor());
    }

    @InjectResource(R.string.login_service_url)
    static String loginServiceUrl;

    public static void loginWithUserName(String authString, final Context context, AsyncHttpResponseHandler handler) {

        String authParam = "";
        // With no SSO login, authString is used verbatim, so the caller must pass the full header
        // value.
        if (SSOLoginProvider.getInstance().isLoggedIn()){
            authParam = "Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
        }else {
            authParam = authString;
        }

        client.addHeader("Authorization", authParam);
        // The user agent and timeouts stay on the shared client and also apply to requests made
        // through it afterwards.
        client.setUserAgent("CSAToday");
        // setTimeout sets both the connect and response timeouts to 60 s; the two calls after it
        // replace each with a value from Constants, so those are the ones that take effect.
        client.setTimeout(60 * 1000);
        client.setResponseTimeout(Constants.SOCKET_TIMEOUT_MILLIS);
        client.setConnectTimeout(Constants.CONNECTION_TIMEOUT_MILLIS);
        client.get(getAbsoluteUrl(loginServiceUrl, context), handler);
    }

    private static String getAbsoluteUrl(String loginServiceUrl, Context context) {
        // Plain concatenation: any slash between base_url and the path must be part of one of the
        // two resources.
        return context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.login_service_url);
    }

    /**
     * Though an instance method, it uses the same static client, so its request queues behind any
     * login on that client's single thread.
     */
    public void getDigitalNegotiationToken(Context context,String authString,AsyncHttpResponseHandler handler){
        String authParam = "";
        if (SSOLoginProvider.getInstance().isLoggedIn()){
            authParam = "Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
        }else {
            authParam = authString;
        }

        client.addHeader("Authorization",authParam);
        client.get(context,getDigitalNegotiationTokenUrl(context),handler);
    }

    private static String getDigitalNegotiationTokenUrl(Context context) {
        return context.getString(R.string.base_url) + context.getString(R.string.digital_negotiation_token);
    }

    public void getDeviceRegistration(final Context context, String content, String authString, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {

        String authParam = "";
        if (SSOLoginProvider.getInstance().isLoggedIn()){
            authParam = "Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
        }else {
            authParam = authString;
        }

        // Every Java platform must support UTF-8, so the declared exception does not arise here; a
        // null content throws NullPointerException before any request is sent.
        ByteArrayEntity entity = new ByteArrayEntity(content.getBytes("UTF-8"));
        client.addHeader("Authorization",authParam);
        client.post(context,getDeviceRegistrationUrl(context),entity,"application/json",handler);

    }

    private static String getDeviceRegistrationUrl(Context context) {
        return context.getString(R.string.base_url) + context.getString(R.string.device_registration_url);
    }

    public void getMobileSingleSignOn(Context context, String sessionToken,String authString, AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {
        // Always Bearer with the given session token, whatever the SSO provider's state.
        String authParam = "Bearer " + sessionToken;


        client.addHeader("Authorization",authParam);
        client.get(context,geURLMobileSingleSignOn(context,authString),handler);
    }

    private static String geURLMobileSingleSignOn(Context context, String src) {
        // Uses base_url_sso rather than base_url, so this request's host can differ from the other
        // requests' host.
        return context.getResources().getString(R.string.base_url_sso) + context.getResources().getString(R.string.sso_login_url);
    }
}
