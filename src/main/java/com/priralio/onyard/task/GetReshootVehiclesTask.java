/*
 * Loads the vehicles served by the reshoot URI and flags those whose stock number is in the list
 * returned by getStockStatusList(2) as sync in progress. It puts vehicles with images first and
 * sorts each group by stock number. The list is capped at 250 and posted as a
 * ReshootVehiclesRetrievedEvent on the Otto bus from params[1]. params[0] must be the Context.
 */
package com.priralio.onyard.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.priralio.onyard.classes.OnYardPreferences;
import com.priralio.onyard.event.ReshootVehiclesRetrievedEvent;
import com.priralio.onyard.utility.LogHelper;
import com.priralio.onyardproviderapi.classes.VehicleInfo;
import com.priralio.onyardproviderapi.contract.OnYardContract;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetReshootVehiclesTask extends AsyncTask<Object, Void, ArrayList<VehicleInfo>> {

    /**
     * Static and overwritten by every run, so all instances share the most recently supplied bus.
     */
    private static Bus sBus = null;

    @Override
    protected ArrayList<VehicleInfo> doInBackground(Object[] params) {
        Cursor cursor = null;

        try {
            Context context = (Context) params[0];
            sBus = (Bus) params[1];

            String selection = null;
            String sortOrder = null;
            String selectionArgs[] = null;
            // All-null arguments leave filtering and order to the provider; the list is reordered
            // below anyway.
            cursor = context.getContentResolver().query(OnYardContract.Vehicles.RESHOOT_URI, null, selection, selectionArgs, sortOrder);
            ArrayList<VehicleInfo> vehicles = new ArrayList<>();

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (this.isCancelled()) {
                        // Cancelling returns null and AsyncTask then calls the empty onCancelled,
                        // so no event is posted.
                        return null;
                    }
                    VehicleInfo vehicleInfo = new VehicleInfo(cursor);
                    vehicles.add(vehicleInfo);

                } while (cursor.moveToNext());

                List<VehicleInfo> vehiclesWithImages = new ArrayList<>();
                List<VehicleInfo> vehiclesWithoutImages = new ArrayList<>();

                // Fetched only when the cursor had rows; a null list leaves every vehicle
                // unflagged.
                ArrayList<String> stockStatusList = new OnYardPreferences(context).getStockStatusList(2);

                // Split the vehicles into those with images and those without.
                for (VehicleInfo vehicle : vehicles) {
                    if (stockStatusList != null && stockStatusList.contains(vehicle.getStockNumber())) {
                        vehicle.setIsSyncProgress(true);
                    }

                    if (vehicle.hasImages()) {
                        vehiclesWithImages.add(vehicle);
                    } else {
                        vehiclesWithoutImages.add(vehicle);
                    }
                }

                // Each group is sorted on its own so the split is kept; for example, stocks B (no
                // images), C and A (images) end up as A, C, B.
                Collections.sort(vehiclesWithImages, VehicleInfo.vehicleStockNumberAscComparator);
                Collections.sort(vehiclesWithoutImages, VehicleInfo.vehicleStockNumberAscComparator);

                // Put the vehicles with images at the top of the list followed by the vehicles without images.
                vehicles.clear();
                vehicles.addAll(vehiclesWithImages);
                vehicles.addAll(vehiclesWithoutImages);

                // Limit the list to 250 vehicles.
                if (vehicles.size() > 250) {
                    // Trimming happens after ordering, so vehicles without images are dropped
                    // first; for example, 300 entries become the first 250.
                    vehicles.subList(250, vehicles.size()).clear();
                }
                return vehicles;
            }
            return vehicles;

        } catch (Exception e) {
            // Errors are logged and an empty list is returned below, so subscribers still receive
            // an event.
            LogHelper.logError((Context) params[0], e, this.getClass().getSimpleName());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Return an empty list instead of null on error
        return new ArrayList<>();
    }

    @Override
    protected void onPostExecute(ArrayList<VehicleInfo> vehicles) {
        if (sBus != null) {
            sBus.post(new ReshootVehiclesRetrievedEvent(vehicles));
        }
    }

    @Override
    protected void onCancelled(ArrayList<VehicleInfo> result) {
    }
}
