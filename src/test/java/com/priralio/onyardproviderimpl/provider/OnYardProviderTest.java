/*
 * Exercises the OnYard content provider through the application's ContentResolver, after
 * Robolectric registers it under the contract's authority before each test. vehicle() builds
 * vehicle rows and pending() builds pending-sync rows. count() reads back row counts for any URI
 * and projection, so each test can insert, query, update and delete and check counts and values at
 * each step.
 */
package com.priralio.onyardproviderimpl.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.priralio.onyardproviderapi.contract.OnYardContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The OnYard content provider as the app's code reaches it, through a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class OnYardProviderTest {

    private ContentResolver resolver;

    /**
     * Registers the provider before each test; every test's counts assume the tables start with no
     * rows.
     */
    @Before
    public void setUp() {
        Robolectric.setupContentProvider(OnYardProvider.class, OnYardContract.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Builds a complete vehicle row whose VIN is a fixed prefix plus the stock number, so each
     * stock gets a distinct VIN.
     */
    private static ContentValues vehicle(String stock, String make, String status) {
        ContentValues cv = new ContentValues();
        cv.put("Stock_Number", stock);
        cv.put("VIN", "1HGCM82633A00" + stock);
        cv.put("Make", make);
        cv.put("Model", "Model " + stock);
        cv.put("Year", 2015);
        cv.put("Status", status);
        cv.put("Latitude", 41.8);
        cv.put("Longitude", -87.6);
        cv.put("Salvage_Provider_Id", 7);
        cv.put("Salvage_Type", 1);
        cv.put("Stall", 3);
        cv.put("Sale_Doc_Type_Id", 2);
        return cv;
    }

    /**
     * Builds one pending-sync row: the App_ID and Session_ID pair groups rows into a session, and
     * Json_Name with Value_Text holds one value in it.
     */
    private static ContentValues pending(int appId, String session, String name, String text) {
        ContentValues cv = new ContentValues();
        cv.put("App_ID", appId);
        cv.put("Session_ID", session);
        cv.put("Json_Name", name);
        cv.put("Value_Text", text);
        return cv;
    }

    /**
     * Row count of a query with the given projection and no selection.
     */
    private int count(Uri uri, String[] projection) {
        try (Cursor c = resolver.query(uri, projection, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void vehiclesInsertReadByStockNumberUpdateAndDelete() {
        resolver.insert(OnYardContract.Vehicles.CONTENT_URI, vehicle("100", "Ford", "H05"));
        // bulkInsert returns only the rows it added (2), on top of the single insert before it,
        // for 3 in all.
        int added = resolver.bulkInsert(OnYardContract.Vehicles.CONTENT_URI,
                new ContentValues[] {vehicle("101", "Honda", "H10"), vehicle("102", "Toyota", "H05")});
        assertEquals(2, added);
        assertEquals(3, count(OnYardContract.Vehicles.CONTENT_URI, null));

        // Appending a stock number to CONTENT_STOCK_NUMBER_URI_BASE selects that one vehicle, and
        // moveToNext failing proves only one row came back.
        Uri one = Uri.withAppendedPath(OnYardContract.Vehicles.CONTENT_STOCK_NUMBER_URI_BASE, "101");
        try (Cursor c = resolver.query(one, new String[] {"Stock_Number", "Make", "Year"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Honda", c.getString(c.getColumnIndexOrThrow("Make")));
            assertEquals(2015, c.getInt(c.getColumnIndexOrThrow("Year")));
            assertFalse(c.moveToNext());
        }

        ContentValues change = new ContentValues();
        change.put("Make", "Acura");
        // update and delete take a selection with arguments and return the rows affected, here 1
        // for one matching stock.
        assertEquals(1, resolver.update(OnYardContract.Vehicles.CONTENT_URI, change, "Stock_Number=?", new String[] {"101"}));
        try (Cursor c = resolver.query(one, new String[] {"Make"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Acura", c.getString(0));
        }

        assertEquals(1, resolver.delete(OnYardContract.Vehicles.CONTENT_URI, "Stock_Number=?", new String[] {"100"}));
        assertEquals(2, count(OnYardContract.Vehicles.CONTENT_URI, null));
    }

    @Test
    public void vehiclesWithoutPlaceOrYearAreBulkInserted() {
        // Latitude, Longitude and Year may be absent and the row still goes in.
        ContentValues cv = vehicle("104", "Kia", "H05");
        cv.remove("Latitude");
        cv.remove("Longitude");
        cv.remove("Year");
        assertEquals(1, resolver.bulkInsert(OnYardContract.Vehicles.CONTENT_URI, new ContentValues[] {cv}));
        assertEquals(1, count(OnYardContract.Vehicles.CONTENT_URI, null));
    }

    /**
     * Three rows in two sessions, (5, S1) twice and (3, S2). The distinct URI with App_ID and
     * Session_ID as projection returns one row per pair, so it gives 2, and deleting S1's two rows
     * leaves 1.
     */
    @Test
    public void pendingSyncRowsFoldIntoDistinctSessions() {
        resolver.insert(OnYardContract.DataPendingSync.CONTENT_URI, pending(5, "S1", "StockNumber", "100"));
        resolver.insert(OnYardContract.DataPendingSync.CONTENT_URI, pending(5, "S1", "ImageOrder", "1"));
        resolver.insert(OnYardContract.DataPendingSync.CONTENT_URI, pending(3, "S2", "StockNumber", "101"));
        assertEquals(3, count(OnYardContract.DataPendingSync.CONTENT_URI, null));

        String[] sessions = {"App_ID", "Session_ID"};
        assertEquals(2, count(OnYardContract.DataPendingSync.CONTENT_URI_DISTINCT, sessions));

        assertEquals(2, resolver.delete(OnYardContract.DataPendingSync.CONTENT_URI, "Session_ID=?", new String[] {"S1"}));
        assertEquals(1, count(OnYardContract.DataPendingSync.CONTENT_URI_DISTINCT, sessions));
    }

    /**
     * An insert without Stock_Number must throw IllegalArgumentException.
     */
    @Test(expected = IllegalArgumentException.class)
    public void vehicleWithoutStockNumberIsRefused() {
        ContentValues cv = vehicle("103", "Kia", "H05");
        cv.remove("Stock_Number");
        resolver.insert(OnYardContract.Vehicles.CONTENT_URI, cv);
    }
}
