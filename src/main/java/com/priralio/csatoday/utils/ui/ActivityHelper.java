package com.priralio.csatoday.utils.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small UI helpers shared by the activities and fragments.
 */
public class ActivityHelper {

    /**
     * Hides the soft keyboard of the activity's window, whichever view holds the focus.
     */
    public static void closeSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        closeSoftKeyboard(activity, view);
    }

    /**
     * Hides the soft keyboard opened for the given view.
     */
    public static void closeSoftKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows a message with an OK button. The listener (may be null) runs when OK is pressed; the
     * dialog closes either way. Nothing is shown for an activity that is finishing.
     */
    public static void showAlert(final Activity activity, final String title, final String message,
                                 final DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.ok, listener)
                        .show();
            }
        });
    }
}
