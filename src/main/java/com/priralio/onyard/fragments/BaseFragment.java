package com.priralio.onyard.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import com.priralio.onyard.application.OnYardApplication;
import com.priralio.onyard.session.PhotoFirstSessionData;
import com.priralio.onyard.utility.LogHelper;
import com.squareup.otto.Bus;

/**
 * Base of the OnYard fragments. While resumed, the fragment is registered on the application's
 * event bus, so its @Subscribe methods receive the events posted there.
 */
public abstract class BaseFragment extends Fragment {

    private boolean mIsRegistered = false;

    @Override
    public void onResume() {
        super.onResume();
        if (!mIsRegistered) {
            getEventBus().register(this);
            mIsRegistered = true;
        }
    }

    @Override
    public void onPause() {
        if (mIsRegistered) {
            getEventBus().unregister(this);
            mIsRegistered = false;
        }
        super.onPause();
    }

    public Bus getEventBus() {
        return getOnYardApplication().getEventBus();
    }

    /**
     * The photo-first session of the current capture, shared by all its screens.
     */
    public PhotoFirstSessionData getPFSessionData() {
        return getOnYardApplication().getPFSessionData();
    }

    /**
     * Starts a new photo-first session; SessionDataCreatedEvent follows on the bus once it is
     * ready.
     */
    public void createPFSessionData(String stockNo) {
        getOnYardApplication().createPFSessionData(stockNo);
    }

    public void logError(Exception ex) {
        LogHelper.logError(getActivity(), ex, getClass().getSimpleName());
    }

    public void logWarning(Exception ex) {
        LogHelper.logWarning(getActivity(), ex, getClass().getSimpleName());
    }

    /**
     * Shows the message with an OK button that only closes the dialog.
     */
    public void showErrorDialog(String message) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Shows the message; its OK button closes the screen, which cannot go on after this error.
     */
    public void showFatalErrorDialog(String message) {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Error")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    private OnYardApplication getOnYardApplication() {
        return (OnYardApplication) requireActivity().getApplication();
    }
}
