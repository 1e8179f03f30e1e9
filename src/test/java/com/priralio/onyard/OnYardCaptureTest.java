/*
 * Drives the onyard capture screens end to end under Robolectric. Each test logs in through
 * AppHost and runs OnYardSyncAdapter on its own thread to fill the provider. It then opens a menu
 * item and builds each later screen itself from the intent the previous one started, handing
 * results back with receiveResult. Pictures come from the JpegCamera shadow, so CameraActivity
 * yields real JPEG bytes. Outcomes are read from the OnYardContract tables (pending-sync queue,
 * photo-first staging, reshoots) and from the unsaved and saved folders that ImageDirHelper names.
 * The fields app, menu, home and homeScreen are set during a test and read by the helpers, so
 * helpers that use home need a screen opened first.
 */
package com.priralio.onyard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.priralio.csatoday.AppHost;
import com.priralio.csatoday.CSATodayApplication;
import com.priralio.csatoday.Fragments.AssignmentConfirmFragment;
import com.priralio.csatoday.Fragments.VehicleAssignmentFragment;
import com.priralio.csatoday.R;
import com.priralio.csatoday.activities.DeliverToIAABranchActivity;
import com.priralio.csatoday.activities.HomeActivity;
import com.priralio.csatoday.activities.MenuActivity;
import com.priralio.onyard.activities.CameraActivity;
import com.priralio.onyard.activities.CreateNewPhotoFirstActivity;
import com.priralio.onyard.activities.ImageReviewActivity;
import com.priralio.onyard.activities.PreviewImagesActivity;
import com.priralio.onyard.activities.ProviderActivity;
import com.priralio.onyard.activities.StockActivity;
import com.priralio.onyard.sync.OnYardSyncAdapter;
import com.priralio.onyard.sync.SyncHelper;
import com.priralio.onyard.dialog.LinkImageDialogFragment;
import com.priralio.onyard.utility.CheckinFieldHelper;
import com.priralio.onyard.utility.ImageDirHelper;
import com.priralio.onyardproviderapi.contract.OnYardContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Imaging, check-in, photo-first capture, linking and preview from the drawer's Imaging and Check-In items,
 * on a provider filled by a sync; the camera is played by a shadow that hands over a JPEG of the size asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OnYardCaptureTest.JpegCamera.class)
public class OnYardCaptureTest {

    /** The camera device: each picture is a JPEG of the picture size set, in a new shade. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Counts pictures over the whole run and is never reset; each shot raises the first
         * channel of the fill by 20, so successive pictures differ in their bytes.
         */
        static int shots;
        /**
         * The real Camera the app opened, passed back to the callback as the camera that took the
         * picture.
         */
        @RealObject
        private Camera camera;

        /**
         * Only the jpeg callback is called, synchronously on the caller's thread; the shutter and
         * raw callbacks are never invoked.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback jpeg) {
            // The size is read from the parameters the app set on this camera, so the JPEG has the
            // dimensions the app asked for.
            Camera.Size size = getParameters().getPictureSize();
            MatOfByte out = new MatOfByte();
            // Mat takes rows before columns, so height comes first; the third shot, for example,
            // is a solid fill of (60, 90, 160), encoded in memory into out.
            Imgcodecs.imencode(".jpg", new Mat(size.height, size.width, CvType.CV_8UC3, new Scalar(20 * ++shots, 90, 160)), out);
            jpeg.onPictureTaken(out.toArray(), camera);
        }
    }

    /**
     * A 17-character VIN the server decodes to a known vehicle; capture() types entries of 17
     * characters or fewer and scans longer ones.
     */
    private static final String ACCORD = "1HGCM82633A004352";
    private Application app;
    private MenuActivity menu;
    /**
     * Set only by openItem; submitAssignment pauses and resumes it, so a test that opened home
     * with AppHost.openItem leaves it null and cannot use that helper.
     */
    private ActivityController<HomeActivity> homeScreen;
    private HomeActivity home;

