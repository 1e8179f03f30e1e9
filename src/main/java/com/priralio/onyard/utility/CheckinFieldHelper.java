package com.priralio.onyard.utility;

import android.content.Context;
import android.database.Cursor;

import com.priralio.onyardproviderapi.contract.OnYardContract;

/**
 * Check-in helpers.
 */
public final class CheckinFieldHelper {

    /**
     * Vehicle status that puts a vehicle on the check-in list.
     */
    private static final String CHECK_IN_STATUS = "H05";

    private CheckinFieldHelper() {
    }

    /**
     * Number of vehicles to check in (the check-in list's vehicles).
     */
    public static int getCheckInVehicleCount(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(OnYardContract.Vehicles.CONTENT_URI,
                    new String[] { OnYardContract.Vehicles.COLUMN_NAME_STOCK_NUMBER },
                    OnYardContract.Vehicles.COLUMN_NAME_STATUS + "=?", new String[] { CHECK_IN_STATUS }, null);
            if (cursor == null) {
                return 0;
            }
            return cursor.getCount();
        } catch (Exception e) {
            LogHelper.logError(context, e, CheckinFieldHelper.class.getSimpleName());
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
