/*
 * Loads the reshoot image rows for one stock number, ordered by Image_Set and then Image_Order,
 * and delivers them to a listener as ImageReshootInfo objects. The arguments come as stock number,
 * Context, then listener, unlike the tasks that take the Context first. The listener is only
 * weakly referenced.
 */
package com.priralio.onyard.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.priralio.onyard.listener.GetReshootsInfoListener;
import com.priralio.onyard.utility.LogHelper;
import com.priralio.onyardproviderapi.classes.ImageReshootInfo;
import com.priralio.onyardproviderapi.contract.OnYardContract;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GetReshootsInfoTask extends AsyncTask<Object, Void, ArrayList<ImageReshootInfo>> {

    /**
     * Assigned in doInBackground; it stays null if a cast fails first, and then onPostExecute
     * delivers nothing.
     */
    private WeakReference<GetReshootsInfoListener> mWeakListener;

    @Override
    protected ArrayList<ImageReshootInfo> doInBackground(Object[] params) {
        Cursor cursor = null;

        try {
            String stockNumber = (String) params[0];
            Context context = (Context) params[1];
            mWeakListener = new WeakReference<>((GetReshootsInfoListener) params[2]);

            cursor = context.getContentResolver().query(OnYardContract.ImageReshoot.CONTENT_URI, null,
                    "Stock_Number=?", new String[] { stockNumber },
                    "Image_Set ASC,Image_Order ASC");

            ArrayList<ImageReshootInfo> reshoots = new ArrayList<>();

            // There is no cancellation check here, so a cancelled task still reads every row.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ImageReshootInfo reshootInfo = new ImageReshootInfo(cursor);
                    reshoots.add(reshootInfo);
                } while (cursor.moveToNext());
            }
            // The listener gets an empty list both when nothing matches and, through the return
            // below, after an error.
            return reshoots;

        } catch (Exception e) {
            LogHelper.logError((Context) params[1], e, this.getClass().getSimpleName());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Return an empty list instead of null on error
        return new ArrayList<>();
    }

    @Override
    protected void onPostExecute(ArrayList<ImageReshootInfo> reshoots) {
        if (mWeakListener != null) {
            GetReshootsInfoListener listener = mWeakListener.get();
            // Nothing is delivered once the listener has been garbage collected.
            if (listener != null)
                listener.onReshootsInfoRetrieved(reshoots);
        }
    }
}
