/*
 * Records one imaging session's metrics as ten DataPendingSync rows sharing a new transaction ID
 * and the first constructor argument 2. The device ID is stored as a string. Stock number, start
 * and end times, user branch, image set, image count, reshoot count, admin branch and salvage
 * provider are stored as longs. The vehicle supplies stock number, admin branch and provider; the
 * rest come from the parameters. All rows go in through one bulkInsert, and any exception is
 * logged with nothing inserted.
 */
package com.priralio.onyard.task;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.priralio.onyard.utility.LogHelper;
import com.priralio.onyardproviderapi.classes.DataPendingSync;
import com.priralio.onyardproviderapi.classes.VehicleInfo;
import com.priralio.onyardproviderapi.contract.OnYardContract;

import java.util.UUID;

public class CommitImagerMetricsTask extends AsyncTask<Object, Void, Void>
{
    @Override
    protected Void doInBackground(Object... params)
    {
        try
        {
            // Extract parameters
            VehicleInfo vehicleInfo = (VehicleInfo) params[0];
            // Parameters must arrive as VehicleInfo, start and end times as Long, Context, user
            // branch, image set, device ID, image count and reshoot count, with the int ones as
            // Integer; a mismatch throws a ClassCastException caught below.
            long startImageSetDateTime = (long) params[1];
            long endImageSetDateTime = (long) params[2];
            Context ctx = (Context) params[3];
            int userBranch = (int) params[4];
            int newImageSet = (int) params[5];
            String deviceId = (String) params[6];
            int newImageCount = (int) params[7];
            int newReshootCount = (int) params[8];

            // Create data pending sync rows for metrics data point and batch insert
            String imagerTransaction = UUID.randomUUID().toString();

            // Each row fills exactly one value slot; the device ID is the only text value here.
            DataPendingSync deviceIdField = new DataPendingSync(
                    2,
                    imagerTransaction,
                    "f",
                    deviceId,
                    null,
                    null);

            // The int stock number is widened to fit the long slot, e.g. 1234 becomes 1234L.
            DataPendingSync stockNumberField = new DataPendingSync(
                    2,
                    imagerTransaction,
                    "g",
                    null,
                    (long) vehicleInfo.getStockNumberInt(),
                    null);

            DataPendingSync startImageSetDateTimeField = new DataPendingSync(
                    2,
                    imagerTransaction,
                    "k",
                    null,
                    startImageSetDateTime,
                    null);

            DataPendingSync endImageSetDateTimeField = new DataPendingSync(
                    2,
                    imagerTransaction,
                    "l",
                    null,
                    endImageSetDateTime,
                    null);

            // The user branch comes from the parameters, while the admin branch further down comes
            // from the vehicle.
            DataPendingSync salvageUserBranchField = new DataPendingSync(
                    2,
                    imagerTransaction,
                    "j",
                    null,
                    (long) userBranch,
                    null);

            DataPendingSync imageSetField = new DataPendingSync(
                    2,
                    imagerTransaction,
                    "i",
                    null,
                    (long) newImageSet,
                    null);

            DataPendingSync imageCountField = new DataPendingSync(
                    2,
                    imagerTransaction,
                    "h",
                    null,
                    (long) newImageCount,
                    null);

            DataPendingSync reshootCountField = new DataPendingSync(
                    2,
                    imagerTransaction,
                    "m",
                    null,
                    (long) newReshootCount,
                    null);

            DataPendingSync adminBranchField = new DataPendingSync(
                    2,
                    imagerTransaction,
                    "n",
                    null,
                    (long) vehicleInfo.getAdminBranch(),
                    null);

            DataPendingSync salvageProviderField = new DataPendingSync(
                    2,
                    imagerTransaction,
                    "o",
                    null,
                    (long) vehicleInfo.getSalvageProviderId(),
                    null);

            // Array order differs from construction order; all ten rows share the one transaction
            // ID and go in through one bulkInsert.
            ContentValues[] imageMetricPendingSyncs = new ContentValues[]{
                    stockNumberField.getContentValues(),
                    deviceIdField.getContentValues(),
                    startImageSetDateTimeField.getContentValues(),
                    endImageSetDateTimeField.getContentValues(),
                    salvageUserBranchField.getContentValues(),
                    imageSetField.getContentValues(),
                    imageCountField.getContentValues(),
                    reshootCountField.getContentValues(),
                    adminBranchField.getContentValues(),
                    salvageProviderField.getContentValues()};
            ctx
                    .getContentResolver()
                    .bulkInsert(OnYardContract.DataPendingSync.CONTENT_URI,
                            imageMetricPendingSyncs);
        } catch (Exception ex)
        {
            // Context is reread from params[3] because ctx is scoped to the try block.
            LogHelper.logError((Context) params[3], ex, this.getClass().getSimpleName());
        }

        return null;
    }
}
