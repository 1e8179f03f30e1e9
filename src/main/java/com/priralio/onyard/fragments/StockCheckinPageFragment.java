package com.priralio.onyard.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.priralio.onyard.adapters.CheckinArrayAdapter;
import com.priralio.onyard.event.KeyboardBackPressedEvent;
import com.priralio.onyard.session.SessionData;
import com.squareup.otto.Subscribe;

/**
 * Check-in page of a stock: the vehicle's details above the fields of its check-in template, one
 * row each. Saving is allowed once every required field is filled.
 */
public class StockCheckinPageFragment extends StockPageFragment {

    private LinearLayout mFieldsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSessionData() != null) {
            getSessionData().startCheckin();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        mFieldsLayout = new LinearLayout(inflater.getContext());
        mFieldsLayout.setOrientation(LinearLayout.VERTICAL);
        // Takes the focus a field gives up, so no other field grabs it.
        mFieldsLayout.setFocusableInTouchMode(true);
        scrollView.addView(mFieldsLayout);
        try {
            SessionData session = getSessionData();
            mFieldsLayout.addView(StockImagerPageFragment.createVehicleDetails(inflater.getContext(), session));
            if (session == null || session.getCheckinFields() == null || session.getCheckinFields().isEmpty()) {
                TextView empty = new TextView(inflater.getContext());
                empty.setText("No check-in template is available for this vehicle.");
                mFieldsLayout.addView(empty);
            } else {
                CheckinArrayAdapter adapter = new CheckinArrayAdapter(getActivity(), session.getCheckinFields());
                for (int i = 0; i < adapter.getCount(); i++) {
                    mFieldsLayout.addView(adapter.getView(i, null, mFieldsLayout));
                }
            }
        } catch (Exception ex) {
            showFatalErrorDialog("There was an error loading the page.");
            logError(ex);
        }
        return scrollView;
    }

    /**
     * Back first leaves a field being typed in; only then does it reach the activity.
     */
    public boolean onBackPressed() {
        if (clearInputFocus()) {
            hideSoftKeyboard();
            return true;
        }
        return false;
    }

    /**
     * Back closed the keyboard: the field being typed in loses its focus too.
     */
    @Subscribe
    public void onKeyboardBackPressed(KeyboardBackPressedEvent event) {
        clearInputFocus();
    }

    private boolean clearInputFocus() {
        View focus = mFieldsLayout == null ? null : mFieldsLayout.findFocus();
        if (focus instanceof EditText) {
            mFieldsLayout.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public Fragment getOnActivityResultFragment() {
        return this;
    }

    @Override
    public boolean isSaveAllowed() {
        boolean allowed = false;
        try {
            SessionData session = getSessionData();
            allowed = getActivity() != null && session != null && session.isCheckinCommitAllowed();
        } catch (Exception ex) {
            logError(ex);
            showFatalErrorDialog("There was an error saving data.");
        }
        return allowed;
    }
}