    /**
     * Runs before each test: AppHost.start() first, then the camera permission and one back-facing
     * camera with id 0 and orientation 90 are registered on the shadows.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    /**
     * Reshoots of a vehicle that already has images: the Save footer's place after scrolling, the
     * refused save, retake and delete from review, and the two kept reshoots stored re-encoded
     * with their reshoot rows cleared.
     */
    @Test
    public void imagingTakesReviewsAndSavesTheReshoots() throws Exception {
        login("mobile2", "Yard#2");
        home = AppHost.openItem(menu, 1);
        ListView list = listOf(home);
        Intent request = tapRow(list, "31000004");
        // setup() runs create, start and resume, so the grid is laid out when it is read below.
        ActivityController<StockActivity> stock = Robolectric.buildActivity(StockActivity.class, request).setup();
        AdapterView<?> grid = stock.get().findViewById(R.id.imager_thumb_grid);
        // Scrolled down, the Save footer starts below the last row of thumbnails (ten images: one in that row).
        for (int i = 0; i < 4; i++) {
            ((GridView) grid).scrollListBy(grid.getHeight());
        }
        int footer = 0;
        // Child indexes count from the first row still attached after the scroll, not from adapter
        // position 0.
        while (grid.getChildAt(footer).findViewById(R.id.save_button) == null) {
            footer++;
        }
        assertTrue(grid.getChildAt(footer).getTop() >= grid.getChildAt(footer - 3).getBottom());

        // Reshoots 2 and 5: with only 2 taken the save stays refused.
        takePicture(stock, grid, 1);
        Button save = saveButton(grid);
        assertFalse(save.isEnabled());
        save.performClick();
        assertFalse(stock.get().isFinishing());

        // Review: retake image 2, then take image 9 and delete it again.
        ActivityController<ImageReviewActivity> review = open(stock, grid, 1, ImageReviewActivity.class);
        assertEquals("Front Left Corner", review.get().getSupportActionBar().getTitle());
        // Only one unsaved file exists here, so index 0 is the picture just taken, which the
        // retake must delete.
        String first = takenPaths().get(0);
        buttonOf(review.get(), "Retake").performClick();
        // Retake starts the camera straight from the review screen, which finishes; shoot then
        // runs that camera intent with the stock screen as host.
        Intent retake = shadowOf(review.get()).getNextStartedActivity();
        assertTrue(review.get().isFinishing());
        shoot(stock, retake);
        assertFalse(new File(first).exists());
        // Position 8 is the ninth thumbnail; deleting it from review must leave only the retaken
        // image in the unsaved folder.
        takePicture(stock, grid, 8);
        review = open(stock, grid, 8, ImageReviewActivity.class);
        buttonOf(review.get(), "Delete").performClick();
        stock.resume();
        AppHost.await(() -> takenPaths().size() == 1, 5_000);

        takePicture(stock, grid, 4);
        // The camera files' bytes are kept as Base64 before the save, so the saved files can be
        // compared with them afterwards.
        List<String> camera = new ArrayList<>();
        for (String path : takenPaths()) {
            camera.add(Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(path))));
        }
        // The button fetched before the later pictures now reports enabled, since both reshoots
        // exist.
        assertTrue(save.isEnabled());
        save.performClick();
        // The result code and intent are kept so they can be handed to home further down, as when
        // the stock screen closes.
        assertEquals(24, shadowOf(stock.get()).getResultCode());
        Intent result = shadowOf(stock.get()).getResultIntent();
        // The queue fills after the screen has finished, so the counts are awaited; ten rows per
        // image, two reshoots here giving 20.
        AppHost.await(() -> count(1) == 20 && count(2) == 10, 10_000);
        List<File> saved = savedImages();
        assertEquals(2, saved.size());
        for (File file : saved) {
            Mat image = Imgcodecs.imread(file.getPath());
            // Compared as one "colsxrows" string so a failure shows both sizes; 640 + "x" + 480
            // builds "640x480".
            assertEquals(640 + "x" + 480, image.cols() + "x" + image.rows());
            // Re-encoded at the caption's quality, not the camera's file moved.
            assertFalse(camera.contains(Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()))));
        }
        // The reshoot table keys the vehicle by the "000-" form of the stock number shown in the
        // list.
        assertEquals(0, rows(OnYardContract.ImageReshoot.CONTENT_URI, "Stock_Number='000-31000004'"));

        // Feeds the stock screen's result to home under the same request intent and code, which
        // brings up the confirmation pane.
        shadowOf(home).receiveResult(request, 24, result);
        AppHost.await(() -> confirmation() != null, 5_000);
        // confirmation() joins the pane's lines with "|", so this checks three lines in order.
        assertEquals("Images saved|Stock: 31000004|Take images of another vehicle", confirmation());
    }

    /**
     * A check-in: inputs are found through their captions, Save shows only once the required
     * choices are made, and the values are queued under app id 3 as name=value rows.
     */
    @Test
    public void checkInFillsTheTemplateAndQueuesIt() throws Exception {
        login("mobile2", "Yard#2");
        home = AppHost.openItem(menu, 2);
        ListView list = listOf(home);
        // The list holds exactly as many vehicles as CheckinFieldHelper counts for check-in.
        assertEquals(CheckinFieldHelper.getCheckInVehicleCount(app), list.getCount());
        Intent request = tapRow(list, "31000002");
        ActivityController<StockActivity> stock = Robolectric.buildActivity(StockActivity.class, request).setup();
        StockActivity form = stock.get();
        type(form, "Odometer *", "48213");
        choose(form, "Odometer Reading *", "Actual");
        ((CheckBox) input(form, "Keys Present")).setChecked(true);
        choose(form, "Engine *", "Starts");
        type(form, "License Plate", "ABC123");
        type(form, "Fuel Level (%)", "62.5");
        type(form, "Remarks", "Left mirror missing");
        // The primary damage is required: no save until it is chosen.
        assertFalse(saveShown(form));
        choose(form, "Primary Damage *", "Front End");
        assertTrue(saveShown(form));
        // performIdentifierAction runs the toolbar's save action as a tap on its menu item would.
        saveMenu(form).performIdentifierAction(R.id.action_save, 0);

        assertEquals(22, shadowOf(form).getResultCode());
        AppHost.await(() -> count(3) == 13 && count(4) == 2, 10_000);
        // c1 and b1 are left out; every other queued name appears in row order, and g1=570,
        // c=000-31000002 and a1=mobile2 are values not typed into the form.
        assertEquals("d1=48213 e1=Actual f1=1 h1=Starts i1=ABC123 j1=62.5 m1=Front End l1=Left mirror missing "
                + "g1=570 c=000-31000002 a1=mobile2", queued(3, "c1", "b1"));
        shadowOf(home).receiveResult(request, 22, shadowOf(form).getResultIntent());
        AppHost.await(() -> confirmation() != null, 5_000);
        assertEquals("Check-in saved|Stock: 31000002|Continue to imaging", confirmation());
        // The confirmation's link starts the stock screen again, for imaging, with activity_mode 2
        // and come_from 1 in its intent.
        home.findViewById(R.id.txt_imaging_link).performClick();
        Intent imaging = shadowOf(home).getNextStartedActivity();
        assertEquals(StockActivity.class.getName() + " 2 1", imaging.getComponent().getClassName() + " "
                + imaging.getIntExtra("activity_mode", 0) + " " + imaging.getIntExtra("come_from", 0));
    }

    /**
     * Imaging of a vehicle with no images, the hand-off to check-in, and a check-in confirmed with
     * no network, which adds the offline line and later shows the banner above the imaging list.
     */
    @Test
    public void imagingHandsOnToCheckInAndOfflineSavesShowTheBanner() throws Exception {
        login("mobile2", "Yard#2");
        home = AppHost.openItem(menu, 1);
        ListView list = listOf(home);
        // banner() reads the first child of the list's parent; online it must be gone.
        assertEquals(View.GONE, banner(list));
        Intent request = tapRow(list, "31000006");
        ActivityController<StockActivity> stock = Robolectric.buildActivity(StockActivity.class, request).setup();
        AdapterView<?> grid = stock.get().findViewById(R.id.imager_thumb_grid);
        // A vehicle without images needs its whole set.
        for (int i = 0; i < 6; i++) {
            // Checked before each picture, so Save stays hidden until the sixth image (positions 0
            // to 5) is taken.
            assertFalse(saveShown(stock.get()));
            takePicture(stock, grid, i);
        }
        assertTrue(saveShown(stock.get()));
        saveButton(grid).performClick();
        // The code 24 is passed as written rather than read with getResultCode.
        shadowOf(home).receiveResult(request, 24, shadowOf(stock.get()).getResultIntent());
        AppHost.await(() -> confirmation() != null, 5_000);
        assertEquals("Images saved|Stock: 31000006|Continue to check-in", confirmation());
        // Ten queued rows per image again: six images give 60.
        AppHost.await(() -> count(1) == 60, 10_000);

        home.findViewById(R.id.txt_imaging_link).performClick();
        Intent checkIn = shadowOf(home).getNextStartedActivity();
        // Only the odometer and the engine are filled in; the wait for seven rows under app id 3
        // shows the save was accepted.
        StockActivity form = Robolectric.buildActivity(StockActivity.class, checkIn).setup().get();
        type(form, "Odometer *", "5120");
        choose(form, "Engine *", "Does Not Start");
        saveMenu(form).performIdentifierAction(R.id.action_save, 0);
        AppHost.await(() -> count(3) == 7, 10_000);
        // The active network is removed before the result reaches home, and it stays removed for
        // the rest of this test.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(home).receiveResult(checkIn, 22, shadowOf(form).getResultIntent());
        AppHost.await(() -> confirmation() != null && confirmation().startsWith("Check-in"), 5_000);
        assertEquals("Check-in saved|Stock: 31000006|No internet connection: the data will sync when you are back "
                + "online.|Take images of another vehicle", confirmation());

        // No new screen is started here: listOf reads the imaging list from home itself.
        home.findViewById(R.id.txt_imaging_link).performClick();
        ListView again = listOf(home);
        AppHost.await(() -> banner(again) == View.VISIBLE, 5_000);
    }

    /**
     * A capture entered through the scanner path: "I" + ACCORD is 18 characters, so capture()
     * feeds it as scan text, and the staging rows carry the decoded vehicle, office 12 and the
     * user.
     */
    @Test
    public void photoFirstCaptureSavesItsImagesUnderTheDecodedVin() throws Exception {
        login("adjuster1", "Salvage#1");
        home = AppHost.openItem(menu, 1);
        listOf(home);
        ActivityController<CreateNewPhotoFirstActivity> pf = capture("I" + ACCORD, 2);
        assertEquals(31, shadowOf(pf.get()).getResultCode());
        // Both conditions are reached only after the screen has returned, so they are awaited
        // together.
        AppHost.await(() -> count(5) == 22 && takenPaths().isEmpty(), 10_000);
        assertEquals(2, savedImages().size());
        // One staging row per image, ordered by PFSTAGING_ID, each with the VIN, decoded year,
        // make and model, office 12 and the creating user.
        assertEquals(ACCORD + " 2003 Honda Accord 12 adjuster1|" + ACCORD + " 2003 Honda Accord 12 adjuster1", staging());

        shadowOf(home).receiveResult(pf.getIntent(), 31, shadowOf(pf.get()).getResultIntent());
        AppHost.await(() -> confirmation() != null, 5_000);
        assertEquals("Images saved|2003 Honda Accord|Take images of another vehicle|Continue to vehicle assignment",
                confirmation());
        // Its imaging link starts the next capture.
        home.findViewById(R.id.txt_imaging_link).performClick();
        // The next capture screen is started asynchronously, so its intent is awaited rather than
        // read at once.
        Intent next = AppHost.awaitNextActivity(home, 10_000);
        assertEquals(CreateNewPhotoFirstActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * An entry that decodes to no vehicle still saves while online, with the vehicle fields left
     * empty.
     */
    @Test
    public void controlIdCaptureIsSavedWhileOnline() throws Exception {
        login("adjuster1", "Salvage#1");
        home = AppHost.openItem(menu, 1);
        listOf(home);
        // No vehicle decodes from the entry: it is kept as the control ID, and the capture saves.
        ActivityController<CreateNewPhotoFirstActivity> pf = capture("LOT4471", 1);
        assertEquals(31, shadowOf(pf.get()).getResultCode());
        AppHost.await(() -> count(5) == 11, 10_000);
        // staging() joins six columns with single spaces, so year 0 and two empty names give
        // "LOT4471 0", three spaces, then "12".
        assertEquals("LOT4471 0   12 adjuster1", staging());
    }

    /**
     * After a sync uploads a capture, the imaging list shows it by control ID, and tapping it
     * loads a web preview of the uploaded image ids.
     */
    @Test
    public void uploadedCaptureIsPreviewedFromTheImagingList() throws Exception {
        login("adjuster1", "Salvage#1");
        home = AppHost.openItem(menu, 1);
        listOf(home);
        capture(ACCORD, 2);
        AppHost.await(() -> count(5) == 22, 10_000);
        // The sync sends the queued rows, so app id 5 falls to zero.
        sync();
        assertEquals(0, count(5));

        // Imaging is reopened so the list is rebuilt from the provider as the sync left it.
        home = AppHost.openItem(menu, 1);
        ListView list = listOf(home);
        Intent preview = tapRow(list, "Control ID: " + ACCORD);
        PreviewImagesActivity images = Robolectric.buildActivity(PreviewImagesActivity.class, preview).setup().get();
        // The two uploaded images' ids, 5001 and 5002, are expected comma-separated in the id
        // parameter.
        assertEquals("https://vehicle-images.example/VehicleImageSearch/MobileImages.aspx?id=5001,5002",
                shadowOf((WebView) images.findViewById(R.id.web_preview_images)).getLastLoadedUrl());
    }

    /**
     * A capture passed to the assignment wizard: the first assignment queues five rows under app
     * id 6, and a second of the same VIN for the capture's office offers the link through
     * LinkImageDialogFragment and, once confirmed, queues five more.
     */
    @Test
    public void assignmentOfACaptureLinksItsImages() throws Exception {
        login("adjuster1", "Salvage#1");
        // The local openItem is used so homeScreen is set for submitAssignment.
        home = openItem(1);
        listOf(home);
        ActivityController<CreateNewPhotoFirstActivity> pf = capture(ACCORD, 1);
        shadowOf(home).receiveResult(pf.getIntent(), 31, shadowOf(pf.get()).getResultIntent());
        AppHost.await(() -> confirmation() != null, 5_000);
        // The link opens the wizard inside home, found afterwards through its fragment tag.
        home.findViewById(R.id.txt_continue_assignment_link).performClick();

        // The wizard opens on the capture's office with its VIN.
        AppHost.await(() -> wizard() != null && wizard().viewPager.getCurrentItem() == 1
                && wizard().sellerFragment.getView().findViewWithTag("ClaimNumber~1") != null, 10_000);
        // typeVin is false because the wizard already holds the capture's VIN.
        AssignmentConfirmFragment confirm = submitAssignment("12345674", false);
        // Read before the second submit; the later check reads stockNumber() afresh.
        String first = stockNumber();
        AppHost.await(() -> count(6) == 5, 10_000);
        // PFAssignDateTime is left out, as its value follows the clock.
        assertEquals("ControlId=" + ACCORD + " StockNumber=" + first + " PFAssignUser=adjuster1 SalvageProviderId=12",
                queued(6, "PFAssignDateTime"));

        // A new assignment of the same VIN for the capture's office finds its images and asks to link them.
        confirm.getView().findViewById(R.id.btn_close_confirm).performClick();
        // The wait covers the wizard's office page getting a view and its suggestions loading
        // after the confirmation closes.
        AppHost.await(() -> wizard() != null && wizard().providerFragment.getView() != null
                && ((ListView) wizard().providerFragment.getView().findViewById(R.id.list_suggestions)).getCount() > 0, 10_000);
        ListView offices = wizard().providerFragment.getView().findViewById(R.id.list_suggestions);
        // opens is false because choosing an office stays inside the wizard and starts no screen.
        tapRow(offices, "Coastal Fleet Leasing", false);
        AppHost.await(() -> wizard().viewPager.getCurrentItem() == 1
                && wizard().sellerFragment.getView().findViewWithTag("ClaimNumber~1") != null, 10_000);
        // This time the VIN is typed, so the wizard looks it up before the form is submitted.
        confirm = submitAssignment("22345672", true);
        // The link offer is a child of the confirmation fragment under the tag
        // pf_link_confirm_dialog, and its text must name the capture by ID#.
        LinkImageDialogFragment ask = (LinkImageDialogFragment) confirm.getChildFragmentManager()
                .findFragmentByTag("pf_link_confirm_dialog");
        assertTrue(AppHost.describe(ask.getDialog().getWindow().getDecorView()).contains("ID#: " + ACCORD));
        ask.getDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        // Ten rows in all under app id 6; endsWith checks only the newest five, against the new
        // stock number.
        AppHost.await(() -> count(6) == 10, 10_000);
        assertTrue(queued(6, "PFAssignDateTime").endsWith("ControlId=" + ACCORD + " StockNumber=" + stockNumber()
                + " PFAssignUser=adjuster1 SalvageProviderId=12"));

        // Once the link is synced the capture is assigned on the device too: it leaves the unassigned captures
        // (the Imaging list, the link offers).
        assertEquals(1, rows(OnYardContract.PhotoFirstStaging.CONTENT_URI, null));
        sync();
        assertEquals(0, rows(OnYardContract.PhotoFirstStaging.CONTENT_URI, null));
    }

    /**
     * Opening the imaging list purges old staged captures: a 16-day-old row goes, while a row 14
     * days 13 hours old, taken at 3 PM local time, stays with the new one.
     */
    @Test
    public void openingTheImagingListPurgesCapturesOlderThanTwoWeeks() throws Exception {
        login("mobile2", "Yard#2");
        // Three captures: 16 days old, 14 days 13 hours old (taken at 3 PM where the device is), and new.
        long hour = 3_600_000L;
        long now = System.currentTimeMillis();
        long afternoon = now - (14 * 24 + 13) * hour;
        // Finds the offset at which afternoon reads 15:00: afternoon / 60_000 % 1440 is its UTC
        // minute of day, and 900 minus that is the offset; the + 1440 and second % 1440 undo
        // Java's negative remainder. At 20:00 UTC (1200), (900 - 1200) % 1440 is -300, and adding
        // 1440 then % 1440 gives 1140.
        int offset = (int) (((15 * 60 - afternoon / 60_000 % 1440) % 1440 + 1440) % 1440);
        TimeZone zone = TimeZone.getDefault();
        // Offsets over 720 minutes become negative so the zone stays within twelve hours: 1140
        // turns into -300, UTC-5, where 20:00 UTC reads 15:00; minutes are scaled to milliseconds
        // for SimpleTimeZone.
        TimeZone.setDefault(new SimpleTimeZone((offset > 720 ? offset - 1440 : offset) * 60_000, "Yard"));
        try {
            // stage() formats DateTime in the default zone, so the rows must be written after the
            // zone is set.
            stage("OLDCAPTURE", now - 16 * 24 * hour);
            stage("AFTERNOONCAPTURE", afternoon);
            stage("NEWCAPTURE", now);
            home = AppHost.openItem(menu, 1);
            ListView list = listOf(home);
            // Waiting for the new row makes sure the list has loaded before the absence check,
            // which an empty list would otherwise pass.
            AppHost.await(() -> rowsOf(list).contains("NEWCAPTURE"), 10_000);
            assertFalse(rowsOf(list).contains("OLDCAPTURE"));
            List<String> left = new ArrayList<>();
            // Reads the distinct control IDs left in staging, sorted by Control_Id, hence the
            // alphabetical expected list.
            try (Cursor c = app.getContentResolver().query(OnYardContract.PhotoFirstStaging.GET_ALL_DISTINCT_CONTENT_URI,
                    null, null, null, "Control_Id")) {
                while (c.moveToNext()) {
                    left.add(c.getString(0));
                }
            }
            assertEquals(List.of("AFTERNOONCAPTURE", "NEWCAPTURE"), left);
        } finally {
            // Restores the original default zone even on failure, so later tests format dates as
            // usual.
            TimeZone.setDefault(zone);
        }
    }

    // ---------------------------------------------------------------------------------------------

    /** A photo-first staging row as a capture's save writes it, taken at the time given. */
    private void stage(String controlId, long takenAt) {
        ContentValues row = new ContentValues();
        row.put("Control_Id", controlId);
        // The 12-hour pattern with its AM/PM marker is formatted in the JVM's default zone as it
        // is at call time.
        row.put("DateTime", new SimpleDateFormat("MM/dd/yyyy h:mm:ss a").format(new Date(takenAt)));
        row.put("PF_ID", 0);
        row.put("Model_Year", 0);
        row.put("Make_Name", "");
        row.put("Model_Name", "");
        row.put("Create_User", "mobile2");
        row.put("Salvage_provider_id", 170);
        row.put("Assigned_Flag", 0);
        row.put("Is_qualify_for_delete", 0);
        app.getContentResolver().insert(OnYardContract.PhotoFirstStaging.CONTENT_URI, row);
    }

    /**
     * Unlike AppHost.openItem, keeps the screen's controller in homeScreen so its lifecycle can be
     * driven later.
     */
    private HomeActivity openItem(int position) throws InterruptedException {
        homeScreen = AppHost.openItemScreen(menu, position);
        return homeScreen.get();
    }

    /**
     * Null while the wizard is not attached, which is why the waits check for null before reading
     * its fragments.
     */
    private VehicleAssignmentFragment wizard() {
        return (VehicleAssignmentFragment) home.getSupportFragmentManager().findFragmentByTag("vehicle_assignment_fragment");
    }

    /**
     * Fills what the assignment wizard asks past the office and the VIN (claim, date of loss, owner, loss type,
     * delivery to a branch), submits it and returns the confirmation.
     */
    private AssignmentConfirmFragment submitAssignment(String claim, boolean typeVin) throws Exception {
        View seller = wizard().sellerFragment.getView();
        ((EditText) seller.findViewWithTag("ClaimNumber~1")).setText(claim);
        // Tags such as "DateofLoss~5" are matched exactly; tapping the date field shows a picker
        // dialog found by the tag "DateofLoss".
        seller.findViewWithTag("DateofLoss~5").performClick();
        android.app.DialogFragment date = picker("DateofLoss");
        ((DatePicker) date.getView().findViewById(R.id.date_picker)).updateDate(2024, 5, 15);
        date.getView().findViewById(R.id.btn_apply).performClick();
        // tab() taps a wizard row and idles the main looper so that page's fragment has a view
        // before it is read.
        tab(R.id.row_owner);
        ((EditText) wizard().ownerFragment.getView().findViewWithTag("OwnerLastName~1")).setText("Rivera");
        ((EditText) wizard().ownerFragment.getView().findViewWithTag("OwnerFirstName~1")).setText("Dana");
        tab(R.id.row_vehicle);
        View vehicle = wizard().vehicleFragment.getView();
        // With typeVin false the VIN already held by the wizard is used.
        if (typeVin) {
            ((SearchView) vehicle.findViewById(R.id.search_vin_scan)).setQuery(ACCORD, false);
        }
        // Waits until the model field shows the decoded model, so the VIN lookup has finished
        // before the loss type is chosen.
        AppHost.await(() -> "Accord".contentEquals(((TextView) vehicle.findViewById(R.id.field_model)
                .findViewById(R.id.txt_auto_value)).getText()), 10_000);
        vehicle.findViewById(R.id.field_loss_type).findViewById(R.id.txt_auto_value).performClick();
        // The loss type picker is found by its tag; the value 0 set next selects its first entry
        // before Apply.
        android.app.DialogFragment loss = picker("Loss Type");
        ((NumberPicker) loss.getView().findViewById(R.id.np_string)).setValue(0);
        loss.getView().findViewById(R.id.btn_apply).performClick();
        tab(R.id.row_location);
        wizard().locationFragment.getView().findViewById(R.id.field_deliver_to_iaa).performClick();
        // The branch list is a screen of its own started from home; it is built here from the
        // awaited intent.
        Activity branches = Robolectric.buildActivity(DeliverToIAABranchActivity.class,
                AppHost.awaitNextActivity(home, 10_000)).setup().get();
        ListView list = branches.findViewById(R.id.list_iaa_branch);
        AppHost.await(() -> list.getCount() > 0, 10_000);
        ((SearchView) branches.findViewById(R.id.iaa_branch_search_bar)).setQuery("dal", false);
        // Filtering by "dal" must narrow the branches to exactly one before it is picked.
        AppHost.await(() -> list.getCount() == 1, 10_000);
        // The row view comes from the adapter, as the list may not have laid out its children.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Cycles home through pause and resume, as when the branch screen closes over it, before
        // moving to the pick-up tab.
        homeScreen.pause().resume();
        tab(R.id.row_pickup);
        wizard().pickUpFragment.getView().findViewById(R.id.btn_submit).performClick();
        // The wait holds until content_pane holds a resumed confirmation fragment, so its view and
        // child fragments can be used.
        AppHost.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_pane)
                instanceof AssignmentConfirmFragment && ((AssignmentConfirmFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.content_pane)).isResumed(), 10_000);
        return (AssignmentConfirmFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_pane);
    }

    private String stockNumber() {
        // Read from the application object after a submit; the cast needs the running application
        // to be a CSATodayApplication.
        return String.valueOf(((CSATodayApplication) app).getEvaApplicationObject().getEvaResponseModel().StockNumber);
    }

    /**
     * The wizard's pickers live in the framework android.app fragment manager, not the support
     * one; pending transactions run and the looper idles so a dialog just shown can be found by
     * tag.
     */
    private android.app.DialogFragment picker(String tag) {
        home.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (android.app.DialogFragment) home.getFragmentManager().findFragmentByTag(tag);
    }

    private void tab(int rowId) {
        home.findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts a photo-first capture from the imaging list's add action, picks the offsite-sale office, applies the
     * typed VIN (decoded by the server), takes the images and saves. Returns the capture screen, closed. An entry
     * longer than a VIN is the scanner's text instead, read by the scan button of the empty field.
     */
    private ActivityController<CreateNewPhotoFirstActivity> capture(String vin, int images) throws Exception {
        // The add action on the imaging toolbar starts the capture screen, whose intent is awaited
        // and built here.
        shadowOf(home).clickMenuItem(R.id.action_plus);
        Intent request = AppHost.awaitNextActivity(home, 10_000);
        ActivityController<CreateNewPhotoFirstActivity> pf =
                Robolectric.buildActivity(CreateNewPhotoFirstActivity.class, request).setup();
        CreateNewPhotoFirstActivity screen = pf.get();
        screen.findViewById(R.id.select_provider).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // The capture screen is paused while the office list is in front and resumed after its
        // result, in the usual lifecycle order.
        pf.pause();
        ProviderActivity providers = Robolectric.buildActivity(ProviderActivity.class, pick).setup().get();
        ListView offices = listOf(providers);
        // The office list must hold exactly one office, taken at position 0.
        assertEquals(1, offices.getCount());
        offices.performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(pick, shadowOf(providers).getResultCode(), shadowOf(providers).getResultIntent());
        pf.resume();

        // 17 is a VIN's length, so longer entries go through the scanner; the camera feature is
        // declared before the scan button is tapped.
        if (vin.length() > 17) {
            shadowOf(screen.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
            screen.findViewById(R.id.scan_vin).performClick();
            // The scanner's answer arrives as RESULT_OK with the text in SCAN_RESULT.
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("SCAN_RESULT", vin));
        } else {
            ((EditText) screen.findViewById(R.id.enter_vin)).setText(vin);
        }
        // Tapped in both branches once the field holds the entry; the wait that follows is for
        // set_vin_layout to become visible.
        screen.findViewById(R.id.scan_vin).performClick();
        AppHost.await(() -> screen.findViewById(R.id.set_vin_layout).getVisibility() == View.VISIBLE, 10_000);
        AdapterView<?> grid = screen.findViewById(R.id.imager_thumb_grid);
        assertFalse(saveShown(screen));
        // Thumbnails 0 to images - 1 are taken in order.
        for (int i = 0; i < images; i++) {
            takePicture(pf, grid, i);
        }
        assertTrue(saveShown(screen));
        saveButton(grid).performClick();
        // The screen is returned after the save so callers can read its result code and intent.
        return pf;
    }

    /** The photo-first staging rows: control id, vehicle, provider and user. */
    private String staging() {
        List<String> rows = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(OnYardContract.PhotoFirstStaging.CONTROLID_URI, null, null, null,
                "PFSTAGING_ID")) {
            while (c.moveToNext()) {
                // getString renders numeric columns as text, so Model_Year 0 reads "0".
                rows.add(String.join(" ", c.getString(c.getColumnIndexOrThrow("Control_Id")),
                        c.getString(c.getColumnIndexOrThrow("Model_Year")), c.getString(c.getColumnIndexOrThrow("Make_Name")),
                        c.getString(c.getColumnIndexOrThrow("Model_Name")),
                        c.getString(c.getColumnIndexOrThrow("Salvage_provider_id")),
                        c.getString(c.getColumnIndexOrThrow("Create_User"))));
            }
        }
        // Rows are joined with "|"; an empty table gives "".
        return String.join("|", rows);
    }

    /** Logs in and runs the sync the login asks for, which fills the provider. */
    private void login(String user, String password) throws Exception {
        // AppHost.login returns the menu screen the items are opened from.
        menu = AppHost.login(user, password);
        sync();
    }

    /**
     * The extras are those of the sync last requested for the OnYard account and authority, so a
     * sync must have been requested first, as the login does.
     */
    private void sync() throws Exception {
        Account account = SyncHelper.getOnYardAccount();
        Bundle extras = ShadowContentResolver.getStatus(account, OnYardContract.AUTHORITY).syncExtras;
        // The adapter runs on its own thread while the caller waits in AppHost.await for up to 30
        // seconds for it to end; the client is closed when the sync returns.
        Thread sync = new Thread(() -> {
            try (ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(OnYardContract.AUTHORITY)) {
                // A fresh SyncResult is passed and not read afterwards.
                new OnYardSyncAdapter(app, true).onPerformSync(account, extras, OnYardContract.AUTHORITY, client,
                        new SyncResult());
            }
        });
        sync.start();
        AppHost.await(() -> !sync.isAlive(), 30_000);
    }

    private static ListView listOf(Activity activity) throws InterruptedException {
        // An empty or missing list ends in the await's ten-second limit rather than a returned
        // view.
        AppHost.await(() -> activity.findViewById(R.id.list_suggestions) != null
                && ((ListView) activity.findViewById(R.id.list_suggestions)).getCount() > 0, 10_000);
        return activity.findViewById(R.id.list_suggestions);
    }

    /** Taps the row that shows the text and returns the intent of the screen it opens. */
    private Intent tapRow(ListView list, String text) throws InterruptedException {
        return tapRow(list, text, true);
    }

    /**
     * After the text shows up, the adapter is walked with fresh views and the first row whose
     * description contains it is clicked; with opens the started screen's intent is awaited from
     * the list's activity, otherwise null is returned.
     */
    private Intent tapRow(ListView list, String text, boolean opens) throws InterruptedException {
        AppHost.await(() -> rowsOf(list).contains(text), 10_000);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppHost.describe(row).contains(text)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return opens ? AppHost.awaitNextActivity((Activity) list.getContext(), 10_000) : null;
            }
        }
        // Reached only if no row matches during the walk even though the wait saw the text.
        throw new AssertionError(text);
    }

    /**
     * Each row's description is followed by "|", so callers' contains() checks cover all rows at
     * once.
     */
    private static String rowsOf(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(AppHost.describe(list.getAdapter().getView(i, null, list))).append("|");
        }
        return out.toString();
    }

    /** Taps a thumbnail and opens the screen it starts, with the host paused behind it. */
    private <T extends Activity> ActivityController<T> open(ActivityController<? extends Activity> host,
            AdapterView<?> grid, int position, Class<T> screen) {
        grid.performItemClick(null, position, grid.getItemIdAtPosition(position));
        // The started screen must be of the expected class; the host is paused before that screen
        // is built.
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        host.pause();
        return Robolectric.buildActivity(screen, next).setup();
    }

    private void takePicture(ActivityController<? extends Activity> host, AdapterView<?> grid, int position)
            throws InterruptedException {
        // Every tap here must start CameraActivity; a tap on a taken image leads to review
        // instead, as open() is used for.
        grid.performItemClick(null, position, grid.getItemIdAtPosition(position));
        Intent next = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
        shoot(host, next);
    }

    /** The camera screen takes its picture; the host comes back when it closes. */
    private void shoot(ActivityController<? extends Activity> host, Intent cameraIntent) throws InterruptedException {
        // The host is paused first and resumed only after the camera screen has been torn down.
        host.pause();
        ActivityController<CameraActivity> camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup();
        // The picture comes from the JpegCamera shadow, after which the camera screen must be
        // finishing.
        buttonOf(camera.get(), "Take Picture").performClick();
        assertTrue(camera.get().isFinishing());
        camera.pause().stop().destroy();
        host.resume();
        AppHost.await(() -> true, 0);
    }

    /** The grid's Save footer, under its last row. */
    private static Button saveButton(AdapterView<?> grid) {
        // Walks positions from the last down with freshly built views, since the footer is the
        // last item and may be off screen.
        for (int i = grid.getAdapter().getCount() - 1; i >= 0; i--) {
            Button save = grid.getAdapter().getView(i, null, (ViewGroup) grid).findViewById(R.id.save_button);
            if (save != null) {
                return save;
            }
        }
        throw new AssertionError("no Save footer");
    }

    private static Button buttonOf(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        find(activity.getWindow().getDecorView(), text, found);
        // The text is the assertion message; none or several matching buttons fail alike.
        assertEquals(text, 1, found.size());
        return (Button) found.get(0);
    }

    private static void find(View view, String text, List<View> found) {
        // Collects every Button whose text equals the given text, in depth-first order.
        if (view instanceof Button && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** The input under a form row's caption. */
    private static View input(Activity activity, String caption) {
        List<View> found = new ArrayList<>();
        // findText skips EditTexts, so a typed value equal to a caption never counts as that
        // caption.
        findText(activity.getWindow().getDecorView(), caption, found);
        assertEquals(caption, 1, found.size());
        // The input is the caption's next sibling in the same parent, e.g. "Odometer *" followed
        // by its EditText; a caption that is its row's last child gives null.
        ViewGroup row = (ViewGroup) found.get(0).getParent();
        return row.getChildAt(row.indexOfChild(found.get(0)) + 1);
    }

    private static void type(Activity activity, String caption, String text) {
        ((EditText) input(activity, caption)).setText(text);
    }

    private static void choose(Activity activity, String caption, String option) {
        Spinner spinner = (Spinner) input(activity, caption);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Options are compared exactly by their toString().
            if (option.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                // Idling the main looper lets the spinner's posted selection callback run before
                // the next step.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(option + " not offered for " + caption);
    }

    private static boolean saveShown(Activity activity) {
        // Idles the main looper first so the menu reflects the choices just made.
        shadowOf(Looper.getMainLooper()).idle();
        return saveMenu(activity).findItem(R.id.action_save).isVisible();
    }

    /** The offline banner above a list. */
    private static int banner(ListView list) {
        // The banner is taken to be the first child of the list's parent.
        ViewGroup page = (ViewGroup) list.getParent();
        return page.getChildAt(0).getVisibility();
    }

    private static Menu saveMenu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu();
    }

    private static void findText(View view, String text, List<View> found) {
        // EditText is a TextView, so it is excluded explicitly; Buttons are TextViews too and do
        // count.
        if (view instanceof TextView && !(view instanceof EditText) && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findText(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** The rows queued under the app id, "name=value" in row order, leaving out the names given. */
    private String queued(int appId, String... leaveOut) {
        List<String> skip = List.of(leaveOut);
        StringBuilder out = new StringBuilder();
        // Selects one App_ID and orders by _id, the order the rows were queued in.
        try (Cursor c = app.getContentResolver().query(OnYardContract.DataPendingSync.CONTENT_URI, null,
                "App_ID=" + appId, null, "_id")) {
            while (c.moveToNext()) {
                String name = c.getString(c.getColumnIndexOrThrow("Json_Name"));
                if (skip.contains(name)) {
                    continue;
                }
                String value = null;
                // Later columns override earlier ones, so the last non-null of Value_Text,
                // Value_Integer and Value_Double wins; with all null the pair reads "name=null".
                for (String column : new String[] {"Value_Text", "Value_Integer", "Value_Double"}) {
                    if (!c.isNull(c.getColumnIndexOrThrow(column))) {
                        value = c.getString(c.getColumnIndexOrThrow(column));
                    }
                }
                // Pairs are separated by single spaces, none before the first.
                out.append(out.length() == 0 ? "" : " ").append(name).append('=').append(value);
            }
        }
        return out.toString();
    }

    private String confirmation() {
        // Returns null until the pane holds txt_confirmation, which the callers' waits rely on.
        View pane = home.findViewById(R.id.content_pane);
        View text = pane.findViewById(R.id.txt_confirmation);
        // The multiline regex strips from each line a lowercase word, a space, a
        // lowercase-or-underscore word and ": ", keeping the shown text; lines are then joined
        // with "|".
        return text == null ? null : AppHost.describe(pane).replaceAll("(?m)^[a-z]+ [a-z_]*: ", "").trim().replace('\n', '|');
    }

    private List<String> takenPaths() {
        List<String> paths = new ArrayList<>();
        // listFiles gives null when the folder is missing, read here as no unsaved images.
        File[] files = ImageDirHelper.getUnsavedImageStorageDir(app).listFiles();
        for (File file : files == null ? new File[0] : files) {
            paths.add(file.getPath());
        }
        return paths;
    }

    private List<File> savedImages() {
        File[] files = ImageDirHelper.getSavedImageStorageDir(app).listFiles();
        // A missing folder gives an empty list; otherwise List.of makes an unmodifiable one.
        return files == null ? new ArrayList<>() : List.of(files);
    }

    /** Rows queued for the upload under the app id. */
    private int count(int appId) {
        // Counts the DataPendingSync rows of one App_ID.
        return rows(OnYardContract.DataPendingSync.CONTENT_URI, "App_ID=" + appId);
    }

    private int rows(android.net.Uri uri, String selection) {
        // The cursor is closed once its count has been read.
        try (Cursor c = app.getContentResolver().query(uri, null, selection, null, null)) {
            return c.getCount();
        }
    }
}
