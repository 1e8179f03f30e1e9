/*
 * Sends the result, summary and car-details requests and downloads car images, through two static
 * asynchronous clients shared by every caller. Result and summary calls set a Bearer SSO token or
 * an encrypted username|password as the client-wide Authorization header and post a UTF-8 JSON
 * body; car details rely on whatever headers the client already holds. Each image download ends in
 * a broadcast: on success the bitmap goes into the ImageCacheHelper memory cache under its URL and
 * the URL is broadcast, on failure the error message is.
 */
package com.priralio.csatoday.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.inject.Inject;
import com.priralio.csatoday.R;
import com.priralio.csatoday.oktasso.SSOLoginProvider;
import com.priralio.csatoday.utils.LoginEncryption;
import com.priralio.csatoday.utils.ui.ImageCacheHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.Executors;

import roboguice.inject.InjectResource;

/**
 * Holds static clients, both used by all callers.
 */
public class ResultService {

    /**
     * client carries the Authorization header set by getResult and getSummaryDetails; no header is
     * ever added to imageClient here.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    private static AsyncHttpClient imageClient = new AsyncHttpClient();

    // The client keeps one HttpContext for all its requests, so they run one at a time: two at once
    // (a car's details and the thumbnails of a list) could pick up each other's released connection.
    static {
        client.setThreadPool(Executors.newSingleThreadExecutor());
        imageClient.setThreadPool(Executors.newSingleThreadExecutor());
    }

    @InjectResource(R.string.result_service_url)
    static String resultServiceUrl;

    /**
     * Replaced by ImageCacheHelper.getInstance() on each getCarImage call.
     */
    @Inject
    static ImageCacheHelper imageCache;
    /**
     * Set by each getCarImage call and read by both broadcast helpers, so responses still in
     * flight broadcast through the context of the most recent call.
     */
    static Context context;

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
        client.post(context, getResulrServiceUrl(resultServiceUrl, context),entity,"application/json",handler);
    }

    /**
     * Each request gets its own handler whose tag holds that request's URL, and
     * the success path reports that tag as the image's URL.
     */
    public static void getCarImage(Context context, String imageUrl) {
        // Must be stored before the request starts, since the response callbacks broadcast through
        // this field.
        ResultService.context = context;

        imageCache = ImageCacheHelper.getInstance();
        AsyncHttpResponseHandler handler = newImageHandler();
        // onSuccess reads this tag back as the URL, letting one handler class serve many
        // concurrent downloads.
        handler.setTag(imageUrl);

        // URLs that start with base_url go through client, so they carry its Authorization header
        // and wait in its queue; any other host goes through imageClient without that header.
        AsyncHttpClient target = imageUrl.startsWith(context.getString(R.string.base_url)) ? client : imageClient;
        target.setUserAgent("CSAToday");
        target.get(imageUrl, handler);
    }

    public static void getCarDetails(Context context, String vin, AsyncHttpResponseHandler handler){
        // Adds no header itself: it uses the Authorization header and user agent left on client by
        // an earlier call, and appends the vin to the URL as is.
        client.get(getCarDetailsUrl(context, vin), handler);
    }

    public static void getSummaryDetails(Context context,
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
        client.post(context, getSummaryServiceUrl(context), entity, "application/json", handler);
    }

    private static String getCarDetailsUrl(Context context, String vin) {
        return context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.car_details_url) + vin;
    }

    private static String getResulrServiceUrl(String base, Context context) {
        return context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.result_service_url);
    }

    private static String getSummaryServiceUrl(Context context) {
        return context.getString(R.string.base_url) + context.getString(R.string.summary_url);
    }

    private static void getImageFinished(String url, Bitmap bitmap) {
        // The bitmap is cached before the broadcast, so a receiver looking the URL up in the cache
        // finds it.
        imageCache.addBitmapToMemoryCache(url, bitmap);

        Intent localIntent = new Intent("com.priralio.intent.action.DOWNLOAD_IAMGE");

        // Puts the image URL into the Intent
        localIntent.putExtra("com.priralio.intent.extra.IMAGE_URL", url);

        // Broadcasts the Intent
        context.sendBroadcast(localIntent);
    }

    private static void getImageFailed(String errorMessage) {
        // Same action as on success, but with an ERROR extra instead of IMAGE_URL, so receivers
        // tell the cases apart by which extra is present; the failing URL is not sent.
        Intent localIntent = new Intent("com.priralio.intent.action.DOWNLOAD_IAMGE");

        // Puts the error message into the Intent
        localIntent.putExtra("com.priralio.intent.extra.ERROR", errorMessage);

        // Broadcasts the Intent
        context.sendBroadcast(localIntent);

    }

    private static AsyncHttpResponseHandler newImageHandler() {
        return new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
            Log.w("Download Success", "Download Success");

            Bitmap bitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
            getImageFinished(getTag().toString(), bitmap);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
            // getLocalizedMessage can be null, and then the ERROR extra is null.
            getImageFailed(error.getLocalizedMessage());
        }
    };
    }

}
