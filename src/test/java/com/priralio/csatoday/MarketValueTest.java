/*
 * Drives the Market Value flow under Robolectric. Each test logs in, opens drawer item 3 and walks
 * the search, refiner, result, summary, car-details and PDF screens by tapping real views and
 * reading back their text. The helpers shown, until and pane repeatedly idle the main looper with
 * its clock advancing, so fragment transactions, network answers and layout passes finish before
 * anything is asserted. search and results chain those waits so a test starts from a loaded
 * screen. setUp clears static state held by ResultFragment and RefinerAdapter so that one test's
 * summary or odometer label cannot reach the next.
 */
package com.priralio.csatoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.priralio.csatoday.Adapters.RefinerAdapter;
import com.priralio.csatoday.Fragments.CarDetailsFragment;
import com.priralio.csatoday.Fragments.RefinerFragment;
import com.priralio.csatoday.Fragments.ResultFragment;
import com.priralio.csatoday.Fragments.SearchFragment;
import com.priralio.csatoday.Fragments.SummaryDetailsFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priralio.csatoday.activities.CarDetails;
import com.priralio.csatoday.activities.FullScreenImageViewer;
import com.priralio.csatoday.activities.HomeActivity;
import com.priralio.csatoday.activities.PdfViewActivity;
import com.priralio.csatoday.activities.ResultActivity;
import com.priralio.csatoday.activities.SearchActivity;
import com.priralio.csatoday.activities.SummaryDetailsActivity;
import com.priralio.csatoday.model.Result.CarDetailsModel;
import com.priralio.csatoday.model.Result.SummaryModel;
import com.priralio.csatoday.segmented.SegmentedRadioGroup;
import com.priralio.csatoday.service.ImagesDownloadService;
import com.priralio.standin.AsvApi;
import com.priralio.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Market value from the drawer (adjuster1, item 3) against the stand-in server's sales. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRenderedWebView.class)
public class MarketValueTest {

    /**
     * The activity every helper reads the content pane from; aPickerOpenWhenTheScreenTurnsCloses
     * reassigns it after a recreate, otherwise pane() would query the destroyed instance.
     */
    private HomeActivity home;
    /**
     * Kept from AppHost only for its pace settings, used to slow answers and to read how many
     * requests overlapped.
     */
    private AsvApi asv;

    /**
     * Static fields are reset before AppHost starts and logs in, so the first screens built
     * already see the cleared values.
     */
    @Before
    public void setUp() throws Exception {
        // The result screen keeps its summary and the refiner list its odometer label in static fields,
        // which outlive a test's activity.
        Field summary = ResultFragment.class.getDeclaredField("summaryModel");
        // The field is not public; for a static field the target passed to set is ignored, hence
        // null.
        summary.setAccessible(true);
        summary.set(null, null);
        // Restores the label shown when no odometer range is picked; a test that applied a range
        // would otherwise hand its label to the next.
        RefinerAdapter.odometerRange = "All";
        asv = AppHost.start().area(AsvApi.class);
        // Position 3 is Market Value for this login; the search screen is expected in the pane
        // right after.
        home = AppHost.openItem(AppHost.login("adjuster1", "Salvage#1"), 3);
    }

    /** The fragment the content pane shows, once it is of the type and has its view. */
    private <T extends Fragment> T shown(Class<T> type) throws InterruptedException {
        // Both checks are needed: right after a tap the pane can still hold the previous fragment,
        // and a new fragment has no view until its transaction runs on the looper.
        until(() -> type.isInstance(pane()) && pane().getView() != null);
        return type.cast(pane());
    }

    /** Runs the main looper, its clock moving on (layout passes need frames), until the condition holds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Each poll advances virtual time by 20 ms before testing the condition, so posted work
        // and frame callbacks get a chance to run; 10 000 is the limit handed to AppHost.await.
        AppHost.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        }, 10_000);
    }

    /**
     * Looked up on every call rather than cached, because navigation replaces whatever
     * content_pane holds.
     */
    private Fragment pane() {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_pane);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Submits a search as typed into the search screen and returns the refiner screen it opens. */
    private RefinerFragment search(String query) throws InterruptedException {
        ((SearchView) shown(SearchFragment.class).getView().findViewById(R.id.search_bar)).setQuery(query, true);
        // setQuery with submit set to true fires the query-text submit listener, which is what
        // moves the pane to the refiners.
        return shown(RefinerFragment.class);
    }

