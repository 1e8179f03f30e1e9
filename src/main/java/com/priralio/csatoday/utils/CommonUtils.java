/*
 * Static helpers that keep no state: two millisecond date bounds, hiding the soft keyboard,
 * building an encoded credential string, a simple alert dialog, and runtime permission requests.
 * The vehicle-year bound calls the ten-year minimum and never returns a time before it. For
 * permissions, a Snackbar with a retry action is shown when Android says a rationale is due;
 * otherwise the request goes out at once, and the result comes back under the given request code.
 */
package com.priralio.csatoday.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.R;

import java.util.Calendar;

public class CommonUtils {


    /**
     * Only the year, month and day change, so the current time of day is kept. For example, if run
     * in 2024 this gives 1 January 2014 at the same clock time.
     */
    public static long getMinDateForDateOfLoss() {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -10);
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();

    }

    /**
     * Returns 31 December two years before the model year, raised to the ten-year minimum if it
     * falls earlier. For example, model year 2020 gives 31 December 2018. With an old model year
     * such as 1990, run in 2024, the result is 1 January 2014.
     */
    public static long getVehicleYearForDateOfLoss(int modelYear) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, modelYear);
        calendar.add(Calendar.YEAR, -2);
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        long calendarTime = calendar.getTimeInMillis();
        long minDate = getMinDateForDateOfLoss();
        // The clamp keeps the returned bound inside the range allowed by getMinDateForDateOfLoss.
        if (calendarTime < minDate)
            calendarTime = minDate;

        return calendarTime;

    }

    public static void hideSoftKeyboard(Activity activity) {
        // Does nothing when there is no activity or no focused view, because the window token is
        // taken from the focused view.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity
                    .getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * The application object must be a CSATodayApplication or the cast throws. The username and
     * password are joined with a bar and passed to LoginEncryption.encrypt. That call picks a
     * random offset, so two calls return different strings for the same login.
     */
    public static String getBidApprovalAuthorization(Activity context) {
        CSATodayApplication csaTodayApplication =
                ((CSATodayApplication) context.getApplication());
        String username = csaTodayApplication.getUserName();
        String password = csaTodayApplication.getPassword();
        String loginCredential = username + "|" + password;
        return LoginEncryption.encrypt(loginCredential);
    }

    /**
     * The dialog can be dismissed by back or an outside touch. It has one negative button,
     * labelled from a string resource, that only cancels it.
     */
    public static void showDialog(String title, String errorMessage, Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(errorMessage)
                .setCancelable(true)
                .setNegativeButton(context.getString(R.string.claim_no_error_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Action for 'NO' Button
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * activity is used for the rationale check and the Snackbar in both branches, so it must be
     * non-null even when the request comes from the fragment. fragment is only used, and so only
     * needed, when isFromActivity is false.
     */
    public static void showEnablePermissionMessage(boolean isFromActivity, final Activity activity, final Fragment fragment, final String permissionName, final int permissionCode) {
        if (isFromActivity) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName)) {
                Snackbar.make(
                        activity.findViewById(android.R.id.content),
                        R.string.grant_permission_text, Snackbar.LENGTH_LONG)
                        .setAction(R.string.enable_button_txt_permission_dailog, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{permissionName},
                                        permissionCode);
                            }
                        })
                        .show();
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{permissionName},
                        permissionCode);
            }
        } else {
            // The request goes through the fragment so that the result is delivered to the
            // fragment's own permission callback.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName)) {
                Snackbar.make(
                        activity.findViewById(android.R.id.content),
                        R.string.grant_permission_text, Snackbar.LENGTH_LONG)
                        .setAction(R.string.enable_button_txt_permission_dailog, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                fragment.requestPermissions(
                                        new String[]{permissionName},
                                        permissionCode);
                            }
                        })
                        .show();
            } else {
                fragment.requestPermissions(
                        new String[]{permissionName},
                        permissionCode);
            }
        }
    }

    /**
     * Only the first permission decides whether the rationale Snackbar is shown, so the array must
     * have at least one entry. All entries are then requested together. When isFromActivity is
     * false this overload does nothing.
     */
    public static void showEnablePermissionMessage(boolean isFromActivity, final Activity activity, final String[] permissionName, final int permissionCode) {
        if (isFromActivity) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionName[0])) {
                Snackbar.make(
                        activity.findViewById(android.R.id.content),
                        R.string.grant_permission_text, Snackbar.LENGTH_LONG)
                        .setAction(R.string.enable_button_txt_permission_dailog, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityCompat.requestPermissions(activity,
                                        permissionName,
                                        permissionCode);
                            }
                        })
                        .show();
            } else {
                ActivityCompat.requestPermissions(activity,
                        permissionName,
                        permissionCode);
            }
        }
    }
}
