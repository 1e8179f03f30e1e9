/*
 * Loads the check-in vehicles each time the page resumes and rebuilds the filtered list from the
 * last non-null result. Otto delivers events to the @Subscribe methods here, and they pass
 * connectivity and session events on to the base class, so a tapped stock opens only after its
 * session event arrives.
 */
package com.priralio.onyard.fragments;

import com.priralio.onyard.event.ConnectivityCheckedEvent;
import com.priralio.onyard.event.CheckinVehiclesRetrievedEvent;
import com.priralio.onyard.event.SessionDataCreatedEvent;
import com.priralio.onyard.task.GetCheckinVehiclesTask;
import com.priralio.onyardproviderapi.classes.CommonImagingListInfo;
import com.priralio.onyardproviderapi.classes.VehicleInfo;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * The vehicles waiting for check-in (status H05), searchable by stock number or VIN. Tapping one
 * opens its check-in (StockActivity in mode 1, request 21).
 */
public class SearchCheckinPageFragment extends SearchPageFragment {

    private ArrayList<VehicleInfo> mVehicles = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        new GetCheckinVehiclesTask().execute(getActivity().getApplicationContext(), getEventBus());
    }

    @Subscribe
    public void onCheckinVehiclesRetrieved(CheckinVehiclesRetrievedEvent event) {
        // A null result keeps the vehicles already loaded, so a failed load still shows the
        // previous list.
        if (event.getVehicles() != null) {
            mVehicles = event.getVehicles();
        }
        refreshList();
    }

    @Subscribe
    public void onConnectivityCheckedEvent(ConnectivityCheckedEvent event) {
        onConnectivityChecked(event);
    }

    @Subscribe
    public void onSessionDataCreated(SessionDataCreatedEvent event) {
        onSessionCreated(event);
    }

    @Override
    protected void refreshList() {
        ArrayList<CommonImagingListInfo> items = new ArrayList<>();
        for (VehicleInfo vehicle : mVehicles) {
            if (matchesQuery(vehicle)) {
                items.add(toListInfo(vehicle));
            }
        }
        // With no capture rows, every item is a vehicle, so vehicleCount is the whole list size; 1
        // is passed as statusFrom, where the imaging list passes 2.
        showItems(items, 1, items.size());
    }

    @Override
    protected void onItemClicked(CommonImagingListInfo item) {
        // Mode 1, comeFrom 1 and request 21 are held by the base class until the session event for
        // this stock number arrives.
        openStock(item.getStockNumber(), 1, 1, 21);
    }
}
