/*
 * Exposes a local SQLite database of vehicle records, lookup code tables, check-in templates,
 * image settings, pending-sync values and photo staging rows through Android's ContentProvider
 * interface. The static UriMatcher maps each request URI to an integer code. Query, insert,
 * update, delete, bulkInsert and getType switch on that code to pick a table, and for some codes
 * they add joins, a fixed projection or an extra WHERE term taken from the URI path. Inserts pass
 * through per-table validator methods that reject missing required keys and fill defaults before
 * anything is written. The nested SQLiteOpenHelper subclass owns the schema: it creates every
 * table on first open, and it drops and recreates all of them when an older stored version is
 * found, so the contents behave as a replaceable local cache.
 */
package com.priralio.onyardproviderimpl.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.priralio.onyardproviderapi.contract.OnYardContract;

/**
 * The platform constructs the provider and calls onCreate before any other method. After that,
 * every CRUD method reaches SQLite only through the single helper held in mOnYardDB, so all
 * callers share one database file and one schema definition.
 */
public class OnYardProvider extends ContentProvider {
    /**
     * File name passed to the helper. Changing it makes the app open a new, empty database instead
     * of the existing one, which then goes through onCreate.
     */
    private static final String DATABASE_NAME = "OnYardDB.db";
    /**
     * Schema version handed to SQLiteOpenHelper. Raising it makes the helper call onUpgrade on the
     * next open, and onUpgrade drops and recreates every table, so all locally stored rows are
     * discarded rather than migrated.
     */
    private static final int DATABASE_VERSION = 93;

    /**
     * Base URI for the provider. Its authority must stay identical to the authority string given
     * to every addURI call in the static block, or URIs built from it will not match and each CRUD
     * method will throw for them.
     */
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.priralio.provider.OnYardLite");

    /**
     * Integer codes returned by sUriMatcher.match. The values only need to be distinct from each
     * other and from UriMatcher.NO_MATCH; the switches compare against these constants and never
     * depend on the numbers themselves, so the gaps between them carry no meaning.
     */
    private static class UriMatchCode {
        private static final int VEHICLES = 1;
        private static final int VEHICLE_STOCK_NUMBER = 2;
        private static final int COLOR = 4;
        private static final int STATUS = 5;
        private static final int DAMAGE = 6;
        private static final int CONFIG = 7;
        private static final int CONFIG_KEY = 8;
        private static final int IMAGE_CAPTION = 10;
        private static final int DATA_PENDING_SYNC = 11;
        /**
         * Same table as DATA_PENDING_SYNC, but query turns on SELECT DISTINCT for it. It is
         * handled only by query, so the other operations reject it.
         */
        private static final int DATA_PENDING_SYNC_DISTINCT = 48;
        /**
         * The path segment after datapendingsync is used as the _id value. The matcher's *
         * wildcard accepts any text, not only digits, so a non-numeric segment simply matches no
         * row.
         */
        private static final int DATA_PENDING_SYNC_ID = 14;
        private static final int SALE_DOC_TYPE = 15;
        private static final int IMAGE_RESHOOT = 16;
        /**
         * Not a table. Query builds a fixed join, projection and filter for this code, while
         * insert, update, delete and bulkInsert do not handle it and throw.
         */
        private static final int VEHICLES_REQUIRING_RESHOOT = 17;
        private static final int SALVAGE_PROVIDER = 18;
        private static final int IMAGE_TYPE = 19;
        private static final int LOSS_TYPE = 21;
        private static final int BRANCH = 22;
        private static final int ENGINE_STATUS = 23;
        private static final int FEATURE_VALUE = 24;
        private static final int LICENSE_PLATE_CONDITION = 25;
        private static final int ODOMETER_READING_TYPE = 26;
        private static final int PUBLIC_VIN = 27;
        private static final int SALVAGE_CONDITION = 28;
        private static final int SALVAGE_TYPE = 29;
        private static final int STATE = 30;
        private static final int BODY_STYLE_SPECIALTY = 31;
        private static final int CHECKIN_FIELD = 32;
        private static final int CHECKIN_TEMPLATE = 33;
        private static final int CHECKIN_TEMPLATE_FIELDS = 34;
        private static final int CHECKIN_TEMPLATE_TYPE = 74;
        /**
         * The only photo staging code that insert, update and bulkInsert accept. Its query form is
         * restricted to rows that are unassigned and not flagged for deletion.
         */
        private static final int PHOTO_FIRST_STAGING = 61;
        /**
         * Query-only code that returns PF_ID values for one control id and salvage provider pair,
         * with no DISTINCT applied.
         */
        private static final int PHOTO_FIRST_STAGING_WITHOUT_DISTINCT = 63;
        /**
         * Query-only code that lists distinct Control_Id and DateTime pairs across every staging
         * row, whatever its flags.
         */
        private static final int PHOTO_FIRST_STAGING_GET_ALL_DISTINCT = 65;

        /**
         * Used only by delete, where it behaves exactly like PHOTO_FIRST_STAGING. Which rows are
         * removed depends entirely on the caller's selection.
         */
        private static final int PHOTO_FIRST_STAGING_DELETE_OLDER = 64;
        /**
         * Query-only code that gives unrestricted access to Photo_First_Staging with the caller's
         * own projection, selection and sort order.
         */
        private static final int PHOTO_FIRST_CONTROLID = 62;
    }

    /**
     * Shared by all instances and threads. It is filled once in the static initializer when the
     * class loads and is only read afterwards.
     */
    private static final UriMatcher sUriMatcher;

