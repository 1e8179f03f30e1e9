/*
 * Drives the OnYard sync adapter end to end under Robolectric, against the OnYardApi server that
 * AppHost starts. Each test builds some local state and then calls runRequestedSync, which runs
 * onPerformSync on a thread of its own with the extras the last sync request recorded. It then
 * checks three things: what the server received or served, what the content provider now holds,
 * and which broadcasts went out. commitPhotoFirstImage queues one capture and waits until its
 * eleven pending-sync rows and its saved file exist, and the upload tests then check whether those
 * leave or stay. The cleanup test chains two syncs and rewinds a shared-preference timestamp
 * between them.
 */
package com.priralio.onyard.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.priralio.csatoday.AppHost;
import com.priralio.onyard.application.OnYard;
import com.priralio.onyard.classes.CheckinField;
import com.priralio.onyard.classes.PhotoFirstField;
import com.priralio.onyard.task.CommitPhotoFirstImagesTask;
import com.priralio.onyard.task.GetCheckinTemplateTask;
import com.priralio.onyard.utility.CheckinFieldHelper;
import com.priralio.onyard.utility.ImageDirHelper;
import com.priralio.onyardproviderapi.contract.OnYardContract;
import com.priralio.standin.OnYardApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/** The OnYard sync (uploads, pull) and the stale-stock cleanup after it. */
@RunWith(RobolectricTestRunner.class)
public class OnYardSyncTest {

    /**
     * Control id given to every committed photo-first image; the upload must carry it back as
     * ControlId.
     */
    private static final String VIN = "1HGCV1F34LA012345";
    /**
     * Server side of the host, which records the uploads it gets and the data it serves, so tests
     * can compare both ends.
     */
    private OnYardApi onYard;
    private Application app;

