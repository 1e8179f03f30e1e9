/*
 * Looks up unassigned, non-deletable photo-first staging rows for one control ID and salvage
 * provider, turns each row into a PhotoFirstStagingInfo, and posts the list as a
 * LinkingAssignmentRetrievedEvent on the Otto bus. doInBackground runs the query with the first
 * ID. Only when that yields no rows does getClaimNumberData repeat the same query with the second
 * ID. Both read the context field that doInBackground sets first, and the bus is kept in a static
 * field for onPostExecute. Cancelling mid-read returns null, and AsyncTask then skips
 * onPostExecute, so no event is posted.
 */
package com.priralio.onyard.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.priralio.onyard.event.LinkingAssignmentRetrievedEvent;
import com.priralio.onyardproviderapi.classes.PhotoFirstStagingInfo;
import com.priralio.onyardproviderapi.contract.OnYardContract;
import com.squareup.otto.Bus;

import java.util.ArrayList;

public class CheckPFLinkImageTask extends AsyncTask<Object, Void, ArrayList<PhotoFirstStagingInfo>> {

    /**
     * Set at the start of doInBackground and read by getClaimNumberData, which has no Context
     * parameter of its own.
     */
    Context context;
    private static Bus sBus;

    @Override
    protected ArrayList<PhotoFirstStagingInfo> doInBackground(Object... params) {
        // Expected parameter order: Context, control ID, Bus, salvage provider ID as an Integer,
        // then the ID used for the fallback lookup; a wrong type or a short array throws a
        // ClassCastException or ArrayIndexOutOfBoundsException.
        context = (Context) params[0];
        String controlID = ((String) params[1]);
        sBus = (Bus) params[2];
        int SalvageProviderId = (int) params[3];
        String strControlID = ((String) params[4]);

        Uri myUri = OnYardContract.PhotoFirstStaging.CONTROLID_URI;
        // DISTINCT is carried on the first projection entry so that, once the projection is placed
        // in the SELECT clause, duplicate rows across all six columns are dropped.
        String[] PhototFirstStagingColumns = new String[]{"DISTINCT Salvage_provider_id",
                "Control_Id", "Model_Year", "Make_Name",
                "DateTime", "Model_Name"};

        // Values fill the placeholders in order: both flags must be 0, then the control ID and
        // provider ID as text, e.g. control ID X and provider 12 give {"0", "0", "X", "12"}.
        String selectionArgs[] = new String[]{"0", "0", controlID, String.valueOf(SalvageProviderId)};
        String whereCondition = "Assigned_Flag=? AND Is_qualify_for_delete =? AND " +
                "Control_Id =? AND Salvage_provider_id =?";

        ArrayList<PhotoFirstStagingInfo> vControlInfoList = new ArrayList<PhotoFirstStagingInfo>();
        PhotoFirstStagingInfo vPFLinkImageInfo;

        //controlID search
        Cursor c = null;

        try {
            c = context.getContentResolver().query(myUri, PhototFirstStagingColumns, whereCondition, selectionArgs, null);
            // A null cursor and an empty result both fall through to the fallback lookup below.
            if (c != null && c.moveToFirst()) {
                do {
                    if (isCancelled())
                        return null;
                    vPFLinkImageInfo = new PhotoFirstStagingInfo();
                    int iIndex = c.getColumnIndex("Control_Id");
                    // Each column is copied only when it exists and is not null, so missing values
                    // keep whatever default PhotoFirstStagingInfo has.
                    if (iIndex != -1 && c.getString(iIndex) != null)
                        vPFLinkImageInfo.setmControlID(c.getString(iIndex));

                    iIndex = c.getColumnIndex("Model_Year");
                    if (iIndex != -1 && c.getString(iIndex) != null) {
                        // getString serves only as the null test; the value itself is read as an
                        // int.
                        vPFLinkImageInfo.setmModelYear(c.getInt(iIndex));
                    }

                    iIndex = c.getColumnIndex("Make_Name");
                    if (iIndex != -1 && c.getString(iIndex) != null) {
                        vPFLinkImageInfo.setmMakeName(c.getString(iIndex));
                    }

                    iIndex = c.getColumnIndex("Model_Name");
                    if (iIndex != -1 && c.getString(iIndex) != null) {
                        vPFLinkImageInfo.setmModelName(c.getString(iIndex));
                    }

                    iIndex = c.getColumnIndex("Salvage_provider_id");
                    if (iIndex != -1 && c.getString(iIndex) != null)
                        vPFLinkImageInfo.setmSalvageProviderID(c.getInt(iIndex));

                    iIndex = c.getColumnIndex("DateTime");
                    if (iIndex != -1 && c.getString(iIndex) != null)
                        vPFLinkImageInfo.setmPFCdDateTime(c.getString(iIndex));

                    vControlInfoList.add(vPFLinkImageInfo);
                } while (c.moveToNext());
            } else {
                // The finally block still runs after this call returns, so the first cursor is
                // closed only once the fallback query is done.
                return getClaimNumberData(strControlID, SalvageProviderId);
            }
        } finally {
            if (c != null)
                c.close();
        }

        return vControlInfoList;
    }

