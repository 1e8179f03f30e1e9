package com.priralio.onyard.utility;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Identifies the device in uploads.
 */
public final class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    /**
     * The device's Android ID, or the build serial where the device has none.
     */
    public static String getDeviceSerialKey(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.length() == 0) {
            return Build.SERIAL;
        }
        return androidId;
    }
}
