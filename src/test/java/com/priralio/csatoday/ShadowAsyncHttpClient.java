package com.priralio.csatoday;

import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Test host: android-async-http 1.4.9 shares one HttpContext among all requests of a client, so two requests that
 * one client runs at the same time can read each other's connection ("Connection has been shut down"); on a busy
 * test machine that happens often enough to fail a login. The host runs each client's requests one at a time.
 */
@Implements(AsyncHttpClient.class)
public class ShadowAsyncHttpClient {

    @Implementation
    protected ExecutorService getDefaultThreadPool() {
        return Executors.newSingleThreadExecutor();
    }
}
