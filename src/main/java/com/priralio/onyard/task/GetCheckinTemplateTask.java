/*
 * Loads the check-in field template for a salvage type and template type off the main thread and
 * hands the resulting CheckinField list to a listener. doInBackground takes the context, salvage
 * type and template type from params[0] to params[2] and calls the static getTemplate, which can
 * also be called directly with a ContentResolver. Errors are logged and an empty list is delivered
 * instead.
 */
package com.priralio.onyard.task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.priralio.onyard.application.OnYard;
import com.priralio.onyard.classes.CheckinField;
import com.priralio.onyard.listener.GetCheckinTemplateListener;
import com.priralio.onyard.utility.LogHelper;
import com.priralio.onyardproviderapi.classes.CheckinFieldInfo;
import com.priralio.onyardproviderapi.contract.OnYardContract;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GetCheckinTemplateTask extends AsyncTask<Object, Void, ArrayList<CheckinField>> {

    /**
     * Held weakly so a pending task does not keep the listener alive; if the listener has been
     * collected, the result is dropped.
     */
    private final WeakReference<GetCheckinTemplateListener> mWeakListener;

    public GetCheckinTemplateTask(GetCheckinTemplateListener listener) {
        mWeakListener = new WeakReference<>(listener);
    }

    @Override
    protected ArrayList<CheckinField> doInBackground(Object... params) {

        // Created before the try so a failure still yields an empty list rather than null.
        ArrayList<CheckinField> checkinFields = new ArrayList<>();

        try {
            ContentResolver cr = ((Context) params[0]).getContentResolver();
            int salvageType = (Integer) params[1];
            String checkinTemplateType= (String)params[2];
            checkinFields = getTemplate(cr,salvageType,checkinTemplateType);
        } catch (Exception ex) {
            LogHelper.logError((Context) params[0], ex, getClass().getSimpleName());
        }

        return checkinFields;

    }

    @Override
    protected void onPostExecute(ArrayList<CheckinField> checkinFields) {
        if (mWeakListener != null && mWeakListener.get() != null)
            mWeakListener.get().onCheckinTemplateRetrieved(checkinFields);
    }

    /**
     * Uses the requested template when at least one row matches the salvage type and template
     * type; otherwise it falls back to template type 1 for that salvage type, then builds a
     * CheckinField per row. For example, salvage type 3 with template "7" and no matching rows
     * loads the fields of salvage type 3, template 1.
     */
    public static ArrayList<CheckinField> getTemplate(ContentResolver contentResolver, int salvageType, String checkinTemplateType)
    {
        Cursor c = null;
        String selectTemplate = "Salvage_Type=? AND Template_Type_Id=?";
        String limit = null + " LIMIT 1";
        try {

            //check if salvageType:checkinTemplateType exists, only need to check for one
            c = contentResolver.query(OnYardContract.CheckinField.CHECKIN_TEMPLATE_URI, null, selectTemplate, new String[] { String.valueOf(salvageType), checkinTemplateType }, limit);
            //if it exists, pick salvage_type and template_type
            if ((!c.moveToFirst() || c.getCount() < 1))//if not exists pick the default template type
            {
                // The probe cursor is closed before c is reassigned, because the finally block
                // only closes the last cursor.
                c.close();
                //get all fields in the default template
                c = contentResolver.query(OnYardContract.CheckinField.CHECKIN_TEMPLATE_URI, null, selectTemplate, new String[]{String.valueOf(salvageType), String.valueOf(1)}, null);
            }
            else
            {
                c.close();
                //get all fields in template
                c = contentResolver.query(OnYardContract.CheckinField.CHECKIN_TEMPLATE_URI, null, selectTemplate, new String[]{String.valueOf(salvageType),checkinTemplateType}, null);
            }

            ArrayList<CheckinField> checkinFields = new ArrayList<>();

            // A chosen template with no rows gives an empty list, not null.
            if (c == null || !c.moveToFirst())
                return checkinFields;

            do {

                CheckinField cf = new CheckinField(new CheckinFieldInfo(c), contentResolver, salvageType);

                // skip list fields that have no options
                if (cf.getInputType() == OnYard.OnYardFieldInputType.LIST
                        && cf.getOptions().isEmpty())
                    continue;
                checkinFields.add(cf);

            } while (c.moveToNext());

            return checkinFields;

        } finally {
            if (c != null)
                c.close();
        }
    }
}
