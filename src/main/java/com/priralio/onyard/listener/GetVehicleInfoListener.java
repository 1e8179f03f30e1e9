package com.priralio.onyard.listener;

import android.content.Context;

import com.priralio.onyardproviderapi.classes.VehicleInfo;

/**
 * Receives the vehicle loaded by GetVehicleInfoTask (an empty VehicleInfo when not found).
 */
public interface GetVehicleInfoListener {
    void onVehicleInfoRetrieved(VehicleInfo vehicleInfo, Context context);
}