    /** Taps Results on the refiner screen and waits for the first page. */
    private ResultFragment results(RefinerFragment refiners) throws InterruptedException {
        // forward_result is the Results button; waiting for rows keeps callers from asserting on
        // the empty list shown before the first page arrives.
        refiners.getView().findViewById(R.id.forward_result).performClick();
        ResultFragment results = shown(ResultFragment.class);
        until(() -> rows(results).length > 0);
        return results;
    }

    /** The result rows (through the list's adapter, past its header and footer) as "title | price | date" lines. */
    private static String[] rows(ListView list) {
        // The adapter can still be null while the screen loads; the length then comes out as 0 and
        // pollers simply try again.
        ListAdapter adapter = list.getAdapter();
        int first = list.getHeaderViewsCount();
        // Header and footer views are counted by the adapter but are not results: with no header,
        // 20 results and one loading footer the adapter reports 21 and the array gets 20 slots.
        String[] rows = new String[adapter == null ? 0 : adapter.getCount() - first - list.getFooterViewsCount()];
        for (int i = 0; i < rows.length; i++) {
            // A null convertView makes the adapter build a fresh row from its data, so off-screen
            // rows can be read too.
            View row = adapter.getView(first + i, null, list);
            rows[i] = text(row, R.id.title_header) + " | " + text(row, R.id.title_cost) + " | " + text(row, R.id.title_sale_date);
        }
        return rows;
    }

    /**
     * Overload for a fragment whose view holds list_result.
     */
    private static String[] rows(Fragment results) {
        return rows((ListView) results.getView().findViewById(R.id.list_result));
    }

