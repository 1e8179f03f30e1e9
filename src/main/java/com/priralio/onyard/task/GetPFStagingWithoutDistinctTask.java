/*
 * Queries the PhotoFirstStaging WITHOUT_DISTINCT_URI with the control ID and salvage provider ID
 * given to the constructor. It posts the resulting PhotoFirstStagingInfo list, in cursor order, to
 * the bus from params[1] as a PFStagingWithoutDistinctRetrievedEvent. params[0] must be the
 * Context.
 */
package com.priralio.onyard.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.priralio.onyard.event.PFStagingWithoutDistinctRetrievedEvent;
import com.priralio.onyard.utility.LogHelper;
import com.priralio.onyardproviderapi.classes.PhotoFirstStagingInfo;
import com.priralio.onyardproviderapi.contract.OnYardContract;
import com.squareup.otto.Bus;

import java.util.ArrayList;

public class GetPFStagingWithoutDistinctTask extends AsyncTask<Object, Void, ArrayList<PhotoFirstStagingInfo>> {
    /**
     * Static, so a later run replaces the bus that an earlier instance will post to.
     */
    private static Bus sBus = null;
    private String controlID;
    private int salvageProviderID;

    /**
     * These values are fixed for the instance and sent as the query's selection arguments.
     */
    public GetPFStagingWithoutDistinctTask(String controlID, int salvageProviderID) {
        this.controlID = controlID;
        this.salvageProviderID = salvageProviderID;
    }

    @Override
    protected ArrayList<PhotoFirstStagingInfo> doInBackground(Object[] params) {
        Cursor cursor = null;

        try {
            Context context = (Context) params[0];

            sBus = (Bus) params[1];

            // The selection is null while two arguments are passed, in the order control ID then
            // provider ID, so applying them is left to the provider for this URI; the int is
            // turned into text, so 42 becomes "42".
            cursor = context.getContentResolver().query(OnYardContract.PhotoFirstStaging.WITHOUT_DISTINCT_URI, null, null, new String[] { controlID, "" + salvageProviderID }, null);
            ArrayList<PhotoFirstStagingInfo> pfStagingInfos = new ArrayList<>();

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (this.isCancelled()) {
                        // Cancelling returns null, and the empty onCancelled runs instead of
                        // onPostExecute, so no event is posted.
                        return null;
                    }

                    PhotoFirstStagingInfo pfStagingInfo = new PhotoFirstStagingInfo(cursor);
                    pfStagingInfos.add(pfStagingInfo);
                } while (cursor.moveToNext());
                return pfStagingInfos;
            }
            return pfStagingInfos;

        } catch (Exception e) {
            LogHelper.logError((Context) params[0], e, this.getClass().getSimpleName());
            // On error the event is posted with a null list, not an empty one.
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
            sBus.post(new PFStagingWithoutDistinctRetrievedEvent(pfStagingInfos));
        }
    }

    @Override
    protected void onCancelled(ArrayList<PhotoFirstStagingInfo> result) {
    }
}
