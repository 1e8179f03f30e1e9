package com.priralio.onyard.event;

import com.priralio.onyardproviderapi.classes.VehicleInfo;

import java.util.ArrayList;

/**
 * Posted by GetReshootVehiclesTask with the vehicles to image (reshoots first).
 */
public class ReshootVehiclesRetrievedEvent {
    private final ArrayList<VehicleInfo> mVehicles;

    public ReshootVehiclesRetrievedEvent(ArrayList<VehicleInfo> vehicles) {
        mVehicles = vehicles;
    }

    public ArrayList<VehicleInfo> getVehicles() {
        return mVehicles;
    }
}
