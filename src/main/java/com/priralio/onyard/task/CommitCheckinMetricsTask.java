/*
 * Records a check-in metrics data point as two DataPendingSync rows: the device ID as a string and
 * the admin branch as a long. Both share one new transaction ID and the first constructor argument
 * 4. Parameters are Context, device ID and admin branch as Integer; failures are logged and
 * nothing is inserted.
 */
package com.priralio.onyard.task;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.priralio.onyard.utility.LogHelper;
import com.priralio.onyardproviderapi.classes.DataPendingSync;
import com.priralio.onyardproviderapi.contract.OnYardContract;

import java.util.UUID;

public class CommitCheckinMetricsTask extends AsyncTask<Object, Void, Void> {
    @Override
    protected Void doInBackground(Object... params) {
        try {
            Context context = (Context) params[0];
            String deviceId = (String) params[1];
            int adminBranch = (int) params[2];
            // Both rows carry this ID so they belong to the same data point.
            String transactionId = UUID.randomUUID().toString();

            DataPendingSync deviceIdPendingSync =
                    new DataPendingSync(
                            4,
                            transactionId,
                            "f",
                            deviceId,
                            null,
                            null);
            DataPendingSync adminBranchPendingSync =
                    new DataPendingSync(
                            4,
                            transactionId,
                            "g",
                            null,
                            Long.valueOf(adminBranch),
                            null);

            // Both rows go in through one bulkInsert call.
            ContentValues[] dataPendingSyncs = new ContentValues[]{
                    deviceIdPendingSync.getContentValues(),
                    adminBranchPendingSync.getContentValues()};

            context
                    .getContentResolver()
                    .bulkInsert(OnYardContract.DataPendingSync.CONTENT_URI,
                            dataPendingSyncs);
        } catch (Exception ex) {
            // params[0] is reread because context is scoped to the try block.
            LogHelper.logError((Context) params[0], ex, this.getClass().getSimpleName());
        }

        return null;
    }
}
