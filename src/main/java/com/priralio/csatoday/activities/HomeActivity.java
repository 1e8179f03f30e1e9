/*
 * Hosts the main screen: a navigation drawer holding the menu fragment, and a content pane whose
 * fragment is swapped on each menu pick, back press or activity result. onCreate binds the drawer
 * and pane through Butter Knife and sets up the toolbar and drawer toggle. It then opens the
 * fragment for the list_position extra, which defaults to 0. Three security flags in the
 * application's login model choose which fragment a menu position opens, so the same index can
 * mean different screens. While the activity is resumed, two broadcast receivers refresh the
 * drawer and a single reused pending-sync dialog.
 */
package com.priralio.csatoday.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.legacy.app.ActionBarDrawerToggle;

import butterknife.ButterKnife;

import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.Fragments.AssignmentConfirmFragment;
import com.priralio.csatoday.Fragments.BidApprovalBranchMainFragment;
import com.priralio.csatoday.Fragments.IAABranchLocationsMainFragment;
import com.priralio.csatoday.Fragments.MainMenuFragment;
import com.priralio.csatoday.Fragments.OnYardConfirmationFragment;
import com.priralio.csatoday.Fragments.ResultFragment;
import com.priralio.csatoday.Fragments.SearchFragment;
import com.priralio.csatoday.Fragments.SupportFragment;
import com.priralio.csatoday.Fragments.VehicleAssignmentFragment;
import com.priralio.csatoday.R;
import com.priralio.csatoday.managers.LoginManager;
import com.priralio.csatoday.model.Login.LoginModel;
import com.priralio.csatoday.oktasso.SSOListener;
import com.priralio.csatoday.oktasso.SSOLoginProvider;
import com.priralio.csatoday.utils.SharedPreferencesManager;
import com.priralio.csatoday.utils.ui.ActivityHelper;
import com.priralio.csatoday.utils.ui.IDialogContainer;
import com.priralio.onyard.fragments.PhotoFirstConfirmationFragment;
import com.priralio.onyard.fragments.SearchCheckinPageFragment;
import com.priralio.onyard.fragments.SearchImagerPageFragment;
import com.priralio.onyard.sync.HTTPHelper;
import com.priralio.onyard.sync.OnYardSyncPendingItem;
import com.priralio.onyard.sync.SyncHelper;

import roboguice.RoboGuice;