    /**
     * Runs before each test: it starts the host, takes its OnYardApi area and logs in, so syncs
     * run as the user whose name the upload's AuthUser must match.
     */
    @Before
    public void setUp() throws Exception {
        onYard = AppHost.start().area(OnYardApi.class);
        AppHost.login("adjuster1", "Salvage#1");
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * With provider 170, exactly one upload must arrive carrying the capture's fields. After it,
     * the queue, the pending counter and the saved file must all be gone.
     */
    @Test
    public void pendingPhotoFirstImageReachesTheServerAndLeavesTheQueue() throws Exception {
        String saved = commitPhotoFirstImage(170);

        runRequestedSync();

        List<OnYardApi.Upload> uploads = onYard.uploads("UploadPhotoFirstImage");
        assertEquals(1, uploads.size());
        assertEquals(VIN, uploads.get(0).fields.get("ControlId").getAsString());
        assertEquals(170, uploads.get(0).fields.get("SalvageProviderId").getAsInt());
        assertEquals(1, uploads.get(0).fields.get("ImageTypeId").getAsInt());
        assertEquals(new File(saved).getName(), uploads.get(0).fields.get("FileName").getAsString());
        assertEquals("adjuster1", uploads.get(0).fields.get("AuthUser").getAsString());
        // The sent bytes are decoded again to prove that a whole image of the size written in
        // commitPhotoFirstImage (480 rows by 640 columns) reached the server.
        Mat image = Imgcodecs.imdecode(new MatOfByte(uploads.get(0).image), Imgcodecs.IMREAD_COLOR);
        assertEquals(640, image.cols());
        assertEquals(480, image.rows());

        assertEquals(0, count(OnYardContract.DataPendingSync.CONTENT_URI, null));
        assertEquals(0, OnYardSyncPendingItem.getSyncPendingItem(app));
        assertFalse(new File(saved).exists());
        // The default of false makes this fail when the extra is missing, so the completed
        // broadcast must say true.
        assertTrue(lastBroadcast(OnYardSyncSignal.COMPLETED).getBooleanExtra("sync_successful", false));
        // The server's copy comes back with its id when the user's providers hold it.
        int staged = onYard.served("photofirststaging").size();
        // Compared with whatever count the server served, so the check holds even when the server
        // returned no staging rows.
        assertEquals(staged, count(OnYardContract.PhotoFirstStaging.CONTROLID_URI, "PF_ID=5001"));
    }

    /**
     * With provider 55 no upload happens, and the capture must stay exactly as it was: its 11
     * pending rows, the counter value read before the sync, and the saved file.
     */
    @Test
    public void refusedUploadStaysQueued() throws Exception {
        String saved = commitPhotoFirstImage(55);
        int pending = OnYardSyncPendingItem.getSyncPendingItem(app);

        runRequestedSync();

        assertTrue(onYard.uploads("UploadPhotoFirstImage").isEmpty());
        assertEquals(11, count(OnYardContract.DataPendingSync.CONTENT_URI, null));
        assertEquals(pending, OnYardSyncPendingItem.getSyncPendingItem(app));
        assertTrue(new File(saved).exists());
        Intent error = lastBroadcast(OnYardSyncSignal.ERROR);
        // One commit counts as one item here even though it wrote eleven rows.
        assertTrue(error.getStringExtra("sync_error_msg").startsWith("1 saved item(s) could not be sent"));
        // The default of true makes this fail when the extra is missing, so the completed
        // broadcast must say false.
        assertFalse(lastBroadcast(OnYardSyncSignal.COMPLETED).getBooleanExtra("sync_successful", true));
    }

    /**
     * A first full pull must mirror the served vehicles by stock number and fill the lookup
     * tables, the check-in template, the settings and the periodic sync.
     */
    @Test
    public void pullFillsTheProvider() throws Exception {
        Account account = SyncHelper.getOnYardAccount();
        assertEquals(1, AccountManager.get(app).getAccountsByType(SyncHelper.ACCOUNT_TYPE).length);
        assertEquals(SyncHelper.SYNC_TYPE_FULL, runRequestedSync().getString(SyncHelper.EXTRA_SYNC_TYPE));

        // Served vehicle objects keep the stock number under "a", and both sides are sorted sets,
        // so order and duplicates don't matter.
        assertEquals(stocks(onYard.served("vehicles")), localStocks());
        assertTrue(localStocks().size() > 0);
        // Counts the served vehicles whose "n" field is H05; the check-in count helper must report
        // the same number, and checkIn > 0 keeps the check from passing on zero.
        int checkIn = 0;
        for (JsonElement vehicle : onYard.served("vehicles")) {
            checkIn += vehicle.getAsJsonObject().get("n").getAsString().equals("H05") ? 1 : 0;
        }
        assertTrue(checkIn > 0);
        assertEquals(checkIn, CheckinFieldHelper.getCheckInVehicleCount(app));
        assertTrue(ImageDirHelper.getImagingVehicleCount(app) > 0);
        // Each of these tables must hold as many local rows as the server served for it; the table
        // name labels any failure.
        for (String table : new String[] {"salvageprovider", "imagecaption", "imagereshoot", "featurevalue", "state"}) {
            assertEquals(table, onYard.served(table).size(),
                    count(Uri.parse("content://" + OnYardContract.AUTHORITY + "/" + table), null));
        }

        // The template for 1 and "1" must have nine fields that together cover every input type,
        // and field 1 must be the odometer with four options.
        ArrayList<CheckinField> template = GetCheckinTemplateTask.getTemplate(app.getContentResolver(), 1, "1");
        assertEquals(9, template.size());
        TreeSet<OnYard.OnYardFieldInputType> inputTypes = new TreeSet<>();
        for (CheckinField field : template) {
            inputTypes.add(field.getInputType());
        }
        assertEquals(new TreeSet<>(List.of(OnYard.OnYardFieldInputType.values())), inputTypes);
        assertEquals("Odometer Reading", template.get(1).getCaption());
        assertEquals(4, template.get(1).getOptions().size());

        assertEquals(15, SyncHelper.getSyncIntervalFromDb(app));
        assertEquals("Standard", SyncHelper.getImageTypeFromDb(app));
        assertTrue(SyncHelper.getLastSyncTimeContext(app) > 0);
        // The stored interval of 15 becomes a periodic sync of 15 * 60 = 900 seconds.
        assertEquals(15 * 60, ContentResolver.getPeriodicSyncs(account, OnYardContract.AUTHORITY).get(0).period);
        assertTrue(lastBroadcast(OnYardSyncSignal.STARTED).getBooleanExtra("sync_started", false));
        assertTrue(lastBroadcast(OnYardSyncSignal.COMPLETED).getBooleanExtra("sync_successful", false));
    }

    /**
     * The first sync's cleanup stamps a time. The server then releases one stock and the stamp is
     * set back, so the second on-demand sync must delete exactly that stock and write a new stamp.
     */
    @Test
    public void cleanupDeletesTheStockTheServerDropped() throws Exception {
        runRequestedSync();
        // The menu's first cleanup after the sync finds every stock still active.
        AppHost.await(() -> cleanupTime() != null, 10_000);
        TreeSet<String> before = localStocks();
        // first() of the sorted set picks the lowest stock number, so the dropped stock is the
        // same on every run.
        String dropped = before.first();
        onYard.releaseStock(dropped);
        // A day later the next completed sync runs the cleanup again.
        app.getSharedPreferences("prefrences", Context.MODE_PRIVATE).edit()
                .putString("last_deleted_client_stocks_timestamp", "2000-01-01 08:00").commit();

        // Records fresh extras for the sync request, which runRequestedSync then reads.
        SyncHelper.requestOnDemandSync(app);
        runRequestedSync();

        // Polls with a 10 second limit for both the deletion and a new stamp, rather than assuming
        // they are done when runRequestedSync returns.
        AppHost.await(() -> !localStocks().contains(dropped) && !cleanupTime().startsWith("2000"), 10_000);
        before.remove(dropped);
        assertEquals(before, localStocks());
        assertFalse(cleanupTime().startsWith("2000"));
    }

    /** The broadcasts a sync sends. */
    private enum OnYardSyncSignal { STARTED, ERROR, COMPLETED }

    /**
     * Scans every broadcast Robolectric recorded and keeps the last match. COMPLETED matches the
     * SYNC_COMPLETED action; STARTED and ERROR match UPDATE_SYNC_INFO intents carrying
     * sync_started or sync_is_error. Fails the test if nothing matched.
     */
    private Intent lastBroadcast(OnYardSyncSignal signal) {
        Intent last = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            boolean completed = "com.priralio.onyard.SYNC_COMPLETED".equals(intent.getAction());
            boolean update = "com.priralio.onyard.UPDATE_SYNC_INFO".equals(intent.getAction());
            if (signal == OnYardSyncSignal.COMPLETED ? completed
                    : update && intent.hasExtra(signal == OnYardSyncSignal.ERROR ? "sync_is_error" : "sync_started")) {
                last = intent;
            }
        }
        assertNotNull(signal + " broadcast", last);
        return last;
    }

