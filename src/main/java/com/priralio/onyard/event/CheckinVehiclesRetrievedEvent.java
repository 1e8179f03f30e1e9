/*
 * Wraps one vehicle list for the event bus. The field keeps the poster's own list reference, so
 * subscribers share that list with the poster.
 */
package com.priralio.onyard.event;

import com.priralio.onyardproviderapi.classes.VehicleInfo;

import java.util.ArrayList;

/**
 * Posted by GetCheckinVehiclesTask with the vehicles waiting for check-in.
 */
public class CheckinVehiclesRetrievedEvent {
    private final ArrayList<VehicleInfo> mVehicles;

    public CheckinVehiclesRetrievedEvent(ArrayList<VehicleInfo> vehicles) {
        mVehicles = vehicles;
    }

    public ArrayList<VehicleInfo> getVehicles() {
        return mVehicles;
    }
}
