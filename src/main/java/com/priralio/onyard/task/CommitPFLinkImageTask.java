/*
 * Records that a photo-first control ID has been linked to a stock number, then asks for an
 * immediate sync. This is stored as five DataPendingSync rows under one new transaction ID and the
 * first constructor argument 6. Control ID and assigning user are held as text, and stock number,
 * assignment time and salvage provider as longs. The task always returns null, and nothing here
 * catches exceptions.
 */
package com.priralio.onyard.task;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.priralio.onyard.sync.SyncHelper;
import com.priralio.onyardproviderapi.classes.DataPendingSync;
import com.priralio.onyardproviderapi.contract.OnYardContract;

import java.util.UUID;

public class CommitPFLinkImageTask extends AsyncTask<Object, Void, String> {

    /**
     * Instance field set from the first parameter; only doInBackground reads it.
     */
    Context context;

    @Override
    protected String doInBackground(Object... params) {
        // Parameters must arrive as Context, control ID, stock number as Integer, assignment time
        // as Long, assigning user, then salvage provider ID as Integer.
        context = (Context) params[0];
        String controlID = (String) params[1];
        int stockNumber = (int) params[2];
        long pfAssignDateTime = (long) params[3];
        String pfAssignUser = (String) params[4];
        int salvageProviderId = (int) params[5];

        String transactionId = UUID.randomUUID().toString();
        DataPendingSync dataPendingSyncControlId =
                new DataPendingSync(6,
                        transactionId,
                        "ControlId",
                        controlID,
                        null,
                        null);

        DataPendingSync dataPendingSyncStockNumber =
                new DataPendingSync(6,
                        transactionId,
                        "StockNumber",
                        null,
                        (long) stockNumber,
                        null);

        DataPendingSync dataPendingSyncPFAssignDateTime =
                new DataPendingSync(6,
                        transactionId,
                        "PFAssignDateTime",
                        null,
                        pfAssignDateTime,
                        null);

        DataPendingSync dataPendingSyncPFAssignUser =
                new DataPendingSync(6,
                        transactionId,
                        "PFAssignUser",
                        pfAssignUser,
                        null,
                        null);

        DataPendingSync dataPendingSyncSalvageProviderId =
                new DataPendingSync(6,
                        transactionId,
                        "SalvageProviderId",
                        null,
                        (long) salvageProviderId,
                        null);


        // All five rows go in through one bulkInsert; array order differs from construction order.
        ContentValues[] vDataPendingSyncList = new ContentValues[]{
                dataPendingSyncControlId.getContentValues(),
                dataPendingSyncStockNumber.getContentValues(),
                dataPendingSyncPFAssignUser.getContentValues(),
                dataPendingSyncSalvageProviderId.getContentValues(),
                dataPendingSyncPFAssignDateTime.getContentValues()};

        // Insert new rows in table
        context
                .getContentResolver()
                .bulkInsert(OnYardContract.DataPendingSync.CONTENT_URI,
                        vDataPendingSyncList);
        // Requested after the insert so the new rows are present by the time the request is made.
        SyncHelper.requestOnDemandSync(context);
        return null;
    }
}
