/*
 * Builds the imaging list from two separate loads: reshoot vehicles requested on resume, and
 * photo-first staging rows requested only after the old-image purge reports back. The list
 * therefore refreshes once per load, and each refresh merges whatever both lists hold at that
 * moment. Vehicles go first, and their count tells the adapter where the capture rows begin. A tap
 * either loads a stock's session through the base class or fetches every staging row of a capture
 * and previews the uploaded ones. A pending flag tells the new-capture session apart from a stock
 * session, since both arrive as SessionDataCreatedEvent.
 */
package com.priralio.onyard.fragments;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.priralio.csatoday.R;
import com.priralio.onyard.activities.CreateNewPhotoFirstActivity;
import com.priralio.onyard.activities.PreviewImagesActivity;
import com.priralio.onyard.application.OnYardApplication;
import com.priralio.onyard.event.ConnectivityCheckedEvent;
import com.priralio.onyard.event.DeletedImagesRowRetrievedEvent;
import com.priralio.onyard.event.PFStagingRetrievedEvent;
import com.priralio.onyard.event.PFStagingWithoutDistinctRetrievedEvent;
import com.priralio.onyard.event.ReshootVehiclesRetrievedEvent;
import com.priralio.onyard.event.SessionDataCreatedEvent;
import com.priralio.onyard.task.DeleteOldPFImagesTask;
import com.priralio.onyard.task.GetPFStagingInfoTask;
import com.priralio.onyard.task.GetPFStagingWithoutDistinctTask;
import com.priralio.onyard.task.GetReshootVehiclesTask;
import com.priralio.onyardproviderapi.classes.CommonImagingListInfo;
import com.priralio.onyardproviderapi.classes.PhotoFirstStagingInfo;
import com.priralio.onyardproviderapi.classes.VehicleInfo;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * The imaging list: the vehicles to image (reshoots first), then the photo-first captures not yet
 * linked to a stock, searchable by stock number, VIN or control id. Tapping a vehicle opens its
 * imager (StockActivity in mode 2, request 23); tapping a capture previews its uploaded images.
 * The add action starts a new photo-first capture (CreateNewPhotoFirstActivity, request 30).
 */
public class SearchImagerPageFragment extends SearchPageFragment {

    /**
     * Differs from TYPE_VEHICLE (1) in the base class; onItemClicked reads the item's TYPE to
     * choose between preview and stock.
     */
    private static final int TYPE_PHOTO_FIRST = 2;

    private ArrayList<VehicleInfo> mVehicles = new ArrayList<>();
    private ArrayList<PhotoFirstStagingInfo> mPFStagingInfos = new ArrayList<>();
    /**
     * Set by startPhotoFirst and cleared when the session for "0" arrives; while it is set, that
     * session opens the capture screen instead of a stock.
     */
    private boolean mIsPhotoFirstPending;