    /** Taps a value of a refiner group as the accordion shows it. */
    private static void tapRefiner(RefinerFragment refiners, String group, String value) {
        // Groups are searched by the title the accordion renders, not by adapter data, so the
        // match follows what the user sees.
        ExpandableListView list = refiners.getView().findViewById(R.id.accordion_list);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            // The group row is built only to read its title; the click uses the flat position so
            // the list's own expand handling runs.
            View groupRow = list.getExpandableListAdapter().getGroupView(g, false, null, list);
            if (text(groupRow, R.id.group_item_title).equals(group)) {
                // Groups and children share one flat index; the packed group position is converted
                // to it because performItemClick takes flat positions.
                int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g));
                list.performItemClick(groupRow, flat, 0);
                // A null value stops after the group tap, as the Odometer group opens a picker
                // dialog instead of a child list.
                for (int c = 0; value != null && c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                    View childRow = list.getExpandableListAdapter().getChildView(g, c, false, null, list);
                    // Matching on the value followed by a space lets the row carry more text after
                    // it, while a longer value that merely shares the prefix does not match.
                    if (text(childRow, R.id.child_item_title).startsWith(value + " ")) {
                        list.performItemClick(childRow, list.getFlatListPosition(
                                ExpandableListView.getPackedPositionForChild(g, c)), 0);
                        return;
                    }
                }
                // A group that exists but lacks the value returns quietly; only a missing group
                // fails the test.
                return;
            }
        }
        throw new AssertionError("no refiner " + group);
    }

    /**
     * Typing without submitting only fills the suggestion list; picking a suggestion submits it
     * and opens the refiners preset to that model.
     */
    @Test
    public void typedSearchOffersSuggestionsAndOpensTheRefiners() throws Exception {
        SearchFragment search = shown(SearchFragment.class);
        ((SearchView) search.getView().findViewById(R.id.search_bar)).setQuery("Honda C", false);
        ListView suggestions = search.getView().findViewById(R.id.list_suggestions);
        assertEquals(2, suggestions.getAdapter().getCount());
        // Row 1, the second of the two suggestions, is the full model name.
        View row = suggestions.getAdapter().getView(1, null, suggestions);
        assertEquals("Honda Civic", text(row, R.id.suggestion));
        suggestions.performItemClick(row, 1, 0);

        RefinerFragment refiners = shown(RefinerFragment.class);
        assertEquals("10", text(refiners.getView(), R.id.result_count));
        // The action bar shows just the make, while the model appears as a preselected refiner.
        assertEquals("Honda", home.getSupportActionBar().getTitle());
        // describe renders each text view as "id: text" lines, so the Model group and its
        // selection sit on consecutive lines.
        assertTrue(AppHost.describe(refiners.getView()).contains("group_item_title: Model\ntext group_item_seletion: Civic"));
    }

    @Test
    public void scannedVinIsTrimmedAndSearched() throws Exception {
        SearchFragment search = shown(SearchFragment.class);
        SearchView box = search.getView().findViewById(R.id.search_bar);
        // The camera feature and permission are granted first so that choosing the scan segment
        // starts the scanner instead of a permission request.
        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((SegmentedRadioGroup) search.getView().findViewById(R.id.search_segment_control)).check(R.id.button_two);
        // The scanner is started for a result, so the test waits for that intent and answers it.
        until(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        // The scanner app answers with an 18-character code (a leading import mark before the VIN).
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", " I1HGCV1F35EH501781 ").putExtra("SCAN_RESULT_FORMAT", "CODE_39"));

        RefinerFragment refiners = shown(RefinerFragment.class);
        // The padding and the leading mark are dropped, leaving the 17 characters after the first
        // of the 18 scanned.
        assertEquals("1HGCV1F35EH501781", box.getQuery().toString());
        String screen = AppHost.describe(refiners.getView());
        // A VIN fixes the model and year, so the year range collapses to a single year.
        assertTrue(screen, screen.contains("year_dipaly: 2014 - 2014") && screen.contains("seletion: Accord"));
        assertEquals("3", text(refiners.getView(), R.id.result_count));
    }

    @Test
    public void scanVinWithTheCameraRefusedForGoodGoesBackToTheTextSearch() throws Exception {
        SegmentedRadioGroup control = shown(SearchFragment.class).getView().findViewById(R.id.search_segment_control);
        // No camera permission is granted in this test, so the tap starts the system permission
        // request rather than the scanner.
        control.findViewById(R.id.button_two).performClick();
        Intent ask = shadowOf(home).getNextStartedActivityForResult().intent;
        // The user refuses the camera and ticks "don't ask again".
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {PackageManager.PERMISSION_DENIED}));
        // After a denial the control falls back to the text-search segment.
        assertEquals(R.id.button_one, control.getCheckedRadioButtonId());
    }

    @Test
    public void searchWithoutMatchShowsTheServersMessage() throws Exception {
        ((SearchView) shown(SearchFragment.class).getView().findViewById(R.id.search_bar)).setQuery("Zamboni 500", true);
        // The message arrives from the server asynchronously, so the dialog is polled for.
        until(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("No sales found for \"Zamboni 500\". Search by make, model or VIN.",
                shadowOf(dialog).getMessage().toString());
        // No match leaves the search screen in the pane.
        assertTrue(pane() instanceof SearchFragment);
    }

    @Test
    public void aPickerOpenWhenTheScreenTurnsCloses() throws Exception {
        // A controller is used so the activity can be recreated as on a rotation; recreate yields
        // a new instance, so home is read again.
        ActivityController<HomeActivity> screen = AppHost.openItemScreen(AppHost.login("adjuster1", "Salvage#1"), 3);
        home = screen.get();
        tapRefiner(search("Honda"), "Odometer", null);
        until(() -> home.getFragmentManager().findFragmentByTag("odometerDialog") != null);
        screen.recreate();
        home = screen.get();
        // The picker must not be restored into the new activity; it has to disappear.
        until(() -> home.getFragmentManager().findFragmentByTag("odometerDialog") == null);
    }

    @Test
    public void refinersNarrowTheSearchAndOpenTheResults() throws Exception {
        RefinerFragment refiners = search("Honda");
        // 24 sales match the make before refining, with 3 photos in the header pager.
        assertEquals("24", text(refiners.getView(), R.id.result_count));
        assertEquals(3, ((ViewPager) refiners.getView().findViewById(R.id.car_iamges)).getAdapter().getCount());
        tapRefiner(refiners, "States", "TX");
        // Counts refresh asynchronously after a refiner tap, hence the poll for 6 rather than an
        // immediate assert.
        until(() -> text(refiners.getView(), R.id.result_count).equals("6"));

        tapRefiner(refiners, "Odometer", null);
        until(() -> home.getFragmentManager().findFragmentByTag("odometerDialog") != null);
        // The picker is a framework DialogFragment, so it is looked up in the framework fragment
        // manager, not the support one.
        DialogFragment picker = (DialogFragment) home.getFragmentManager().findFragmentByTag("odometerDialog");
        ((NumberPicker) picker.getView().findViewById(R.id.to_odometer)).setValue(5);
        // With the upper bound set to 5, applying the picker narrows the 6 state results to 5.
        picker.getView().findViewById(R.id.btn_apply).performClick();
        until(() -> text(refiners.getView(), R.id.result_count).equals("5"));

        ResultFragment results = results(refiners);
        assertEquals("5 Results", home.getSupportActionBar().getTitle());
        assertEquals(5, rows(results).length);
        // images_visibility switches thumbnails off; rows built afterwards carry their image view
        // as GONE.
        results.getView().findViewById(R.id.images_visibility).performClick();
        ListView list = results.getView().findViewById(R.id.list_result);
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.result_image).getVisibility());
    }

    @Test
    public void resultsArePagedByTwentyAndSortedByTheServer() throws Exception {
        ResultFragment results = results(search("Honda"));
        assertEquals("24 Results", home.getSupportActionBar().getTitle());
        // The first page holds 20 of the 24 sales.
        assertEquals(20, rows(results).length);
        // Without a sort chosen the first row is the server's first, which has this sale date and
        // branch.
        assertTrue(rows(results)[0].endsWith("| 06/10/25 Dallas"));
        // A tap on the loading row below the first page opens nothing.
        ListView list = results.getView().findViewById(R.id.list_result);
        // Position 20 is the loading row after the 20 result rows; tapping it must not navigate.
        list.performItemClick(null, 20, 0);
        assertTrue(pane() instanceof ResultFragment);

        // Scrolling to the end of the first page fetches page 2, appended after it.
        ((ListView) results.getView().findViewById(R.id.list_result)).setSelection(19);
        until(() -> rows(results).length == 24);
        assertTrue(rows(results)[20].endsWith("| 06/25/24 Chicago"));

        // A sort starts again from page 1, ordered by the server.
        results.getView().findViewById(R.id.sorting_list).performClick();
        // The sort options open in a popup window; its content view's first child holds the option
        // rows, and child 3 is Sale Price.
        ViewGroup sorts = (ViewGroup) ((ViewGroup) shadowOf(home.getApplication()).getLatestPopupWindow()
                .getContentView()).getChildAt(0);
        sorts.getChildAt(3).performClick();
        assertEquals("Sale Price", text(results.getView(), R.id.sorting_list));
        // A new sort resets to page 1, so the wait is for 20 rows again with the lowest price on
        // top.
        until(() -> rows(results).length == 20 && rows(results)[0].contains("| $ 2,700 |"));
        int last = 0;
        for (String row : rows(results)) {
            // Takes the middle field of "title | price | date" and strips everything but digits,
            // so "$ 2,700" becomes 2700; no price may be below the one before it.
            int price = Integer.parseInt(row.split(" \\| ")[1].replaceAll("[^0-9]", ""));
            assertTrue(row, price >= last);
            last = price;
        }
    }

    @Test
    public void summaryOfTheSelectionMakesAPdfToShare() throws Exception {
        ResultFragment results = results(search("Honda Civic"));
        // Select all marks the 10 results of the model search.
        results.getView().findViewById(R.id.select_all).performClick();
        until(() -> text(results.getView(), R.id.txt_summary_count).equals("10"));
        ListView list = results.getView().findViewById(R.id.list_result);
        // Child 0 is the first visible row; toggling its selection drops the count to 9.
        list.getChildAt(0).findViewById(R.id.selection_status).performClick();
        until(() -> text(results.getView(), R.id.txt_summary_count).equals("9"));
        assertEquals("$ 8,247", text(results.getView(), R.id.txt_asv_sum));

        results.getView().findViewById(R.id.summary_layout).performClick();
        SummaryDetailsFragment summary = shown(SummaryDetailsFragment.class);
        String screen = AppHost.describe(summary.getView());
        // The summary screen shows the selected count and the highest and lowest sale among those
        // 9.
        assertTrue(screen, screen.contains("Selected vehicles: 9") && screen.contains("$ 14,125") && screen.contains("$ 2,700"));
        // Deleting a vehicle refreshes the figures, which stay after a car's details and Back.
        ListView cars = summary.getView().findViewById(R.id.list_summary);
        // Adapter position 1 is the first car, since position 0 is the summary header.
        cars.getAdapter().getView(1, null, cars).findViewById(R.id.delete_row).performClick();
        until(() -> AppHost.describe(summary.getView()).contains("Selected vehicles: 8"));
        // Opening a car and pressing Back must bring back the summary with its 8 vehicles, not the
        // 9 it opened with.
        cars.performItemClick(null, 1, 0);
        shown(CarDetailsFragment.class);
        home.onBackPressed();
        screen = AppHost.describe(shown(SummaryDetailsFragment.class).getView());
        assertTrue(screen, screen.contains("Selected vehicles: 8"));
        ((TextView) summary.getView().findViewById(R.id.refrence_edit)).setText("RO-4521 & Co");
        summary.getView().findViewById(R.id.summary_pdf).performClick();

        // The PDF screen is only started as an intent here; the test builds the activity from it
        // itself.
        Intent next = AppHost.awaitNextActivity(home, 5_000);
        PdfViewActivity pdf = Robolectric.buildActivity(PdfViewActivity.class, next).setup().get();
        String html = new String(Files.readAllBytes(new File(pdf.getFilesDir(), "Market Value Summary.html").toPath()),
                StandardCharsets.UTF_8);
        // The ampersand must appear as &amp; and the apostrophe in the branch name as &#39; in the
        // generated HTML.
        assertTrue(html, html.contains("<span>RO-4521 &amp; Co</span>") && html.contains("2021 Honda Civic EX")
                && html.contains("Market Value $7,513") && html.contains("8 vehicles")
                && html.contains(">Chicago O&#39;Hare<"));

        // The share action writes the PDF to external storage, which needs this permission.
        shadowOf(pdf.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pdf.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent chooser = shadowOf(pdf).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is handed out through the app's content provider authority rather than as a
        // file path.
        assertEquals("com.priralio.csatoday.provider", stream.getAuthority());
        File file = new File(Environment.getExternalStorageDirectory(), "csaToday/Market Value Summary.pdf");
        // ISO-8859-1 maps each byte to one char, so the binary file's header can be compared as
        // text.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    @Test
    public void summaryKeepsItsLoadedPagesAfterADeleteAndBack() throws Exception {
        ResultFragment results = results(search("Honda"));
        results.getView().findViewById(R.id.select_all).performClick();
        until(() -> text(results.getView(), R.id.txt_summary_count).equals("24"));
        results.getView().findViewById(R.id.summary_layout).performClick();
        SummaryDetailsFragment summary = shown(SummaryDetailsFragment.class);
        ListView cars = summary.getView().findViewById(R.id.list_summary);
        // Scrolling near the end of the summary list fetches the last 4 of the 24 selected sales.
        cars.setSelection(20);
        until(() -> rows(cars).length == 24);
        // rows skips the header, so index 0 is the same car the delete at adapter position 1
        // removes.
        String deleted = rows(cars)[0];
        cars.getAdapter().getView(1, null, cars).findViewById(R.id.delete_row).performClick();
        // The list is scrolled past its header, which is the adapter's first view.
        until(() -> AppHost.describe(cars.getAdapter().getView(0, null, cars)).contains("Selected vehicles: 23"));
        cars.performItemClick(null, 1, 0);
        shown(CarDetailsFragment.class);
        home.onBackPressed();
        View back = shown(SummaryDetailsFragment.class).getView();
        String[] shownRows = rows((ListView) back.findViewById(R.id.list_summary));
        // All 23 remaining cars, including those from the second page, survive Back from the
        // details screen.
        assertEquals(23, shownRows.length);
        assertFalse(Arrays.asList(shownRows).contains(deleted));
        back.findViewById(R.id.summary_pdf).performClick();
        Intent next = AppHost.awaitNextActivity(home, 5_000);
        // The PDF intent carries exactly the 23 cars still listed.
        assertEquals(23, next.getParcelableArrayListExtra("result_details").size());
    }

    @Test
    public void vehicleDetailsWithPhotosAndFullScreenViewer() throws Exception {
        ResultFragment results = results(search("Honda Civic"));
        ListView list = results.getView().findViewById(R.id.list_result);
        // The results list has no header, so position 1 is the second car.
        list.performItemClick(list.getChildAt(1), 1, 0);
        CarDetailsFragment details = shown(CarDetailsFragment.class);
        // Details load from the server; the Odometer label appearing marks the end of loading.
        until(() -> AppHost.describe(details.getView()).contains("Odometer"));
        String screen = AppHost.describe(details.getView());
        assertTrue(screen, screen.contains("car_title: 2020 Honda Civic") && screen.contains("txt_value: 85365")
                && screen.contains("txt_value: 14125"));
        ViewPager pager = details.getView().findViewById(R.id.car_iamges);
        assertEquals(2, pager.getAdapter().getCount());

        // Pager pages are created lazily, so the second image view exists only once its page is
        // laid out.
        until(() -> pager.findViewById(R.id.image_two) != null);
        pager.findViewById(R.id.image_two).performClick();
        Intent next = AppHost.awaitNextActivity(home, 5_000);
        // The viewer is told which image was tapped, here index 1.
        assertEquals(1, next.getIntExtra("current_position", -1));
        FullScreenImageViewer viewer = Robolectric.buildActivity(FullScreenImageViewer.class, next).setup().get();
        ViewPager full = viewer.findViewById(R.id.car_full_screen);
        assertEquals(4, full.getAdapter().getCount());
        assertEquals(1, full.getCurrentItem());
        // Waits for the page at position 1 to hold a decoded bitmap 480 pixels wide, i.e. the
        // image really loaded rather than a placeholder drawable.
        until(() -> {
            for (Fragment page : viewer.getSupportFragmentManager().getFragments()) {
                if (page.getArguments().getInt("current_position") == 1 && page.getView() != null) {
                    ImageView image = page.getView().findViewById(R.id.image);
                    return image.getDrawable() instanceof BitmapDrawable
                            && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 480;
                }
            }
            return false;
        });
    }

    @Test
    public void activityVersionsWorkWithTheirExtras() throws Exception {
        for (Class<?> screen : new Class<?>[] {SearchActivity.class, ResultActivity.class, SummaryDetailsActivity.class,
                CarDetails.class}) {
            // getActivityInfo throws for a component the manifest does not declare, so the loop
            // fails the test if any of the 4 screens is missing.
            home.getPackageManager().getActivityInfo(new ComponentName(home, screen), 0);
        }
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SearchView box = search.findViewById(R.id.search_bar);
        box.setQuery("Toyota", false);
        ListView suggestions = search.findViewById(R.id.list_suggestions);
        assertEquals(5, suggestions.getAdapter().getCount());
        // Picking suggestion 1 of the 5 puts its full text into the search box.
        suggestions.performItemClick(null, 1, 0);
        assertEquals("Toyota Camry", box.getQuery().toString());
        shadowOf(search.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ((SegmentedRadioGroup) search.findViewById(R.id.search_segment_control)).check(R.id.button_two);
        // The scan result has no format extra; the two leading characters and the padding are
        // still dropped.
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", " X-2T1BURHE5EH5032 "));
        assertEquals("2T1BURHE5EH5032", box.getQuery().toString());

        Robolectric.buildActivity(ResultActivity.class).setup();
        // ResultActivity started without extras shows its download progress dialog.
        assertEquals("Downloading Data", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());

        String url = StandInServer.BASE + "/api/ASV/Images/2841006/1.jpg?size=thumb";
        Gson gson = new Gson();
        // Gson's fromJson reads leniently, which allows the unquoted names and single-quoted
        // strings in this literal.
        ArrayList<CarDetailsModel> cars = gson.fromJson("[{StockNo:'34120044',SalvageId:'2841004',Year:2020,Make:'Honda',"
                + "Model:'Civic',Series:'EX',SaleAmt:14125,AcvAmt:28250,PerofAcv:'50%',SaleDate:'01/21/2025',"
                + "BranchNm:'Chicago',imageUrl:'" + StandInServer.BASE + "/api/ASV/Images/2841004/1.jpg?size=thumb'},"
                + "{StockNo:'34120066',SalvageId:'2841006',Year:2017,Make:'Honda',Model:'Civic',Series:'EX',"
                + "SaleAmt:6550,AcvAmt:18250,PerofAcv:'36%',SaleDate:'03/22/2025',BranchNm:'Miami',imageUrl:'" + url + "'}]",
                new TypeToken<ArrayList<CarDetailsModel>>() { }.getType());
        SummaryModel sums = gson.fromJson("{VehicleCount:2,AverageSale:10338,MaxSale:14125,MinSale:6550}", SummaryModel.class);
        // On a slow network a car's details, asked for while the list's thumbnails load, still go one at a time.
        asv.pace.answerDelayMs = 200;
        SummaryDetailsActivity summary = Robolectric.buildActivity(SummaryDetailsActivity.class, new Intent()
                .putExtra("summary_destail", sums).putParcelableArrayListExtra("result_details", cars)).setup().get();
        ListView rows = summary.findViewById(R.id.list_summary);
        assertTrue(AppHost.describe(rows).contains("Selected vehicles: 2"));
        assertEquals("2017 Honda Civic EX | 6550 | 03/22/2025 Miami", rows(rows)[1]);
        // Position 2 is the second car after the header; its item click starts CarDetails with
        // that car.
        rows.performItemClick(null, 2, 0);
        Intent details = shadowOf(summary).getNextStartedActivity();
        assertEquals("2841006", ((CarDetailsModel) details.getParcelableExtra("car_details")).salvageId);
        summary.findViewById(R.id.summary_pdf).performClick();
        assertEquals(PdfViewActivity.class.getName(), shadowOf(summary).getNextStartedActivity().getComponent().getClassName());

        CarDetails car = Robolectric.buildActivity(CarDetails.class, details).setup().get();
        // Polls until the details container shows the fetched figures, i.e. the slowed details
        // request has answered.
        until(() -> AppHost.describe(car.findViewById(R.id.details_container)).contains("160764"));
        assertEquals(1, ((ViewPager) car.findViewById(R.id.car_iamges)).getAdapter().getCount());
        // The delayed requests never overlapped: at most one was in flight at any time.
        assertEquals(1, asv.pace.mostAtOnce);

        // The download service is started with the image URL of the second car, on the action it
        // handles.
        IntentServiceController<ImagesDownloadService> download = Robolectric.buildIntentService(ImagesDownloadService.class,
                new Intent("com.priralio.intent.action.DOWNLOAD_IAMGE").putExtra("com.priralio.intent.extra.IMAGE_URL", url));
        download.create().startCommand(0, 1);
        // The service stops itself once the download has been handled, which ends the test.
        until(() -> shadowOf(download.get()).isStoppedBySelf());
    }
}
