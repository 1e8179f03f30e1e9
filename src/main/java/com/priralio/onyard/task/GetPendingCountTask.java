/*
 * Counts, on a background thread, the distinct Session_ID values in the pending-sync provider and
 * returns that number, or -1 when the query or the read fails. params[0] must be a Context.
 * onPostExecute ignores the result, so the count can only be read through AsyncTask.get().
 */
package com.priralio.onyard.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.priralio.onyard.utility.LogHelper;
import com.priralio.onyardproviderapi.contract.OnYardContract;

public class GetPendingCountTask extends AsyncTask<Object, Void, Integer> {
    @Override
    protected Integer doInBackground(Object[] params) {
        Cursor cursor = null;

        try {
            Context context = (Context) params[0];
            // The aggregate projection yields one row with one column; a null cursor throws at
            // moveToFirst and the method returns -1.
            cursor = context.getContentResolver().query(OnYardContract.DataPendingSync.CONTENT_URI, new String[] { "COUNT(DISTINCT Session_ID) AS count" }, null, null, null);
            cursor.moveToFirst();
            return cursor.getInt(0);

        } catch (Exception e) {
            LogHelper.logError((Context) params[0], e, this.getClass().getSimpleName());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    @Override
    protected void onPostExecute(Integer result) {
    }
}
