package com.priralio.onyard.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.priralio.onyard.application.OnYardApplication;
import com.priralio.onyard.session.SessionData;
import com.priralio.onyard.utility.LogHelper;
import com.squareup.otto.Bus;

/**
 * Base of the OnYard activities. While resumed, the activity is registered on the application's
 * event bus, so its @Subscribe methods receive the events posted there. It gives access to the
 * session of the stock being worked on and shows the progress and error dialogs.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private boolean mIsRegistered = false;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onResume() {
        super.onResume();
        if (!mIsRegistered) {
            getEventBus().register(this);
            mIsRegistered = true;
        }
    }

    @Override
    protected void onPause() {
        if (mIsRegistered) {
            getEventBus().unregister(this);
            mIsRegistered = false;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    public Bus getEventBus() {
        return ((OnYardApplication) getApplication()).getEventBus();
    }

    /**
     * The session of the stock being checked in or imaged.
     */
    public SessionData getSessionData() {
        return SessionData.getActiveSession();
    }

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setCancelable(false);
        }
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void logError(Exception ex) {
        LogHelper.logError(this, ex, getClass().getSimpleName());
    }

    public void logWarning(Exception ex) {
        LogHelper.logWarning(this, ex, getClass().getSimpleName());
    }

    /**
     * Shows the message with an OK button that only closes the dialog.
     */
    public void showErrorDialog(String message) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Shows the message; its OK button closes the screen, which cannot go on after this error.
     */
    public void showFatalErrorDialog(String message) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
