// Stand-in for the Firebase Remote Config class FirebaseRemoteConfig: the real SDK fetches from Google's
// server, which can't be had here and can't be pointed elsewhere. This one keeps the defaults read from the
// app's XML resource (<defaultsMap><entry><key/><value/></entry>...) and fetches values with an HTTP GET of
// fetchUrl (the project's stand-in server), which answers a flat JSON object of key -> string value.
// Fetched values become current on activate. Every fetch goes to the server: the minimum fetch interval
// is kept in the settings but not applied, as the app's callers don't rely on it.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {

    /** Where fetch gets the values from; tests may point it at another server. */
    public static volatile String fetchUrl = "http://localhost:8089/remoteconfig";

    private static final int TIMEOUT_MS = 10000;

    private static FirebaseRemoteConfig sInstance;

    private final FirebaseApp mApp;
    private final Map<String, String> mDefaults = new HashMap<>();
    private Map<String, String> mActive = new HashMap<>();
    /** Values fetched and not yet activated; null when there are none. */
    private Map<String, String> mFetched;
    private FirebaseRemoteConfigSettings mSettings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(FirebaseApp app) {
        mApp = app;
    }

    /** The instance of the default FirebaseApp (which must be initialized first). */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (sInstance == null || sInstance.mApp != app) {
            sInstance = new FirebaseRemoteConfig(app);
        }
        return sInstance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        mSettings = settings;
        return Tasks.forResult(null);
    }

    /** Reads the defaults from the XML resource at once; the Task fails if the resource can't be read. */
    public Task<Void> setDefaultsAsync(int xmlResId) {
        Map<String, String> defaults = new HashMap<>();
        try {
            Context context = mApp.getApplicationContext();
            XmlResourceParser parser = context.getResources().getXml(xmlResId);
            try {
                String tag = null;
                String key = null;
                String value = null;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        tag = parser.getName();
                    } else if (event == XmlPullParser.TEXT) {
                        if ("key".equals(tag)) {
                            key = parser.getText().trim();
                        } else if ("value".equals(tag)) {
                            value = parser.getText();
                        }
                    } else if (event == XmlPullParser.END_TAG) {
                        if ("entry".equals(parser.getName())) {
                            if (key != null) {
                                defaults.put(key, value != null ? value : "");
                            }
                            key = null;
                            value = null;
                        }
                        tag = null;
                    }
                }
            } finally {
                parser.close();
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            mDefaults.clear();
            mDefaults.putAll(defaults);
        }
        return Tasks.forResult(null);
    }

    /** Fetches the values on a background thread; they become current on activate. */
    public Task<Void> fetch() {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    storeFetched(download());
                    source.setResult(null);
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }

    /** Makes the fetched values current; the result tells whether the current values changed. */
    public Task<Boolean> activate() {
        return Tasks.forResult(activateFetched());
    }

    /** Fetch, then activate, on a background thread. A failed fetch fails the Task and changes nothing. */
    public Task<Boolean> fetchAndActivate() {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    storeFetched(download());
                    source.setResult(activateFetched());
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }

    /** The current value, else the default, else "". */
    public synchronized String getString(String key) {
        String value = mActive.get(key);
        if (value == null) {
            value = mDefaults.get(key);
        }
        return value != null ? value : "";
    }

    /** The current value as a whole number, else the default, else 0; a value that is no number is skipped. */
    public synchronized long getLong(String key) {
        Long value = parseLong(mActive.get(key));
        if (value == null) {
            value = parseLong(mDefaults.get(key));
        }
        return value != null ? value : 0L;
    }

    private static Long parseLong(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private synchronized void storeFetched(Map<String, String> values) {
        mFetched = values;
    }

    private synchronized boolean activateFetched() {
        if (mFetched == null) {
            return false;
        }
        boolean changed = !mFetched.equals(mActive);
        mActive = mFetched;
        mFetched = null;
        return changed;
    }

    private static void runInBackground(Runnable work) {
        Thread thread = new Thread(work, "remote-config-fetch");
        thread.setDaemon(true);
        thread.start();
    }

    private static Map<String, String> download() throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(fetchUrl).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("Remote config fetch failed: HTTP " + status);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject json = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, String.valueOf(json.get(key)));
            }
            return values;
        } finally {
            connection.disconnect();
        }
    }
}
