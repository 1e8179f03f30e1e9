/*
 * Reads every row from the PhotoFirstStaging provider on a background thread and turns each into a
 * PhotoFirstStagingInfo. The list is sorted by created date, ascending, and posted inside a
 * PFStagingRetrievedEvent to the Otto bus passed as params[1]. params[0] must be the Context used
 * for the query.
 */
package com.priralio.onyard.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.priralio.onyard.event.PFStagingRetrievedEvent;
import com.priralio.onyard.utility.LogHelper;
import com.priralio.onyardproviderapi.classes.PhotoFirstStagingInfo;
import com.priralio.onyardproviderapi.contract.OnYardContract;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Collections;

public class GetPFStagingInfoTask extends AsyncTask<Object, Void, ArrayList<PhotoFirstStagingInfo>> {
    /**
     * Shared by all instances of this task; each run overwrites it with its own bus.
     */
    private static Bus sBus = null;

    @Override
    protected ArrayList<PhotoFirstStagingInfo> doInBackground(Object[] params) {
        Cursor cursor = null;

        try {
            Context context = (Context) params[0];

            sBus = (Bus) params[1];

            // No projection, selection or sort order is given, so all columns of all rows come
            // back, and the order is set in memory below.
            cursor = context.getContentResolver().query(OnYardContract.PhotoFirstStaging.CONTENT_URI, null, null, null, null);
            ArrayList<PhotoFirstStagingInfo> pfStagingInfos = new ArrayList<>();

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (this.isCancelled()) {
                        // Cancelling returns null and routes to the empty onCancelled, so no event
                        // is posted.
                        return null;
                    }

                    PhotoFirstStagingInfo pfStagingInfo = new PhotoFirstStagingInfo(cursor);
                    pfStagingInfos.add(pfStagingInfo);
                } while (cursor.moveToNext());

                Collections.sort(pfStagingInfos, PhotoFirstStagingInfo.pfStagingCreatedDateAscComparator);
                return pfStagingInfos;
            }
            return pfStagingInfos;

        } catch (Exception e) {
            LogHelper.logError((Context) params[0], e, this.getClass().getSimpleName());
            // Here an error yields null, so the posted event carries a null list rather than an
            // empty one.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onPostExecute(ArrayList<PhotoFirstStagingInfo> pfStagingInfos) {
        super.onPostExecute(pfStagingInfos);

        if (sBus != null) {
            sBus.post(new PFStagingRetrievedEvent(pfStagingInfos));
        }
    }

    @Override
    protected void onCancelled(ArrayList<PhotoFirstStagingInfo> result) {
    }
}