public class HomeActivity extends AbstractActivity implements MainMenuFragment.ListFragmentItemClickListener,
        MainMenuFragment.SignOutButtonClickListener, IDialogContainer {
    /**
     * Returned by getScreenName and also used as the log tag for the pending-sync popup.
     */
    private static String SCREEN_NAME = "Home Screen";
	public static final String ACTION_UPDATE_SYNC = "com.priralio.onyard.UPDATE_SYNC_INFO";
	/**
	 * Both filters are static and shared by every instance. onResume registers the two receivers
	 * with them and onPause unregisters them, so those calls must stay paired.
	 */
	private static IntentFilter syncIntentFilter = new IntentFilter("com.priralio.onyard.SYNC_COMPLETED");
    private static IntentFilter syncUpdateIntentFilter = new IntentFilter(ACTION_UPDATE_SYNC);
    private ActionBar actionBar;
    /**
     * Created in onCreate. onPostCreate, onConfigurationChanged and onOptionsItemSelected all use
     * it, so they depend on onCreate having run first.
     */
    ActionBarDrawerToggle mDrawerToggle;
    MainMenuFragment mainMenuFragment;
    /**
     * Set by onBackPressed. True lets the default back handling run at the end; false means a
     * fragment-level step has already used up the press.
     */
    boolean backCheck = true;
    public static String actionbarTitle;
    /**
     * Assigned by HomeActivity$$ViewBinder from the slidinglayout id during ButterKnife.bind; its
     * type is DrawerLayout.
     */
    DrawerLayout slidingPaneLayout;
    FrameLayout contentPanel;
    CSATodayApplication csaTodayApplication;
    LoginManager loginManager;
    /**
     * Title of the current content screen. Each menu pick sets it. When the drawer opens it is
     * saved from the action bar, and when the drawer closes it is restored unless it reads Home.
     */
    String title;
    /**
     * Last menu index picked. It starts from the list_position extra, and onPostCreate uses it to
     * check that drawer row.
     */
    int position;
    SearchFragment searchFragment;
    /**
     * The pending-sync dialog. showPendingSyncPopUp builds it on first use and then reuses it;
     * showNoInternetCustomPopUp and setDialog also replace it. The receivers and onResume touch it
     * only while it is showing.
     */
    private Dialog dialog;
    /**
     * This field and the five below belong to the pending-sync dialog's layout. They stay null
     * until showPendingSyncPopUp first inflates that layout.
     */
    TextView imageCount;
    TextView checkInCount;
    ProgressBar progressBarSync;
    ImageView image;
    RelativeLayout syncError_container;
    TextView txtErrorMsg;

    /**
     * Handles the sync-completed broadcast by refreshing the drawer adapter, the drawer options
     * and the last-sync time shown in the menu.
     */
    private BroadcastReceiver syncBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mainMenuFragment != null && mainMenuFragment.navigationDrawerAdapter != null) {
                mainMenuFragment.navigationDrawerAdapter.notifyDataSetChanged();
                mainMenuFragment.updateDrawerOption();
            }
            mainMenuFragment.updateLastSyncTimeUI();
        }
    };

    /**
     * Receiver for sync progress updates
     */
    private BroadcastReceiver syncUpdateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the pending count before anything else. The branch below updates the popup
            // only while items remain, and closes it once the count reaches zero.
            int pendingItem = OnYardSyncPendingItem.getSyncPendingItem(getApplicationContext());
            if (mainMenuFragment != null && mainMenuFragment.navigationDrawerAdapter != null) {
                mainMenuFragment.navigationDrawerAdapter.notifyDataSetChanged();
                mainMenuFragment.updateDrawerOption();
            }

            // Example: with 3 items pending and an intent carrying sync_is_error true, the popup
            // shows the sync_error_msg text. With sync_started true instead, a visible error panel
            // is replaced by the spinner. Otherwise only the counts are refreshed.
            if (pendingItem > 0) {
                if (intent.hasExtra("sync_is_error") && intent.getBooleanExtra("sync_is_error", false)) {
                    showPendingSyncPopUp(true, intent.getStringExtra("sync_error_msg"));
                } else if (intent.hasExtra("sync_started") && intent.getBooleanExtra("sync_started", false)) {
                    updateSyncErrorContainer();
                } else {
                    updatePendingSyncCount();
                }
            } else {
                // Zero pending means nothing is left to sync, so an open popup is closed. A dialog
                // that is closed or not yet built is left as it is.
                if (dialog != null  && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must come before any use of slidingPaneLayout or contentPanel, which stay null until the
        // binder fills them.
        ButterKnife.bind(this);

        // Fetched from the RoboGuice application injector instead of being injected into this
        // activity. onResume and sign-out rely on it being set here.
        loginManager = RoboGuice.getBaseApplicationInjector(this.getApplication()).getInstance(LoginManager.class);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitleTextColor(getResources().getColor(R.color.iaa_white));
            toolbar.setNavigationIcon(R.drawable.ic_drawer);

            // The navigation icon opens the drawer directly; the drawer toggle is not involved.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slidingPaneLayout.openDrawer(Gravity.START);
                }
            });
        }



        // Looked up by container id. The drawer callbacks below check it for null before using it.
        mainMenuFragment = (MainMenuFragment) getSupportFragmentManager().findFragmentById(R.id.list_pane);


        actionBar = getSupportActionBar();

        // Both content-description arguments use the same activity title string. The toggle is
        // also set below as the drawer listener.
        mDrawerToggle = new ActionBarDrawerToggle(this, slidingPaneLayout, R.drawable.ic_drawer, R.string.title_activity_home, R.string.title_activity_home) {

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                if (mainMenuFragment != null && mainMenuFragment.navigationDrawerAdapter != null) {
                    mainMenuFragment.updateLastSyncTimeUI();
                    mainMenuFragment.navigationDrawerAdapter.notifyDataSetChanged();
                }
                ActivityHelper.closeSoftKeyboard(HomeActivity.this);
                // While the drawer is open the bar shows Home. On close the saved title is put
                // back, unless that saved title was Home itself.
                if (!title.equalsIgnoreCase("Home")) {
                    getSupportActionBar().setTitle(title);
                }
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (mainMenuFragment != null && mainMenuFragment.navigationDrawerAdapter != null) {
                    mainMenuFragment.updateLastSyncTimeUI();
                    mainMenuFragment.updateDrawerOption();
                    mainMenuFragment.navigationDrawerAdapter.notifyDataSetChanged();
                }
                // Saves the bar's current title before replacing it, so onDrawerClosed can restore
                // it.
                title = getSupportActionBar().getTitle().toString();
                getSupportActionBar().setTitle("Home");
            }
        };

        // syncState is called here and again in onPostCreate, after any restored state has been
        // applied.
        mDrawerToggle.syncState();
        slidingPaneLayout.setDrawerListener(mDrawerToggle);
        // Opens the first screen through the same path as a menu tap, with a null view. Index 0 is
        // the first entry of whichever menu layout the login flags select.
        position = getIntent().getIntExtra("list_position", 0);
        onListFragmentItemClick(null, position);
    }

    /**
     * update pending sync count in pending sync popup
     */
    private void updatePendingSyncCount() {
        // Both text views are checked because they exist only after the popup has been built once.
        // The counts come from static fields of OnYardSyncPendingItem.
        if (imageCount != null && checkInCount != null ) {
            imageCount.setText(getString(R.string.image_pending, String.valueOf(OnYardSyncPendingItem.image_count)));
            checkInCount.setText(getString(R.string.check_in_pending, String.valueOf(OnYardSyncPendingItem.check_in_count)));
        }
    }

    /**
     * Hides the error container and shows the progressbar
     */
    private void updateSyncErrorContainer() {
        // Acts only on a visible popup whose error panel is showing: when a new sync starts, it
        // swaps the error for the spinner and the image.
        if(dialog != null && dialog.isShowing()
                && syncError_container.getVisibility() == View.VISIBLE) {
            syncError_container.setVisibility(View.GONE);
            progressBarSync.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Each pause must follow a resume that registered both receivers; unregisterReceiver
        // throws IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(syncUpdateBroadcastReceiver);
        unregisterReceiver(syncBroadcastReceiver);
        // Paired with checkin in onResume.
        userActivityMonitor.checkout();
        Log.d("OnPause called", "Activity OnPause Called");
    }



   @Override
   public String getScreenName(){
        return SCREEN_NAME;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
        // Marks the drawer row for the current position as checked once the views exist.
        mainMenuFragment.drawerListView.setItemChecked(position, true);


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the change to the toggle so its drawer indicator follows the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        // Receivers are registered before super.onResume. A dialog still showing from before the
        // pause gets its counts refreshed, because broadcasts sent while the receivers were
        // unregistered were not received.
        registerReceiver(syncBroadcastReceiver, syncIntentFilter);
        registerReceiver(syncUpdateBroadcastReceiver, syncUpdateIntentFilter);

        if (dialog != null  && dialog.isShowing()) {
            updatePendingSyncCount();
        }

        super.onResume();

        userActivityMonitor.checkin();
        hideSoftKeyboard();

        // When the login manager reports no login, the activity hands over to LoginActivity with
        // CLEAR_TOP and finishes, so this screen is not shown.
        if (!loginManager.isLoggedIn()) {
            // user already logged out
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // With an empty back stack the item is not handled here at all, not even by the drawer
        // toggle. Otherwise the toggle gets the first chance, then the superclass.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            return false;
        }

        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onListFragmentItemClick(View view, int position) {
        // Closes the drawer first, so a tap always dismisses it even when no branch matches the
        // index.
        slidingPaneLayout.closeDrawer(mainMenuFragment.getView());
        this.position = position;
        LoginModel loginModel = ((CSATodayApplication) getApplication()).getLoginModel();

        if (loginModel != null && loginModel.SecutityModel != null) {


            if (loginModel.SecutityModel.standardAssignments) {


                // Example: with standardAssignments, mobileAssignmentplus and LiveRep all true,
                // index 4 opens bid approval. With LiveRep false, the same index opens support.
                if (loginModel.SecutityModel.mobileAssignmentplus) {

                    if (loginModel.SecutityModel.LiveRep) {
                        // Live Rep Executive
                        if (position == 0) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            changeFragment(new VehicleAssignmentFragment(), "vehicle_assignment_fragment");
                            title = getString(R.string.vehicle_assignment_activity_label);
                        } else if (position == 1) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            changeFragment(new SearchImagerPageFragment(), "imaging_fragment");
                            title = getString(R.string.imagimg_list_title);
                        } else if (position == 2) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            changeFragment(new SearchCheckinPageFragment(), "check_in_fragment");
                            title = getString(R.string.checkin_list_title);
                        } else if (position == 3) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            openSearchFragment();
                            title = getString(R.string.search_activity_lable);
                        } else if (position == 4) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            changeFragment(new BidApprovalBranchMainFragment(), "iaa_bid_approval_branch");
                            title = getString(R.string.title_bid_approval_branch);
                        }  else if (position == 5) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            // The check runs after the back stack is cleared, so it skips the
                            // replace only when a support fragment is still visible at that point.
                            if(getSupportFragmentManager().findFragmentByTag("support_fragment") == null ||
                                    !getSupportFragmentManager().findFragmentByTag("support_fragment").isVisible()) {
                                changeFragment(new SupportFragment(), "support_fragment");
                                this.title = "CSAToday Support";
                            }
                        } else if (position == 6) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            changeFragment(new IAABranchLocationsMainFragment(), "iaa_branch_location_fragment");
                            title = getString(R.string.title_iaa_branch_locations);

                        }else if (position == 7) {
                            // Index 7 changes neither the content screen nor the title; it opens
                            // the pending-sync popup over the current screen.
                            showPendingDataItem();
                        }
                    } else {
                        //CSAToday user
                        if (position == 0) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            changeFragment(new VehicleAssignmentFragment(), "vehicle_assignment_fragment");
                            title = getString(R.string.vehicle_assignment_activity_label);
                        } else if (position == 1) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            changeFragment(new SearchImagerPageFragment(), "imaging_fragment");
                            title = getString(R.string.imagimg_list_title);
                        } else if (position == 2) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            changeFragment(new SearchCheckinPageFragment(), "check_in_fragment");
                            title = getString(R.string.checkin_list_title);
                        } else if (position == 3) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            openSearchFragment();
                            title = getString(R.string.search_activity_lable);
                        } else if (position == 4) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            if(getSupportFragmentManager().findFragmentByTag("support_fragment") == null ||
                                    !getSupportFragmentManager().findFragmentByTag("support_fragment").isVisible()) {
                                changeFragment(new SupportFragment(), "support_fragment");
                                this.title = "CSAToday Support";
                            }
                        }
                        else if (position == 5) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            changeFragment(new IAABranchLocationsMainFragment(), "iaa_branch_location_fragment");
                            title = getString(R.string.title_iaa_branch_locations);

                        } else if (position == 7) {
                            showPendingDataItem();
                        }
                    }



                } else {
                    // Without mobileAssignmentplus there are no imaging, check-in or sync-popup
                    // entries, so search moves up to index 1.
                    if (loginModel.SecutityModel.LiveRep) {
                        // Live Rep Executive
                        if (position == 0) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            changeFragment(new VehicleAssignmentFragment(), "vehicle_assignment_fragment");
                            title = getString(R.string.vehicle_assignment_activity_label);
                        } else if (position == 1) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            openSearchFragment();
                            title = getString(R.string.search_activity_lable);
                        } else if (position == 2) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            changeFragment(new BidApprovalBranchMainFragment(), "iaa_bid_approval_branch");
                            title = getString(R.string.title_bid_approval_branch);
                        } else if (position == 3) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            if(getSupportFragmentManager().findFragmentByTag("support_fragment") == null ||
                                    !getSupportFragmentManager().findFragmentByTag("support_fragment").isVisible()) {
                                changeFragment(new SupportFragment(), "support_fragment");
                                this.title = "CSAToday Support";
                            }

                        } else if (position == 4) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            changeFragment(new IAABranchLocationsMainFragment(), "iaa_branch_location_fragment");
                            title = getString(R.string.title_iaa_branch_locations);

                        }

                    } else {
                        //CSAToday user
                        if (position == 0) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            changeFragment(new VehicleAssignmentFragment(), "vehicle_assignment_fragment");
                            title = getString(R.string.vehicle_assignment_activity_label);
                        } else if (position == 1) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            openSearchFragment();
                            title = getString(R.string.search_activity_lable);
                        }
                        else if (position == 2) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            if(getSupportFragmentManager().findFragmentByTag("support_fragment") == null ||
                                    !getSupportFragmentManager().findFragmentByTag("support_fragment").isVisible()) {
                                changeFragment(new SupportFragment(), "support_fragment");
                                this.title = "CSAToday Support";
                            }

                        } else if (position == 3) {

                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            changeFragment(new IAABranchLocationsMainFragment(), "iaa_branch_location_fragment");
                            title = getString(R.string.title_iaa_branch_locations);

                        }
                    }
                }

            } else {
                // Without standardAssignments there is no assignments entry either, so search is
                // index 0.
                if (loginModel.SecutityModel.LiveRep) {

                    if (position == 0) {

                        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        openSearchFragment();
                        title = getString(R.string.search_activity_lable);
                    } else if (position == 1) {
                        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        changeFragment(new BidApprovalBranchMainFragment(), "iaa_bid_approval_branch");
                        title = getString(R.string.title_bid_approval_branch);
                    } else if (position == 2) {
                        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        if(getSupportFragmentManager().findFragmentByTag("support_fragment") == null ||
                                !getSupportFragmentManager().findFragmentByTag("support_fragment").isVisible()) {
                            changeFragment(new SupportFragment(), "support_fragment");
                            this.title = "CSAToday Support";
                        }

                    } else if (position == 3) {
                        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        changeFragment(new IAABranchLocationsMainFragment(), "iaa_branch_location_fragment");
                        title = getString(R.string.title_iaa_branch_locations);

                    }

                } else {
                    if (position == 0) {

                        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        openSearchFragment();
                        title = getString(R.string.search_activity_lable);
                    } else if (position == 1) {
                        // In this branch the back stack is cleared only inside the visibility
                        // check, so picking a support screen that is already visible leaves the
                        // stack as it is.
                        if(getSupportFragmentManager().findFragmentByTag("support_fragment") == null ||
                                !getSupportFragmentManager().findFragmentByTag("support_fragment").isVisible()) {
                            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            changeFragment(new SupportFragment(), "support_fragment");
                            this.title = "CSAToday Support";
                        }
                    } else if (position == 2) {
                        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        changeFragment(new IAABranchLocationsMainFragment(), "iaa_branch_location_fragment");
                        title = getString(R.string.title_iaa_branch_locations);

                    }
                }
            }

        }


    }

    /**
     * To give options to allow user to sync database if pending sync items
     */
    private void showPendingDataItem() {
        // Offline, the popup opens in its error state with the no-connection message. Online, it
        // opens without an error and shows the spinner only if a sync is already in progress.
        if (!HTTPHelper.isNetworkAvailable(this)) {
            showPendingSyncPopUp(true, getString(R.string.no_internet_connection_msg));
        } else {
            showPendingSyncPopUp(false, "");
        }
    }

    /**
     * Shows a pop up with sync is in progress or result for last sync attempt
     *
     * @param showErrorMsg true, if we have to show last err. msg
     * @param errorMessage error msg to show in dialog
     */
    private void showPendingSyncPopUp(boolean showErrorMsg, String errorMessage) {
        Log.d(SCREEN_NAME, "Loading showPendingSyncPopUp....");
        // The dialog and its child views are built only on the first call and kept in fields.
        // Later calls reuse them and only update visibility, text and whether the Sync button is
        // enabled.
        if(dialog == null){
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            // Inflated with no parent, because the builder takes the view through setView.
            View alertDialogView = inflater.inflate(R.layout.custom_pop_up_pending_sync, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            imageCount = (TextView) alertDialogView.findViewById(R.id.images_count);
            checkInCount = (TextView) alertDialogView.findViewById(R.id.check_in_count);
            syncError_container = (RelativeLayout) alertDialogView.findViewById(R.id.syncError_container);
            progressBarSync = (ProgressBar) alertDialogView.findViewById(R.id.progressBarSync);
            image = (ImageView) alertDialogView.findViewById(R.id.image);
            txtErrorMsg = (TextView) alertDialogView.findViewById(R.id.error_msg);
            builder.setView(alertDialogView);
            // Not cancelable, so only the two buttons close it. Both call cancel, which hides the
            // dialog but keeps the same object in the field for reuse.
            builder.setCancelable(false)
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton("Sync", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Requests an on-demand sync and then closes; the popup does not wait
                            // for the result.
                            SyncHelper.requestOnDemandSync(getApplicationContext());
                            dialog.cancel();}
                    });
            dialog = builder.create();
        }

        // show is called before the getButton calls below, because an AlertDialog's buttons are
        // null until it has been shown.
        if(!dialog.isShowing()){
            dialog.show();
        }
        Log.d(SCREEN_NAME, "setSyncInProgressStatus:   " + SharedPreferencesManager.getInstance(getApplicationContext()).getSyncInProgressStatus());
        Log.d(SCREEN_NAME, "Is Error:   " + showErrorMsg);

        // The error state wins over an in-progress sync: with showErrorMsg true, the spinner stays
        // hidden and Sync stays enabled, whatever the saved progress flag says.
        if(showErrorMsg) {
            syncError_container.setVisibility(View.VISIBLE);
            txtErrorMsg.setText(errorMessage);
            progressBarSync.setVisibility(View.INVISIBLE);
            image.setVisibility(View.VISIBLE);
        }else {
            syncError_container.setVisibility(View.GONE);
        }
        imageCount.setText(getString(R.string.image_pending, String.valueOf(OnYardSyncPendingItem.image_count)));
        checkInCount.setText(getString(R.string.check_in_pending, String.valueOf(OnYardSyncPendingItem.check_in_count)));
        // Example: online with a sync in progress, the spinner is shown, the image hidden and Sync
        // disabled, so no second sync can be requested from here. With no sync running, Sync is
        // enabled.
        if(SharedPreferencesManager.getInstance(getApplicationContext()).getSyncInProgressStatus() && !showErrorMsg) {
            progressBarSync.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }else{
            progressBarSync.setVisibility(View.INVISIBLE);
            image.setVisibility(View.VISIBLE);
            ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }
    }

    /**
     * shows a pop up with the pending counts when there is no internet connection
     */
    private void showNoInternetCustomPopUp() {
        // Builds a new cancelable dialog on every call, filled with the same two pending counts.
        // It is stored in the dialog field, which the sync receivers and showPendingSyncPopUp also
        // read.
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View alertDialogView = inflater.inflate(R.layout.custom_pop_up_no_internet, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView imageCountText = (TextView) alertDialogView.findViewById(R.id.images_count);
        TextView checkInCountText = (TextView) alertDialogView.findViewById(R.id.check_in_count);
        imageCountText.setText(getString(R.string.image_pending, String.valueOf(OnYardSyncPendingItem.image_count)));
        checkInCountText.setText(getString(R.string.check_in_pending, String.valueOf(OnYardSyncPendingItem.check_in_count)));
        builder.setView(alertDialogView);
        builder.setCancelable(true)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Mirrors the imaging menu branch: clears the back stack, shows the imaging fragment and sets
     * its title.
     */
    public void navigateToImaging() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        changeFragment(new SearchImagerPageFragment(), "imaging_fragment");
        title = getString(R.string.imagimg_list_title);
    }

    public void navigateToCheckIn() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        changeFragment(new SearchCheckinPageFragment(), "check_in_fragment");
        title = getString(R.string.checkin_list_title);
    }

    /**
     * Tagged with the class's simple name so onActivityResult can find it again by the same tag.
     * The caller sets the title.
     */
    public void openSearchFragment() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        changeFragment(new SearchFragment(), SearchFragment.class.getSimpleName());
    }

    /**
     * Used by onBackPressed to leave the assignment-confirm screen; the title is not changed here.
     */
    public void openVehicleAssigmentFragment() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        changeFragment(new VehicleAssignmentFragment(), "vehicle_assignment_fragment");
    }

    public void openImagingFragment() {
        // Unlike the other helpers, this pop is queued rather than run at once. The fragment
        // manager carries it out before the replace committed below.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        changeFragment(new SearchImagerPageFragment(), "imaging_fragment");
    }

    @Override
    public void onSignOutButtonClicked() {
        // An SSO session signs out through the provider first. Otherwise the local logout and the
        // return to login happen at once.
        if (SSOLoginProvider.getInstance().isLoggedIn()) {
            signOutSSO();
        } else {
            loginManager.logout();
            Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void signOutSSO() {

        // A non-cancelable progress dialog covers the screen until the SSO callback dismisses it,
        // on success or on error.
        ProgressDialog pDialog = new ProgressDialog(HomeActivity.this);
        pDialog.setMessage("Signing out user...");
        pDialog.setCancelable(false);
        pDialog.show();

        SSOLoginProvider.getInstance().signOutSSO(HomeActivity.this, new SSOListener() {
            @Override
            public void onSuccess(String successCode, String accessToken) {
                // The local logout and the return to login happen only after the SSO sign-out
                // succeeds.
                pDialog.dismiss();

                loginManager.logout();
                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String errorDetails, int responseCode) {


                pDialog.dismiss();

                // On failure the local login is not cleared. The error dialog's Ok button still
                // goes to LoginActivity.
                showDialog("Sign out error: "+errorDetails);
            }
        });
    }

    /**
     * Creating and showing the dialog is posted to the UI thread, so this method can be called
     * from the SSO callback on whatever thread that callback runs.
     */
    private void showDialog(String message) {
        final androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(HomeActivity.this);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {


                        arg0.dismiss();
                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();


                    }

                });


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
    }

    /**
     * The back-stack entry is named after the fragment class and no tag is set. The tagged
     * overload below adds an unnamed entry instead, and the tag lookups elsewhere in this class
     * depend on that overload.
     */
    public void changeFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_pane, fragment).addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }

    public void changeFragment(Fragment fragment, String fragmentTag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes the current content fragment, and the back-stack entry lets a back press
        // reverse it.
        transaction.replace(R.id.content_pane, fragment, fragmentTag).addToBackStack(null);
        transaction.commit();
    }

    /**
     * The same transaction as the tagged changeFragment; neither method sets an animation.
     */
    public void changeFragmentWithOutAnimation(Fragment fragment, String fragmentTag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_pane, fragment, fragmentTag).addToBackStack(null);
        transaction.commit();
    }

    /**
     * Copies selected extras from the result intent into the fragment's arguments. isCome is the
     * default for both come_from and search_mode when the intent lacks them. Example: request code
     * 21 passes isCome 1, so an intent without come_from gives come_from 1 and search_mode 1.
     */
    public void changeFragmentAllowDataLoss(Fragment fragment, String fragmentTag, Intent data, int isCome) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle b = new Bundle();
        b.putBoolean("has_image", data.getBooleanExtra("has_image", false));
        b.putString("stock_no", data.getStringExtra("stock_no"));
        b.putInt("come_from", data.getIntExtra("come_from", isCome));
        b.putInt("search_mode", data.getIntExtra("search_mode", isCome));
        b.putBoolean("check_in", data.getBooleanExtra("check_in", false));

        fragment.setArguments(b);
        transaction.replace(R.id.content_pane, fragment, fragmentTag).addToBackStack(null);
        // Commits allowing state loss because this runs from onActivityResult, which can arrive
        // before the activity resumes. A plain commit after state has been saved throws
        // IllegalStateException.
        transaction.commitAllowingStateLoss();

    }

    /**
     * The same pattern for the photo-first confirmation, copying the control, provider, year, make
     * and model extras. Missing int extras become 0 and missing strings become null.
     */
    public void changePFragmentAllowDataLoss(Fragment fragment, String fragmentTag, Intent data) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle b = new Bundle();
        b.putString("control_id", data.getStringExtra("control_id"));
        b.putInt("provider_id", data.getIntExtra("provider_id", 0));
        b.putInt("control_id_vin", data.getIntExtra("control_id_vin", 0));
        b.putInt("year_id", data.getIntExtra("year_id", 0));
        b.putString("make_id", data.getStringExtra("make_id"));
        b.putString("model_id", data.getStringExtra("model_id"));

        fragment.setArguments(b);
        transaction.replace(R.id.content_pane, fragment, fragmentTag).addToBackStack(null);
        transaction.commitAllowingStateLoss();

    }


    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        // backCheck starts true on every press, and each step that uses up the press clears it.
        // The default back handling runs only if it is still true at the end, and later checks can
        // set it back to true.
        backCheck = true;


        // Special handling applies only when exactly one back-stack entry remains, as after a menu
        // pick, which clears the stack and adds one entry.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            backCheck = true;
            VehicleAssignmentFragment fragment = (VehicleAssignmentFragment) getSupportFragmentManager().findFragmentByTag("vehicle_assignment_fragment");


            // Inside the assignments screen the press first closes its inner container, then
            // collapses its sliding panel, then moves the pager back one page. The activity
            // finishes only on page 0. Example: on page 2 the press moves to page 1 and is used
            // up.
            if (fragment != null && fragment.isVisible() && fragment.viewPager != null) {

                if(fragment.fragContainer.getVisibility() == View.VISIBLE) {
                    fragment.changeCurrentView();
                    fragment.getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    backCheck = false;
                }

                else if (fragment.slidingUpPanelLayout.isPanelExpanded() ) {
                    fragment.slidingUpPanelLayout.collapsePanel();
                    backCheck = false;
                }
                else {
                    int currentPageIndex = fragment.viewPager.getCurrentItem();
                    if (currentPageIndex == 0) {

                        backCheck = true;
                        finish();
                    } else {
                        fragment.viewPager.setCurrentItem(--currentPageIndex);
                        backCheck = false;
                    }
                }
            } else {
                // With any other single screen left, back finishes the activity instead of popping
                // to an empty content pane.
                finish();
            }

        }


        // These checks run even when finish was called above. Back from the assignment-confirm
        // screen opens a new assignments screen instead of whatever lies below it.
        AssignmentConfirmFragment assignmentConfirmFragment =
                (AssignmentConfirmFragment) getSupportFragmentManager().findFragmentByTag(AssignmentConfirmFragment.class.getSimpleName());
        if (assignmentConfirmFragment != null && assignmentConfirmFragment.isVisible()) {
            backCheck = false;
            openVehicleAssigmentFragment();
        }
        // A result popup held in a static field of ResultFragment is closed, and that uses up the
        // press.
        if (ResultFragment.popup != null &&
                ResultFragment.popup.isShowing()) {
            ResultFragment.popup.dismiss();
            backCheck = false;
        }

        // check if support_fragment is currently visible
        if (getSupportFragmentManager().findFragmentByTag("support_fragment") != null &&
                getSupportFragmentManager().findFragmentByTag("support_fragment").isVisible()) {
            // Leaving support checks the first drawer row again and forces the default back
            // handling, even if an earlier step had used up the press.
            mainMenuFragment.drawerListView.setItemChecked(0, true);
            backCheck = true;
        }

        if (backCheck) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both stay -1 unless the request code carries bits above the low 16.
        int rc_inner = -1, rc_outer = -1;

		/*
         *  Request codes coming from nested fragments carry extra bits above the lower 16;
         *  in that case the lower 16 bits hold the inner request code.
		 */
        if ((requestCode >> 16) != 0) {
            // Example: 0x10063 gives rc_inner 0x63, which is 99, and rc_outer takes the result
            // code, which is -1 for RESULT_OK.
            rc_inner = requestCode & 0xffff;
            rc_outer = resultCode;
        }


        // Plain codes are routed by value. Code 0 goes to the tagged search fragment, and the
        // request/result pairs 21/22, 23/24 and 30/31 open the on-yard or photo-first confirmation
        // screens.
        if (requestCode == 0) {
            SearchFragment searchFragment = (SearchFragment)
                    getSupportFragmentManager().findFragmentByTag(SearchFragment.class.getSimpleName());
            // Because getUserVisibleHint is checked, a search fragment that is held but not
            // visible does not receive the result.
            if (searchFragment != null && searchFragment.getUserVisibleHint()) {
                searchFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 21 && resultCode == 22) {
            changeFragmentAllowDataLoss(new OnYardConfirmationFragment(), "onyard_confirmation_fragment", data, 1);
        } else if (requestCode == 23 && resultCode == 24) {
            changeFragmentAllowDataLoss(new OnYardConfirmationFragment(), "onyard_confirmation_fragment", data, 2);
        } else if (requestCode == 30 && resultCode == 31) {
            changePFragmentAllowDataLoss(new PhotoFirstConfirmationFragment(), "pf_confirmation_fragment", data);
        }
        // Separate from the chain above: an inner code of 99 with RESULT_OK clears the stack and
        // opens assignments with the photo-first staging extras.
        if (rc_inner == 99
                && rc_outer == -1) {

            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            changePFragmentAllowPF(new VehicleAssignmentFragment(), "vehicle_assignment_fragment", data);

        }
    }

    /**
     * Exposes the shared dialog field through IDialogContainer; setDialog below writes the same
     * field.
     */
    @Override
    public Dialog getDialog() {
        return dialog;
    }

    @Override
    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * True only when getParent is null, meaning this activity is not embedded in a parent
     * activity.
     */
    @Override
    public boolean isDialogHandled() {
        return !hasParent();
    }

    boolean hasParent() {
        return getParent() != null;
    }

    private class FirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
        }
    }

    /**
     * Does nothing without a focused view, because the window token is taken from the focused
     * view.
     */
    @SuppressWarnings("deprecation")
	public void hideSoftKeyboard() {
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Like changePFragmentAllowDataLoss, but reads the pf_staging_ extras into the same argument
     * keys. The target fragment therefore sees control_id, provider_id and control_id_vin in both
     * cases.
     */
    public void changePFragmentAllowPF(Fragment fragment, String fragmentTag, Intent data) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Bundle b = new Bundle();
        b.putString("control_id", data.getStringExtra("pf_staging_control_id"));
        b.putInt("provider_id", data.getIntExtra("pf_staging_office_id", 0));
        b.putInt("control_id_vin", data.getIntExtra("pf_staging_control_id_vin", 0));

        fragment.setArguments(b);
        transaction.replace(R.id.content_pane, fragment, fragmentTag).addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns the activity itself as the dialog container's context.
     */
    @Override
    public Context getContext() {
        return this;
    }

}
