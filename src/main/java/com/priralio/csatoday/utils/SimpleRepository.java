/*
 * Keeps app settings in the injected SharedPreferences, and also caches the last-action time and
 * the authentication token in volatile fields. Each cached getter loads its value from preferences
 * on first use. Each setter updates the cache and then writes the preference synchronously through
 * persists. The generic getters read any key directly, without caching, and fall back to "" or 0.
 */
package com.priralio.csatoday.utils;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

@Singleton
public class SimpleRepository {
    private static final String PREF_LAST_ACTION_MILLIS = "lastActionMillis";
    private static final String PREF_SAVED_AUTHENTICATION_TOKEN = "savedAuthenticationToken";
    final SharedPreferences prefs;
    private final Application app;
    /**
     * -1 marks "not loaded yet", so a stored value of -1 would be re-read on every call.
     */
    private volatile long lastActionMillis = -1;
    /**
     * null marks "not loaded yet"; an absent preference loads as the empty string.
     */
    private volatile String savedAuthenticationToken;

    @Inject
    private SimpleRepository(Provider<Application> application, Provider<SharedPreferences> prefs) {
        this.app = application.get();
        this.prefs = prefs.get();
    }

    public long getLastActionMillis() {
        if (lastActionMillis == -1) {
            lastActionMillis = prefs.getLong(PREF_LAST_ACTION_MILLIS, 0L);
        }
        return lastActionMillis;
    }

    public void setLastActionMillis(long lastActionMillis) {
        this.lastActionMillis = lastActionMillis;
        persists(PREF_LAST_ACTION_MILLIS, lastActionMillis);
    }

    public String getSavedAuthenticationToken() {
        if (savedAuthenticationToken == null) {
            savedAuthenticationToken = prefs.getString(PREF_SAVED_AUTHENTICATION_TOKEN, "");
        }
        return savedAuthenticationToken;
    }

    /**
     * Despite its name, this stores the authentication token that getSavedAuthenticationToken
     * returns.
     */
    public void setSavedUsername(String savedAuthenticationToken) {
        this.savedAuthenticationToken = savedAuthenticationToken;
        persists(PREF_SAVED_AUTHENTICATION_TOKEN, savedAuthenticationToken);
    }

    public String getSavedString(String usernamePrefix) {
        return prefs.getString(usernamePrefix, "");
    }

    public int getSavedInt(String key) {
        return prefs.getInt(key, 0);
    }

    public long getSavedLong(String key) {
        return prefs.getLong(key, 0);
    }

    /**
     * SharedPreferences helper for setters
     */
    private void persists(String name, String data) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(name, data);
        // commit writes to disk on the calling thread before it returns.
        edit.commit();
    }

    private void persists(String name, int data) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(name, data);
        edit.commit();
    }

    private void persists(String name, long data) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(name, data);
        edit.commit();
    }
}
