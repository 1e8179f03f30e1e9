/*
 * Hosts the main menu drawer fragment after login and routes each menu tap to HomeActivity, to an
 * "not authorized" pop-up, or to a pending-sync dialog. Two broadcast receivers refresh the drawer
 * and that dialog as sync progress and completion intents arrive; they are registered in onResume
 * and unregistered in onPause. The sync dialog is built lazily, once, in showPendingSyncPopUp, and
 * its child views are kept in fields that updatePendingSyncCount and updateSyncErrorContainer
 * reuse later. After each finished sync, clearOldStocksFromClient compares a stored timestamp with
 * now and may start a background fetch of incomplete stocks that CompareStocksTask then processes.
 * Sign-out goes through SSO when an SSO session exists, otherwise straight back to LoginActivity.
 */
package com.priralio.csatoday.activities;

import android.accounts.NetworkErrorException;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.Fragments.MainMenuFragment;
import com.priralio.csatoday.R;
import com.priralio.csatoday.model.Login.LoginModel;
import com.priralio.csatoday.model.Login.SecurityModel;
import com.priralio.csatoday.oktasso.SSOListener;
import com.priralio.csatoday.oktasso.SSOLoginProvider;
import com.priralio.csatoday.utils.SharedPreferencesManager;
import com.priralio.onyard.classes.OnYardPreferences;
import com.priralio.onyard.http.IncompleteStocksHttpGet;
import com.priralio.onyard.http.OnYardHttpClient;
import com.priralio.onyard.sync.HTTPHelper;
import com.priralio.onyard.sync.OnYardSyncPendingItem;
import com.priralio.onyard.sync.SyncHelper;
import com.priralio.onyard.task.CompareStocksTask;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MenuActivity extends AbstractActivity implements MainMenuFragment.ListFragmentItemClickListener,
        MainMenuFragment.SignOutButtonClickListener {

    /**
     * Used as the log tag throughout and returned by getScreenName.
     */
    private static String SCREEN_NAME = "Menu Activity";

    CSATodayApplication csaTodayApplication;
    MainMenuFragment mainMenuFragment;
    TextView imageCount, checkInCount;
    ImageView image;
    ProgressBar progressBarSync;
    /**
     * Built in onCreate; if construction throws one of the caught key or TLS exceptions it stays
     * null and is passed that way to the stock fetch.
     */
    private OnYardHttpClient mHttpClient;
    // Broadcast
    public static final String ACTION_FINISHED_SYNC = "com.priralio.onyard.SYNC_COMPLETED";
    /**
     * Action names the receivers listen for; the filters below wrap them once, statically, and
     * onResume registers them.
     */
    public static final String ACTION_UPDATE_SYNC = "com.priralio.onyard.UPDATE_SYNC_INFO";
    private static IntentFilter syncIntentFilter = new IntentFilter(ACTION_FINISHED_SYNC);
    private static IntentFilter syncUpdateIntentFilter = new IntentFilter(ACTION_UPDATE_SYNC);

    /**
     * Views inside the pending-sync dialog; all stay null until showPendingSyncPopUp first
     * inflates its layout.
     */
    RelativeLayout syncError_container;
    TextView txtErrorMsg;
    /**
     * The single pending-sync dialog, created on first use and reused afterwards; the receivers
     * check it for null and for isShowing before touching it.
     */
    private Dialog dialog;

    private OnYardPreferences mPreference;

    /**
     * Handles a finished sync by refreshing the drawer, closing the sync dialog on success,
     * showing the new last-sync time and then running the stale-stock check.
     */
    private BroadcastReceiver syncBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mainMenuFragment != null && mainMenuFragment.navigationDrawerAdapter != null) {
                mainMenuFragment.navigationDrawerAdapter.notifyDataSetChanged();
                mainMenuFragment.updateDrawerOption();
            }
            // The extra defaults to false, so a broadcast without it leaves the dialog open, for
            // example still showing an error.
            if (intent.getBooleanExtra("sync_successful", false)) {
                if (dialog != null)
                    dialog.dismiss();
            }
            mainMenuFragment.updateLastSyncTimeUI();
            // Runs after every completed sync; the method itself decides from the stored timestamp
            // whether a fetch is due.
            clearOldStocksFromClient();
        }
    };

    /**
     * Handles in-progress updates: with items still pending it updates the dialog, and with none
     * left it closes the dialog.
     */
    private BroadcastReceiver syncUpdateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int pendingCount = OnYardSyncPendingItem.getSyncPendingItem(getApplicationContext());
            if (mainMenuFragment != null && mainMenuFragment.navigationDrawerAdapter != null) {
                mainMenuFragment.navigationDrawerAdapter.notifyDataSetChanged();
                mainMenuFragment.updateDrawerOption();
            }

            if (pendingCount > 0) {
                // Checks run in order error, then started, then plain count; with 3 pending items
                // and both sync_is_error and sync_started true, only the error pop-up is shown.
                if (intent.hasExtra("sync_is_error") && intent.getBooleanExtra("sync_is_error", false)) {
                    // showPendingSyncPopUp creates and shows the dialog if needed, so an error
                    // broadcast can open it even when the user never tapped the sync entry.
                    showPendingSyncPopUp(true, intent.getStringExtra("sync_error_msg"));
                } else if (intent.hasExtra("sync_started") && intent.getBooleanExtra("sync_started", false)) {
                    // Has an effect only while the dialog is on screen.
                    updateSyncErrorContainer();
                } else {
                    // Updates the count labels only if the dialog layout has already been
                    // inflated.
                    updatePendingSyncCount();
                }
            } else {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        }
    };

    /**
     * Holds the last stock response; written from the background thread started in
     * fetchStocksAndCompare.
     */
    String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_container);
        csaTodayApplication = (CSATodayApplication) getApplication();
        mPreference = new OnYardPreferences(this.getApplicationContext());

        // The fragment gets the security model and user id copied from the launching intent into
        // its own arguments bundle.
        mainMenuFragment = new MainMenuFragment();

        //IMPORTANT: These extras should not be null. Otherwise app will crash
        SecurityModel securityModel = getIntent().getExtras().getParcelable("security_model_extra");
        String userId = getIntent().getExtras().getString("login_user_id");
        Bundle bundle = new Bundle();
        bundle.putParcelable("security_model_extra", securityModel);
        bundle.putString("login_user_id", userId);
        mainMenuFragment.setArguments(bundle);
        // replace leaves the fragment as the only content of list_pane.
        getSupportFragmentManager().beginTransaction().replace(R.id.list_pane, mainMenuFragment).commit();

        try
        {
            // The caught exceptions are only printed, so the activity keeps running without a
            // client.
            mHttpClient = new OnYardHttpClient();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Receivers live only between onResume and onPause, so broadcasts sent while paused are
        // not seen; onResume refreshes the drawer and counts to catch up.
        unregisterReceiver(syncBroadcastReceiver);
        unregisterReceiver(syncUpdateBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        registerReceiver(syncBroadcastReceiver, syncIntentFilter);
        registerReceiver(syncUpdateBroadcastReceiver, syncUpdateIntentFilter);

        if (mainMenuFragment != null && mainMenuFragment.navigationDrawerAdapter != null) {

            mainMenuFragment.updateDrawerOption();
            mainMenuFragment.navigationDrawerAdapter.notifyDataSetChanged();

            // The counts in an open dialog may be out of date after a pause, so they are rewritten
            // on return.
            if(dialog != null && dialog.isShowing() ){
                updatePendingSyncCount();
            }
        }
        super.onResume();
    }

    @Override
    public void onListFragmentItemClick(View view, int position) {

        Log.d(SCREEN_NAME, "On Click onListFragmentItemClick");

        // Passing -1 targets no real row, so the tap does not mark any drawer row as checked.
        mainMenuFragment.drawerListView.setItemChecked(-1,true);

        LoginModel loginModel = ((CSATodayApplication) getApplication()).getLoginModel();

        // Taps are ignored until a login model with a security model is available.
        if (loginModel == null) {
            return;
        }

        if (loginModel.SecutityModel == null) {
            return;
        }

        // Menu position of the feature that needs ASV access, depending on the enabled entries
        int assignmentPosition = 0;
        // Position of the access-checked row depends on the enabled features: 0 without standard
        // assignments, 1 with them, 3 with standard assignments and assignments plus; e.g.
        // standard true and plus false makes row 1 the checked one.
        if (loginModel.SecutityModel.standardAssignments) {
            assignmentPosition = 1;

            if (loginModel.SecutityModel.mobileAssignmentplus) {
                assignmentPosition = 3;
            }
        }

        // Show a pop-up if the user is not authorized to use this feature.
        if (position == assignmentPosition && !csaTodayApplication.getsecurityModel().asvAccessIndicator) {
            // The access flag is read from the application's security model, not from the login
            // model checked above.
            mainMenuFragment.drawerListView.setItemChecked(-1,true);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("")
                    .setMessage(R.string.not_authorized_user).setCancelable(false)
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton("Call Support", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // If placing the call throws SecurityException (call permission not
                            // granted), the same number is opened in the dialer with ACTION_DIAL
                            // instead.
                            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:(555)010\u20130100"));
                            try {
                                startActivity(callIntent);
                            } catch (SecurityException e) {
                                startActivity(new Intent(Intent.ACTION_DIAL, callIntent.getData()));
                            }
                            dialog.cancel();
                        }
                    });
            builder.create().show();

        } else if (position == 7 && loginModel.SecutityModel.mobileAssignmentplus) {
            // Row 7 opens the sync dialog only when assignments plus is enabled; without it row 7
            // falls through to HomeActivity like other rows.
            Log.d(SCREEN_NAME, "position == 7 ");
            // With no network the dialog opens in its error state showing the no-connection
            // message.
            if (!HTTPHelper.isNetworkAvailable(this)) {
                showPendingSyncPopUp(true,this.getString(R.string.no_internet_connection_msg));
            } else {
                showPendingSyncPopUp(false,"");
            }

        } else {
            Log.d(SCREEN_NAME, "HomeActivity");

            // Every other row, including the access-checked row when access is granted, opens
            // HomeActivity with the tapped position and the login details.
            Intent singleAssetActivityIntent = new Intent(this, HomeActivity.class);
            singleAssetActivityIntent.putExtra("list_position", position);
            singleAssetActivityIntent.putExtra("security_model_extra", csaTodayApplication.getsecurityModel());
            singleAssetActivityIntent.putExtra("login_user_id", csaTodayApplication.getLoginModel().userId);
            startActivity(singleAssetActivityIntent);
        }

    }

    /**
     * Writes the static pending counters into the dialog labels; the null check makes it a no-op
     * before the dialog exists.
     */
    private void updatePendingSyncCount() {
        if (imageCount != null && checkInCount != null) {
            imageCount.setText(getString(R.string.image_pending, String.valueOf(OnYardSyncPendingItem.image_count)));
            checkInCount.setText(getString(R.string.check_in_pending, String.valueOf(OnYardSyncPendingItem.check_in_count)));
        }
    }

    /**
     * Switches a showing dialog from the error state back to the in-progress look and disables
     * Sync so a second sync cannot be requested meanwhile.
     */
    private void updateSyncErrorContainer() {
        if(dialog != null && dialog.isShowing()){
            if(syncError_container.getVisibility() == View.VISIBLE){
                syncError_container.setVisibility(View.GONE);
                progressBarSync.setVisibility(View.VISIBLE);
                image.setVisibility(View.INVISIBLE);
            }
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    private void showPendingSyncPopUp(boolean isNoInternet, String errorMessage) {
        Log.d(SCREEN_NAME, "Loading showPendingSyncPopUp....");
        // Built once; later calls skip this block and reuse the dialog and its stored views.
        if (dialog == null) {
            // Inflated with the application context and no parent; the builder attaches the view.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_pop_up_pending_sync, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            imageCount = (TextView) view.findViewById(R.id.images_count);
            checkInCount = (TextView) view.findViewById(R.id.check_in_count);
            syncError_container = (RelativeLayout) view.findViewById(R.id.syncError_container);
            progressBarSync = (ProgressBar) view.findViewById(R.id.progressBarSync);
            image = view.findViewById(R.id.image);
            txtErrorMsg = (TextView) view.findViewById(R.id.error_msg);
            builder.setView(view);
            // Not cancelable, so only the buttons close it; cancel keeps the instance for reuse.
            builder.setCancelable(false).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }).setPositiveButton("Sync", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Only requests the sync; progress and completion arrive later through the two
                    // receivers.
                    SyncHelper.requestOnDemandSync(getApplicationContext());
                    dialog.cancel();
                }
            });
            dialog = builder.create();
        }

        // An AlertDialog's buttons exist only once it has been shown, so it must be shown before
        // getButton below.
        if (!dialog.isShowing()) {
            dialog.show();
        }

        Log.d(SCREEN_NAME, "setSyncInProgressStatus:   " + SharedPreferencesManager.getInstance(getApplicationContext()).getSyncInProgressStatus());
        Log.d(SCREEN_NAME, "Is Error:   " + isNoInternet);
        // Error state: message and static icon visible, spinner hidden.
        if (isNoInternet) {
            syncError_container.setVisibility(View.VISIBLE);
            txtErrorMsg.setText(errorMessage);
            progressBarSync.setVisibility(View.INVISIBLE);
            image.setVisibility(View.VISIBLE);

        } else {
            syncError_container.setVisibility(View.GONE);

        }

        imageCount.setText(getString(R.string.image_pending, String.valueOf(OnYardSyncPendingItem.image_count)));
        checkInCount.setText(getString(R.string.check_in_pending, String.valueOf(OnYardSyncPendingItem.check_in_count)));
        // A running sync with no error shows the spinner and disables Sync; otherwise the icon
        // shows and Sync is enabled, so an error arriving while the in-progress flag is still set
        // leaves Sync enabled for a retry.
        if (SharedPreferencesManager.getInstance(getApplicationContext()).getSyncInProgressStatus() && !isNoInternet) {
            progressBarSync.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

        } else {

            progressBarSync.setVisibility(View.INVISIBLE);
            image.setVisibility(View.VISIBLE);
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }
    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation; only Yes finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("")
                .setMessage(R.string.exit_message).setCancelable(true)
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        finish();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onSignOutButtonClicked() {
        // An active SSO session must be closed remotely first; otherwise local logout is enough.
        if (SSOLoginProvider.getInstance().isLoggedIn()) {
            signOutSSO();
        } else {
            loginManager.logout();
            Intent intent = new Intent(this, LoginActivity.class);
            // CLEAR_TOP removes activities above LoginActivity if it is already in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void signOutSSO() {
        // Blocks the screen until the SSO sign-out callback arrives.
        final ProgressDialog pDialog = new ProgressDialog(MenuActivity.this);
        pDialog.setMessage("Signing out user...");
        pDialog.setCancelable(false);
        pDialog.show();

        SSOLoginProvider.getInstance().signOutSSO(MenuActivity.this, new SSOListener() {
            @Override
            public void onSuccess(String token, String userName) {
                pDialog.dismiss();
                loginManager.logout();
                Intent intent = new Intent(MenuActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String message, int errorCode) {
                pDialog.dismiss();
                // On failure the user stays signed in and only sees the error message.
                showDialog("Sign out error: " + message);
            }
        });
    }

    private void showDialog(String message) {
        // Creating and showing are posted to the UI thread so this can be called from a callback
        // on another thread.
        final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // create alert dialog
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
            }
        });
    }

    public void clearOldStocksFromClient(){

        // Both now and the stored value go through this minute-precision format, so seconds are
        // dropped before comparing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String todayDate = sdf.format(new Date());
        SharedPreferences prefs = getSharedPreferences("prefrences", Context.MODE_PRIVATE);
        // Empty default means no cleanup has been recorded, which triggers a fetch right away.
        String last_deleted_client_stocks_timestamp = prefs.getString("last_deleted_client_stocks_timestamp", "");

        try {
            if(last_deleted_client_stocks_timestamp.equals("")){
                fetchStocksAndCompare();

            } else {
                Date d1 = sdf.parse(todayDate);
                Date d2 = sdf.parse(last_deleted_client_stocks_timestamp);

                // Only whole days count: a stored value 23 hours 59 minutes old gives days 0 and
                // no fetch, 24 hours gives days 1 and a fetch; a stored value equal to or after
                // now does nothing.
                if(d1.after(d2)){
                    long diff = d1.getTime() - d2.getTime();
                    long seconds = diff / 1000;
                    long minutes = seconds / 60;
                    long hours = minutes / 60;
                    long days = hours / 24;

                    if( days >= 1){
                        fetchStocksAndCompare();
                    }
                }
            }
        } catch (ParseException e) {
            // A stored value that does not parse is logged and the fetch is skipped.
            e.printStackTrace();
        }
    }

    private void fetchStocksAndCompare(){
        // Created on the calling thread; the network call itself runs on the new thread below.
        IncompleteStocksHttpGet incompleteStocksGet = new IncompleteStocksHttpGet(this.getApplicationContext());
        // Network I/O is not allowed on the main thread, so the GET runs on a plain thread and the
        // comparison is handed to the AsyncTask thread pool.
        Thread thb = new Thread(){
            @Override
            public void run() {
                super.run();

                try {
                    content = incompleteStocksGet.get(mHttpClient);

                    // An empty response starts no comparison.
                    if(!content.equals(""))
                    {
                        // Call task to check for deleted stocks.
                        CompareStocksTask compareStocksAsync = new CompareStocksTask();
                        // Receives the application context rather than the activity, along with
                        // the raw response text.
                        compareStocksAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,MenuActivity.this.getApplicationContext(), content);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (NetworkErrorException e) {
                    e.printStackTrace();
                }
            }

        };

        thb.start();

    }

}
