package com.priralio.onyard.utility;

import android.content.Context;
import android.util.Log;

import com.priralio.onyard.application.EnvironmentConstants;
import com.priralio.onyard.application.OnYard;

/**
 * Writes the OnYard part's log lines under one tag. The mode comes from the application
 * (OnYardApplication.getOnYardLogMode) when it starts.
 */
public final class LogHelper {

    private static final String TAG = "OnYard";

    private static volatile OnYard.LogMode sLogMode = EnvironmentConstants.LOG_MODE;

    private LogHelper() {
    }

    public static void setLogMode(OnYard.LogMode logMode) {
        if (logMode != null) {
            sLogMode = logMode;
        }
    }

    /**
     * Written only in DEBUG mode.
     */
    public static void logDebug(String message) {
        if (sLogMode == OnYard.LogMode.DEBUG) {
            Log.d(TAG, message);
        }
    }

    /**
     * @param source the class or task where the error happened
     */
    public static void logError(Context context, Exception ex, String source) {
        Log.e(TAG, source + ": " + ex, ex);
    }

    public static void logWarning(Context context, Exception ex, String source) {
        Log.w(TAG, source + ": " + ex, ex);
    }
}
