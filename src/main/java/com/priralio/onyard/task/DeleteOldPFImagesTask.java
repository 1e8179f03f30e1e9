/*
 * Purges photo-first staging rows whose create time is more than fourteen whole days old and
 * reports the deleted count on an Otto bus. doInBackground collects Control_Id and DateTime from
 * the distinct-rows query, computes each row's age in days, then deletes by control ID through the
 * delete-older URI. The bus from params[1] is kept in a static field so onPostExecute can post a
 * DeletedImagesRowRetrievedEvent carrying the count string, or "" when the query returned no rows.
 */
package com.priralio.onyard.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.priralio.onyard.event.DeletedImagesRowRetrievedEvent;
import com.priralio.onyardproviderapi.classes.PhotoFirstStagingInfo;
import com.priralio.onyardproviderapi.contract.OnYardContract;
import com.squareup.otto.Bus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DeleteOldPFImagesTask extends AsyncTask<Object, Void, String> {

    /**
     * Static, so the bus set by the latest run is shared by every instance of this task.
     */
    private static Bus sBus = null;
    Context context;

    @Override
    protected String doInBackground(Object... params) {

        context = (Context) params[0];
        sBus = (Bus) params[1];

        Uri contentUri = OnYardContract.PhotoFirstStaging.GET_ALL_DISTINCT_CONTENT_URI;

        int numRowDeleted = 0;


        ArrayList<PhotoFirstStagingInfo> listLocal = new ArrayList<>();

        Cursor c = null;
        try {
            c = context.getContentResolver().query(contentUri, null, null,
                    null, null);

            // A missing or empty cursor returns "" and deletes nothing; the finally block still
            // closes any cursor that was opened.
            if (c == null || !c.moveToFirst()) {
                return "";
            }

            do {

                // A cancelled task returns null; AsyncTask then calls onCancelled instead of
                // onPostExecute, so no event is posted.
                if (isCancelled())
                    return null;

                PhotoFirstStagingInfo info = new PhotoFirstStagingInfo();

                int index = c.getColumnIndex("Control_Id");
                if (index != -1) {
                    if (c.getString(index) != null) {
                        info.setmControlID(c.getString(index));
                    }
                }

                int indexPFCDDateTime = c.getColumnIndex("DateTime");

                if (indexPFCDDateTime != -1) {
                    if (c.getString(indexPFCDDateTime) != null) {
                        info.setmPFCdDateTime(c.getString(indexPFCDDateTime));
                    }
                }

                listLocal.add(info);

            } while (c.moveToNext());

            //The list of control ID's where the create date string is > 2 weeks
            List<String> olderControlIds = new ArrayList<>();

            // Reset per row, so a row whose date fails to parse is kept.
            long dayCheck = -1;

            final DateFormat dateFormat = new SimpleDateFormat(
                    "MM/dd/yyyy HH:mm:ss");
            //Get the current time
            Date currentDateTime = Calendar.getInstance().getTime();
            String dateTimeToStr = dateFormat.format(currentDateTime);


            //Iterate through all rows
            for (PhotoFirstStagingInfo staging : listLocal) {
                dayCheck = -1;
                //Get PfCd timestamp from string
                String pfcddatetime = staging.getmPFCdDateTime();
                // This pattern matches the one CommitPFStagingTask uses when it writes
                // PFCdDateTime, so rows created there parse here.
                SimpleDateFormat inputDF = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");

                //Get the cd time from the database string
                Date d2Date = null;
                try {
                    d2Date = inputDF.parse(pfcddatetime);


                    long diff = currentDateTime.getTime() - d2Date.getTime();

                    // Integer division truncates to whole days: an age of 15 days 3 hours gives 15
                    // and the row is deleted, while 14 days 23 hours gives 14 and the row is kept.
                    dayCheck = diff / 1000 / 60 / 60 / 24;


                } catch (ParseException e) {
                    e.printStackTrace();
                }


                if (dayCheck > 14) {
                    //If the date time was more than two weeks ago, add it to the list of control i ds to delete
                    olderControlIds.add(staging.getmControlID());
                }
            }

            //Delete the older rows
            for (String controlIds : olderControlIds) {
                //Add in the rows that have been delete
                numRowDeleted = numRowDeleted + context
                        .getContentResolver()
                        .delete(OnYardContract.PhotoFirstStaging.DELETE_OLDER_CONTENT_URI,
                                "Control_Id=?",
                                new String[]{controlIds});
            }


        } finally {
            if (c != null) {
                c.close();
            }
        }


        // The result is the sum of the rows the provider reports deleted across all control IDs,
        // sent on as a string.
        return numRowDeleted + "";
    }// doInBackground()

    @Override
    protected void onPostExecute(String numOfRowsDeleted) {
        if (sBus != null) {
            sBus.post(new DeletedImagesRowRetrievedEvent(numOfRowsDeleted));

        }
    }
}