    static {
        // Starting from NO_MATCH means that any URI not registered below makes match return -1.
        // That value falls to the default branch of every switch, which throws.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "vehicles", UriMatchCode.VEHICLES);
        // The * wildcard matches exactly one path segment. For vehicles/stocknumber/S1,
        // getPathSegments() gives {"vehicles","stocknumber","S1"}, so the stock number is index 2,
        // which is why query, update and delete read get(2).
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "vehicles/stocknumber/*", UriMatchCode.VEHICLE_STOCK_NUMBER);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "color", UriMatchCode.COLOR);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "status", UriMatchCode.STATUS);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "damage", UriMatchCode.DAMAGE);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "config", UriMatchCode.CONFIG);
        // For config/SOME_KEY, getPathSegments() gives {"config","SOME_KEY"}, so query, update and
        // delete read the key with get(1).
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "config/*", UriMatchCode.CONFIG_KEY);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "imagecaption", UriMatchCode.IMAGE_CAPTION);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "datapendingsync", UriMatchCode.DATA_PENDING_SYNC);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "datapendingsync/*", UriMatchCode.DATA_PENDING_SYNC_ID);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "saledoctype", UriMatchCode.SALE_DOC_TYPE);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "imagereshoot", UriMatchCode.IMAGE_RESHOOT);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "salvageprovider", UriMatchCode.SALVAGE_PROVIDER);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "vehicles/reshoot", UriMatchCode.VEHICLES_REQUIRING_RESHOOT);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "imagetype", UriMatchCode.IMAGE_TYPE);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "losstype", UriMatchCode.LOSS_TYPE);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "branch", UriMatchCode.BRANCH);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "enginestatus", UriMatchCode.ENGINE_STATUS);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "featurevalue", UriMatchCode.FEATURE_VALUE);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "licenseplatecondition", UriMatchCode.LICENSE_PLATE_CONDITION);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "odometerreadingtype", UriMatchCode.ODOMETER_READING_TYPE);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "publicvin", UriMatchCode.PUBLIC_VIN);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "salvagecondition", UriMatchCode.SALVAGE_CONDITION);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "salvagetype", UriMatchCode.SALVAGE_TYPE);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "state", UriMatchCode.STATE);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "bodystylespecialty", UriMatchCode.BODY_STYLE_SPECIALTY);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "checkinfield", UriMatchCode.CHECKIN_FIELD);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "checkintemplate", UriMatchCode.CHECKIN_TEMPLATE);
        // Two literal segments. The bare checkinfield path is the plain table code, while
        // checkinfield/template selects the joined template query.
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "checkinfield/template", UriMatchCode.CHECKIN_TEMPLATE_FIELDS);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "datapendingsyncdistinct", UriMatchCode.DATA_PENDING_SYNC_DISTINCT);
        // The bare photofirststaging path and its four literal subpaths all read or write the same
        // Photo_First_Staging table. The suffix only selects a different query shape or a separate
        // delete entry point.
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "photofirststaging", UriMatchCode.PHOTO_FIRST_STAGING);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "photofirststaging/controlid", UriMatchCode.PHOTO_FIRST_CONTROLID);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "photofirststaging/withoutdistinct", UriMatchCode.PHOTO_FIRST_STAGING_WITHOUT_DISTINCT);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "photofirststaging/deleteolder", UriMatchCode.PHOTO_FIRST_STAGING_DELETE_OLDER);
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "photofirststaging/alldistinct", UriMatchCode.PHOTO_FIRST_STAGING_GET_ALL_DISTINCT);
        // Like the other table codes, this one supports query, insert, bulkInsert, update and
        // delete, but it has no MIME type in getType.
        sUriMatcher.addURI("com.priralio.provider.OnYardLite", "checkintemplatetype", UriMatchCode.CHECKIN_TEMPLATE_TYPE);
    }

    /**
     * Helper created in onCreate, so it is null before onCreate runs. Every CRUD method calls
     * getReadableDatabase or getWritableDatabase on it, so the file is opened, or created and
     * populated with the schema, on the first real request.
     */
    private OnYardDatabase mOnYardDB;

    /* (non-Javadoc)
     * @see android.content.ContentProvider#onCreate()
     */
    @Override
    public boolean onCreate() {
        // Create a new database open helper.
        mOnYardDB = new OnYardDatabase(getContext());

        // Returning true tells the platform the provider loaded. No database I/O has happened yet,
        // because SQLiteOpenHelper waits until the first request for a database before opening the
        // file.
        return true;
    }

    /**
     * Returns a new array one element longer than the input, with value in the last slot, and
     * leaves the input untouched. For example, {"A"} plus "7" gives {"A","7"}. Callers use it to
     * add the bind argument for a WHERE term they append at the end, so the argument lands in the
     * same position as the final ? placeholder.
     */
    private static String[] appendStringToArray(String[] array, String value) {
        String[] returnVaue;
        if (array != null) {
            returnVaue = new String[array.length + 1];
            // Copies every existing element in order, so earlier placeholders keep their original
            // arguments.
            for (int x = 0; x < array.length; x++) {
                returnVaue[x] = array[x];
            }
            returnVaue[array.length] = value;
        } else {
            // A null array is treated as empty, so a URI-derived argument can still be bound when
            // the caller passed no selectionArgs at all.
            returnVaue = new String[] {value};
        }

        return returnVaue;
    }

    /* (non-Javadoc)
     * @see android.content.ContentProvider#query(android.net.Uri, java.lang.String[], java.lang.String, java.lang.String[], java.lang.String)
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        // One builder per call. The branches below set its tables and distinct flag and may
        // replace the projection, selection, arguments and sort order that the single query call
        // at the end uses.
        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        // This is what is finally sent to SQLite. It starts as the caller's projection and is
        // replaced either by the vehicle join rewrite or by the fixed projection of certain codes.
        String[] projectionUse = projection;
        // Vehicle queries get optional lookup joins before the main switch. Match is called more
        // than once on the same URI; it is a pure lookup, so every call returns the same code.
        if (sUriMatcher.match(uri) == UriMatchCode.VEHICLES ||
                sUriMatcher.match(uri) == UriMatchCode.VEHICLE_STOCK_NUMBER) {
            // The caller's array is cloned so that rewriting entries in place does not change the
            // array the caller passed in.
            String[] projectionList = projection != null ? projection.clone() : null;
            // The alias v lets the ON clauses and the stock-number filter name Vehicles columns
            // unambiguously once other tables are joined.
            String tableName = "Vehicles AS v";

            // Check to see if the desired column names are present. If they
            // are, we'll use the join, otherwise we won't.
            if (projectionList != null) {
                // The bound is read again on every pass, so entries appended inside the loop are
                // visited too; they never equal a trigger name, so they add no further joins. For
                // example, {"Stock_Number","Color","Status"} yields tables "Vehicles AS v LEFT
                // JOIN Color AS c ... LEFT JOIN Status AS s ..." and projection
                // {"Stock_Number","c.Color_Description AS Color","Status","s.Status_Description"}.
                for (int x = 0; x < projectionList.length; x++) {
                    // Exact, case-sensitive comparison. A qualified or differently cased name such
                    // as v.Damage or damage passes through unchanged and adds no join.
                    if (projectionList[x].equals("Damage")) {
                        tableName = tableName + " LEFT JOIN Damage AS d ON v.Damage = d.Damage_Code";
                        // The AS alias keeps the result column named Damage, so code that reads
                        // Damage from the cursor gets the description instead of the stored code.
                        // Because this is a LEFT JOIN, a vehicle whose code has no Damage row is
                        // still returned, with a null in that column.
                        projectionList[x] = "d.Damage_Description AS Damage";
                    }
                    if (projectionList[x].equals("Color")) {
                        tableName = tableName + " LEFT JOIN Color AS c ON v.Color = c.Color_Code";
                        // Same swap for Color: the column keeps its name but carries
                        // c.Color_Description, which is null when the stored color code has no
                        // lookup row.
                        projectionList[x] = "c.Color_Description AS Color";
                    }

                    if (projectionList[x].equals("Status")) {
                        tableName = tableName + " LEFT JOIN Status AS s ON v.Status = s.Status_Code";
                        // Unlike Damage and Color, Status keeps the raw code in its slot and adds
                        // s.Status_Description as an extra last column, so the cursor carries both
                        // the code and its text.
                        projectionList = appendStringToArray(projectionList, "s.Status_Description");

                    }

                    // For the next join, we need to use the Sale Doc Type Id column, instead of the description.
                    if (projectionList[x].equals("Sale_Doc_Type_Id")) {
                        // LEFT JOIN keeps vehicles whose Sale_Doc_Type_Id is null or unknown,
                        // leaving the appended description null for them.
                        tableName = tableName + " LEFT JOIN Sale_Doc_Type AS t ON v.Sale_Doc_Type_Id = t.Sale_Doc_Type_Id";

                        // Qualified with v. because Sale_Doc_Type also has a Sale_Doc_Type_Id
                        // column, and an unqualified name would be ambiguous once the join is in
                        // place.
                        projectionList[x] = "v.Sale_Doc_Type_Id";
                        // The description is appended after any earlier appended columns, so its
                        // position depends on which other trigger names were requested; callers
                        // should read it by name.
                        projectionList = appendStringToArray(projectionList, "t.Sale_Doc_Type_Description");

                    }

                    // For the next join, we need to use the Salvage Provider Id column, instead of the description.
                    if (projectionList[x].equals("Salvage_Provider_Id")) {
                        // Every lookup table joined here has its join column as primary key, so
                        // each vehicle matches at most one lookup row and the joins never multiply
                        // vehicle rows.
                        tableName = tableName + " LEFT JOIN Salvage_Provider AS sp ON v.Salvage_Provider_Id = sp.Salvage_Provider_Id";

                        // Qualified for the same reason as the sale doc type: Salvage_Provider_Id
                        // exists in both Vehicles and Salvage_Provider.
                        projectionList[x] = "v.Salvage_Provider_Id";
                        projectionList = appendStringToArray(projectionList, "sp.Salvage_Provider_Name");

                    }
                }
                projectionUse = projectionList.clone();
            }

            // The table string is set even when no join was added, so a stock-number query always
            // has the v alias available for its filter. The VEHICLES branch below may replace it
            // for a null projection.
            qBuilder.setTables(tableName);
        }
        // Determine which table name to use based on the
        // given URI.
        switch (sUriMatcher.match(uri)) {
            // A stock-number URI narrows the vehicle query to one Stock_Number while keeping
            // whatever joins the projection asked for.
            case UriMatchCode.VEHICLE_STOCK_NUMBER:
                // Add the specific stock number to the selection clause.
                if (selection != null && selection.length() > 0) {
                    // The caller's selection is wrapped in parentheses so an OR inside it cannot
                    // escape the added AND. For example, selection "Year>?" with args {"2010"} on
                    // vehicles/stocknumber/S1 becomes "(Year>?) AND v.Stock_Number=?" with args
                    // {"2010","S1"}.
                    selection = "(" + selection + ") AND v.Stock_Number=?";
                } else {
                    // With no caller selection, only the stock-number filter applies. Because
                    // Stock_Number is the Vehicles primary key and the joins cannot duplicate
                    // rows, the result has at most one row.
                    selection = "v.Stock_Number=?";
                }
                // Path segment 2 is the stock number. It is appended last so it binds to the ?
                // just added at the end of the selection.
                selectionArgs = appendStringToArray(selectionArgs, uri.getPathSegments().get(2)).clone();

                break;

            case UriMatchCode.VEHICLES:
                // With a null projection no join was built, so the plain table name replaces the
                // aliased one. With a projection, the joined table string set above is kept, even
                // if it has no joins.
                if (projection == null) {
                    qBuilder.setTables("Vehicles");
                }
                break;
            // DISTINCT applies to the whole projected row, so the caller's projection decides what
            // counts as a duplicate. With a null projection every row differs by its _id and
            // nothing is removed.
            case UriMatchCode.DATA_PENDING_SYNC_DISTINCT:
                qBuilder.setTables("Data_Pending_Sync");
                qBuilder.setDistinct(true);
                break;

            case UriMatchCode.COLOR:
                qBuilder.setTables("Color");
                break;

            case UriMatchCode.STATUS:
                qBuilder.setTables("Status");
                break;

            case UriMatchCode.DAMAGE:
                qBuilder.setTables("Damage");
                break;

            case UriMatchCode.CONFIG:
                qBuilder.setTables("Config");
                break;

            case UriMatchCode.CONFIG_KEY:
                qBuilder.setTables("Config");
                // Same composition as the stock-number case: the caller's condition is
                // parenthesised and the key test is ANDed after it.
                if (selection != null && selection.length() > 0) {
                    selection = "(" + selection + ") AND Config_Key=?";
                } else {
                    // Config_Key is declared COLLATE NOCASE, so config/abc and config/ABC select
                    // the same row.
                    selection = "Config_Key=?";
                }
                // Segment 1 of config/KEY is the key, and it is appended last to match the
                // trailing placeholder.
                selectionArgs = appendStringToArray(selectionArgs, uri.getPathSegments().get(1)).clone();
                break;

            case UriMatchCode.IMAGE_CAPTION:
                qBuilder.setTables("Image_Caption");
                break;

            case UriMatchCode.DATA_PENDING_SYNC:
                qBuilder.setTables("Data_Pending_Sync");
                break;

            case UriMatchCode.DATA_PENDING_SYNC_ID:
                qBuilder.setTables("Data_Pending_Sync");
                if (selection != null && selection.length() > 0) {
                    selection = "(" + selection + ") AND _id=?";
                } else {
                    // The path text is compared with _id. Because the column has INTEGER affinity,
                    // SQLite converts numeric text such as "12" to 12 before comparing, so a
                    // numeric path segment finds the row.
                    selection = "_id=?";
                }
                // Segment 1 of datapendingsync/ID is the id and binds to the final placeholder.
                selectionArgs = appendStringToArray(selectionArgs, uri.getPathSegments().get(1)).clone();
                break;

            case UriMatchCode.SALE_DOC_TYPE:
                qBuilder.setTables("Sale_Doc_Type");
                break;

            case UriMatchCode.IMAGE_RESHOOT:
                qBuilder.setTables("Image_Reshoot");
                break;

            case UriMatchCode.VEHICLES_REQUIRING_RESHOOT:
                // Vehicles without images or with rows in the image reshoot table.
                projectionUse = new String[11];
                // The caller's projection is ignored. This fixed list of twenty-one columns is
                // always returned, with the provider name and status text taken from the joined
                // tables and the rest from Vehicles.
                projectionUse[0] = "v.Aisle";
                projectionUse[1] = "v.Auction_Date";
                projectionUse[2] = "v.Claim_Number";
                projectionUse[3] = "v.Color";
                projectionUse[4] = "v.Damage";
                projectionUse[5] = "v.Has_Images";
                projectionUse[6] = "v.Latitude";
                projectionUse[7] = "v.Longitude";
                projectionUse[8] = "v.Make";
                projectionUse[9] = "v.Model";
                projectionUse[10] = "v.Run_and_Drive_Ind";
                // Appending one column at a time builds the same array a longer literal would. The
                // order here is the cursor's column order.
                projectionUse = appendStringToArray(projectionUse, "v.Sale_Doc_Type_Id");
                projectionUse = appendStringToArray(projectionUse, "v.Salvage_Provider_Id");
                projectionUse = appendStringToArray(projectionUse, "sp.Salvage_Provider_Name");
                projectionUse = appendStringToArray(projectionUse, "v.Salvage_Type");
                projectionUse = appendStringToArray(projectionUse, "v.Stall");
                projectionUse = appendStringToArray(projectionUse, "s.Status_Description");
                projectionUse = appendStringToArray(projectionUse, "v.Stock_Number");
                projectionUse = appendStringToArray(projectionUse, "v.VIN");
                projectionUse = appendStringToArray(projectionUse, "v.Year");
                projectionUse = appendStringToArray(projectionUse, "v.Admin_Branch");
                // Has_Images=0 picks vehicles without images. r._id>0 is true only when the LEFT
                // JOIN found a reshoot row, because an unmatched join leaves r._id null and a
                // comparison with null is not true. The caller's selection and arguments are
                // discarded.
                selection = "v.Has_Images=? OR r._id >?";
                selectionArgs = new String[2];
                selectionArgs[0] = "0";
                selectionArgs[1] = "0";
                // A vehicle with several reshoot rows joins once per row. DISTINCT collapses them
                // because no reshoot column is projected; for example, stock S1 with three reshoot
                // rows gives one output row.
                qBuilder.setDistinct(true);
                // The caller's sort order is overridden too, so results always come back by stock
                // number.
                sortOrder = "v.Stock_Number ASC";

                // Now set up the table
                qBuilder.setTables("Vehicles AS v LEFT JOIN Image_Reshoot AS r ON v.Stock_Number = r.Stock_Number LEFT JOIN Status AS s ON v.Status = s.Status_Code LEFT JOIN Salvage_Provider AS sp ON v.Salvage_Provider_Id = sp.Salvage_Provider_Id");
                break;

            case UriMatchCode.SALVAGE_PROVIDER:
                qBuilder.setTables("Salvage_Provider");
                break;

            case UriMatchCode.IMAGE_TYPE:
                qBuilder.setTables("Image_Type");
                break;

            case UriMatchCode.LOSS_TYPE:
                qBuilder.setTables("LossType");
                break;

            case UriMatchCode.BRANCH:
                qBuilder.setTables("Branch");
                break;

            case UriMatchCode.ENGINE_STATUS:
                qBuilder.setTables("EngineStatus");
                break;

            case UriMatchCode.FEATURE_VALUE:
                qBuilder.setTables("FeatureValue");
                break;

            case UriMatchCode.LICENSE_PLATE_CONDITION:
                qBuilder.setTables("LicensePlateCondition");
                break;

            case UriMatchCode.ODOMETER_READING_TYPE:
                qBuilder.setTables("OdometerReadingType");
                break;

            case UriMatchCode.PUBLIC_VIN:
                qBuilder.setTables("PublicVIN");
                break;

            case UriMatchCode.SALVAGE_CONDITION:
                qBuilder.setTables("SalvageCondition");
                break;

            case UriMatchCode.SALVAGE_TYPE:
                qBuilder.setTables("SalvageType");
                break;

            case UriMatchCode.STATE:
                qBuilder.setTables("State");
                break;

            case UriMatchCode.BODY_STYLE_SPECIALTY:
                qBuilder.setTables("BodyStyleSpecialty");
                break;

            case UriMatchCode.CHECKIN_FIELD:
                qBuilder.setTables("Checkin_Field");
                break;

            case UriMatchCode.CHECKIN_TEMPLATE:
                qBuilder.setTables("Checkin_Template");
                break;

            case UriMatchCode.CHECKIN_TEMPLATE_FIELDS:
                // The caller's projection is replaced by the field definition columns plus the
                // template type id. The caller's selection and arguments are kept, so any column
                // name that exists in both tables, such as Checkin_Field_Id, must be qualified
                // with ct or cf.
                projectionUse = new String[12];
                projectionUse[0] = "cf.Checkin_Field_ID";
                projectionUse[1] = "cf.Field_Type_Description";
                projectionUse[2] = "cf.Input_Type_Description";
                projectionUse[3] = "cf.Caption";
                projectionUse[4] = "cf.Feature_Code";
                projectionUse[5] = "cf.Feature_Group_Number";
                projectionUse[6] = "cf.Is_Required";
                projectionUse[7] = "cf.Min_Int_Value";
                projectionUse[8] = "cf.Max_Int_Value";
                projectionUse[9] = "cf.Max_String_Length";
                projectionUse[10] = "cf.Data_Member_Name";
                projectionUse[11] = "ct.Template_Type_Id";
                // INNER JOIN drops template rows whose Checkin_Field_Id has no field row. A field
                // used by several templates appears once per template row, so a caller filter such
                // as ct.Template_Type_Id=? together with ct.Salvage_Type=? narrows the result to
                // one template.
                qBuilder.setTables("Checkin_Template AS ct INNER JOIN Checkin_Field AS cf ON ct.Checkin_Field_Id = cf.Checkin_Field_ID");
                // Rows come back in each template's own sequence order, and any caller sort is
                // ignored.
                sortOrder = "ct.Template_Sequence ASC";
                break;

            case UriMatchCode.PHOTO_FIRST_STAGING:
                projectionUse = new String[7];
                // DISTINCT inside the first projection entry produces SELECT DISTINCT over all
                // seven columns. Two rows with the same Control_Id but a different Model_Year,
                // user, DateTime or provider therefore both come back.
                projectionUse[0] = "DISTINCT Control_Id";
                projectionUse[1] = "Model_Year";
                projectionUse[2] = "Make_Name";
                projectionUse[3] = "Model_Name";
                projectionUse[4] = "Create_User";
                projectionUse[5] = "DateTime";
                projectionUse[6] = "Salvage_provider_id";
                qBuilder.setTables("Photo_First_Staging");
                // The caller's selection and arguments are replaced, so only unassigned rows that
                // are not flagged for deletion are returned. Both columns have INTEGER affinity,
                // so a stored 0 and the text argument "0" compare equal.
                selection = "Assigned_Flag=? AND Is_qualify_for_delete =?";
                selectionArgs = new String[2];
                selectionArgs[0] = "0";
                selectionArgs[1] = "0";
                break;

            case UriMatchCode.PHOTO_FIRST_STAGING_WITHOUT_DISTINCT:
                // Only PF_ID is returned, one row per matching staging row, with no DISTINCT.
                projectionUse = new String[1];
                projectionUse[0] = "PF_ID";
                qBuilder.setTables("Photo_First_Staging");
                // The two flag arguments are fixed to "0" and come first, so the caller's
                // selectionArgs[0] must be the Control_Id and selectionArgs[1] the
                // Salvage_provider_id. The caller's selection string is ignored. A null array or
                // one with fewer than two entries throws while the argument array is being built.
                selection = "Assigned_Flag =? AND Is_qualify_for_delete =? AND Control_Id =? AND Salvage_provider_id =?";
                // The caller supplies the control id and salvage provider id.
                selectionArgs = new String[] {"0", "0", selectionArgs[0], selectionArgs[1]};
                break;

            case UriMatchCode.PHOTO_FIRST_CONTROLID:
                // The caller's projection, selection, arguments and sort order pass through
                // unchanged; the controlid suffix only selects this table.
                qBuilder.setTables("Photo_First_Staging");
                break;

            case UriMatchCode.CHECKIN_TEMPLATE_TYPE:
                qBuilder.setTables("Checkin_Template_Type");
                break;

            case UriMatchCode.PHOTO_FIRST_STAGING_GET_ALL_DISTINCT:
                // Distinct list of control ids and their date times.
                projectionUse = new String[2];
                // Here DISTINCT covers only the Control_Id and DateTime pair. No flag filter is
                // added, so assigned and delete-flagged rows are included unless the caller's
                // selection excludes them.
                projectionUse[0] = "DISTINCT Control_Id";
                projectionUse[1] = "DateTime";
                qBuilder.setTables("Photo_First_Staging");
                break;

            // Codes that exist only for other operations, such as
            // PHOTO_FIRST_STAGING_DELETE_OLDER, land here as well as unregistered URIs.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Use the query builder to get the cursor and return it
        // with notifications enabled
        Cursor qCursor = qBuilder.query(mOnYardDB.getReadableDatabase(),
                projectionUse,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder);
        // The cursor watches this URI and its descendants. A cursor opened on vehicles is
        // therefore told about changes that insert notifies on a vehicles/stocknumber URI, and a
        // cursor on a table URI is told about update and delete calls on the same URI.
        qCursor.setNotificationUri(getContext().getContentResolver(), uri);
        return qCursor;
    }

    /* (non-Javadoc)
     * @see android.content.ContentProvider#getType(android.net.Uri)
     */
    @Override
    public String getType(Uri uri) {
        // Only eight codes have a MIME type. Every other registered URI, including ones that query
        // accepts, throws here.
        String returnValue;
        switch (sUriMatcher.match(uri)) {
            case UriMatchCode.IMAGE_CAPTION:
                returnValue = "vnd.android.cursor.dir/vnd.iaai.imagecaption";
                break;
            case UriMatchCode.VEHICLES:
                // A dir type marks a URI that names a whole table rather than one row.
                returnValue = "vnd.android.cursor.dir/vnd.iaai.vehicles";
                break;
            case UriMatchCode.CONFIG:
                returnValue = "vnd.android.cursor.dir/vnd.iaai.config";
                break;
            case UriMatchCode.CONFIG_KEY:
                // An item type, because config/KEY selects at most one row: Config_Key is the
                // table's primary key.
                returnValue = "vnd.android.cursor.item/vnd.iaai.config";
                break;
            case UriMatchCode.VEHICLE_STOCK_NUMBER:
                // An item type, because Stock_Number is the Vehicles primary key, so
                // vehicles/stocknumber/S1 names at most one vehicle.
                returnValue = "vnd.android.cursor.item/vnd.iaai.vehicle";
                break;
            case UriMatchCode.DATA_PENDING_SYNC:
                returnValue = "vnd.android.cursor.dir/vnd.iaai.datapendingsync";
                break;
            case UriMatchCode.DATA_PENDING_SYNC_ID:
                // An item type, because _id is the Data_Pending_Sync primary key.
                returnValue = "vnd.android.cursor.item/vnd.iaai.datapendingsync";
                break;
            case UriMatchCode.IMAGE_RESHOOT:
                returnValue = "vnd.android.cursor.dir/vnd.iaai.imagereshoot";
                break;
            default:
                // Lookup tables, check-in tables and photo staging paths all throw here even
                // though the other operations accept them.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return returnValue;
    }

    /* (non-Javadoc)
     * @see android.content.ContentProvider#insert(android.net.Uri, android.content.ContentValues)
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri rowUri;
        String tableName = "";
        // The values are copied so that the defaults added by the validators do not leak back into
        // the caller's object. Null values become an empty set, which then fails any validator
        // that requires a key.
        ContentValues cv = values != null ? new ContentValues(values) : new ContentValues();
        switch (sUriMatcher.match(uri)) {
            // Each branch validates first, so a missing required key throws
            // IllegalArgumentException before the database is opened for writing.
            case UriMatchCode.VEHICLES:
                // Vehicles require only Stock_Number; every other column is filled with a default.
                cv = validateVehiclesValues(cv);
                tableName = "Vehicles";
                break;
            case UriMatchCode.COLOR:
                cv = validateColorValues(cv);
                tableName = "Color";
                break;

            case UriMatchCode.STATUS:
                cv = validateStatusValues(cv);
                tableName = "Status";
                break;

            case UriMatchCode.DAMAGE:
                cv = validateDamageValues(cv);
                tableName = "Damage";
                break;

            case UriMatchCode.CONFIG:
                cv = validateConfigValues(cv);
                tableName = "Config";
                break;

            case UriMatchCode.IMAGE_CAPTION:
                cv = validateImageCaptionValues(cv);
                tableName = "Image_Caption";
                break;

            case UriMatchCode.DATA_PENDING_SYNC:
                // Required keys are App_ID, Session_ID and Json_Name; the two optional value
                // columns get defaults.
                cv = validateDataPendingSyncValues(cv);
                tableName = "Data_Pending_Sync";
                break;

            case UriMatchCode.SALE_DOC_TYPE:
                cv = validateSaleDocTypeValues(cv);
                tableName = "Sale_Doc_Type";
                break;

            case UriMatchCode.IMAGE_RESHOOT:
                cv = validateImageReshootValues(cv);
                tableName = "Image_Reshoot";
                break;

            case UriMatchCode.SALVAGE_PROVIDER:
                cv = validateSalvageProviderValues(cv);
                tableName = "Salvage_Provider";
                break;

            case UriMatchCode.IMAGE_TYPE:
                cv = validateImageTypeValues(cv);
                tableName = "Image_Type";
                break;

            case UriMatchCode.LOSS_TYPE:
                cv = validateLossTypeValues(cv);
                tableName = "LossType";
                break;

            case UriMatchCode.BRANCH:
                cv = validateBranchValues(cv);
                tableName = "Branch";
                break;

            case UriMatchCode.ENGINE_STATUS:
                cv = validateEngineStatusValues(cv);
                tableName = "EngineStatus";
                break;

            case UriMatchCode.FEATURE_VALUE:
                cv = validateFeatureValueValues(cv);
                tableName = "FeatureValue";
                break;

            case UriMatchCode.LICENSE_PLATE_CONDITION:
                cv = validateLicensePlateConditionValues(cv);
                tableName = "LicensePlateCondition";
                break;

            case UriMatchCode.ODOMETER_READING_TYPE:
                cv = validateOdometerReadingTypeValues(cv);
                tableName = "OdometerReadingType";
                break;

            case UriMatchCode.PUBLIC_VIN:
                cv = validatePublicVinValues(cv);
                tableName = "PublicVIN";
                break;

            case UriMatchCode.SALVAGE_CONDITION:
                cv = validateSalvageConditionValues(cv);
                tableName = "SalvageCondition";
                break;

            case UriMatchCode.SALVAGE_TYPE:
                cv = validateSalvageTypeValues(cv);
                tableName = "SalvageType";
                break;

            case UriMatchCode.STATE:
                cv = validateStateValues(cv);
                tableName = "State";
                break;

            case UriMatchCode.BODY_STYLE_SPECIALTY:
                cv = validateBodyStyleSpecialtyValues(cv);
                tableName = "BodyStyleSpecialty";
                break;

            case UriMatchCode.CHECKIN_TEMPLATE:
                cv = validateCheckinTemplateValues(cv);
                tableName = "Checkin_Template";
                break;

            case UriMatchCode.CHECKIN_FIELD:
                cv = validateCheckinFieldValues(cv);
                tableName = "Checkin_Field";
                break;

            case UriMatchCode.PHOTO_FIRST_STAGING:
                // The staging validator never throws, so any values, even an empty set, lead to an
                // insert attempt.
                cv = validatePFStagingValues(cv);
                tableName = "Photo_First_Staging";
                break;

            case UriMatchCode.CHECKIN_TEMPLATE_TYPE:
                cv = validateCheckinTemplateTypeValues(cv);
                tableName = "Checkin_Template_Type";
                break;

            // Keyed URIs such as config/KEY and vehicles/stocknumber/S1, and the query-only codes,
            // are not insert targets and throw here.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Insert the new row, using the validated values.
        long rowId = mOnYardDB.getWritableDatabase().insert(tableName, null, cv);
        // SQLiteDatabase.insert returns -1 instead of throwing on a constraint failure, for
        // example a second Vehicles row with an existing Stock_Number, so that case falls through
        // to the SQLException below. Tables with text keys still have a positive rowid, so success
        // passes this test for them too.
        if (rowId > 0) {
            // Return a URI to the newly inserted row on success
            switch (sUriMatcher.match(uri)) {
                case UriMatchCode.VEHICLES:
                    // The new vehicle's URI is the contract's stock-number base with the validated
                    // stock number appended, because Vehicles rows are addressed by stock number
                    // rather than by rowid.
                    rowUri = Uri.parse(OnYardContract.Vehicles.CONTENT_STOCK_NUMBER_URI_BASE +
                            cv.getAsString("Stock_Number"));
                    // Only the new row's URI is notified. Because cursors watch descendants,
                    // cursors opened on vehicles and on this stock number both see it. The false
                    // flag means the change is not pushed to a sync adapter.
                    getContext().getContentResolver().notifyChange(rowUri, null, false);
                    break;

                case UriMatchCode.DATA_PENDING_SYNC:
                    // Data_Pending_Sync rows are addressed by _id, and the rowid returned by
                    // insert is that _id because the column is an INTEGER PRIMARY KEY.
                    rowUri = Uri.parse(OnYardContract.DataPendingSync.CONTENT_ID_URI_BASE +
                            String.valueOf(rowId));
                    getContext().getContentResolver().notifyChange(rowUri, null, false);
                    break;

                default:
                    // No row URI and no notification for the other tables.
                    rowUri = null;
                    break;
            }
            // For most tables this is null even on success, and no observer is notified. Only a
            // thrown exception signals failure.
            return rowUri;

        }

        // Reached when insert returned -1, meaning SQLite refused the row.
        throw new SQLException("Failed to insert row into " + uri);
    }

    /* (non-Javadoc)
     * @see android.content.ContentProvider#delete(android.net.Uri, java.lang.String, java.lang.String[])
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The database is opened for writing before the URI is checked, so an unknown URI still
        // opens the database before throwing.
        SQLiteDatabase db = mOnYardDB.getWritableDatabase();
        int deletedRows;
        switch (sUriMatcher.match(uri)) {
            case UriMatchCode.VEHICLES:
                // A null or empty selection deletes every row of the table; the returned count is
                // the number of rows removed.
                deletedRows = db.delete("Vehicles", selection, selectionArgs);
                break;

            case UriMatchCode.COLOR:
                deletedRows = db.delete("Color", selection, selectionArgs);
                break;

            case UriMatchCode.STATUS:
                deletedRows = db.delete("Status", selection, selectionArgs);
                break;

            case UriMatchCode.DAMAGE:
                deletedRows = db.delete("Damage", selection, selectionArgs);
                break;

            case UriMatchCode.CONFIG:
                deletedRows = db.delete("Config", selection, selectionArgs);
                break;

            case UriMatchCode.CONFIG_KEY:
                if (selection != null && selection.length() > 0) {
                    // Same composition as in query: the caller's condition is parenthesised and
                    // the key test is ANDed after it. The segment value binds to the trailing
                    // placeholder.
                    selection = "(" + selection + ") AND Config_Key=?";
                } else {
                    selection = "Config_Key=?";
                }
                selectionArgs = appendStringToArray(selectionArgs, uri.getPathSegments().get(1)).clone();
                deletedRows = db.delete("Config", selection, selectionArgs);
                break;

            case UriMatchCode.VEHICLE_STOCK_NUMBER:
                if (selection != null && selection.length() > 0) {
                    // There is no alias here because the DELETE targets the bare Vehicles table,
                    // so the column is named without v.
                    selection = "(" + selection + ") AND Stock_Number=?";
                } else {
                    selection = "Stock_Number=?";
                }
                // Path segment 2 is the stock number, as in query.
                selectionArgs = appendStringToArray(selectionArgs, uri.getPathSegments().get(2)).clone();
                deletedRows = db.delete("Vehicles", selection, selectionArgs);
                break;

            case UriMatchCode.IMAGE_CAPTION:
                deletedRows = db.delete("Image_Caption", selection, selectionArgs);
                break;

            case UriMatchCode.DATA_PENDING_SYNC:
                deletedRows = db.delete("Data_Pending_Sync", selection, selectionArgs);
                break;

            case UriMatchCode.SALE_DOC_TYPE:
                deletedRows = db.delete("Sale_Doc_Type", selection, selectionArgs);
                break;

            case UriMatchCode.IMAGE_RESHOOT:
                deletedRows = db.delete("Image_Reshoot", selection, selectionArgs);
                break;

            case UriMatchCode.SALVAGE_PROVIDER:
                deletedRows = db.delete("Salvage_Provider", selection, selectionArgs);
                break;

            case UriMatchCode.IMAGE_TYPE:
                deletedRows = db.delete("Image_Type", selection, selectionArgs);
                break;

            case UriMatchCode.LOSS_TYPE:
                deletedRows = db.delete("LossType", selection, selectionArgs);
                break;

            case UriMatchCode.BRANCH:
                deletedRows = db.delete("Branch", selection, selectionArgs);
                break;

            case UriMatchCode.ENGINE_STATUS:
                deletedRows = db.delete("EngineStatus", selection, selectionArgs);
                break;

            case UriMatchCode.FEATURE_VALUE:
                deletedRows = db.delete("FeatureValue", selection, selectionArgs);
                break;

            case UriMatchCode.LICENSE_PLATE_CONDITION:
                deletedRows = db.delete("LicensePlateCondition", selection, selectionArgs);
                break;

            case UriMatchCode.ODOMETER_READING_TYPE:
                deletedRows = db.delete("OdometerReadingType", selection, selectionArgs);
                break;

            case UriMatchCode.PUBLIC_VIN:
                deletedRows = db.delete("PublicVIN", selection, selectionArgs);
                break;

            case UriMatchCode.SALVAGE_CONDITION:
                deletedRows = db.delete("SalvageCondition", selection, selectionArgs);
                break;

            case UriMatchCode.SALVAGE_TYPE:
                deletedRows = db.delete("SalvageType", selection, selectionArgs);
                break;

            case UriMatchCode.STATE:
                deletedRows = db.delete("State", selection, selectionArgs);
                break;

            case UriMatchCode.BODY_STYLE_SPECIALTY:
                deletedRows = db.delete("BodyStyleSpecialty", selection, selectionArgs);
                break;

            case UriMatchCode.CHECKIN_FIELD:
                deletedRows = db.delete("Checkin_Field", selection, selectionArgs);
                break;

            case UriMatchCode.CHECKIN_TEMPLATE:
                deletedRows = db.delete("Checkin_Template", selection, selectionArgs);
                break;

            case UriMatchCode.PHOTO_FIRST_STAGING:
            // Both codes delete from the same table with the caller's selection. The deleteolder
            // path adds no age condition of its own, so the caller's selection must express which
            // rows are old.
            case UriMatchCode.PHOTO_FIRST_STAGING_DELETE_OLDER:
                deletedRows = db.delete("Photo_First_Staging", selection, selectionArgs);
                break;

            case UriMatchCode.CHECKIN_TEMPLATE_TYPE:
                deletedRows = db.delete("Checkin_Template_Type", selection, selectionArgs);
                break;

            default:
                // Query-only codes such as vehicles/reshoot, datapendingsync/ID and the staging
                // subpaths other than deleteolder are rejected here.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Return the number of rows deleted
        getContext().getContentResolver().notifyChange(uri, null, false);
        // The count is returned after the request URI has been notified. The notification is sent
        // even when zero rows matched, so observers may re-query after a delete that removed
        // nothing.
        return deletedRows;
    }

    /* (non-Javadoc)
     * @see android.content.ContentProvider#update(android.net.Uri, android.content.ContentValues, java.lang.String, java.lang.String[])
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // No validator runs in update. The values go to SQLite exactly as given, so the defaults
        // that insert applies are not added, and constraint errors surface as exceptions from
        // SQLite.
        SQLiteDatabase db = mOnYardDB.getWritableDatabase();
        String tableName;
        int updatedRows;

        // Determine which table name to use based on the
        // given URI.
        switch (sUriMatcher.match(uri)) {
            case UriMatchCode.VEHICLES:
                tableName = "Vehicles";
                // A null or empty selection updates every row of the table.
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.COLOR:
                tableName = "Color";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.STATUS:
                tableName = "Status";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.DAMAGE:
                tableName = "Damage";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.CONFIG:
                tableName = "Config";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.CONFIG_KEY:
                if (selection != null && selection.length() > 0) {
                    // Config_Key is matched case-insensitively because of the column's NOCASE
                    // collation.
                    selection = "(" + selection + ") AND Config_Key=?";
                } else {
                    selection = "Config_Key=?";
                }
                selectionArgs = appendStringToArray(selectionArgs, uri.getPathSegments().get(1)).clone();
                updatedRows = db.update("Config", values, selection, selectionArgs);
                break;

            case UriMatchCode.VEHICLE_STOCK_NUMBER:
                if (selection != null && selection.length() > 0) {
                    // Unqualified column name, because the UPDATE targets the bare Vehicles table.
                    selection = "(" + selection + ") AND Stock_Number=?";
                } else {
                    selection = "Stock_Number=?";
                }
                selectionArgs = appendStringToArray(selectionArgs, uri.getPathSegments().get(2)).clone();
                updatedRows = db.update("Vehicles", values, selection, selectionArgs);
                break;

            case UriMatchCode.IMAGE_CAPTION:
                tableName = "Image_Caption";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.DATA_PENDING_SYNC:
                tableName = "Data_Pending_Sync";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.SALE_DOC_TYPE:
                tableName = "Sale_Doc_Type";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.IMAGE_RESHOOT:
                tableName = "Image_Reshoot";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.SALVAGE_PROVIDER:
                tableName = "Salvage_Provider";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.IMAGE_TYPE:
                tableName = "Image_Type";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.LOSS_TYPE:
                tableName = "LossType";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.BRANCH:
                tableName = "Branch";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.ENGINE_STATUS:
                tableName = "EngineStatus";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.FEATURE_VALUE:
                tableName = "FeatureValue";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.LICENSE_PLATE_CONDITION:
                tableName = "LicensePlateCondition";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.ODOMETER_READING_TYPE:
                tableName = "OdometerReadingType";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.PUBLIC_VIN:
                tableName = "PublicVIN";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.SALVAGE_CONDITION:
                tableName = "SalvageCondition";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;


            case UriMatchCode.SALVAGE_TYPE:
                tableName = "SalvageType";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.STATE:
                tableName = "State";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.BODY_STYLE_SPECIALTY:
                tableName = "BodyStyleSpecialty";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.CHECKIN_FIELD:
                tableName = "Checkin_Field";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.CHECKIN_TEMPLATE:
                tableName = "Checkin_Template";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            // Only the bare staging path can be updated; the subpaths used by query and delete are
            // rejected.
            case UriMatchCode.PHOTO_FIRST_STAGING:
                tableName = "Photo_First_Staging";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            case UriMatchCode.CHECKIN_TEMPLATE_TYPE:
                tableName = "Checkin_Template_Type";
                updatedRows = db.update(tableName, values, selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Return the number of rows updated
        getContext().getContentResolver().notifyChange(uri, null, false);
        // Observers of the request URI are notified even when zero rows were updated. A cursor
        // opened on vehicles also hears updates sent to vehicles/stocknumber/S1 because it watches
        // descendants.
        return updatedRows;
    }

    /**
     * Inserts many rows into one table inside a single transaction with one precompiled INSERT,
     * which avoids per-row statement setup. If any row fails validation or violates a constraint,
     * the exception skips setTransactionSuccessful, endTransaction rolls back, and no row of the
     * batch is kept. Unlike insert, it validates the caller's own ContentValues objects, so
     * defaults are written into them, and it sends no change notification.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // The database is opened for writing before the URI is checked, as in delete.
        SQLiteDatabase db = mOnYardDB.getWritableDatabase();
        // Stays null until compileStatement succeeds in one of the branches.
        SQLiteStatement stmt = null;

        switch (sUriMatcher.match(uri)) {

            case UriMatchCode.VEHICLES:
                // Every branch has the same shape: begin, compile, bind each column by position
                // for every row, execute, mark successful, then end and close in finally.
                db.beginTransaction();
                try {
                    // Placeholder positions 1 to 23 follow this column list exactly. Any change
                    // must keep each bind index and its column in the same position, or values go
                    // into the wrong column without any error.
                    stmt = db.compileStatement("insert into Vehicles(Aisle,Claim_Number,Color,Damage,Has_Images,Latitude,Longitude,Make,Model,Salvage_Provider_Id,Salvage_Type,Stall,Status,Stock_Number,VIN,Year,Sale_Doc_Type_Id,Run_and_Drive_Ind,Auction_Date,Admin_Branch,Loss_Type,Auction_Item_Seq_Number,Auction_Number) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

                    for (ContentValues value : values) {
                        // The validator guarantees that every column key exists, either from the
                        // caller or as a default. It throws for a missing Stock_Number, which
                        // aborts and rolls back the whole batch.
                        ContentValues cv = validateVehiclesValues(value);

                        // A cast rather than getAsString, so Aisle must be held as a String; any
                        // other type throws ClassCastException and rolls back the batch.
                        String data = (String) cv.get("Aisle");
                        if (data == null) {
                            stmt.bindNull(1);
                        } else {
                            stmt.bindString(1, data);
                        }

                        data = cv.getAsString("Claim_Number");
                        if (data == null) {
                            stmt.bindNull(2);
                        } else {
                            stmt.bindString(2, data);
                        }

                        data = cv.getAsString("Color");
                        if (data == null) {
                            stmt.bindNull(3);
                        } else {
                            stmt.bindString(3, data);
                        }

                        data = cv.getAsString("Damage");
                        if (data == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, data);
                        }

                        // The validator defaults Has_Images to 0, so the key is present. Only a
                        // caller that stored an explicit null under it would make the unboxing
                        // throw.
                        stmt.bindLong(5, cv.getAsLong("Has_Images"));

                        // Latitude and Longitude default to null, which becomes SQL NULL rather
                        // than 0.
                        Double coord = cv.getAsDouble("Latitude");
                        if (coord == null) {
                            stmt.bindNull(6);
                        } else {
                            stmt.bindDouble(6, coord);
                        }
                        coord = cv.getAsDouble("Longitude");
                        if (coord == null) {
                            stmt.bindNull(7);
                        } else {
                            stmt.bindDouble(7, coord);
                        }

                        data = cv.getAsString("Make");
                        if (data == null) {
                            stmt.bindNull(8);
                        } else {
                            stmt.bindString(8, data);
                        }

                        data = cv.getAsString("Model");
                        if (data == null) {
                            stmt.bindNull(9);
                        } else {
                            stmt.bindString(9, data);
                        }

                        // Salvage_Provider_Id is bound as text. The column's INTEGER affinity
                        // stores numeric text such as "42" as the integer 42, which is what
                        // query's join compares against the provider table.
                        data = cv.getAsString("Salvage_Provider_Id");
                        if (data == null) {
                            stmt.bindNull(10);
                        } else {
                            stmt.bindString(10, data);
                        }

                        // getAsLong converts a numeric String as well as a Number. It returns null
                        // for a missing or non-numeric value, which is then bound as NULL.
                        Long number = cv.getAsLong("Salvage_Type");
                        if (number == null) {
                            stmt.bindNull(11);
                        } else {
                            stmt.bindLong(11, number);
                        }

                        data = cv.getAsString("Stall");
                        if (data == null) {
                            stmt.bindNull(12);
                        } else {
                            stmt.bindString(12, data);
                        }

                        data = cv.getAsString("Status");
                        if (data == null) {
                            stmt.bindNull(13);
                        } else {
                            stmt.bindString(13, data);
                        }

                        // Bound without a null check because the validator requires the key. A
                        // null value is rejected by bindString, and since this is the table's
                        // primary key, a duplicate within the batch or against existing rows also
                        // aborts the batch.
                        data = cv.getAsString("Stock_Number");
                        stmt.bindString(14, data);

                        data = cv.getAsString("VIN");
                        if (data == null) {
                            stmt.bindNull(15);
                        } else {
                            stmt.bindString(15, data);
                        }

                        // Year defaults to null in the validator, so an unknown year is stored as
                        // NULL.
                        number = cv.getAsLong("Year");
                        if (number == null) {
                            stmt.bindNull(16);
                        } else {
                            stmt.bindLong(16, number);
                        }
                        number = cv.getAsLong("Sale_Doc_Type_Id");
                        if (number == null) {
                            stmt.bindNull(17);
                        } else {
                            stmt.bindLong(17, number);
                        }
                        // These three are always present after validation, defaulting to 0, which
                        // is why they are bound with bindLong and no null check.
                        stmt.bindLong(18, cv.getAsLong("Run_and_Drive_Ind"));
                        stmt.bindLong(19, cv.getAsLong("Auction_Date"));
                        stmt.bindLong(20,cv.getAsLong("Admin_Branch"));
                        // Loss_Type defaults to an empty string, so a missing loss type is stored
                        // as text rather than NULL.
                        data = cv.getAsString("Loss_Type");
                        if (data == null) {
                            stmt.bindNull(21);
                        } else {
                            stmt.bindString(21, data);
                        }

                        // Both auction numbers default to null, so missing values become SQL NULL.
                        Long value1 = cv.getAsLong("Auction_Item_Seq_Number");
                        if (value1 == null) {
                            stmt.bindNull(22);
                        } else {
                            stmt.bindLong(22, value1);
                        }

                        value1 = cv.getAsLong("Auction_Number");
                        if (value1 == null) {
                            stmt.bindNull(23);
                        } else {
                            stmt.bindLong(23, value1);
                        }

                        // execute reuses the one compiled statement. Each pass rebinds all 23
                        // positions, which matters because a position left unbound would keep the
                        // previous row's value.
                        stmt.execute();
                    }
                    // Marks the transaction for commit. This takes effect only if the loop
                    // finished without throwing.
                    db.setTransactionSuccessful();
                } finally {
                    // Commits when marked successful, and otherwise rolls back everything this
                    // batch executed.
                    db.endTransaction();
                    // Releases the compiled statement after the transaction has ended, on both
                    // success and failure.
                    stmt.close();
                }
                break;

            case UriMatchCode.IMAGE_CAPTION:
                db.beginTransaction();
                try {
                    // Eleven placeholders. The autoincrement _id column is left out so SQLite
                    // assigns it.
                    stmt = db.compileStatement("insert into Image_Caption(Image_Order,Salvage_Type,Image_Type_ID,Caption,Default_Focus_Mode,Min_Image_Width,Min_Image_Height,Image_Sequence,Jpeg_Quality,Level_Line_Enabled,Overlay_Filename) values (?,?,?,?,?,?,?,?,?,?,?);");

                    for (ContentValues value : values) {
                        // The validator requires every key except Overlay_Filename, which it
                        // defaults, so each getAsLong below returns a value unless the caller
                        // stored a null or non-numeric one.
                        ContentValues cv = validateImageCaptionValues(value);

                        // Image_Order
                        stmt.bindLong(1, cv.getAsLong("Image_Order"));

                        // Salvage_Type
                        stmt.bindLong(2, cv.getAsLong("Salvage_Type"));

                        // Image_Type_ID
                        stmt.bindLong(3, cv.getAsLong("Image_Type_ID"));

                        // Caption
                        String data = cv.getAsString("Caption");
                        // Caption and Default_Focus_Mode are NOT NULL in the schema and bound with
                        // bindString, which rejects null, so every row needs non-null text for
                        // both.
                        stmt.bindString(4, data);

                        // Default_Focus_Mode
                        data = cv.getAsString("Default_Focus_Mode");
                        stmt.bindString(5, data);

                        // Min_Image_Width
                        stmt.bindLong(6, cv.getAsLong("Min_Image_Width"));

                        // Min_Image_Height
                        stmt.bindLong(7, cv.getAsLong("Min_Image_Height"));

                        // Image_Sequence
                        stmt.bindLong(8, cv.getAsLong("Image_Sequence"));

                        // Jpeg_Quality
                        stmt.bindLong(9, cv.getAsLong("Jpeg_Quality"));

                        // Level_Line_Enabled
                        stmt.bindLong(10, cv.getAsLong("Level_Line_Enabled"));

                        // Overlay_Filename
                        data = cv.getAsString("Overlay_Filename");
                        // Overlay_Filename is defaulted by the validator, so this bind also gets
                        // text for rows that omitted it.
                        stmt.bindString(11, data);

                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.IMAGE_RESHOOT:
                db.beginTransaction();
                try {
                    // _id is left out so SQLite assigns it. The reshoot query's r._id>0 test
                    // relies on those generated ids being positive.
                    stmt = db.compileStatement("insert into Image_Reshoot(Stock_Number,Image_Order,Image_Set) values (?,?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validateImageReshootValues(value);

                        String data = cv.getAsString("Stock_Number");
                        // Stock_Number links each reshoot row to a vehicle through the join in
                        // query. Nothing here checks that the vehicle exists.
                        stmt.bindString(1, data);

                        stmt.bindLong(2, cv.getAsLong("Image_Order"));
                        // Image_Order and Image_Set are required by the validator and NOT NULL in
                        // the schema.
                        stmt.bindLong(3, cv.getAsLong("Image_Set"));

                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.CONFIG:
                db.beginTransaction();
                try {
                    // Config_Key is the primary key with NOCASE collation, so two rows whose keys
                    // differ only in letter case collide and the whole batch rolls back.
                    stmt = db.compileStatement("insert into Config(Config_Key,Config_Value) values (?,?);");

                    for (ContentValues value : values) {

                        // The validator fills a missing Config_Value with null, but bindString
                        // rejects null and the column is NOT NULL, so every row in a bulk insert
                        // needs a non-null value.
                        ContentValues cv = validateConfigValues(value);

                        // Config key
                        stmt.bindString(1, cv.getAsString("Config_Key"));

                        // Config Value
                        stmt.bindString(2, cv.getAsString("Config_Value"));

                        stmt.execute();
                    }

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.DAMAGE:
                db.beginTransaction();
                try {
                    // Damage_Code is the primary key with NOCASE collation, so codes that differ
                    // only in case count as duplicates. Both columns are required by the
                    // validator.
                    stmt = db.compileStatement("insert into Damage(Damage_Code,Damage_Description) values (?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validateDamageValues(value);

                        // Damage Code
                        stmt.bindString(1, cv.getAsString("Damage_Code"));

                        // Damage Description
                        stmt.bindString(2, cv.getAsString("Damage_Description"));
                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.STATUS:
                db.beginTransaction();
                try {
                    // Same two-column pattern as Damage: a required case-insensitive code key plus
                    // its description.
                    stmt = db.compileStatement("insert into Status(Status_Code,Status_Description) values (?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validateStatusValues(value);

                        // Status Code
                        stmt.bindString(1, cv.getAsString("Status_Code"));

                        // Status Description
                        stmt.bindString(2, cv.getAsString("Status_Description"));
                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.COLOR:
                db.beginTransaction();
                try {
                    // Color codes are the target of query's Color join; a duplicate code, ignoring
                    // case, rolls back the batch.
                    stmt = db.compileStatement("insert into Color(Color_Code,Color_Description) values (?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validateColorValues(value);

                        // Color Code
                        stmt.bindString(1, cv.getAsString("Color_Code"));

                        // Color Description
                        stmt.bindString(2, cv.getAsString("Color_Description"));
                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.DATA_PENDING_SYNC:
                db.beginTransaction();
                try {
                    // Only _id is left to SQLite. The three value columns are nullable, so each
                    // row can carry whichever of text, integer or double applies to its Json_Name.
                    stmt = db.compileStatement("insert into Data_Pending_Sync(App_ID,Session_ID,Json_Name,Value_Text,Value_Integer,Value_Double) values (?,?,?,?,?,?);");

                    for (ContentValues value : values) {
                        // The validator defaults Value_Text to an empty string and Value_Integer
                        // to 0, but it leaves a missing Value_Double absent. getAsDouble then
                        // returns null and the column is bound as NULL. For example, a row with
                        // only App_ID, Session_ID and Json_Name stores empty text, 0 and NULL.
                        ContentValues cv = validateDataPendingSyncValues(value);

                        // App ID
                        stmt.bindLong(1, cv.getAsLong("App_ID"));

                        // Session ID
                        stmt.bindString(2, cv.getAsString("Session_ID"));

                        // Json Name
                        stmt.bindString(3, cv.getAsString("Json_Name"));

                        // Value Text
                        String data = cv.getAsString("Value_Text");
                        if (data == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, data);
                        }

                        // Value Integer
                        Long value1 = cv.getAsLong("Value_Integer");
                        if (value1 == null) {
                            stmt.bindNull(5);
                        } else {
                            stmt.bindLong(5, value1);
                        }

                        // Value Double
                        Double value2 = cv.getAsDouble("Value_Double");
                        if (value2 == null) {
                            stmt.bindNull(6);
                        } else {
                            stmt.bindDouble(6, value2);
                        }
                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.SALE_DOC_TYPE:
                db.beginTransaction();
                try {
                    // Ids come from the caller and form an INTEGER PRIMARY KEY, so they must be
                    // unique within the batch and against rows already stored.
                    stmt = db.compileStatement("insert into Sale_Doc_Type(Sale_Doc_Type_Id,Sale_Doc_Type_Description) values (?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validateSaleDocTypeValues(value);

                        // Sale Doc Type ID
                        stmt.bindLong(1, cv.getAsLong("Sale_Doc_Type_Id"));

                        // Sale Doc Description
                        stmt.bindString(2, cv.getAsString("Sale_Doc_Type_Description"));
                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.SALVAGE_PROVIDER:
                db.beginTransaction();
                try {
                    // Salvage_Provider_Id is an INTEGER PRIMARY KEY bound with bindLong. It is the
                    // value that query's joins match against Vehicles.Salvage_Provider_Id.
                    stmt = db.compileStatement("insert into Salvage_Provider(Salvage_Provider_Id,Salvage_Provider_Name) values (?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validateSalvageProviderValues(value);

                        // Salvage Provider ID
                        stmt.bindLong(1, cv.getAsLong("Salvage_Provider_Id"));

                        // Salvage Provider Name
                        stmt.bindString(2, cv.getAsString("Salvage_Provider_Name"));
                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.IMAGE_TYPE:
                db.beginTransaction();
                try {
                    // Image type ids are caller-supplied primary keys; both columns are required
                    // and NOT NULL.
                    stmt = db.compileStatement("insert into Image_Type(Image_Type_Id,Image_Type_Name) values (?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validateImageTypeValues(value);

                        // Image Type ID
                        stmt.bindLong(1, cv.getAsLong("Image_Type_Id"));

                        // Image Type Name
                        stmt.bindString(2, cv.getAsString("Image_Type_Name"));
                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.LOSS_TYPE:
                db.beginTransaction();
                try {
                    // Loss type codes are case-insensitive text keys; each row needs both code and
                    // description.
                    stmt = db.compileStatement("insert into LossType(Loss_Type_Code,Loss_Type_Description) values (?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validateLossTypeValues(value);

                        // Loss Type Code
                        stmt.bindString(1, cv.getAsString("Loss_Type_Code"));

                        // Loss Type Description
                        stmt.bindString(2, cv.getAsString("Loss_Type_Description"));
                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.BRANCH:
                db.beginTransaction();
                try {
                    // Branch_Number is a text key bound as a string. The other three columns are
                    // nullable in the schema, but they are bound with bindString, so every row
                    // still needs non-null values for them.
                    stmt = db.compileStatement("insert into Branch(Branch_Number,Branch_Name,Branch_State,Time_Zone) values (?,?,?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validateBranchValues(value);

                        // Branch Number
                        stmt.bindString(1, cv.getAsString("Branch_Number"));

                        // Branch Name, State and Time Zone
                        stmt.bindString(2, cv.getAsString("Branch_Name"));
                        stmt.bindString(3, cv.getAsString("Branch_State"));
                        stmt.bindString(4, cv.getAsString("Time_Zone"));
                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.ENGINE_STATUS:
               db.beginTransaction();
                try {
                    // Engine status codes are case-insensitive text keys with required
                    // descriptions.
                    stmt = db.compileStatement("insert into EngineStatus(Engine_Status_Code,Engine_Status_Description) values (?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validateEngineStatusValues(value);

                        // Engine Status Code
                        stmt.bindString(1, cv.getAsString("Engine_Status_Code"));

                        // Engine Status Description
                        stmt.bindString(2, cv.getAsString("Engine_Status_Description"));
                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.FEATURE_VALUE:
                db.beginTransaction();
                try {
                    // The primary key is the Feature_Code and Feature_Value pair, so one code may
                    // have many values, but the same pair, ignoring case, may appear only once.
                    stmt = db.compileStatement("insert into FeatureValue(Feature_Code,Feature_Value) values (?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validateFeatureValueValues(value);

                        // Feature Code
                        stmt.bindString(1, cv.getAsString("Feature_Code"));

                        // Feature Value
                        stmt.bindString(2, cv.getAsString("Feature_Value"));
                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.LICENSE_PLATE_CONDITION:
                db.beginTransaction();
                try {
                    // Another code-and-description lookup; a repeated code, ignoring case, aborts
                    // the batch.
                    stmt = db.compileStatement("insert into LicensePlateCondition(License_Plate_Condition_Code,License_Plate_Condition_Description) values (?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validateLicensePlateConditionValues(value);

                        // License Plate Condition Code
                        stmt.bindString(1, cv.getAsString("License_Plate_Condition_Code"));

                        // License Plate Condition Description
                        stmt.bindString(2, cv.getAsString("License_Plate_Condition_Description"));
                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.ODOMETER_READING_TYPE:
                db.beginTransaction();
                try {
                    // Odometer reading type codes follow the same required code-and-description
                    // pattern.
                    stmt = db.compileStatement("insert into OdometerReadingType(Odometer_Reading_Type_Code,Odometer_Reading_Type_Description) values (?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validateOdometerReadingTypeValues(value);

                        // Odometer Reading Type Code
                        stmt.bindString(1, cv.getAsString("Odometer_Reading_Type_Code"));

                        // Odometer Reading Type Description
                        stmt.bindString(2, cv.getAsString("Odometer_Reading_Type_Description"));
                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.PUBLIC_VIN:
                db.beginTransaction();
                try {
                    // Public VIN codes follow the same pattern, with both columns required and NOT
                    // NULL.
                    stmt = db.compileStatement("insert into PublicVIN(Public_VIN_Code,Public_VIN_Description) values (?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validatePublicVinValues(value);

                        // Public VIN Code
                        stmt.bindString(1, cv.getAsString("Public_VIN_Code"));

                        // Public VIN Description
                        stmt.bindString(2, cv.getAsString("Public_VIN_Description"));
                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.SALVAGE_CONDITION:
               db.beginTransaction();
                try {
                    // Salvage condition codes follow the same pattern and are keyed
                    // case-insensitively.
                    stmt = db.compileStatement("insert into SalvageCondition(Salvage_Condition_Code,Salvage_Condition_Description) values (?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validateSalvageConditionValues(value);

                        // Salvage Condition Code
                        stmt.bindString(1, cv.getAsString("Salvage_Condition_Code"));

                        // Salvage Condition Description
                        stmt.bindString(2, cv.getAsString("Salvage_Condition_Description"));
                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.SALVAGE_TYPE:
                db.beginTransaction();
                try {
                    // Here Salvage_Type is a text key, while Vehicles and Image_Caption store
                    // salvage types as integers.
                    stmt = db.compileStatement("insert into SalvageType(Salvage_Type,Salvage_Description) values (?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validateSalvageTypeValues(value);

                        // Salvage Type
                        stmt.bindString(1, cv.getAsString("Salvage_Type"));

                        // Salvage Description
                        stmt.bindString(2, cv.getAsString("Salvage_Description"));
                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.STATE:
                db.beginTransaction();
                try {
                    // State abbreviations are the case-insensitive key, and each needs a name.
                    stmt = db.compileStatement("insert into State(State_Abbreviation,State_Name) values (?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validateStateValues(value);

                        // State Abbreviation and Name
                        stmt.bindString(1, cv.getAsString("State_Abbreviation"));
                        stmt.bindString(2, cv.getAsString("State_Name"));
                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.BODY_STYLE_SPECIALTY:
                db.beginTransaction();
                try {
                    // The key is the salvage type and body style pair, so one salvage type can
                    // list many body styles.
                    stmt = db.compileStatement("insert into BodyStyleSpecialty(Salvage_Type,Body_Style_Name) values (?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validateBodyStyleSpecialtyValues(value);

                        // Salvage Type and Body Style Name
                        stmt.bindString(1, cv.getAsString("Salvage_Type"));
                        stmt.bindString(2, cv.getAsString("Body_Style_Name"));
                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.CHECKIN_FIELD:
                db.beginTransaction();
                try {
                    // Checkin_Field_ID comes from the caller rather than being generated, because
                    // Checkin_Template rows refer to fields by this id.
                    stmt = db.compileStatement("insert into Checkin_Field(Checkin_Field_ID,Field_Type_Description,Input_Type_Description,Caption,Feature_Code,Feature_Group_Number,Is_Required,Min_Int_Value,Max_Int_Value,Max_String_Length,Data_Member_Name) values (?,?,?,?,?,?,?,?,?,?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validateCheckinFieldValues(value);

                        // Checkin Field ID
                        stmt.bindLong(1, cv.getAsLong("Checkin_Field_ID"));
                        // The three descriptive texts are required by the validator and NOT NULL
                        // in the schema, so bindString always receives them unless the caller
                        // stored an explicit null.
                        stmt.bindString(2, cv.getAsString("Field_Type_Description"));
                        stmt.bindString(3, cv.getAsString("Input_Type_Description"));
                        stmt.bindString(4, cv.getAsString("Caption"));

                        // Optional columns default to null in the validator and are bound as SQL
                        // NULL when absent.
                        String data = cv.getAsString("Feature_Code");
                        if (data == null) {
                            stmt.bindNull(5);
                        } else {
                            stmt.bindString(5, data);
                        }

                        Long value1 = cv.getAsLong("Feature_Group_Number");
                        if (value1 == null) {
                            stmt.bindNull(6);
                        } else {
                            stmt.bindLong(6, value1);
                        }

                        // getAsInteger is widened to long for bindLong. Is_Required is required by
                        // the validator, so the key is always present.
                        stmt.bindLong(7, cv.getAsInteger("Is_Required"));

                        value1 = cv.getAsLong("Min_Int_Value");
                        if (value1 == null) {
                            stmt.bindNull(8);
                        } else {
                            stmt.bindLong(8, value1);
                        }

                        value1 = cv.getAsLong("Max_Int_Value");
                        if (value1 == null) {
                            stmt.bindNull(9);
                        } else {
                            stmt.bindLong(9, value1);
                        }

                        value1 = cv.getAsLong("Max_String_Length");
                        if (value1 == null) {
                            stmt.bindNull(10);
                        } else {
                            stmt.bindLong(10, value1);
                        }

                        // Data_Member_Name is required by the validator and NOT NULL in the
                        // schema.
                        stmt.bindString(11, cv.getAsString("Data_Member_Name"));

                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.CHECKIN_TEMPLATE:
                db.beginTransaction();
                try {
                    // All four columns are required. The key is salvage type, field id and
                    // template type, so a field appears once per salvage type and template type,
                    // and Template_Sequence sets its position in the check-in template query.
                    stmt = db.compileStatement("insert into Checkin_Template(Salvage_Type,Checkin_Field_Id,Template_Sequence,Template_Type_Id) values (?,?,?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validateCheckinTemplateValues(value);

                        stmt.bindString(1, cv.getAsString("Salvage_Type"));
                        stmt.bindLong(2, cv.getAsLong("Checkin_Field_Id"));
                        stmt.bindLong(3, cv.getAsLong("Template_Sequence"));
                        stmt.bindLong(4, cv.getAsLong("Template_Type_Id"));
                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    stmt.close();
                }
                break;

            case UriMatchCode.CHECKIN_TEMPLATE_TYPE:
                db.beginTransaction();
                try {
                    // Template type ids are caller-supplied primary keys, the values carried in
                    // Checkin_Template.Template_Type_Id.
                    stmt = db.compileStatement("insert into Checkin_Template_Type(Template_Type_Id,Template_Type_Name) values (?,?);");

                    for (ContentValues value : values) {
                        ContentValues cv = validateCheckinTemplateTypeValues(value);

                        stmt.bindLong(1, cv.getAsLong("Template_Type_Id"));
                        stmt.bindString(2, cv.getAsString("Template_Type_Name"));
                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    // If compileStatement threw, stmt is still null and there is nothing to
                    // release.
                    if (stmt != null) {
                        stmt.close();
                    }
                }
                break;

            case UriMatchCode.PHOTO_FIRST_STAGING:
                db.beginTransaction();
                try {
                    // PFSTAGING_ID is not in the column list, so SQLite assigns it. The twenty
                    // listed columns are bound in this order.
                    stmt = db.compileStatement("insert into Photo_First_Staging(PF_ID,Model_Year,Image_order,Salvage_provider_id,Stock_Number,Control_Id,Make_Name,Model_Name,Image,Image_Url,DateTime,Create_User,Assignment_User,Assignment_CdDateTine,MdDateTime,CdDateTime,IsControlIDVin,IsReadyForAssignment,Assigned_Flag,Is_qualify_for_delete) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

                    for (ContentValues value : values) {
                        // The validator fills every missing key, numeric columns with 0 and text
                        // columns with an empty string, so no column is NULL unless the caller
                        // stored an explicit null.
                        ContentValues cv = validatePFStagingValues(value);

                        // Every column is bound as text, even the INTEGER ones. getAsString turns
                        // the validator's default 0 into "0", and INTEGER affinity stores numeric
                        // text as an integer.
                        String data = cv.getAsString("PF_ID");
                        if (data == null) {
                            stmt.bindNull(1);
                        } else {
                            stmt.bindString(1, data);
                        }

                        data = cv.getAsString("Model_Year");
                        if (data == null) {
                            stmt.bindNull(2);
                        } else {
                            stmt.bindString(2, data);
                        }

                        data = cv.getAsString("Image_order");
                        if (data == null) {
                            stmt.bindNull(3);
                        } else {
                            stmt.bindString(3, data);
                        }

                        data = cv.getAsString("Salvage_provider_id");
                        if (data == null) {
                            stmt.bindNull(4);
                        } else {
                            stmt.bindString(4, data);
                        }

                        data = cv.getAsString("Stock_Number");
                        if (data == null) {
                            stmt.bindNull(5);
                        } else {
                            stmt.bindString(5, data);
                        }

                        // Control_Id is what the distinct staging queries group by and what the
                        // withoutdistinct query filters on.
                        data = cv.getAsString("Control_Id");
                        if (data == null) {
                            stmt.bindNull(6);
                        } else {
                            stmt.bindString(6, data);
                        }

                        data = cv.getAsString("Make_Name");
                        if (data == null) {
                            stmt.bindNull(7);
                        } else {
                            stmt.bindString(7, data);
                        }

                        data = cv.getAsString("Model_Name");
                        if (data == null) {
                            stmt.bindNull(8);
                        } else {
                            stmt.bindString(8, data);
                        }

                        data = cv.getAsString("Image");
                        if (data == null) {
                            stmt.bindNull(9);
                        } else {
                            stmt.bindString(9, data);
                        }

                        data = cv.getAsString("Image_Url");
                        if (data == null) {
                            stmt.bindNull(10);
                        } else {
                            stmt.bindString(10, data);
                        }

                        data = cv.getAsString("DateTime");
                        if (data == null) {
                            stmt.bindNull(11);
                        } else {
                            stmt.bindString(11, data);
                        }


                        data = cv.getAsString("Create_User");
                        if (data == null) {
                            stmt.bindNull(12);
                        } else {
                            stmt.bindString(12, data);
                        }

                        data = cv.getAsString("Assignment_User");
                        if (data == null) {
                            stmt.bindNull(13);
                        } else {
                            stmt.bindString(13, data);
                        }

                        data = cv.getAsString("Assignment_CdDateTine");
                        if (data == null) {
                            stmt.bindNull(14);
                        } else {
                            stmt.bindString(14, data);
                        }

                        data = cv.getAsString("MdDateTime");
                        if (data == null) {
                            stmt.bindNull(15);
                        } else {
                            stmt.bindString(15, data);
                        }

                        data = cv.getAsString("CdDateTime");
                        if (data == null) {
                            stmt.bindNull(16);
                        } else {
                            stmt.bindString(16, data);
                        }

                        data = cv.getAsString("IsControlIDVin");
                        if (data == null) {
                            stmt.bindNull(17);
                        } else {
                            stmt.bindString(17, data);
                        }

                        data = cv.getAsString("IsReadyForAssignment");
                        if (data == null) {
                            stmt.bindNull(18);
                        } else {
                            stmt.bindString(18, data);
                        }

                        // Assigned_Flag and Is_qualify_for_delete both default to 0. New staging
                        // rows are therefore visible to the photofirststaging and withoutdistinct
                        // queries until another write changes them.
                        data = cv.getAsString("Assigned_Flag");
                        if (data == null) {
                            stmt.bindNull(19);
                        } else {
                            stmt.bindString(19, data);
                        }

                        data = cv.getAsString("Is_qualify_for_delete");
                        if (data == null) {
                            stmt.bindNull(20);
                        } else {
                            stmt.bindString(20, data);
                        }

                        stmt.execute();
                    }
                    db.setTransactionSuccessful();
                } catch (Exception ex) {
                    // Any failure in the loop, including a constraint error or a failed binding,
                    // is rethrown as IllegalArgumentException with the original message appended.
                    // The catch does not mark success, so finally still rolls the batch back.
                    throw new IllegalArgumentException("Stock Number is a required field" + ex.getMessage());
                } finally {
                    db.endTransaction();
                    stmt.close();
                }

                break;
        default:
            // Unlike the other methods, an unsupported code here throws
            // UnsupportedOperationException; this covers keyed URIs and the query-only codes.
            throw new UnsupportedOperationException("unsupported uri: " + uri);
        }


        // Reports how many rows were given, not a count from SQLite; reaching here means every row
        // was executed and committed. An empty array commits nothing and returns 0.
        return values.length;
    }

    /**
     * Validate the contentValues for a Vehicle row insert. Ensure all fields not supplied by the caller
     * are set to the correct default value.
     *
     * @param values The ContentValues object to validate
     * @return The values object, with all of the required fields set to the desired default value.
     * @throws IllegalArgumentException Thrown if the Stock Number is not provided.
     */
    private ContentValues validateVehiclesValues(ContentValues values) {
        // Works on the object it is given and returns that same object. Insert passes a copy,
        // while bulkInsert passes the caller's own instance.
        if (!values.containsKey("Stock_Number")) {
            throw new IllegalArgumentException("Stock Number is a required field");
        }
        // Only absent keys are filled; a key that is present with a null value stays null. For
        // example, {Stock_Number:"S1", VIN:null} keeps VIN null but gets an empty Claim_Number.
        if (!values.containsKey("VIN")) {
            values.put("VIN", "");
        }
        if (!values.containsKey("Claim_Number")) {
            values.put("Claim_Number", "");
        }
        if (!values.containsKey("Latitude")) {
            // Numeric columns without a meaningful default are set to null rather than 0, so
            // bulkInsert binds NULL for them.
            values.putNull("Latitude");
        }
        if (!values.containsKey("Longitude")) {
            values.putNull("Longitude");
        }
        if (!values.containsKey("Aisle")) {
            values.put("Aisle", "");
        }
        if (!values.containsKey("Stall")) {
            // Stall is an INTEGER column, so it defaults to null, while the text column Aisle
            // defaults to an empty string.
            values.putNull("Stall");
        }
        if (!values.containsKey("Color")) {
            values.put("Color", "");
        }
        if (!values.containsKey("Year")) {
            values.putNull("Year");
        }
        if (!values.containsKey("Make")) {
            values.put("Make", "");
        }
        if (!values.containsKey("Model")) {
            values.put("Model", "");
        }
        if (!values.containsKey("Salvage_Provider_Id")) {
            values.put("Salvage_Provider_Id", "");
        }
        if (!values.containsKey("Status")) {
            values.put("Status", "");
        }
        if (!values.containsKey("Damage")) {
            values.put("Damage", "");
        }
        if (!values.containsKey("Salvage_Type")) {
            values.putNull("Salvage_Type");
        }
        if (!values.containsKey("Has_Images")) {
            // Has_Images, Run_and_Drive_Ind and Auction_Date default to 0 because bulkInsert binds
            // them with bindLong and no null check. A Has_Images of 0 also makes the vehicle match
            // the reshoot query.
            values.put("Has_Images", 0);
        }
        if (!values.containsKey("Sale_Doc_Type_Id")) {
            values.putNull("Sale_Doc_Type_Id");
        }
        if (!values.containsKey("Run_and_Drive_Ind")) {
            values.put("Run_and_Drive_Ind", 0);
        }
        if (!values.containsKey("Auction_Date")) {
            // Auction_Date is indexed, and undated vehicles get 0, the lowest value in that index.
            values.put("Auction_Date", 0);
        }

        // If the admin branch is not supplied, set it to zero
        if (!values.containsKey("Admin_Branch")) {
            values.put("Admin_Branch", 0);
        }

        // If the Loss Type is not supplied, set it to empty.
        if (!values.containsKey("Loss_Type")) {
            values.put("Loss_Type", "");
        }

        // If the item sequence number is not set, set it to null.
        if (!values.containsKey("Auction_Item_Seq_Number")) {
            values.putNull("Auction_Item_Seq_Number");
        }

        // If the auction number is not set, set it to null.
        if (!values.containsKey("Auction_Number")) {
            values.putNull("Auction_Number");
        }

        return values;
    }

    /**
     * This method validates Image_Caption table values for insert, making sure that all of
     * the required values are provided.
     *
     * @param values The {@link ContentValues} object containing the values to insert.
     * @return The {@link ContentValues} object with any required, but not supplied values included.
     */
    private ContentValues validateImageCaptionValues(ContentValues values) {
        // Ten of the eleven columns are required. The checks run in column order, and the first
        // missing key stops validation with its own message.
        if (!values.containsKey("Image_Order")) {
            throw new IllegalArgumentException("Image Order is a required field");
        }
        if (!values.containsKey("Salvage_Type")) {
            throw new IllegalArgumentException("Salvage Type is a required field");
        }
        if (!values.containsKey("Image_Type_ID")) {
            throw new IllegalArgumentException("Image Type ID is a required field");
        }
        if (!values.containsKey("Caption")) {
            throw new IllegalArgumentException("Image Caption is a required field");
        }
        if (!values.containsKey("Default_Focus_Mode")) {
            throw new IllegalArgumentException("Default Focus Mode is a required field");
        }
        if (!values.containsKey("Min_Image_Width")) {
            throw new IllegalArgumentException("Min Image Width is a required field");
        }
        if (!values.containsKey("Min_Image_Height")) {
            throw new IllegalArgumentException("Min Image Height is a required field");
        }
        if (!values.containsKey("Image_Sequence")) {
            throw new IllegalArgumentException("Image Sequence is a required field");
        }
        if (!values.containsKey("Jpeg_Quality")) {
            throw new IllegalArgumentException("JPEG Quality is a required field");
        }
        if (!values.containsKey("Level_Line_Enabled")) {
            throw new IllegalArgumentException("Level line enabled indicator is a required field");
        }
        if (!values.containsKey("Overlay_Filename")) {
            // Overlay_Filename is the only optional column and defaults to an empty string, so
            // bulkInsert can bind it with bindString.
            values.put("Overlay_Filename", "");
        }

        return values;
    }

    /**
     * This method validates Image_Reshoot values for insert.
     *
     * @param values The {@link ContentValues} object containing the values to insert.
     * @return The {@link ContentValues} object, ready to insert.
     */
    private ContentValues validateImageReshootValues(ContentValues values) {
        // All three columns are required and nothing is defaulted, so a valid object is returned
        // unchanged.
        if (!values.containsKey("Stock_Number")) {
            throw new IllegalArgumentException("Stock Number is a required field");
        }
        if (!values.containsKey("Image_Order")) {
            throw new IllegalArgumentException("Image Order is a required field");
        }
        if (!values.containsKey("Image_Set")) {
            throw new IllegalArgumentException("Image Set is a required field");
        }

        return values;
    }

    /**
     * This method validates the Data_Pending_Sync table values for insert.
     *
     * @param values The {@link ContentValues} object containing the values to insert into the table.
     * @return The {@link ContentValues} object with the optional values set to their
     * default values. Row is ready to insert at this point.
     */
    private ContentValues validateDataPendingSyncValues(ContentValues values) {
        // App_ID, Session_ID and Json_Name are NOT NULL in the schema and are rejected here before
        // SQLite sees them.
        if (!values.containsKey("App_ID")) {
            throw new IllegalArgumentException("App ID is a required field");
        }
        if (!values.containsKey("Session_ID")) {
            throw new IllegalArgumentException("Session ID is a required field");
        }
        if (!values.containsKey("Json_Name")) {
            throw new IllegalArgumentException("JSON Name is a required field");
        }
        // Value_Double has no default, so it stays absent and is stored as NULL.
        if (!values.containsKey("Value_Text")) {
            values.put("Value_Text", "");
        }
        if (!values.containsKey("Value_Integer")) {
            values.put("Value_Integer", 0);
        }

        return values;
    }

    /**
     * This method validates the Color table values for insert.
     *
     * @param values A {@link ContentValues} object containing the values to insert.
     * @return The {@link ContentValues} object, ready for insert.
     */
    private ContentValues validateColorValues(ContentValues values) {
        // Both columns are NOT NULL in the schema; nothing is defaulted.
        if (!values.containsKey("Color_Code")) {
            throw new IllegalArgumentException("Color Code is a required field");
        }
        if (!values.containsKey("Color_Description")) {
            throw new IllegalArgumentException("Color Description is a required field");
        }
        return values;
    }

    /**
     * This method validates the Status table values for insert.
     *
     * @param values A {@link ContentValues} object containing the values to insert.
     * @return The {@link ContentValues} object, ready for insert.
     */
    private ContentValues validateStatusValues(ContentValues values) {
        if (!values.containsKey("Status_Code")) {
            throw new IllegalArgumentException("Status Code is a required field");
        }
        if (!values.containsKey("Status_Description")) {
            throw new IllegalArgumentException("Status Description is a required field");
        }
        return values;
    }

    /**
     * This method validates the Damage table values for insert.
     *
     * @param values A {@link ContentValues} object containing the values to insert.
     * @return The {@link ContentValues} object, ready for insert.
     */
    private ContentValues validateDamageValues(ContentValues values) {
        if (!values.containsKey("Damage_Code")) {
            throw new IllegalArgumentException("Damage Code is a required field");
        }

        if (!values.containsKey("Damage_Description")) {
            throw new IllegalArgumentException("Damage Description is a required field");
        }
        return values;
    }

    /**
     * This method validates the Sale_Doc_Type table values for insert.
     *
     * @param values A {@link ContentValues} object containing the values to insert.
     * @return The {@link ContentValues} object, ready for insert.
     */
    private ContentValues validateSaleDocTypeValues(ContentValues values) {
        // Both the id and the description are required, with no defaults.
        if (!values.containsKey("Sale_Doc_Type_Id")) {
            throw new IllegalArgumentException("Sale Doc Type ID is a required field");
        }

        if (!values.containsKey("Sale_Doc_Type_Description")) {
            throw new IllegalArgumentException("Sale Doc Type Description is a required field");
        }
        return values;
    }

    /**
     * This method validates the Salvage_Provider table values for insert.
     *
     * @param values A {@link ContentValues} object containing the values to insert.
     * @return The {@link ContentValues} object, ready for insert.
     */
    private ContentValues validateSalvageProviderValues(ContentValues values) {
        if (!values.containsKey("Salvage_Provider_Id")) {
            throw new IllegalArgumentException("Salvage Provider ID is a required field");
        }

        if (!values.containsKey("Salvage_Provider_Name")) {
            throw new IllegalArgumentException("Salvage Provider Name is a required field");
        }
        return values;
    }

    /**
     * This method validates the Image_Type table values for insert.
     *
     * @param values A {@link ContentValues} object containing the values to insert.
     * @return The {@link ContentValues} object, ready for insert.
     */
    private ContentValues validateImageTypeValues(ContentValues values) {
        if (!values.containsKey("Image_Type_Id")) {
            throw new IllegalArgumentException("Image Type ID is a required field");
        }

        if (!values.containsKey("Image_Type_Name")) {
            throw new IllegalArgumentException("Image Type Name is a required field");
        }
        return values;
    }

    /**
     * This method validates the Config table values for insert.
     *
     * @param values A {@link ContentValues} object containing the values to insert.
     * @return The {@link ContentValues} object with a missing config value set to null.
     */
    private ContentValues validateConfigValues(ContentValues values) {
        // Config_Key is the only required key.
        if (!values.containsKey("Config_Key")) {
            throw new IllegalArgumentException("Config Key is a required field");
        }

        if (!values.containsKey("Config_Value")) {
            // A missing Config_Value becomes null. Insert then meets the column's NOT NULL
            // constraint, gets -1 from SQLiteDatabase.insert, and throws SQLException.
            values.putNull("Config_Value");
        }

        return values;
    }

    /**
     * This method validates the LossType table values.
     *
     * @param values A {@link ContentValues} object containing the values to insert.
     * @return The {@link ContentValues} object, ready for insert.
     */
    private ContentValues validateLossTypeValues(ContentValues values) {

        // Loss Type Code
        if (!values.containsKey("Loss_Type_Code")) {
            // Both columns are required; the checks run code first.
            throw new IllegalArgumentException("Loss Type Code is a required field");
        }

        // Loss Type Description
        if (!values.containsKey("Loss_Type_Description")) {
            throw new IllegalArgumentException("Loss Type Description is a required field");
        }

        return values;
    }

    /**
     * This method validates the Branch table values.
     */
    private ContentValues validateBranchValues(ContentValues values) {
        // Branch Number
        if (!values.containsKey("Branch_Number")) {
            // All four keys are required here, even though the schema allows nulls for name, state
            // and time zone.
            throw new IllegalArgumentException("Branch Number is a required field");
        }

        // Branch name
        if (!values.containsKey("Branch_Name")) {
            throw new IllegalArgumentException("Branch Name is a required field");
        }

        // Branch state
        if (!values.containsKey("Branch_State")) {
            throw new IllegalArgumentException("Branch State is a required field");
        }

        // Timezone
        if (!values.containsKey("Time_Zone")) {
            throw new IllegalArgumentException("Branch Timezone is a required field");
        }
        return values;
    }

    /**
     * This method validates the EngineStatus table values.
     */
    private ContentValues validateEngineStatusValues(ContentValues values) {

        // Engine Status Code
        if (!values.containsKey("Engine_Status_Code")) {
            throw new IllegalArgumentException("Engine Status Code is a required field");
        }

        // Engine Status Description
        if (!values.containsKey("Engine_Status_Description")) {
            throw new IllegalArgumentException("Engine Status Description is a required field");
        }

        return values;
    }
    /**
     * This method validates the FeatureValue table values.
     */
    private ContentValues validateFeatureValueValues(ContentValues values) {

        // Feature Code
        if (!values.containsKey("Feature_Code")) {
            // Both parts of the composite key are required.
            throw new IllegalArgumentException("Feature Code is a required field");
        }

        // Feature Value
        if (!values.containsKey("Feature_Value")) {
            throw new IllegalArgumentException("Feature Value is a required field");
        }

        return values;
    }

    /**
     * This method validates the LicensePlateCondition table values.
     */
    private ContentValues validateLicensePlateConditionValues(ContentValues values) {

        // Code
        if (!values.containsKey("License_Plate_Condition_Code")) {
            throw new IllegalArgumentException("License Plate Condition Code is a required field");
        }

        // Description
        if (!values.containsKey("License_Plate_Condition_Description")) {
            throw new IllegalArgumentException("License Plate Condition Description is a required field");
        }

        return values;
    }

    /**
     * This method validates the OdometerReadingType table values.
     */
    private ContentValues validateOdometerReadingTypeValues(ContentValues values) {

        // Code
        if (!values.containsKey("Odometer_Reading_Type_Code")) {
            throw new IllegalArgumentException("Odometer Reading Type Code is a required field");
        }

        // Description
        if (!values.containsKey("Odometer_Reading_Type_Description")) {
            throw new IllegalArgumentException("Odometer Reading Type Description is a required field");
        }

        return values;
    }

    /**
     * This method validates the PublicVIN table values.
     */
    private ContentValues validatePublicVinValues(ContentValues values) {

        // Code
        if (!values.containsKey("Public_VIN_Code")) {
            throw new IllegalArgumentException("Public VIN Code is a required field");
        }

        // Description
        if (!values.containsKey("Public_VIN_Description")) {
            throw new IllegalArgumentException("Public VIN Description is a required field");
        }

        return values;
    }

    /**
     * This method validates the SalvageCondition table values.
     */

    private ContentValues validateSalvageConditionValues(ContentValues values) {

        // Code
        if (!values.containsKey("Salvage_Condition_Code")) {
            throw new IllegalArgumentException("Salvage Condition Code is a required field");
        }

        // Description
        if (!values.containsKey("Salvage_Condition_Description")) {
            throw new IllegalArgumentException("Salvage Condition Description is a required field");
        }

        return values;
    }

    /**
     * This method validates the SalvageType table values.
     */

    private ContentValues validateSalvageTypeValues(ContentValues values) {

        // Type
        if (!values.containsKey("Salvage_Type")) {
            // Both columns are required for SalvageType, where Salvage_Type is the text key.
            throw new IllegalArgumentException("Salvage Type is a required field");
        }

        // Description
        if (!values.containsKey("Salvage_Description")) {
            throw new IllegalArgumentException("Salvage Description is a required field");
        }

        return values;
    }

    /**
     * This method validates the State table values.
     */

    private ContentValues validateStateValues(ContentValues values) {

        // Abbreviation
        if (!values.containsKey("State_Abbreviation")) {
            throw new IllegalArgumentException("State Abbreviation is a required field");
        }

        // Name
        if (!values.containsKey("State_Name")) {
            throw new IllegalArgumentException("State Name is a required field");
        }

        return values;
    }

    /**
     * This method validates the BodyStyleSpecialty table values.
     */

    private ContentValues validateBodyStyleSpecialtyValues(ContentValues values) {

        // Type
        if (!values.containsKey("Salvage_Type")) {
            // Both parts of the composite key are required.
            throw new IllegalArgumentException("Salvage Type is a required field");
        }

        // Name
        if (!values.containsKey("Body_Style_Name")) {
            throw new IllegalArgumentException("Body Style Name is a required field");
        }

        return values;
    }

    /**
     * This method validates the Checkin_Template table values.
     */

    private ContentValues validateCheckinTemplateValues(ContentValues values) {
        // Type
        if (!values.containsKey("Salvage_Type")) {
            // All four columns are required because they form the composite key or the ordering
            // used by the template join.
            throw new IllegalArgumentException("Salvage Type is a required field");
        }

        // Checkin Field ID
        if (!values.containsKey("Checkin_Field_Id")) {
            throw new IllegalArgumentException("Checkin Field ID is a required field");
        }

        // Sequence
        if (!values.containsKey("Template_Sequence")) {
            throw new IllegalArgumentException("Checkin Template Sequence is a required field");
        }

        // Type ID
        if (!values.containsKey("Template_Type_Id")) {
            throw new IllegalArgumentException("Checkin Template Type Id is a required field");
        }

        return values;
    }

    /**
     * This method validates the Checkin_Template_Type table values.
     *
     * @return values
     */

    private ContentValues validateCheckinTemplateTypeValues(ContentValues values) {

        // Type ID
        if (!values.containsKey("Template_Type_Id")) {
            // Both columns are required even though the schema allows a null name.
            throw new IllegalArgumentException("Checkin Template type ID is required field");
        }

        // Type Name
        if (!values.containsKey("Template_Type_Name")) {
            throw new IllegalArgumentException("Checkin Template type Name is required field");
        }

        return values;
    }
    /**
     * This method validates the Checkin_Field table values.
     */

    private ContentValues validateCheckinFieldValues(ContentValues values) {

        // Checkin Field ID
        if (!values.containsKey("Checkin_Field_ID")) {
            // Required and optional keys are interleaved. A required key missing after an optional
            // one still throws, but the optional defaults added before it have already been
            // written into the object.
            throw new IllegalArgumentException("Checkin Field ID is a required field");
        }

        // Field Type
        if (!values.containsKey("Field_Type_Description")) {
            throw new IllegalArgumentException("Checkin Field Type is a required field");
        }

        // Input Type
        if (!values.containsKey("Input_Type_Description")) {
            throw new IllegalArgumentException("Checkin Input Type is a required field");
        }

        // Caption
        if (!values.containsKey("Caption")) {
            throw new IllegalArgumentException("Caption is a required field");
        }

        // Feature Code
        if (!values.containsKey("Feature_Code")) {
            // Optional columns are set to null, not 0 or an empty string, matching their NULL
            // declarations in the schema.
            values.putNull("Feature_Code");
        }

        // Feature Group Number
        if (!values.containsKey("Feature_Group_Number")) {
            values.putNull("Feature_Group_Number");
        }

        // Required
        if (!values.containsKey("Is_Required")) {
            throw new IllegalArgumentException("Is Required is a required field");
        }

        // Min Int
        if (!values.containsKey("Min_Int_Value")) {
            values.putNull("Min_Int_Value");
        }

        // Max Int
        if (!values.containsKey("Max_Int_Value")) {
            values.putNull("Max_Int_Value");
        }

        // Max String Length
        if (!values.containsKey("Max_String_Length")) {
            values.putNull("Max_String_Length");
        }

        // Data Member Name
        if (!values.containsKey("Data_Member_Name")) {
            throw new IllegalArgumentException("Data Member Name is a required field");
        }

        return values;
    }

    /**
     * Never throws, because every missing key gets a default: numeric columns 0 and text columns
     * an empty string. Any ContentValues, even an empty one, passes. For example, an empty set
     * becomes twenty keys, with Assigned_Flag and Is_qualify_for_delete at 0, which makes the row
     * visible to the staging queries.
     */
    private ContentValues validatePFStagingValues(ContentValues values) {
        // Photo First PF ID
        if (!values.containsKey("PF_ID")) {
            values.put("PF_ID", 0);
        }
        if (!values.containsKey("Model_Year")) {
            values.put("Model_Year", 0);
        }
        if (!values.containsKey("Image_order")) {
            values.put("Image_order", 0);
        }
        if (!values.containsKey("Salvage_provider_id")) {
            values.put("Salvage_provider_id", 0);
        }
        if (!values.containsKey("Stock_Number")) {
            // Stock_Number defaults to the integer 0 here, and the staging column is INTEGER,
            // while Vehicles stores stock numbers as text.
            values.put("Stock_Number", 0);
        }
        if (!values.containsKey("Control_Id")) {
            // Control_Id defaults to an empty string, so rows without one share a single value in
            // the distinct control-id queries.
            values.put("Control_Id", "");
        }
        if (!values.containsKey("Make_Name")) {
            values.put("Make_Name", "");
        }
        if (!values.containsKey("Model_Name")) {
            values.put("Model_Name", "");
        }
        if (!values.containsKey("Image")) {
            values.put("Image", "");
        }
        if (!values.containsKey("Image_Url")) {
            values.put("Image_Url", "");
        }
        if (!values.containsKey("DateTime")) {
            values.put("DateTime", "");
        }
        if (!values.containsKey("Create_User")) {
            values.put("Create_User", "");
        }
        if (!values.containsKey("Assignment_User")) {
            values.put("Assignment_User", "");
        }
        if (!values.containsKey("Assignment_CdDateTine")) {
            values.put("Assignment_CdDateTine", "");
        }
        if (!values.containsKey("MdDateTime")) {
            values.put("MdDateTime", "");
        }
        if (!values.containsKey("CdDateTime")) {
            values.put("CdDateTime", "");
        }
        if (!values.containsKey("IsControlIDVin")) {
            // IsControlIDVin and IsReadyForAssignment default to 0, like the two filter flags
            // below.
            values.put("IsControlIDVin", 0);
        }
        if (!values.containsKey("IsReadyForAssignment")) {
            values.put("IsReadyForAssignment", 0);
        }
        if (!values.containsKey("Assigned_Flag")) {
            values.put("Assigned_Flag", 0);
        }
        if (!values.containsKey("Is_qualify_for_delete")) {
            values.put("Is_qualify_for_delete", 0);
        }
        return values;
    }

    /**
     * Extend the SQLiteOpenHelper class to implement the database.
     *
     */
    private static class OnYardDatabase extends SQLiteOpenHelper {

        /**
         * Passes a null CursorFactory, so the default cursor implementation is used. Nothing is
         * opened until a database is first requested.
         */
        OnYardDatabase(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * SQLiteOpenHelper calls this when the database has no schema version yet, and onUpgrade
         * calls it after dropping everything. The helper runs it inside its own transaction, so a
         * failure leaves no partial schema.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // No table declares a foreign key to another, so the order of these calls does not
            // matter.
            createVehiclesTable(db);
            createColorTable(db);
            createStatusTable(db);
            createDamageTable(db);
            createConfigTable(db);
            createImageCaptionTable(db);
            createDataPendingSyncTable(db);
            createSaleDocTypeTable(db);
            createImageReshootTable(db);
            createSalvageProviderTable(db);
            createImageTypeTable(db);
            createLossTypeTable(db);
            createBranchTable(db);
            createEngineStatusTable(db);
            createFeatureValueTable(db);
            createLicensePlateConditionTable(db);
            createOdometerReadingTypeTable(db);
            createPublicVinTable(db);
            createSalvageConditionTable(db);
            createSalvageTypeTable(db);
            createStateTable(db);
            createBodyStyleSpecialtyTable(db);
            createCheckinFieldTable(db);
            createCheckinTemplateTable(db);
            createPhotoFirstStagingTable(db);
            createCheckinTemplateTypeTable(db);
        }

        /**
         * Runs when the stored version is lower than DATABASE_VERSION. Nothing is migrated: every
         * table is dropped, including some this schema no longer creates, and onCreate rebuilds
         * the current set empty. All cached vehicles, unsent pending-sync rows and staging rows
         * are lost.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            //Drop the Metrics table
            db.execSQL("DROP TABLE IF EXISTS Metrics");
            // Drop the Vehicles table
            db.execSQL("DROP TABLE IF EXISTS Vehicles");
            // Drop the Status table
            db.execSQL("DROP TABLE IF EXISTS Status");
            // Drop the Color table
            db.execSQL("DROP TABLE IF EXISTS Color");
            // Drop the Damage table
            db.execSQL("DROP TABLE IF EXISTS Damage");
            // Drop the Config table
            db.execSQL("DROP TABLE IF EXISTS Config");
            // Drop the Image Caption table
            db.execSQL("DROP TABLE IF EXISTS Image_Caption");
            // Drop the Data Pending Sync Table
            db.execSQL("DROP TABLE IF EXISTS Data_Pending_Sync");
            // Drop the Sale Doc Type table
            db.execSQL("DROP TABLE IF EXISTS Sale_Doc_Type");
            // Drop the Image Reshoot table
            db.execSQL("DROP TABLE IF EXISTS Image_Reshoot");
            // Drop the Salvage Provider table
            db.execSQL("DROP TABLE IF EXISTS Salvage_Provider");
            // Drop the Image Type table
            db.execSQL("DROP TABLE IF EXISTS Image_Type");
            // Drop the Loss Type table
            db.execSQL("DROP TABLE IF EXISTS LossType");
            // Drop the Branch table
            db.execSQL("DROP TABLE IF EXISTS Branch");
            // Drop the EngineStatus table
            db.execSQL("DROP TABLE IF EXISTS EngineStatus");
            // Drop the FeatureValue table
            db.execSQL("DROP TABLE IF EXISTS FeatureValue");
            // Drop the LicensePlateCondition table
            db.execSQL("DROP TABLE IF EXISTS LicensePlateCondition");
            // Drop the OdometerReadingType table
            db.execSQL("DROP TABLE IF EXISTS OdometerReadingType");
            // Drop the PublicVin table
            db.execSQL("DROP TABLE IF EXISTS PublicVIN");
            // Drop the SalvageCondition table
            db.execSQL("DROP TABLE IF EXISTS SalvageCondition");
            // Drop the SalvageType table
            db.execSQL("DROP TABLE IF EXISTS SalvageType");
            // Drop the State table
            db.execSQL("DROP TABLE IF EXISTS State");
            // Drop the BodyStyleSpecialty table
            db.execSQL("DROP TABLE IF EXISTS BodyStyleSpecialty");
            // Drop the Checkin Field table
            db.execSQL("DROP TABLE IF EXISTS Checkin_Field");
            // Drop the Checkin Template table
            db.execSQL("DROP TABLE IF EXISTS Checkin_Template");
            // Drop the Photo First staging Table
            db.execSQL("DROP TABLE IF EXISTS Photo_First_Staging");
            // Drop the CheckinTemplateType Table
            db.execSQL("DROP TABLE IF EXISTS Checkin_Template_Type");
            // Drop tables that are no longer used.
            db.execSQL("DROP TABLE IF EXISTS Enhancement");
            // Tables from older schemas. IF EXISTS makes each drop a no-op on devices that never
            // had them.
            db.execSQL("DROP TABLE IF EXISTS Auction_Schedule");
            db.execSQL("DROP TABLE IF EXISTS SLA_Salvage_Enhancement");
            db.execSQL("DROP TABLE IF EXISTS Pilot_Function");
            db.execSQL("DROP TABLE IF EXISTS Salvage_Enhancement");
            db.execSQL("DROP TABLE IF EXISTS Disabled_Enhancement");
            db.execSQL("DROP TABLE IF EXISTS holiday");
            db.execSQL("DROP TABLE IF EXISTS Sync_Window");
            db.execSQL("DROP TABLE IF EXISTS Sync_Window_Exception");
            db.execSQL("DROP TABLE IF EXISTS OnYard_Config");
            db.execSQL("DROP TABLE IF EXISTS Sync_Schedule");
            // Recreate the schema
            onCreate(db);
        }

        /**
         * Template type names keyed by the id that Checkin_Template rows carry and that the
         * template query returns as ct.Template_Type_Id.
         */
        private void createCheckinTemplateTypeTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE Checkin_Template_Type (Template_Type_Id INTEGER PRIMARY KEY NOT NULL,Template_Type_Name TEXT NULL);");

        }
        /**
         * This method creates the Data Pending Sync Table in the OnYard database.
         *
         * @param db The database that the table should be created in.
         */
        private void createDataPendingSyncTable(SQLiteDatabase db) {
            // AUTOINCREMENT keeps _id values from being reused after deletes, so a row URI built
            // from an old id cannot point at a newer row.
            db.execSQL("CREATE TABLE Data_Pending_Sync (_id INTEGER PRIMARY KEY AUTOINCREMENT,App_ID INTEGER NOT NULL,Session_ID TEXT NOT NULL,Json_Name TEXT NOT NULL,Value_Text TEXT,Value_Integer INTEGER,Value_Double REAL);");
        }

        /**
         * This method creates the Image Reshoot table in the OnYard Database.
         *
         * @param db The database the table is to be created in.
         */
        private void createImageReshootTable(SQLiteDatabase db) {
            // The reshoot query tests r._id>0 to detect a join match. AUTOINCREMENT ids start at
            // 1, so every stored row passes.
            db.execSQL("CREATE TABLE Image_Reshoot (_id INTEGER PRIMARY KEY AUTOINCREMENT,Stock_Number TEXT NOT NULL,Image_Order INTEGER NOT NULL,Image_Set INTEGER NOT NULL);");

            // Indexes the column the reshoot query joins on, so each vehicle's lookup into
            // Image_Reshoot can use the index instead of scanning the table.
            db.execSQL("CREATE INDEX Image_Reshoot_Stock_Number_idx ON Image_Reshoot(Stock_Number)");
        }

        /**
         * This method creates the Image Caption table in the OnYard Database.
         *
         * @param db The database object that the table is to be created in.
         */
        private void createImageCaptionTable(SQLiteDatabase db) {
            // Overlay_Filename is the only nullable column, matching the one optional key in its
            // validator.
            db.execSQL("CREATE TABLE Image_Caption (_id INTEGER PRIMARY KEY AUTOINCREMENT,Image_Order INTEGER NOT NULL,Salvage_Type INTEGER NOT NULL,Image_Type_ID INTEGER NOT NULL,Caption TEXT NOT NULL,Default_Focus_Mode TEXT NOT NULL,Min_Image_Width INTEGER NOT NULL,Min_Image_Height INTEGER NOT NULL,Image_Sequence INTEGER NOT NULL,Jpeg_Quality INTEGER NOT NULL,Level_Line_Enabled INTEGER NOT NULL,Overlay_Filename TEXT);");
        }

        /**
         * This method creates the Config table in the OnYard database.
         *
         * @param db The database object that the new table is to be created in.
         */
        private void createConfigTable(SQLiteDatabase db) {
            // NOCASE on the key makes config/KEY lookups and duplicate checks case-insensitive,
            // and Config_Value is NOT NULL.
            db.execSQL("CREATE TABLE Config (Config_Key TEXT PRIMARY KEY NOT NULL COLLATE NOCASE,Config_Value TEXT NOT NULL);");
        }

        /**
         * This method creates the Damage table in the OnYard database.
         *
         * @param db The database object that the new table is to be created in.
         */
        private void createDamageTable(SQLiteDatabase db) {
            // Damage codes are the case-insensitive key that query's Damage join looks up.
            db.execSQL("CREATE TABLE Damage (Damage_Code TEXT PRIMARY KEY NOT NULL COLLATE NOCASE,Damage_Description TEXT NOT NULL COLLATE NOCASE);");
        }

        /**
         * This method creates the Status table in the OnYard database.
         *
         * @param db The database object that the new table is to be created in.
         */
        private void createStatusTable(SQLiteDatabase db) {
            // Status codes are the case-insensitive key that query's Status joins look up.
            db.execSQL("CREATE TABLE Status (Status_Code TEXT PRIMARY KEY NOT NULL COLLATE NOCASE,Status_Description TEXT NOT NULL COLLATE NOCASE);");
        }

        /**
         * This method creates the Color table in the OnYard database.
         *
         * @param db The database object that the new table is to be created in.
         */
        private void createColorTable(SQLiteDatabase db) {
            // Color codes are the case-insensitive key that query's Color join looks up.
            db.execSQL("CREATE TABLE Color (Color_Code TEXT PRIMARY KEY NOT NULL COLLATE NOCASE,Color_Description TEXT NOT NULL COLLATE NOCASE);");
        }

        /**
         * This method creates the Vehicles table in the OnYard database.
         *
         * @param db The database object that the new table is to be created in.
         */
        private void createVehiclesTable(SQLiteDatabase db) {
            // Stock_Number is a TEXT primary key, so vehicles are addressed by stock number while
            // the table keeps a separate rowid, which is what insert returns. Lookup codes such as
            // Color, Status and Damage are stored raw and resolved by query's joins.
            db.execSQL("CREATE TABLE Vehicles (Stock_Number TEXT PRIMARY KEY NOT NULL,VIN TEXT TEXT COLLATE NOCASE,Claim_Number TEXT COLLATE NOCASE,Latitude REAL,Longitude REAL,Aisle TEXT COLLATE NOCASE,Stall INTEGER,Color TEXT,Year INTEGER,Make TEXT COLLATE NOCASE,Model TEXT COLLATE NOCASE,Salvage_Provider_Id INTEGER,Status TEXT COLLATE NOCASE,Damage TEXT,Salvage_Type INTEGER,Has_Images INTEGER,Sale_Doc_Type_Id INTEGER,Run_and_Drive_Ind INTEGER,Auction_Date INTEGER,Admin_Branch INTEGER,Loss_Type TEXT,Auction_Item_Seq_Number INTEGER,Auction_Number INTEGER);");

            // Create a specific index for the Auction Date
            db.execSQL("CREATE INDEX Vehicle_Auction_Date_idx ON Vehicles(Auction_Date)");
        }

        /**
         * Provider names keyed by the integer id that Vehicles.Salvage_Provider_Id refers to
         * through query's joins.
         */
        private void createSalvageProviderTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE Salvage_Provider (Salvage_Provider_Id INTEGER PRIMARY KEY NOT NULL,Salvage_Provider_Name TEXT NOT NULL COLLATE NOCASE);");
        }

        /**
         * This method creates the Sale_Doc_Type table in the database.
         *
         * @param db The database object that the new table is being created in.
         */
        private void createSaleDocTypeTable(SQLiteDatabase db) {
            // Sale document descriptions keyed by the integer id that the vehicle join reads
            // through v.Sale_Doc_Type_Id.
            db.execSQL("CREATE TABLE Sale_Doc_Type (Sale_Doc_Type_Id INTEGER PRIMARY KEY NOT NULL,Sale_Doc_Type_Description TEXT NOT NULL COLLATE NOCASE);");
        }

        /**
         * Image type names keyed by a caller-supplied integer id.
         */
        private void createImageTypeTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE Image_Type (Image_Type_Id INTEGER PRIMARY KEY NOT NULL,Image_Type_Name TEXT NOT NULL COLLATE NOCASE);");
        }

        /**
         * This method creates the LossType table in the database
         *
         * @param db the database to create the table in
         */
        private void createLossTypeTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE LossType (Loss_Type_Code TEXT PRIMARY KEY NOT NULL COLLATE NOCASE,Loss_Type_Description TEXT NOT NULL COLLATE NOCASE);");
        }

        /**
         * This method creates the Branch table in the database
         *
         * @param db the database to create the table in
         */
        private void createBranchTable(SQLiteDatabase db) {
            // Only Branch_Number is NOT NULL here; the validator additionally requires the other
            // three columns.
            db.execSQL("CREATE TABLE Branch (Branch_Number TEXT PRIMARY KEY NOT NULL,Branch_Name TEXT COLLATE NOCASE,Branch_State TEXT COLLATE NOCASE,Time_Zone TEXT COLLATE NOCASE);");
        }

        /**
         * This method creates the EngineStatus table in the database
         *
         * @param db the database to create the table in
         */
        private void createEngineStatusTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE EngineStatus (Engine_Status_Code TEXT PRIMARY KEY NOT NULL COLLATE NOCASE,Engine_Status_Description TEXT NOT NULL COLLATE NOCASE);");
        }

        /**
         * This method creates the FeatureValue table in the database
         *
         * @param db the database to create the table in
         */
        private void createFeatureValueTable(SQLiteDatabase db) {
            // The composite key lets one feature code hold several values, and it compares both
            // parts case-insensitively.
            db.execSQL("CREATE TABLE FeatureValue (Feature_Code TEXT NOT NULL COLLATE NOCASE,Feature_Value TEXT NOT NULL COLLATE NOCASE, PRIMARY KEY (Feature_Code,Feature_Value));");
        }

        /**
         * This method creates the LicensePlateCondition table in the database
         *
         * @param db the database to create the table in
         */
        private void createLicensePlateConditionTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE LicensePlateCondition (License_Plate_Condition_Code TEXT PRIMARY KEY NOT NULL COLLATE NOCASE,License_Plate_Condition_Description TEXT NOT NULL COLLATE NOCASE);");
        }

        /**
         * This method creates the OdometerReadingType table in the database
         *
         * @param db the database to create the table in
         */
        private void createOdometerReadingTypeTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE OdometerReadingType (Odometer_Reading_Type_Code TEXT PRIMARY KEY NOT NULL COLLATE NOCASE,Odometer_Reading_Type_Description TEXT NOT NULL COLLATE NOCASE);");
        }

        /**
         * This method creates the PublicVIN table in the database
         *
         * @param db the database to create the table in
         */
        private void createPublicVinTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE PublicVIN (Public_VIN_Code TEXT PRIMARY KEY NOT NULL COLLATE NOCASE,Public_VIN_Description TEXT NOT NULL COLLATE NOCASE);");
        }

        /**
         * This method creates the SalvageCondition table in the database
         *
         * @param db the database to create the table in
         */
        private void createSalvageConditionTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE SalvageCondition (Salvage_Condition_Code TEXT PRIMARY KEY NOT NULL COLLATE NOCASE,Salvage_Condition_Description TEXT NOT NULL COLLATE NOCASE);");
        }

        /**
         * This method creates the SalvageType table in the database
         *
         * @param db the database to create the table in
         */
        private void createSalvageTypeTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE SalvageType (Salvage_Type TEXT PRIMARY KEY NOT NULL COLLATE NOCASE,Salvage_Description TEXT NOT NULL COLLATE NOCASE);");
        }

        /**
         * This method creates the State table in the database
         *
         * @param db the database to create the table in
         */
        private void createStateTable(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE State (State_Abbreviation TEXT PRIMARY KEY NOT NULL COLLATE NOCASE,State_Name TEXT NOT NULL COLLATE NOCASE);");
        }

        /**
         * This method creates the BodyStyleSpecialty table in the database
         *
         * @param db the database to create the table in
         */
        private void createBodyStyleSpecialtyTable(SQLiteDatabase db) {
            // The composite key lets one salvage type hold several body style names.
            db.execSQL("CREATE TABLE BodyStyleSpecialty (Salvage_Type TEXT NOT NULL COLLATE NOCASE,Body_Style_Name TEXT NOT NULL COLLATE NOCASE, PRIMARY KEY (Salvage_Type,Body_Style_Name));");
        }

        /**
         * This method creates the Checkin_Field table in the database
         *
         * @param db the database to create the table in.
         */
        private void createCheckinFieldTable(SQLiteDatabase db) {
            // Checkin_Field_ID is an INTEGER PRIMARY KEY, so it aliases the rowid and the
            // caller-supplied ids become the rowids.
            db.execSQL("CREATE TABLE Checkin_Field (Checkin_Field_ID INTEGER PRIMARY KEY NOT NULL,Field_Type_Description TEXT NOT NULL COLLATE NOCASE,Input_Type_Description TEXT NOT NULL COLLATE NOCASE,Caption TEXT NOT NULL COLLATE NOCASE,Feature_Code TEXT NULL COLLATE NOCASE,Feature_Group_Number INTEGER NULL,Is_Required INTEGER NOT NULL,Min_Int_Value INTEGER NULL,Max_Int_Value INTEGER NULL,Max_String_Length INTEGER NULL,Data_Member_Name TEXT NOT NULL);");
        }

        /**
         * This method creates the Checkin_Template table in the database
         *
         * @param db the database to create the table in
         */
        private void createCheckinTemplateTable(SQLiteDatabase db) {
            // The key spans salvage type, field id and template type. Template_Sequence is not
            // part of it, so two fields may share a sequence value.
            db.execSQL("CREATE TABLE Checkin_Template (Salvage_Type TEXT NOT NULL COLLATE NOCASE,Checkin_Field_Id INTEGER NOT NULL,Template_Sequence INTEGER NOT NULL,Template_Type_Id INTEGER NOT NULL, PRIMARY KEY (Salvage_Type,Checkin_Field_Id,Template_Type_Id));");
        }

        /**
         * This method creates the Photo_First_Staging table in the database
         *
         * @param db the database to create the table in
         */
        private void createPhotoFirstStagingTable(SQLiteDatabase db) {
            // Only PFSTAGING_ID is generated. PF_ID is an ordinary nullable column, so several
            // staging rows can share one, and the flag columns used by query's filters have no
            // defaults of their own, which is why the validator supplies 0.
            db.execSQL("CREATE TABLE Photo_First_Staging (PFSTAGING_ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,PF_ID INTEGER,Model_Year INTEGER,Image_order INTEGER,Salvage_provider_id INTEGER,Stock_Number INTEGER,Control_Id TEXT COLLATE NOCASE,Make_Name TEXT COLLATE NOCASE,Model_Name TEXT COLLATE NOCASE,Image TEXT,Image_Url TEXT COLLATE NOCASE,DateTime TEXT,Create_User TEXT,Assignment_User TEXT,Assignment_CdDateTine TEXT,MdDateTime TEXT,CdDateTime TEXT,IsControlIDVin INTEGER,IsReadyForAssignment INTEGER,Assigned_Flag INTEGER,Is_qualify_for_delete INTEGER);");
        }
    }
}
