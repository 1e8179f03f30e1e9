package com.priralio.onyard.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.priralio.csatoday.BuildConfig;
import com.priralio.onyard.utility.LogHelper;
import com.priralio.onyardproviderapi.contract.OnYardContract;

/**
 * The scheduling side of the OnYard sync: the sync account, its settings for the OnYard provider,
 * the sync requests, and the sync values kept in the provider's Config table.
 */
public final class SyncHelper {

    /**
     * Account type of the OnYard sync account (the authenticator and sync adapter declare the
     * same).
     */
    public static final String ACCOUNT_TYPE = "com.priralio.onyard";
    public static final String ACCOUNT_NAME = "OnYard";

    /**
     * Extra of every sync request and of the periodic sync: which kind of sync it is.
     */
    public static final String EXTRA_SYNC_TYPE = "onyard_sync_type";
    /** Everything is pulled again from the server (after a user change). */
    public static final String SYNC_TYPE_FULL = "full";
    /** Asked for now: after a save, from the Sync button, at login. */
    public static final String SYNC_TYPE_ON_DEMAND = "on_demand";
    /** The scheduled sync every SyncIntervalMinutes. */
    public static final String SYNC_TYPE_PERIODIC = "periodic";

    private SyncHelper() {
    }

    public static Account getOnYardAccount() {
        return new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
    }

    /**
     * Adds the OnYard account to the device if it is not there yet.
     */
    public static Account createOnYardAccount(Context context) {
        Account account = getOnYardAccount();
        // Does nothing (returns false) when the account exists already.
        AccountManager.get(context).addAccountExplicitly(account, null, null);
        return account;
    }

    /**
     * Makes the OnYard provider syncable through the OnYard account, and lets it sync on its own.
     */
    public static void enableSync(Context context) {
        Account account = getOnYardAccount();
        ContentResolver.setIsSyncable(account, OnYardContract.AUTHORITY, 1);
        ContentResolver.setSyncAutomatically(account, OnYardContract.AUTHORITY, true);
    }

    /**
     * Schedules the periodic sync every given number of minutes, replacing the former interval.
     */
    public static void updateSyncInterval(Context context, int minutes) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_SYNC_TYPE, SYNC_TYPE_PERIODIC);
        ContentResolver.addPeriodicSync(getOnYardAccount(), OnYardContract.AUTHORITY, extras, minutes * 60L);
    }

    /**
     * Config SyncIntervalMinutes, or the default interval when it is missing or not a number.
     */
    public static int getSyncIntervalFromDb(Context context) {
        String value = getConfigValue(context, OnYardContract.Config.CONFIG_KEY_SYNC_INTERVAL);
        if (value != null) {
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                LogHelper.logWarning(context, e, SyncHelper.class.getSimpleName());
            }
        }
        return BuildConfig.DEFAULT_SYNC_INTERVAL_IN_MINUTES;
    }

    /**
     * Config ImageType (the name of the image type to take), or "Standard".
     */
    public static String getImageTypeFromDb(Context context) {
        String value = getConfigValue(context, OnYardContract.Config.CONFIG_KEY_IMAGE_TYPE);
        if (value == null || value.length() == 0) {
            return BuildConfig.DEFAULT_IMAGE_TYPE;
        }
        return value;
    }

    /**
     * Time of the last sync, Config Last_Sync_DateTime, in epoch milliseconds; 0 when no sync is
     * recorded.
     */
    public static Long getLastSyncTimeContext(Context context) {
        String value = getConfigValue(context, OnYardContract.Config.CONFIG_KEY_LAST_SYNC_DATE_TIME);
        if (value != null) {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                LogHelper.logWarning(context, e, SyncHelper.class.getSimpleName());
            }
        }
        return 0L;
    }

    /**
     * Asks for a full sync now.
     */
    public static void requestFullSync(Context context) {
        requestSync(SYNC_TYPE_FULL);
    }

    /**
     * Asks for a sync now (uploads what is pending and pulls what changed).
     */
    public static void requestOnDemandSync(Context context) {
        requestSync(SYNC_TYPE_ON_DEMAND);
    }

    private static void requestSync(String syncType) {
        Bundle extras = new Bundle();
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        extras.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        extras.putString(EXTRA_SYNC_TYPE, syncType);
        ContentResolver.requestSync(getOnYardAccount(), OnYardContract.AUTHORITY, extras);
    }

    /**
     * The Config_Value stored under the key, or null.
     */
    static String getConfigValue(Context context, String key) {
        Cursor cursor = null;
        try {
            Uri uri = Uri.withAppendedPath(OnYardContract.Config.CONTENT_KEY_URI_BASE, key);
            cursor = context.getContentResolver().query(uri,
                    new String[] { OnYardContract.Config.COLUMN_NAME_VALUE }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            LogHelper.logError(context, e, SyncHelper.class.getSimpleName());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
