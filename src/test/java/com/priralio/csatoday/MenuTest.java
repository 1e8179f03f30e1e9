/*
 * Checks the drawer that each login gets, the Pending Sync row and pop-up driven by rows in the
 * OnYard content provider, the Market Value gate for users without ASV access, and the support
 * e-mail link. Tests log in through AppHost, then tap drawer rows with performItemClick and idle
 * the main looper. When the menu screen starts HomeActivity, tap builds it from the started
 * intent, so later taps go to the home drawer. savePending writes pending uploads as bulk inserts
 * of DataPendingSync rows sharing a fresh session id, and sync requests are read back from
 * Robolectric's content resolver status.
 */
package com.priralio.csatoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.priralio.csatoday.Fragments.BidApprovalBranchMainFragment;
import com.priralio.csatoday.Fragments.IAABranchLocationsMainFragment;
import com.priralio.csatoday.Fragments.SupportFragment;
import com.priralio.csatoday.activities.HomeActivity;
import com.priralio.csatoday.activities.MenuActivity;
import com.priralio.onyard.sync.SyncHelper;
import com.priralio.onyard.utility.BroadcastHelper;
import com.priralio.onyardproviderapi.classes.DataPendingSync;
import com.priralio.onyardproviderapi.classes.VehicleInfo;
import com.priralio.onyardproviderapi.contract.OnYardContract;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/** Menu, drawer, ASV gate and pending-sync pop-up; support e-mail. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Drawer labels exactly as the rows render them; items() is compared against lists of these.
     */
    private static final String VA = "Vehicle Assignment", IMG = "Imaging", CI = "Check-In", MV = "Market Value",
            BA = "Bid Approval", SUP = "CSAToday Support", BR = "Branch Locations", PS = "Pending Sync";

    /**
     * The Robolectric application, used for the content resolver, preferences, strings and system
     * services.
     */
    private Context app;

    @Before
    public void setUp() {
        // AppHost starts before any login.
        AppHost.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void menusFollowTheLoginsFlags() throws Exception {
        // StandardAssignments + MobilePlusInd + LiveRep, then each flag left out in turn, then none.
        assertEquals(Arrays.asList(VA, IMG, CI, MV, BA, SUP, BR), items(AppHost.login("adjuster1", "Salvage#1")));
        assertEquals(Arrays.asList(VA, IMG, CI, MV, SUP, BR), items(AppHost.login("mobile2", "Yard#2")));
        assertEquals(Arrays.asList(VA, MV, BA, SUP, BR), items(AppHost.login("assign3", "Assign#3")));
        assertEquals(Arrays.asList(VA, MV, SUP, BR), items(AppHost.login("standard7", "Std#7")));
        assertEquals(Arrays.asList(MV, BA, SUP, BR), items(AppHost.login("bidder8", "Bid#8")));
        assertEquals(Arrays.asList(MV, SUP, BR), items(AppHost.login("viewer4", "View#4")));

        // Something waiting for the upload adds Pending Sync to the MobilePlusInd menus, at 7 where MenuActivity
        // routes the pop-up (6 is routed nowhere for a user without LiveRep).
        savePending(3, 1);
        assertEquals(Arrays.asList(VA, IMG, CI, MV, BA, SUP, BR, PS), items(AppHost.login("adjuster1", "Salvage#1")));
        assertEquals(Arrays.asList(VA, IMG, CI, MV, SUP, BR, "", PS), items(AppHost.login("mobile2", "Yard#2")));
        assertEquals(Arrays.asList(VA, MV, BA, SUP, BR), items(AppHost.login("assign3", "Assign#3")));
    }

    @Test
    public void drawerFollowsThePendingUploadsOnReturn() throws Exception {
        // Item 5 opens a HomeActivity under a controller so it can be paused and resumed.
        ActivityController<HomeActivity> home = AppHost.openItemScreen(AppHost.login("adjuster1", "Salvage#1"), 5);
        savePending(3, 1);
        // The drawer re-reads the pending rows on resume, so a pause and resume stands in for
        // leaving and returning.
        home.pause().resume();
        assertEquals(Arrays.asList(VA, IMG, CI, MV, BA, SUP, BR, PS), items(home.get()));
        // A row view the list recycles from Pending Sync to Market Value loses the count.
        ListView list = home.get().findViewById(R.id.left_drawer);
        View row = list.getAdapter().getView(7, null, list);
        // The row built for position 7 carries a visible badge; reused for position 3, its badge
        // must be hidden again.
        assertEquals(View.GONE, list.getAdapter().getView(3, row, list).findViewById(R.id.onyard_count).getVisibility());

        // Deleting every pending row makes the Pending Sync item go away on the next resume.
        app.getContentResolver().delete(OnYardContract.DataPendingSync.CONTENT_URI, null, null);
        home.pause().resume();
        assertEquals(Arrays.asList(VA, IMG, CI, MV, BA, SUP, BR), items(home.get()));
    }

    @Test
    public void itemOpensItsScreenAndTheDrawerSwitches() throws Exception {
        MenuActivity menu = AppHost.login("adjuster1", "Salvage#1");
        assertTrue(AppHost.describe(menu.findViewById(R.id.list_pane)).contains("Welcome Alex Adjuster"));
        // Tapping a row on the menu screen starts HomeActivity; position 6 is Branch Locations.
        HomeActivity home = tap(menu, 6);
        assertTrue(shown(home) instanceof IAABranchLocationsMainFragment);
        assertEquals(BR, home.getSupportActionBar().getTitle().toString());

        // In HomeActivity a tap switches the pane in place, so tap hands back the same activity.
        assertSame(home, tap(home, 5));
        assertTrue(shown(home) instanceof SupportFragment);
        assertEquals(SUP, home.getSupportActionBar().getTitle().toString());

        // Mobile Plus without LiveRep: the home drawer's Pending Sync row opens the pop-up as the menu's does.
        savePending(3, 5);
        // For this login item 4 is Support, and the pending row is at 7, which opens the pop-up
        // from the home drawer too.
        home = tap(AppHost.login("mobile2", "Yard#2"), 4);
        tap(home, 7);
        assertEquals("Check-ins pending: 1", text((AlertDialog) ShadowAlertDialog.getLatestDialog(), R.id.check_in_count));
    }

    @Test
    public void marketValueNeedsAsvAccessButBidApprovalDoesNot() throws Exception {
        // mobile2 (no ASV access): Market Value is item 3.
        MenuActivity menu = AppHost.login("mobile2", "Yard#2");
        tap(menu, 3);
        AlertDialog gate = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(app.getString(R.string.not_authorized_user), shadowOf(gate).getMessage().toString());
        click(gate, AlertDialog.BUTTON_POSITIVE);
        // The positive button offers a phone call; other started activities are skipped until the
        // call intent is found.
        Intent call = shadowOf(menu).getNextStartedActivity();
        while (!Intent.ACTION_CALL.equals(call.getAction())) {
            call = shadowOf(menu).getNextStartedActivity();
        }
        assertEquals("tel", call.getData().getScheme());

        // rep6 (no ASV access, with LiveRep): Market Value is still item 3, and Bid Approval (4) opens.
        menu = AppHost.login("rep6", "Rep#6");
        tap(menu, 3);
        AlertDialog second = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // A fresh dialog is shown for each login, not the first one reused.
        assertNotEquals(gate, second);
        assertEquals(app.getString(R.string.not_authorized_user), shadowOf(second).getMessage().toString());
        click(second, AlertDialog.BUTTON_NEGATIVE);
        HomeActivity home = tap(menu, 4);
        // Opening Bid Approval shows no dialog, so the latest is still the dismissed gate.
        assertSame(second, ShadowAlertDialog.getLatestDialog());
        assertTrue(shown(home) instanceof BidApprovalBranchMainFragment);
    }

    @Test
    public void pendingSyncPopUpCountsTheProvidersRows() throws Exception {
        // Badges count sessions, not rows: the 4 sessions of 10, 10, 5 and 11 rows give Pending
        // Sync its 4.
        savePending(1, 10);
        savePending(1, 10);
        savePending(3, 5);
        // One photo-first image: a session of 11 rows.
        savePending(5, 11);
        // One vehicle to check in that has no images yet: one on each list.
        app.getContentResolver().insert(OnYardContract.Vehicles.CONTENT_URI,
                new VehicleInfo(new JSONObject("{\"a\":\"31001\",\"b\":\"1FTEX1EP0GFA00001\",\"n\":\"H05\",\"q\":0}"))
                        .getContentValues());
        // Today's stale-stock cleanup has been done (it runs once a day after a sync).
        app.getSharedPreferences("prefrences", Context.MODE_PRIVATE).edit().putString("last_deleted_client_stocks_timestamp",
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())).commit();

        MenuActivity menu = AppHost.login("adjuster1", "Salvage#1");
        // The vehicle without images puts a 1 on both the Imaging and Check-In rows, at positions
        // 1 and 2.
        assertEquals("1", badge(menu, 1));
        assertEquals("1", badge(menu, 2));
        assertEquals("4", badge(menu, 7));
        View drawer = menu.findViewById(R.id.list_pane);
        // No sync time has been stored yet, so the drawer shows no last-updated line.
        assertFalse(AppHost.describe(drawer).contains("Last Updated"));

        tap(menu, 7);
        AlertDialog popUp = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Images pending: 3", text(popUp, R.id.images_count));
        // The pop-up counts only check-in sessions, so the vehicle with no images is not included
        // here.
        assertEquals("Check-ins pending: 1", text(popUp, R.id.check_in_count));

        // Another check-in saved: the save's broadcast updates the pop-up and the drawer.
        savePending(3, 5);
        BroadcastHelper.sendUpdatePendingSyncInfoBroadcast(app, true);
        // The broadcast is delivered on the main looper; idling runs the receivers that refresh
        // the pop-up and drawer.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Check-ins pending: 2", text(popUp, R.id.check_in_count));
        assertEquals("5", badge(menu, 7));

        // A failed sync shows its message; Sync asks for an on-demand sync of the OnYard provider.
        BroadcastHelper.sendSyncErrorBroadcast(app, "Server unavailable");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Server unavailable", text(popUp, R.id.error_msg));
        // syncRequests counts requestSync calls for the OnYard account and authority, so the click
        // must raise it by exactly one.
        int requests = syncStatus().syncRequests;
        click(popUp, AlertDialog.BUTTON_POSITIVE);
        assertEquals(requests + 1, syncStatus().syncRequests);
        assertEquals(SyncHelper.SYNC_TYPE_ON_DEMAND, syncStatus().syncExtras.getString(SyncHelper.EXTRA_SYNC_TYPE));
        assertFalse(popUp.isShowing());

        // Offline: the pop-up tells so. A successful sync closes it and shows its time in the drawer.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected active network makes the reopened pop-up report no connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        // Tapping Pending Sync again reshows the same dialog, so popUp still refers to it.
        tap(menu, 7);
        assertTrue(popUp.isShowing());
        assertEquals(app.getString(R.string.no_internet_connection_msg), text(popUp, R.id.error_msg));
        assertEquals(View.VISIBLE, popUp.findViewById(R.id.syncError_container).getVisibility());
        // The last sync time is stored in the provider's Config table; the drawer reads it after
        // the completion broadcast.
        ContentValues lastSync = new ContentValues();
        lastSync.put(OnYardContract.Config.COLUMN_NAME_KEY, OnYardContract.Config.CONFIG_KEY_LAST_SYNC_DATE_TIME);
        lastSync.put(OnYardContract.Config.COLUMN_NAME_VALUE, String.valueOf(System.currentTimeMillis()));
        app.getContentResolver().insert(OnYardContract.Config.CONTENT_URI, lastSync);
        BroadcastHelper.sendSyncCompletedBroadcast(app, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popUp.isShowing());
        assertTrue(AppHost.describe(drawer).contains("Last Updated"));
    }

    @Test
    public void supportMailsTheUnderlinedAddress() throws Exception {
        // Item 4 is Support for this login.
        HomeActivity home = AppHost.openItem(AppHost.login("mobile2", "Yard#2"), 4);
        TextView address = home.findViewById(R.id.txt_support_email);
        assertEquals("support@example.com", address.getText().toString());
        // The address is drawn underlined through the paint flags rather than through span markup.
        assertTrue((address.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        address.performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());
        assertEquals("CSAToday App Support Request.", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Saves rows for one pending upload (one session) as the app's commit tasks do. */
    private void savePending(int appId, int rows) {
        // A new random session per call keeps each call counted as its own pending upload.
        String session = UUID.randomUUID().toString();
        ContentValues[] values = new ContentValues[rows];
        for (int i = 0; i < rows; i++) {
            // Field and value names are numbered per row; the two trailing values are left null.
            values[i] = new DataPendingSync(appId, session, "f" + i, "v" + i, null, null).getContentValues();
        }
        app.getContentResolver().bulkInsert(OnYardContract.DataPendingSync.CONTENT_URI, values);
    }

    private static ShadowContentResolver.Status syncStatus() {
        // Status is kept per account and authority, so this reads only the OnYard provider's sync
        // requests.
        return ShadowContentResolver.getStatus(SyncHelper.getOnYardAccount(), OnYardContract.AUTHORITY);
    }

    /** Taps a drawer row; returns the HomeActivity it opens from the menu screen (or the same one). */
    private static HomeActivity tap(Activity activity, int position) throws InterruptedException {
        ListView list = activity.findViewById(R.id.left_drawer);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        // Idling runs the work the click listener posts, such as starting activities or showing
        // dialogs.
        shadowOf(Looper.getMainLooper()).idle();
        if (activity instanceof HomeActivity) {
            return (HomeActivity) activity;
        }
        // peek leaves a non-Home start queued, so a caller can still read it, as the call intent
        // is read in the Market Value gate test.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next == null || next.getComponent() == null || !next.getComponent().getClassName().equals(HomeActivity.class.getName())) {
            return null;
        }
        // The HomeActivity intent is taken off the queue so later checks of started activities do
        // not see it again.
        shadowOf(activity).getNextStartedActivity();
        // Robolectric never launches started activities, so HomeActivity is built from the intent
        // and set up here.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static List<String> items(Activity activity) {
        ListView list = activity.findViewById(R.id.left_drawer);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row is built fresh from the adapter, so the list matches its data even for rows
            // off screen.
            out.add(((TextView) row.findViewById(R.id.drawer_layout_textView)).getText().toString());
        }
        return out;
    }

    private static String badge(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.left_drawer);
        TextView count = list.getAdapter().getView(position, null, list).findViewById(R.id.onyard_count);
        // A hidden badge reads as an empty string, so "" means no count is shown.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_pane);
    }
}
