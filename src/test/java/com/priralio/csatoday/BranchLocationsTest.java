/*
 * Checks the branch locations screen, which is drawer item 6 after login, through its list, map
 * markers, details pane and the intents its rows start. setUp logs in and waits for the first
 * load, and each later request is awaited through the progress dialog it shows. The map is reached
 * through the SupportMapFragment found by its tag, and tapping an info window or a row replaces
 * content_pane with BranchDetails.
 */
package com.priralio.csatoday;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.priralio.csatoday.Fragments.BranchDetails;
import com.priralio.csatoday.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Branch locations from the drawer: search, near me, list and map, details, call and e-mail. */
@RunWith(RobolectricTestRunner.class)
public class BranchLocationsTest {

    private HomeActivity home;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        home = AppHost.openItem(AppHost.login("adjuster1", "Salvage#1"), 6);
        // The branch list; rowNames and the adapter checks read it.
        list = home.findViewById(R.id.list_location);
        awaitAnswer(); // the first load lists every branch
    }

    @Test
    public void citySearchFillsTheListAndTheMap() throws Exception {
        // The first load lists 16 branches.
        assertEquals(16, list.getAdapter().getCount());
        home.findViewById(R.id.button_map_view).performClick();
        // Idling the main looper lets the map fragment transaction commit before the lookup by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = ((SupportMapFragment) home.getSupportFragmentManager()
                .findFragmentByTag(SupportMapFragment.class.getSimpleName())).getMap();
        // One marker for each listed branch.
        assertEquals(16, map.getMarkers().size());

        ((SearchView) home.findViewById(R.id.search_bar)).setQuery("Dallas", true);
        awaitAnswer();
        assertEquals(Arrays.asList("Dallas", "Dallas East"), rowNames());
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        // After the search, the markers are replaced so they match the filtered list, in the same
        // order.
        assertEquals(Arrays.asList("Dallas", "Dallas East"), titles);
        assertEquals(32.7795, map.getCameraPosition().target.latitude, 1e-6);
        // After the search the camera moves to the latitude checked above with zoom 8.
        assertEquals(8f, map.getCameraPosition().zoom, 0f);

        // A tap on a marker's info window opens that branch's details.
        map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(1));
        // awaitDetails fails unless the tap put BranchDetails into content_pane.
        String details = awaitDetails();
        for (String shown : new String[] {"Dallas East", "1200 Salvage Road", "Dallas, TX 75217", "Phone: (214) 555-0102",
                "Manager: Lee Walker (dallaseast@branches.example.com)", "Tuesdays, 9:00 AM CT", "Mon - Fri\n7:30 AM - 4:30 PM CT"}) {
            // contains, not equals, so other text in the pane does not fail the check; the last
            // entry spans two lines.
            assertTrue(shown + " in " + details, details.contains(shown));
        }
    }

    @Test
    public void nearMeListsTheNearestFirstAndRowsCallMailAndOpen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Permission, an enabled GPS provider and a last known location are all set before the
        // click, so the screen can read a position.
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER); // Arlington, TX
        here.setLatitude(32.7357);
        here.setLongitude(-97.1081);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        home.findViewById(R.id.br_current_location).performClick();
        awaitAnswer();
        // Only the first four rows are checked, nearest first from the given point.
        assertEquals(Arrays.asList("Dallas", "Fort Worth", "Dallas East", "Austin"), rowNames().subList(0, 4));

        // getView builds row 1 (Fort Worth) detached, and its icons are clicked directly.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.mobile_icon).performClick();
        // getNextStartedActivity consumes the intent, so the mail check below sees the next one.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The tel: URI keeps the number exactly as shown, parentheses included.
        assertEquals("tel:(817) 555-0103", dial.getData().toString());
        row.findViewById(R.id.email_icon).performClick();
        // The started intent wraps the send intent under EXTRA_INTENT, as a chooser does.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"fortworth@branches.example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        list.performItemClick(row, 1, 0);
        // A row click opens the details the same way a marker's info window does.
        assertTrue(awaitDetails().contains("Fort Worth, TX 76106"));
    }

    @Test
    public void searchWithNoMatchShowsTheMessage() throws Exception {
        ((SearchView) home.findViewById(R.id.search_bar)).setQuery("Nowhere", true);
        awaitAnswer();
        AlertDialog message = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Branch Locations", shadowOf(message).getTitle().toString());
        assertEquals("No branches were found for this search.", shadowOf(message).getMessage().toString());
        // The list is emptied, not left showing the earlier results.
        assertEquals(0, list.getAdapter().getCount());
    }

    /** Waits until the request the screen has just made is answered (its progress dialog closes). */
    private static void awaitAnswer() throws InterruptedException {
        // Must run after the request has started; otherwise the latest dialog is an older one that
        // is already closed.
        Dialog progress = ShadowDialog.getLatestDialog();
        AppHost.await(() -> !progress.isShowing(), 10_000);
    }

    private String awaitDetails() throws InterruptedException {
        // Runs the pending fragment transaction so the details pane is in place before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_pane) instanceof BranchDetails);
        awaitAnswer();
        return AppHost.describe(home.findViewById(R.id.content_pane));
    }

    private List<String> rowNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads each row's branch name from a freshly inflated row view.
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_branch_name)).getText().toString());
        }
        return names;
    }
}
