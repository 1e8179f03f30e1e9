/*
 * Loads, on a background thread, the vehicles whose Status is H05 from the vehicles content
 * provider, sorted by stock number, and posts them to an Otto bus as a
 * CheckinVehiclesRetrievedEvent. doInBackground expects params[0] to be a Context and params[1]
 * the Bus. The bus is stored in a static field so that onPostExecute, which runs after the query,
 * can reach it. Vehicles whose stock number appears in the list returned by getStockStatusList(1)
 * are flagged as sync in progress.
 */
package com.priralio.onyard.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.priralio.onyard.classes.OnYardPreferences;
import com.priralio.onyard.event.CheckinVehiclesRetrievedEvent;
import com.priralio.onyard.utility.LogHelper;
import com.priralio.onyardproviderapi.classes.VehicleInfo;
import com.priralio.onyardproviderapi.contract.OnYardContract;
import com.squareup.otto.Bus;

import java.util.ArrayList;

public class GetCheckinVehiclesTask extends AsyncTask<Object, Void, ArrayList<VehicleInfo>> {
    /**
     * Static, so every instance shares it, and each run overwrites it with the bus that run was
     * given.
     */
    private static Bus sBus = null;

    @Override
    protected ArrayList<VehicleInfo> doInBackground(Object[] params) {
        Cursor cursor = null;

        try {
            Context context = (Context) params[0];

            sBus = (Bus) params[1];

            String selection = "Status=?";
            String sortOrder = "Stock_Number ASC";
            String[] selectionArgs = { "H05" };
            cursor = context.getContentResolver().query(OnYardContract.Vehicles.CONTENT_URI,
                    new String[] { "Stock_Number", "Salvage_Provider_Id", "VIN",
                            "Year", "Make", "Model" }, selection,
                    selectionArgs, sortOrder);

            // Read once before the loop; a null list means no vehicle is flagged.
            ArrayList<String> stockStatusList = new OnYardPreferences(context).getStockStatusList(1);
            ArrayList<VehicleInfo> vehicles = new ArrayList<>();

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // On cancel the task returns null, and AsyncTask then calls the empty
                    // onCancelled instead of onPostExecute, so no event is posted.
                    if (this.isCancelled()) {
                        return null;
                    }
                    VehicleInfo vehicleInfo = new VehicleInfo(cursor);
                    if (stockStatusList != null && stockStatusList.contains(vehicleInfo.getStockNumber())) {
                        vehicleInfo.setIsSyncProgress(true);
                    }
                    vehicles.add(vehicleInfo);
                } while (cursor.moveToNext());

                return vehicles;
            }
            return vehicles;

        } catch (Exception e) {
            // Any exception is logged and the method falls through to the empty list below, so
            // subscribers get an empty list rather than null.
            LogHelper.logError((Context) params[0], e, this.getClass().getSimpleName());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Return an empty list instead of null on error
        return new ArrayList<VehicleInfo>();
    }

    @Override
    protected void onPostExecute(ArrayList<VehicleInfo> vehicles) {
        if (sBus != null) {
            sBus.post(new CheckinVehiclesRetrievedEvent(vehicles));
        }
    }

    @Override
    protected void onCancelled(ArrayList<VehicleInfo> result) {
    }
}
