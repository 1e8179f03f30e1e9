package com.priralio.onyard.sync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.priralio.onyard.classes.OnYardPreferences;
import com.priralio.onyard.http.OnYardHttpClient;
import com.priralio.onyard.utility.LogHelper;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.util.EntityUtils;

/**
 * Network checks made before talking to the OnYard server.
 */
public final class HTTPHelper {

    private HTTPHelper() {
    }

    /**
     * True when the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * True when the OnYard server (OnYardPreferences.getOnYardURL) answers an HTTP request without
     * a server error. Blocks: call it off the main thread.
     */
    public static boolean isServerAvailable(Context context) {
        try {
            HttpGet request = new HttpGet(new OnYardPreferences(context).getOnYardURL());
            HttpResponse response = new OnYardHttpClient().execute(request);
            int status = response.getStatusLine().getStatusCode();
            EntityUtils.consumeQuietly(response.getEntity());
            return status < 500;
        } catch (Exception e) {
            LogHelper.logWarning(context, e, HTTPHelper.class.getSimpleName());
            return false;
        }
    }
}