    @Override
    public void onResume() {
        super.onResume();
        new GetReshootVehiclesTask().execute(getActivity().getApplicationContext(), getEventBus());
        // Captures older than 14 days are purged before the captures are listed.
        new DeleteOldPFImagesTask().execute(getActivity().getApplicationContext(), getEventBus());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.action_plus, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_plus) {
            startPhotoFirst();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A new capture starts with no provider chosen; the activity opens once its session is ready.
     */
    private void startPhotoFirst() {
        OnYardApplication application = (OnYardApplication) getActivity().getApplication();
        application.setSelectedProvider("");
        application.setSelectedProviderID(0);
        mIsPhotoFirstPending = true;
        showProgress();
        // "0" is the stock number this session is created for, and onSessionDataCreated matches on
        // it to recognise the new-capture session.
        createPFSessionData("0");
    }

    @Subscribe
    public void onReshootVehiclesRetrieved(ReshootVehiclesRetrievedEvent event) {
        if (event.getVehicles() != null) {
            mVehicles = event.getVehicles();
        }
        refreshList();
    }

    @Subscribe
    public void onDeletedImagesRowRetrieved(DeletedImagesRowRetrievedEvent event) {
        // The purge can report after the fragment has left its activity, and
        // getActivity().getApplicationContext() would then throw.
        if (getActivity() != null) {
            new GetPFStagingInfoTask().execute(getActivity().getApplicationContext(), getEventBus());
        }
    }

    @Subscribe
    public void onPFStagingRetrieved(PFStagingRetrievedEvent event) {
        // A null result keeps the captures already loaded.
        if (event.getPFStagingInfos() != null) {
            mPFStagingInfos = event.getPFStagingInfos();
        }
        refreshList();
    }

    /**
     * All images of the tapped capture are in: preview those already uploaded (server id set).
     */
    @Subscribe
    public void onPFStagingWithoutDistinctRetrieved(PFStagingWithoutDistinctRetrievedEvent event) {
        dismissProgress();
        ArrayList<Integer> pfIds = new ArrayList<>();
        if (event.getPFStagingInfos() != null) {
            for (PhotoFirstStagingInfo info : event.getPFStagingInfos()) {
                // Rows with PF id 0 have no server id yet and are skipped: ids 0, 41, 0, 57 give
                // [41, 57].
                if (info.getmPFID() != 0) {
                    pfIds.add(info.getmPFID());
                }
            }
        }
        // Progress is dismissed before this check, so the dialog closes even when the fragment has
        // left its activity.
        if (getActivity() == null) {
            return;
        }
        if (pfIds.isEmpty()) {
            Toast.makeText(getActivity(), "The images have not been uploaded yet.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The extra is put as an int array, so the boxed list is unboxed element by element.
        int[] ids = new int[pfIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = pfIds.get(i);
        }
        Intent intent = new Intent(getActivity(), PreviewImagesActivity.class);
        intent.putExtra("pf_staging_pf_id", ids);
        startActivity(intent);
    }

    @Subscribe
    public void onConnectivityCheckedEvent(ConnectivityCheckedEvent event) {
        onConnectivityChecked(event);
    }

    @Subscribe
    public void onSessionDataCreated(SessionDataCreatedEvent event) {
        // All three must hold. Any other session event goes to the base class, including one for
        // "0" while no capture is pending, and the base class opens StockActivity only if its own
        // pending stock matches.
        if (mIsPhotoFirstPending && "0".equals(event.stockno) && getActivity() != null) {
            mIsPhotoFirstPending = false;
            dismissProgress();
            Intent intent = new Intent(getActivity(), CreateNewPhotoFirstActivity.class);
            intent.putExtra("activity_mode", 2);
            // Started from the activity with request 30, so the result goes to the activity rather
            // than this fragment.
            getActivity().startActivityForResult(intent, 30);
        } else {
            onSessionCreated(event);
        }
    }

    @Override
    protected void refreshList() {
        ArrayList<CommonImagingListInfo> items = new ArrayList<>();
        for (VehicleInfo vehicle : mVehicles) {
            if (matchesQuery(vehicle)) {
                items.add(toListInfo(vehicle));
            }
        }
        // Counted before the captures are appended: 3 matching vehicles and 2 captures give 5
        // items with vehicleCount 3, so positions 0 to 2 are vehicles.
        int vehicleCount = items.size();
        for (PhotoFirstStagingInfo info : mPFStagingInfos) {
            // Captures match on control id only, while vehicles match on stock number (leading
            // zeros removed) or VIN.
            if (matchesQuery(info.getmControlID())) {
                // Capture rows leave the vehicle fields blank (year 0) and fill the capture
                // fields, with null texts turned into "". Their TYPE_PHOTO_FIRST type sends a tap
                // down the preview path.
                items.add(new CommonImagingListInfo("", "", false, false, 0, "", "",
                        nonNull(info.getmControlID()), info.getmModelYear(), nonNull(info.getmMakeName()),
                        nonNull(info.getmModelName()), nonNull(info.getmPFCreateUser()),
                        nonNull(info.getmPFCdDateTime()), TYPE_PHOTO_FIRST, info.getmSalvageProviderID()));
            }
        }
        showItems(items, 2, vehicleCount);
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    @Override
    protected void onItemClicked(CommonImagingListInfo item) {
        // A capture tap fetches all staging rows for its control id. The preview opens in
        // onPFStagingWithoutDistinctRetrieved, which also dismisses the progress shown here.
        if (item.getTYPE() == TYPE_PHOTO_FIRST) {
            showProgress();
            new GetPFStagingWithoutDistinctTask(item.getmControlID(), item.getmOfficeID())
                    .execute(getActivity().getApplicationContext(), getEventBus());
        } else {
            // Vehicles open with mode 2, comeFrom 2 and request 23 once their session is ready.
            openStock(item.getStockNumber(), 2, 2, 23);
        }
    }
}
