/*
 * Builds a page of two child fragments, a top panel and an image grid, each placed into its own
 * frame of an inflated layout. Through Otto `@Subscribe` handlers it reacts to session data being
 * created: when the imager was committed, it swaps in a fresh grid and then posts a
 * `SaveConditionsChangedEvent`. Whether saving is allowed comes from the session data's
 * imager-commit check. Failures are logged and reported through error dialogs.
 */
package com.priralio.onyard.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.priralio.csatoday.R;
import com.priralio.onyard.event.SaveConditionsChangedEvent;
import com.priralio.onyard.event.SessionDataCreatedEvent;
import com.priralio.onyard.event.ThumbnailGridScrolledEvent;
import com.squareup.otto.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 */
public class CreateNewPhotoFirstFragment extends StockPageFragment {

    private static final String ENHANCEMENT_IMAGES_TAB_TITLE = "Enhancement";
    private static final String RESHOOT_IMAGES_TAB_TITLE = "Reshoot";
    private static final String CHECK_IN_IMAGES_TAB_TITLE = "Check-In";

    /**
     * Set to a new panel each time `onCreateView` runs.
     */
    public PhotoFirstTopPanelFragment mDetailsFragment; //should this be public
    /**
     * Set in `onCreateView` and set again by `initTabs` when committed session data arrives.
     */
    public PFImagerGridFragment mImagerGridFragment; //should this be public

    public CreateNewPhotoFirstFragment() {
        // Required empty public constructor
    }

    @Override
    public Fragment getOnActivityResultFragment()
    {
        // Returns null rather than naming a child fragment.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       try{
        // Inflate the layout for this fragment
        View v= inflater.inflate(R.layout.fragment_stock_imager, container, false);

        // Add Fragments to the UI
        // Could this be consolodated?
        mDetailsFragment = new PhotoFirstTopPanelFragment();
        // Each child uses replace on its own frame, so recreating the view swaps out any earlier
        // child in that frame instead of adding a second one.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.vehicle_details_frame, mDetailsFragment)
                .commit();

        mImagerGridFragment = new PFImagerGridFragment();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.stock_image_input_frame, mImagerGridFragment)
                .commit();

        return v;
    } catch (Exception ex) {
           // Any failure while inflating or committing the transactions returns null, so no view
           // is produced, and a fatal dialog is shown.
           showFatalErrorDialog("There was an error loading the page.");
           logError(ex);
           return null;
       }
    }

    private void initFragments() {
        mDetailsFragment = new PhotoFirstTopPanelFragment();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.vehicle_details_frame, mDetailsFragment)
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session data is only read while the fragment is attached to an activity.
        if (getActivity() != null) {
            getPFSessionData().hasUnsavedData();
        }

    }

    @Subscribe
    public void onSessionDataCreated(SessionDataCreatedEvent event) {
        try {
            if (getActivity() != null) {
                // The grid is rebuilt only for committed session data, and the save-conditions
                // event is posted after the new grid's transaction is committed.
                if (getPFSessionData().wasImagerCommitted()) {
                    initTabs();
                    getEventBus().post(new SaveConditionsChangedEvent());
                }
            }
        }catch (Exception ex){
            logError(ex);
            showErrorDialog("There was an error loading the page.");
        }
    }

    private void initTabs() {
        if (getActivity() != null) {
            mImagerGridFragment = new PFImagerGridFragment();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.stock_image_input_frame, mImagerGridFragment)
                    .commit();
        }
    }

    @Subscribe
    public void onThumbnailGridScrolled(ThumbnailGridScrolledEvent event) {
        try {
            switch (event.getScrollDirection()) {
                default:
                    break;
            }
        }catch (Exception ex){
            logError(ex);
        }
    }

    @Override
    public boolean isSaveAllowed() {
        // Starts as false, so saving is refused while detached from an activity and after any
        // exception from the session check.
        boolean retValue = false;

        try {
            if (getActivity() != null) {
                retValue = getPFSessionData().isImagerCommitAllowed();
            }
        } catch (Exception ex) {
            logError(ex);
            showFatalErrorDialog("There was an error saving data.");
            retValue = false;
        }

        return retValue;
    }


}
