/*
 * Fetches one vehicle by appending its stock number to the stock-number base URI, then passes a
 * VehicleInfo and the Context to a weakly held listener. params[0] is the Context, params[1] the
 * listener and params[2] the stock number. doInBackground returns a two-element array so that
 * onPostExecute can recover both values.
 */
package com.priralio.onyard.task;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.priralio.onyard.listener.GetVehicleInfoListener;
import com.priralio.onyard.utility.LogHelper;
import com.priralio.onyardproviderapi.classes.VehicleInfo;
import com.priralio.onyardproviderapi.contract.OnYardContract;

import java.lang.ref.WeakReference;

public class GetVehicleInfoTask extends AsyncTask<Object, Void, Object[]> {
    private WeakReference<GetVehicleInfoListener> mWeakListener;

    @Override
    protected Object[] doInBackground(Object[] params) {
        Cursor cursor = null;
        // Cast outside the try so the Context is available for both the logging and the fallback
        // result.
        Context context = (Context) params[0];

        try {
            mWeakListener = new WeakReference<>((GetVehicleInfoListener) params[1]);
            String stockNumber = (String) params[2];
            String[] projection = { "Stock_Number", "VIN", "Year", "Make", "Model", "Color",
                    "Damage", "Salvage_Provider_Id", "Latitude", "Longitude", "Aisle", "Stall", "Status", "Salvage_Type",
                    "Has_Images", "Sale_Doc_Type_Id", "Run_and_Drive_Ind", "Auction_Date", "Admin_Branch", "Loss_Type", "Auction_Number",
                    "Auction_Item_Seq_Number", };

            cursor = context.getContentResolver().query(Uri.withAppendedPath(OnYardContract.Vehicles.CONTENT_STOCK_NUMBER_URI_BASE, stockNumber), projection, null, null, null);

            // Only the first row is used; any further rows are ignored.
            if (cursor != null && cursor.moveToFirst()) {
                return new Object[] { new VehicleInfo(cursor), context };
            }

        } catch (Exception e) {
            LogHelper.logError(context, e, this.getClass().getSimpleName());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // When no row matches or an error occurs, the listener gets an empty VehicleInfo rather
        // than null.
        return new Object[] { new VehicleInfo(), context };
    }

    @Override
    protected void onPostExecute(Object[] vehicleInfoAndContext) {
        VehicleInfo vehicleInfo = (VehicleInfo) vehicleInfoAndContext[0];
        Context context = (Context) vehicleInfoAndContext[1];
        // Nothing is delivered if the listener has been garbage collected.
        if (mWeakListener.get() != null) {
            mWeakListener.get().onVehicleInfoRetrieved(vehicleInfo, context);
        }
    }
}
