/*
 * Process-wide holder for two boolean sync flags in the app's private preferences file, which is
 * named after the package. getInstance must be called before any other method. The first call
 * loads the preferences and editor into static fields, and later calls ignore their context. The
 * getters return false when a flag has never been set.
 */
package com.priralio.csatoday.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {
    private static SharedPreferencesManager sharePref = new SharedPreferencesManager();
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    public static SharedPreferencesManager getInstance(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }
        return sharePref;
    }

    /**
     * Each setter calls commit, so the value is written to storage before the method returns.
     */
    public void setSyncInProgressStatus(Boolean value) {
        editor.putBoolean("sync_in_progress", value);
        editor.commit();
    }

    public Boolean getSyncInProgressStatus() {
        return sharedPreferences.getBoolean("sync_in_progress", false);
    }

    public void setSyncInProgressIsError(Boolean value) {
        editor.putBoolean("sync_in_progress-is_error", value);
        editor.commit();
    }

    public Boolean getSyncInProgressIsError() {
        return sharedPreferences.getBoolean("sync_in_progress-is_error", false);
    }

}