    /**
     * Repeats the doInBackground query with ClaimNumber in the Control_Id slot; it has no further
     * fallback, so no match yields an empty list, and cancellation yields null.
     */
    private ArrayList<PhotoFirstStagingInfo> getClaimNumberData(String ClaimNumber, int SalvageProviderId) {
        Uri myUri = OnYardContract.PhotoFirstStaging.CONTROLID_URI;
        String[] PhototFirstStagingColumns = new String[]{"DISTINCT Salvage_provider_id",
                "Control_Id", "Model_Year", "Make_Name",
                "DateTime", "Model_Name"};

        String selectionArgs[] = new String[]{"0", "0", ClaimNumber, String.valueOf(SalvageProviderId)};
        String whereCondition = "Assigned_Flag=? AND Is_qualify_for_delete =? AND " +
                "Control_Id =? AND Salvage_provider_id =?";

        ArrayList<PhotoFirstStagingInfo> vControlInfoList = new ArrayList<PhotoFirstStagingInfo>();
        PhotoFirstStagingInfo vPFLinkImageInfo;

        //controlID search
        Cursor c = null;
        try {
            c = context.getContentResolver().query(myUri, PhototFirstStagingColumns, whereCondition, selectionArgs, null);
            if (c != null && c.moveToFirst()) {
                do {
                    if (isCancelled())
                        return null;
                    vPFLinkImageInfo = new PhotoFirstStagingInfo();
                    int iIndex = c.getColumnIndex("Control_Id");
                    if (iIndex != -1 && c.getString(iIndex) != null)
                        vPFLinkImageInfo.setmControlID(c.getString(iIndex));

                    iIndex = c.getColumnIndex("Model_Year");
                    if (iIndex != -1 && c.getString(iIndex) != null) {
                        vPFLinkImageInfo.setmModelYear(c.getInt(iIndex));
                    }

                    iIndex = c.getColumnIndex("Make_Name");
                    if (iIndex != -1 && c.getString(iIndex) != null) {
                        vPFLinkImageInfo.setmMakeName(c.getString(iIndex));
                    }

                    iIndex = c.getColumnIndex("Model_Name");
                    if (iIndex != -1 && c.getString(iIndex) != null) {
                        vPFLinkImageInfo.setmModelName(c.getString(iIndex));
                    }

                    iIndex = c.getColumnIndex("Salvage_provider_id");
                    if (iIndex != -1 && c.getString(iIndex) != null)
                        vPFLinkImageInfo.setmSalvageProviderID(c.getInt(iIndex));

                    iIndex = c.getColumnIndex("DateTime");
                    if (iIndex != -1 && c.getString(iIndex) != null)
                        vPFLinkImageInfo.setmPFCdDateTime(c.getString(iIndex));

                    vControlInfoList.add(vPFLinkImageInfo);
                } while (c.moveToNext());
            }
        } finally {
            if (c != null)
                c.close();
        }

        return vControlInfoList;
    }


    /**
     * May receive an empty list when neither lookup matched, so subscribers must handle that case.
     */
    @Override
    protected void onPostExecute(ArrayList<PhotoFirstStagingInfo> vControlInfoList) {

        // Post the retrieved linking assignments to the Otto bus
        if (sBus != null)
            sBus.post(new LinkingAssignmentRetrievedEvent(vControlInfoList));
    }
}