    /** Saves a photo-first image as the capture's save does, and returns the saved copy waiting for the upload. */
    private String commitPhotoFirstImage(int providerId) throws Exception {
        // Writes a solid 640x480 three-channel JPEG into the unsaved directory; the map below
        // hands it to the commit as image type 1 with quality 80.
        File taken = new File(ImageDirHelper.getUnsavedImageStorageDir(app), "taken.jpg");
        Imgcodecs.imwrite(taken.getPath(), new Mat(480, 640, CvType.CV_8UC3, new Scalar(60, 120, 200)));
        PhotoFirstField field = new PhotoFirstField();
        field.setControl_id(VIN);
        field.setControl_id_vin(1);
        field.setModel_year(2020);
        field.setMake_name("Honda");
        field.setModel_name("Accord");
        field.setSalvage_provider_id(providerId);
        field.setPfcreateuser("adjuster1");
        HashMap<Integer, String> paths = new HashMap<>();
        paths.put(1, taken.getPath());
        HashMap<Integer, Integer> qualities = new HashMap<>();
        qualities.put(1, 80);
        new CommitPhotoFirstImagesTask().execute(field, System.currentTimeMillis() / 1000L, null, paths, app, 0,
                qualities, 1);
        // The commit is done once the pending table holds 11 rows and the unsaved file is gone;
        // waits with a 10 second limit.
        AppHost.await(() -> count(OnYardContract.DataPendingSync.CONTENT_URI, null) == 11 && !taken.exists(), 10_000);
        // Exactly one saved file must exist, and its path is what the upload tests check
        // afterwards.
        File[] saved = ImageDirHelper.getSavedImageStorageDir(app).listFiles();
        assertEquals(1, saved.length);
        return saved[0].getPath();
    }

    /**
     * Runs the sync last requested for the OnYard account as the sync manager does: the adapter's onPerformSync on
     * a thread of its own, with the request's extras. Returns the extras.
     */
    private Bundle runRequestedSync() throws Exception {
        Account account = SyncHelper.getOnYardAccount();
        // The account must be syncable for the authority before the adapter is run by hand.
        assertTrue(ContentResolver.getIsSyncable(account, OnYardContract.AUTHORITY) > 0);
        // Extras of the last sync request Robolectric recorded for this account and authority.
        Bundle extras = ShadowContentResolver.getStatus(account, OnYardContract.AUTHORITY).syncExtras;
        SyncResult result = new SyncResult();
        Thread sync = new Thread(() -> new OnYardSyncAdapter(app, true).onPerformSync(account, extras,
                OnYardContract.AUTHORITY, app.getContentResolver().acquireContentProviderClient(OnYardContract.AUTHORITY),
                result));
        sync.start();
        // Waits up to 30 seconds for the thread to end; the SyncResult is never read, only the
        // side effects.
        AppHost.await(() -> !sync.isAlive(), 30_000);
        return extras;
    }

    /**
     * Time of the last stock cleanup in the "prefrences" file, or null before any cleanup wrote
     * it.
     */
    private String cleanupTime() {
        return app.getSharedPreferences("prefrences", Context.MODE_PRIVATE)
                .getString("last_deleted_client_stocks_timestamp", null);
    }

    /**
     * Stock_Number of every local vehicle row, as a sorted set.
     */
    private TreeSet<String> localStocks() {
        TreeSet<String> stocks = new TreeSet<>();
        try (Cursor c = app.getContentResolver().query(OnYardContract.Vehicles.CONTENT_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                stocks.add(c.getString(c.getColumnIndexOrThrow("Stock_Number")));
            }
        }
        return stocks;
    }

    private static TreeSet<String> stocks(JsonArray vehicles) {
        TreeSet<String> stocks = new TreeSet<>();
        for (JsonElement vehicle : vehicles) {
            stocks.add(vehicle.getAsJsonObject().get("a").getAsString());
        }
        return stocks;
    }

    /**
     * Row count of a query on uri; a null selection counts every row.
     */
    private int count(Uri uri, String selection) {
        try (Cursor c = app.getContentResolver().query(uri, null, selection, null, null)) {
            return c.getCount();
        }
    }
}
