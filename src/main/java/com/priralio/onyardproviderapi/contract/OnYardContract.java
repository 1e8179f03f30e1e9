package com.priralio.onyardproviderapi.contract;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Holds only names: the provider authority, paths, table and column names, and a short JSON key
 * for each field. Every String and int here is a compile-time constant, so javac copies the value
 * into each caller, and a changed value reaches only code that is rebuilt. The Uri fields come
 * from a Uri.parse call, so they are not constants and are built when the class loads. The
 * JSON_NAME_IS_DELETED key in each nested class has no COLUMN_NAME partner.
 */
public final class OnYardContract {

    /**
     * Private so the class is only a namespace; each nested class's private constructor does the
     * same.
     */
    private OnYardContract() {
    }

    public static final String AUTHORITY = "com.priralio.provider.OnYardLite";

    //Constant for different appplications that use the content provider
    //Should update this when new app starts using it
    public static final int IMAGER_APP_ID = 1;
    /**
     * These IDs run from 1 with no gaps. A new app takes the next unused number, and an existing
     * number keeps its meaning, because callers hold the inlined value.
     */
    public static final int IMAGER_METRICS_APP_ID = 2;
    public static final int CHECKIN_APP_ID = 3;
    public static final int CHECKIN_METRICS_APP_ID = 4;
    public static final int PHOTO_FIRST_IMAGE_APP_ID = 5;
    public static final int PHOTO_FIRST_IMAGE_LINK_APP_ID = 6;

    /**
     * One row per vehicle, keyed by stock number, reachable through the table URI, a
     * per-stock-number URI and a reshoot URI. Each JSON_NAME is the key for the same field as the
     * COLUMN_NAME beside it. A JSON object holds one value per key, so a letter must not repeat
     * within this class.
     */
    public static final class Vehicles implements BaseColumns {

        private Vehicles() {
        }

        private static final String SCHEME = "content://";
        private static final String PATH_VEHICLES = "/vehicles";
        private static final String PATH_VEHICLE_STOCK_NUMBER = "/vehicles/stocknumber/";
        /**
         * This path has only two segments, so reading index VEHICLE_STOCK_NUMBER_PATH_POSITION on
         * a reshoot URI is out of range.
         */
        private static final String PATH_VEHICLES_REQUIRING_RESHOOT = "/vehicles/reshoot";

        /**
         * The MIME type of the result of {@link #CONTENT_URI}.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.iaai.vehicles";

        /**
         * The MIME type of the result of {@link #CONTENT_URI}.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.iaai.vehicle";

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_VEHICLES);

        /**
         * RESTful URIs to query OnYard lite
         */
        public static final Uri RESHOOT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_VEHICLES_REQUIRING_RESHOOT);

        public static final Uri CONTENT_STOCK_NUMBER_URI_BASE = Uri.parse(SCHEME
                + AUTHORITY + PATH_VEHICLE_STOCK_NUMBER);

        public static final Uri CONTENT_STOCK_NUMBER_URI_PATTERN = Uri.parse(SCHEME
                + AUTHORITY + PATH_VEHICLE_STOCK_NUMBER + "/*");

        /**
         * getPathSegments on .../vehicles/stocknumber/12345 returns [vehicles, stocknumber,
         * 12345], so index 2 is the stock number. Putting another segment in front of the path
         * moves this index.
         */
        public static final int VEHICLE_STOCK_NUMBER_PATH_POSITION = 2;

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = Vehicles.COLUMN_NAME_STOCK_NUMBER + " " + "ASC";

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "Vehicles";
        /**
         * The primary and unique stock number for this vehicle
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_STOCK_NUMBER = "Stock_Number";
        /**
         * Key "a" here and "a" in every other nested class are unrelated. Each class is its own
         * key space, so a parser must know which table a JSON object belongs to before reading its
         * letters.
         */
        public static final String JSON_NAME_STOCK_NUMBER = "a";
        /**
         * VIN - Vehicle Identification Number - verify VIN
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_VIN = "VIN";
        public static final String JSON_NAME_VIN = "b";
        /**
         * Claim number
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_CLAIM_NUMBER = "Claim_Number";
        public static final String JSON_NAME_CLAIM_NUMBER = "c";
        /**
         * Latitude - Decimal Number
         * <P>Type: REAL/DOUBLE</P>
         */
        public static final String COLUMN_NAME_LATITUDE = "Latitude";
        public static final String JSON_NAME_LATITUDE = "e";
        /**
         * Longitude - Decimal Number
         * <P>Type: REAL/DOUBLE</P>
         */
        public static final String COLUMN_NAME_LONGITUDE = "Longitude";
        public static final String JSON_NAME_LONGITUDE = "f";
        /**
         * Aisle that the vehicle belongs as designated by the branch.
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_AISLE = "Aisle";
        public static final String JSON_NAME_AISLE = "g";
        /**
         * Stall that the vehicle belongs as designated by the branch.
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_STALL = "Stall";
        public static final String JSON_NAME_STALL = "h";
        /**
         * Color for the vehicle
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_COLOR = "Color";
        public static final String JSON_NAME_COLOR = "i";
        /**
         * Year for the vehicle
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_YEAR = "Year";
        public static final String JSON_NAME_YEAR = "j";
        /**
         * Manufacturer of Vehicle
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_MAKE = "Make";
        public static final String JSON_NAME_MAKE = "k";
        /**
         * Model of the Vehicle
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_MODEL = "Model";
        public static final String JSON_NAME_MODEL = "l";
        /**
         * Salvage Provider
         * <P>Type: INTEGER</P>
         * Note: Foreign Key to Salvage Provider Table
         */
        public static final String COLUMN_NAME_SALVAGE_PROVIDER = "Salvage_Provider_Id";
        public static final String JSON_NAME_SALVAGE_PROVIDER = "m";
        /**
         * Status of the vehicle in the salvage provider
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_STATUS = "Status";
        public static final String JSON_NAME_STATUS = "n";
        /**
         * Depending on the provider, is vehicle listed as damage code
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_DAMAGE = "Damage";
        public static final String JSON_NAME_DAMAGE = "o";
        /**
         * Does the salvage provider require a certain process or are we using default
         * <P>Type: TEXT</P>
         * Note: Foreign Key to Salvage Types Table
         */
        public static final String COLUMN_NAME_SALVAGE_TYPE = "Salvage_Type";
        public static final String JSON_NAME_SALVAGE_TYPE = "p";
        /**
         * Tracks if vehicle has images already.  If reshoot is set then this image count is zero.
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_HAS_IMAGES = "Has_Images";
        public static final String JSON_NAME_HAS_IMAGES = "q";
        /**
         * Some salvage providers might receive multiple sale doc types ie.)Repair vs Total Loss
         * <P>Type: INTEGER</P>
         * <p>
         * Note: Foreign Key to Sale Doc Types Table
         */
        public static final String COLUMN_NAME_SALE_DOC_TYPE = "Sale_Doc_Type_Id";
        public static final String JSON_NAME_SALE_DOC_TYPE = "r";
        /**
         * Does the vehicle run and drive (Will be used to inform the user).
         * <P>Type: Boolean (INTEGER)</P>
         */
        public static final String COLUMN_NAME_RUN_DRIVE_IND = "Run_and_Drive_Ind";
        /**
         * SQLite has no boolean storage class, so this flag is held as an INTEGER. Read it with
         * getInt and treat 0 as false.
         */
        public static final String JSON_NAME_RUN_DRIVE_IND = "s";
        /**
         * Update Time of vehicle
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_UPDATE_TIME_UNIX = "u";
        /**
         * Auction Date of vehicle
         * <P>Type: Integer</P>
         */
        public static final String COLUMN_NAME_AUCTION_DATE_UNIX = "Auction_Date";
        /**
         * The update-time key "u" just above has no COLUMN_NAME partner, unlike this auction-date
         * pair. Letters follow no declaration order here, with "t" declared after "u".
         */
        public static final String JSON_NAME_AUCTION_DATE_UNIX = "t";
        /**
         * Is Deleted
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "w";
        /**
         * Admin Branch for Salvage Provider
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_ADMIN_BRANCH = "Admin_Branch";
        /**
         * The deleted key "w" above is likewise JSON only. Check every letter in the class before
         * taking a new one, as "d" is skipped and the keys jump around.
         */
        public static final String JSON_NAME_ADMIN_BRANCH = "v";
        /**
         * Loss Type
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_LOSS_TYPE = "Loss_Type";
        public static final String JSON_NAME_LOSS_TYPE = "x";
        /**
         * Auction Number
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_AUCTION_NUMBER = "Auction_Number";
        public static final String JSON_NAME_AUCTION_NUMBER = "y";
        /**
         * Auction Item Sequence Number
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_AUCTION_ITEM_SEQ_NUMBER = "Auction_Item_Seq_Number";
        public static final String JSON_NAME_AUCTION_ITEM_SEQ_NUMBER = "z";
    }

    /**
     * COLUMN_NAME_ID below is "_id", the same string as BaseColumns._ID, which CursorAdapter
     * requires in any cursor it binds. Caption is also a column name in Checkin_Field, and
     * Salvage_Type appears in several tables. A join across them must qualify these names with the
     * table.
     */
    public static final class ImageCaption implements BaseColumns {

        private ImageCaption() {
        }

        private static final String SCHEME = "content://";
        private static final String PATH_IMAGE_CAPTION = "/imagecaption";

        /**
         * The MIME type of the result of {@link #CONTENT_URI}.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.iaai.imagecaption";

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_IMAGE_CAPTION);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "Image_Caption";

        /**
         * For Unique CaptionList - Identity Column is _ID
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_ID = "_id";

        /**
         * Image Order for Caption - using ImageOrder + ControlID ==> unique ImageCaption List
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_IMAGE_ORDER = "Image_Order";
        public static final String JSON_NAME_IMAGE_ORDER = "a";
        /**
         * Salvage Type
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_SALVAGE_TYPE = "Salvage_Type";
        public static final String JSON_NAME_SALVAGE_TYPE = "b";
        /**
         * Caption for image
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_CAPTION = "Caption";
        public static final String JSON_NAME_CAPTION = "d";
        /**
         * Default focus mode
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_DEFAULT_FOCUS_MODE = "Default_Focus_Mode";
        public static final String JSON_NAME_DEFAULT_FOCUS_MODE = "e";
        /**
         * Minimum Image Width
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_MIN_IMAGE_WIDTH = "Min_Image_Width";
        public static final String JSON_NAME_MIN_IMAGE_WIDTH = "f";
        /**
         * Minimum Image Height
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_MIN_IMAGE_HEIGHT = "Min_Image_Height";
        public static final String JSON_NAME_MIN_IMAGE_HEIGHT = "g";
        /**
         * Image Sequence
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_IMAGE_SEQUENCE = "Image_Sequence";
        public static final String JSON_NAME_IMAGE_SEQUENCE = "h";
        /**
         * Is this record marked deleted.
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "i";
        /**
         * Jpeg Quality
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_JPEG_QUALITY = "Jpeg_Quality";
        public static final String JSON_NAME_JPEG_QUALITY = "j";
        /**
         * Is Level Line Enabled
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_LEVEL_LINE_ENABLED = "Level_Line_Enabled";
        public static final String JSON_NAME_LEVEL_LINE_ENABLED = "k";
        /**
         * Correspond Image Type Id
         * <P>Type: INTEGER</P>
         * Note: Foreign Key to Image Type Table
         */
        public static final String COLUMN_NAME_IMAGE_TYPE_ID = "Image_Type_ID";
        /**
         * Declared last but keyed "c", so letters here do not follow declaration order.
         * Image_Type_ID differs from ImageType's Image_Type_Id only in case. SQLite matches column
         * names without regard to case, so in a join they are the same name and need the table
         * prefix. The overlay filename below has no JSON key.
         */
        public static final String JSON_NAME_IMAGE_TYPE = "c";
        /**
         * Name of the Overlay file responsible for this caption - NULL if none
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_OVERLAY_FILE = "Overlay_Filename";
    }

    /**
     * Each row ties a vehicle's stock number to an image order and an image set. COLUMN_NAME_ID is
     * "_id", matching BaseColumns._ID.
     */
    public static final class ImageReshoot implements BaseColumns {

        private ImageReshoot() {
        }

        private static final String SCHEME = "content://";
        private static final String PATH_IMAGE_RESHOOT = "/imagereshoot";

        /**
         * The MIME type of the result of {@link #CONTENT_URI}.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.iaai.imagereshoot";

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_IMAGE_RESHOOT);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "Image_Reshoot";

        /**
         * Identity Column
         * <P>Type: Integer</P>
         */
        public static final String COLUMN_NAME_ID = "_id";

        /**
         * StockNumber of the vehicle
         * <P> Type: Text </P>
         * NOTE: Foreign Key Image Reshoot Table
         */
        public static final String COLUMN_NAME_STOCK_NUMBER = "Stock_Number";
        /**
         * Stock_Number is also the Vehicles column name and a Photo_First_Staging column name, so
         * a join between these tables must qualify it.
         */
        public static final String JSON_NAME_STOCK_NUMBER = "a";

        /**
         * Associated Image Order
         * <P>Type: INTEGER</P>
         * NOTE: Foreign Key Image Order
         */
        public static final String COLUMN_NAME_IMAGE_ORDER = "Image_Order";
        public static final String JSON_NAME_IMAGE_ORDER = "b";

        /**
         * Associated Image Set
         * <P>Type: TEXT(String)</P>
         * NOTE: Foreign Key Image Set
         */
        public static final String COLUMN_NAME_IMAGE_SET = "Image_Set";
        public static final String JSON_NAME_IMAGE_SET = "c";

        /**
         * Is Deleted
         * <P>Type: Integer (ZERO - False | Non-Zero - true)</P>
         */
        public static final String JSON_NAME_IS_DELETED = "d";

        /**
         * JSON Name for Create Unix Time Stamp need to create if not added to Image_Reshoot
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_UPDATE_TIME_UNIX = "e";
    }

    /**
     * Key/value table addressed per key through CONTENT_KEY_URI_BASE. Config_Value is declared
     * TEXT, so a numeric setting comes back as a string the reader must parse. For example, "15"
     * under SyncIntervalMinutes is 15 minutes, which is 900000 ms.
     */
    public static final class Config implements BaseColumns {

        private Config() {
        }

        private static final String SCHEME = "content://";
        private static final String PATH_CONFIG = "/config";
        private static final String PATH_CONFIG_KEY = "/config/";

        /**
         * The MIME type of the result of {@link #CONTENT_URI}.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.iaai.config";

        /**
         * The MIME type of the result of {@link #CONTENT_URI}.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.iaai.config";

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_CONFIG);

        /**
         * Uri.withAppendedPath(CONTENT_KEY_URI_BASE, CONFIG_KEY_SYNC_INTERVAL) gives
         * .../config/SyncIntervalMinutes. The keys below contain only letters and underscores, so
         * they need no encoding.
         */
        public static final Uri CONTENT_KEY_URI_BASE = Uri.parse(SCHEME
                + AUTHORITY + PATH_CONFIG_KEY);

        public static final Uri CONTENT_KEY_URI_PATTERN = Uri.parse(SCHEME
                + AUTHORITY + PATH_CONFIG_KEY + "/*");

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "Config";

        /**
         * .../config/SyncIntervalMinutes splits into [config, SyncIntervalMinutes], so index 1 is
         * the key. This differs from the index 2 used by the Vehicles stock-number URI, because
         * that path is one segment deeper.
         */
        public static final int CONFIG_KEY_PATH_POSITION = 1;

        /**
         * The key column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_KEY = "Config_Key";
        public static final String JSON_NAME_KEY = "a";

        /**
         * The value column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_VALUE = "Config_Value";
        public static final String JSON_NAME_VALUE = "b";

        /**
         * Is Deleted
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "c";

        //Keys stored in config table
        public static final String CONFIG_KEY_SYNC_INTERVAL = "SyncIntervalMinutes";
        /**
         * These keys are matched as exact strings in Config_Key. Renaming one leaves any value
         * saved under the old name unreachable through the new constant.
         */
        public static final String CONFIG_KEY_CHECKIN_TYPE = "CheckinType";
        public static final String CONFIG_KEY_IMAGE_TYPE = "ImageType";
        public static final String CONFIG_KEY_UPDATE_DATE_TIME = "Update_DateTime";
        public static final String CONFIG_KEY_LAST_SYNC_DATE_TIME = "Last_Sync_DateTime";
        public static final String CONFIG_KEY_PENDING_UPDATE_DATE_TIME = "Pending_Update_DateTime";
    }

    /**
     * COLUMN_NAME_ID here names Image_Type_Id, not BaseColumns._ID. A CursorAdapter over this
     * table needs an "_id" column supplied another way, such as selecting Image_Type_Id AS _id.
     */
    public static final class ImageType implements BaseColumns {
        private static final String SCHEME = "content://";
        private static final String PATH_IMAGE_TYPE = "/imagetype";

        private ImageType() {
        }

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_IMAGE_TYPE);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "Image_Type";

        /**
         * The image id column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_ID = "Image_Type_Id";
        public static final String JSON_NAME_ID = "a";

        /**
         * The image type name column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_IMAGE_TYPE_NAME = "Image_Type_Name";
        public static final String JSON_NAME_IMAGE_TYPE_NAME = "b";

        /**
         * Is Deleted
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "c";
    }

    /**
     * The lookup classes from here on mostly share one shape: a permanent, unique code under "a",
     * a description or name under "b", and the deleted flag under "c". Branch and the check-in
     * classes break this pattern, so check each class's own letters.
     */
    public static final class State implements BaseColumns {
        private static final String SCHEME = "content://";
        private static final String PATH_STATE = "/state";

        private State() {
        }

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_STATE);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "State";

        /**
         * The state abbreviation column Permanent and unique
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_ABBREVIATION = "State_Abbreviation";
        public static final String JSON_NAME_ABBREVIATION = "a";

        /**
         * The state name column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_NAME = "State_Name";
        public static final String JSON_NAME_NAME = "b";


        /**
         * Is Deleted
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "c";

    }

    public static final class LossType implements BaseColumns {

        private static final String SCHEME = "content://";
        private static final String PATH_LOSS_TYPE = "/losstype";

        private LossType() {
        }

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_LOSS_TYPE);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "LossType";

        /**
         * The loss type code column Permanent and unique
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_CODE = "Loss_Type_Code";
        public static final String JSON_NAME_CODE = "a";

        /**
         * The loss type description column
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_DESCRIPTION = "Loss_Type_Description";
        public static final String JSON_NAME_DESCRIPTION = "b";

        /**
         * Is Deleted
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "c";
    }

    /**
     * Three typed value columns let one table hold text, integer and real values, each under a
     * name in Json_Name. App_ID and Session_ID are TEXT columns.
     */
    public static final class DataPendingSync implements BaseColumns {

        private DataPendingSync() {
        }

        private static final String SCHEME = "content://";
        private static final String PATH_DATA_PENDING_SYNC = "/datapendingsync";
        /**
         * This is a separate top-level segment, not a child of /datapendingsync/. Its first
         * segment therefore differs from that of any id URI under CONTENT_ID_URI_BASE, so the two
         * cannot be confused.
         */
        private static final String PATH_DATA_PENDING_SYNC_DISTINCT = "/datapendingsyncdistinct";
        private static final String PATH_DATA_ID = "/datapendingsync/";

        /**
         * The MIME type of the result of {@link #CONTENT_URI}.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.iaai.datapendingsync";

        /**
         * The MIME type of the result of {@link #CONTENT_URI}.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.iaai.datapendingsync";

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_DATA_PENDING_SYNC);

        /**
         * URI for distinct pending sync data
         */
        public static final Uri CONTENT_URI_DISTINCT = Uri.parse(SCHEME + AUTHORITY + PATH_DATA_PENDING_SYNC_DISTINCT);

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_ID_URI_BASE = Uri.parse(SCHEME + AUTHORITY + PATH_DATA_ID);

        public static final Uri CONTENT_ID_URI_PATTERN = Uri.parse(SCHEME + AUTHORITY + PATH_DATA_ID + "/*");

        /**
         * ContentUris.withAppendedId(CONTENT_ID_URI_BASE, 42) gives .../datapendingsync/42, which
         * splits into [datapendingsync, 42], so index 1 is the row id.
         */
        public static final int DATA_ID_PATH_POSITION = 1;

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "Data_Pending_Sync";

        /**
         * The identity column
         * <P>Type: Integer</P>
         */
        public static final String COLUMN_NAME_ID = "_id";

        /**
         * The App ID column generic for any app
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_APP_ID = "App_ID";

        /**
         * The Session column generic for any app
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_SESSION_ID = "Session_ID";

        /**
         * The JsonName column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_JSON_NAME = "Json_Name";

        /**
         * The text value column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_VALUE_TEXT = "Value_Text";

        /**
         * The integer value column
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_VALUE_INT = "Value_Integer";

        /**
         * The double value column
         * <P>Type: REAL</P>
         */
        public static final String COLUMN_NAME_VALUE_DOUBLE = "Value_Double";
    }

    /**
     * Keys here are "a" for number, "b" for name, "c" for state, "d" for the deleted flag and "e"
     * for time zone. The deleted key is "d", not the "c" used by most lookup classes.
     * Branch_Number is declared after Branch_Name yet keyed "a".
     */
    public static final class Branch implements BaseColumns {

        private Branch() {
        }

        private static final String SCHEME = "content://";
        private static final String PATH_BRANCH = "/branch";

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_BRANCH);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "Branch";

        /**
         * The Branch name column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_BRANCH_NAME = "Branch_Name";
        public static final String JSON_NAME_BRANCH_NAME = "b";

        /**
         * The Branch Number column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_BRANCH_NUMBER = "Branch_Number";
        public static final String JSON_NAME_BRANCH_NUMBER = "a";

        /**
         * The Branch State column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_BRANCH_STATE = "Branch_State";
        public static final String JSON_NAME_BRANCH_STATE = "c";

        /**
         * The Branch TimeZone column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_TIME_ZONE = "Time_Zone";
        public static final String JSON_NAME_TIME_ZONE = "e";

        /**
         * Is this record marked deleted.
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "d";
    }

    public static final class EngineStatus implements BaseColumns {

        private static final String SCHEME = "content://";
        private static final String PATH_ENGINE_STATUS = "/enginestatus";

        private EngineStatus() {
        }

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_ENGINE_STATUS);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "EngineStatus";

        /**
         * The engine status code column Permanent and unique
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_CODE = "Engine_Status_Code";
        public static final String JSON_NAME_CODE = "a";

        /**
         * The engine status description column
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_DESCRIPTION = "Engine_Status_Description";
        public static final String JSON_NAME_DESCRIPTION = "b";

        /**
         * Is Deleted
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "c";

    }

    public static final class FeatureValue implements BaseColumns {

        private static final String SCHEME = "content://";
        private static final String PATH_FEATURE_VALUE = "/featurevalue";

        private FeatureValue() {
        }

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_FEATURE_VALUE);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "FeatureValue";

        /**
         * The feature value code column Permanent and unique
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_CODE= "Feature_Code";
        public static final String JSON_NAME_CODE = "a";

        /**
         * The feature value description column
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_VALUE = "Feature_Value";
        public static final String JSON_NAME_VALUE = "b";

        /**
         * Is Deleted
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "c";

    }

    public static final class LicensePlateCondition implements BaseColumns {

        private static final String SCHEME = "content://";
        private static final String PATH_LICENSE_PLATE_CONDITION = "/licenseplatecondition";

        private LicensePlateCondition() {
        }

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_LICENSE_PLATE_CONDITION);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "LicensePlateCondition";

        /**
         * The license plate condition code column Permanent and unique
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_CODE = "License_Plate_Condition_Code";
        public static final String JSON_NAME_CODE = "a";

        /**
         * The license plate condition description column
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_DESCRIPTION = "License_Plate_Condition_Description";
        public static final String JSON_NAME_DESCRIPTION = "b";

        /**
         * Is Deleted
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "c";

    }

    public static final class OdometerReadingType implements BaseColumns {

        private static final String SCHEME = "content://";
        private static final String PATH_ODOMETER_READING_TYPE = "/odometerreadingtype";

        private OdometerReadingType() {
        }

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_ODOMETER_READING_TYPE);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "OdometerReadingType";

        /**
         * The odometer reading type code column Permanent and unique
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_CODE = "Odometer_Reading_Type_Code";
        public static final String JSON_NAME_CODE = "a";

        /**
         * The odometer reading type description column
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_DESCRIPTION = "Odometer_Reading_Type_Description";
        public static final String JSON_NAME_DESCRIPTION = "b";

        /**
         * Is Deleted
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "c";

    }

    public static final class PublicVIN implements BaseColumns {

        private static final String SCHEME = "content://";
        private static final String PATH_PUBLIC_VIN = "/publicvin";

        private PublicVIN() {
        }

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_PUBLIC_VIN);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "PublicVIN";

        /**
         * The public vin code column Permanent and unique
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_CODE = "Public_VIN_Code";
        public static final String JSON_NAME_CODE = "a";

        /**
         * The public vin description column
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_DESCRIPTION = "Public_VIN_Description";
        public static final String JSON_NAME_DESCRIPTION = "b";

        /**
         * Is Deleted
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "c";

    }

    public static final class SalvageCondition implements BaseColumns {

        private static final String SCHEME = "content://";
        private static final String PATH_SALVAGE_CONDITION = "/salvagecondition";

        private SalvageCondition() {
        }

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_SALVAGE_CONDITION);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "SalvageCondition";

        /**
         * The salvage condition code column Permanent and unique
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_CODE = "Salvage_Condition_Code";
        public static final String JSON_NAME_CODE = "a";

        /**
         * The salvage condition description column
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_DESCRIPTION = "Salvage_Condition_Description";
        public static final String JSON_NAME_DESCRIPTION = "b";

        /**
         * Is Deleted
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "c";

    }

    public static final class SalvageType implements BaseColumns {

        private static final String SCHEME = "content://";
        private static final String PATH_SALVAGE_TYPE = "/salvagetype";

        private SalvageType() {
        }

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_SALVAGE_TYPE);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "SalvageType";

        /**
         * The salvage type column Permanent and unique
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_TYPE = "Salvage_Type";
        public static final String JSON_NAME_TYPE = "a";

        /**
         * The salvage description column
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_DESCRIPTION = "Salvage_Description";
        public static final String JSON_NAME_DESCRIPTION = "b";

        /**
         * Is Deleted
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "c";

    }

    public static final class Color implements BaseColumns {

        private static final String SCHEME = "content://";
        private static final String PATH_COLOR = "/color";

        private Color() {
        }

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_COLOR);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "Color";

        /**
         * The color code column Permanent and unique
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_CODE = "Color_Code";
        public static final String JSON_NAME_CODE = "a";

        /**
         * The color description column
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_DESCRIPTION = "Color_Description";
        public static final String JSON_NAME_DESCRIPTION = "b";

        /**
         * Is Deleted
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "c";

    }

    public static final class Status implements BaseColumns {

        private static final String SCHEME = "content://";
        private static final String PATH_STATUS = "/status";

        private Status() {
        }

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_STATUS);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "Status";

        /**
         * The status code column Permanent and unique
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_CODE = "Status_Code";
        public static final String JSON_NAME_CODE = "a";

        /**
         * The status description column
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_DESCRIPTION = "Status_Description";
        public static final String JSON_NAME_DESCRIPTION = "b";

    }

    public static final class Damage implements BaseColumns {

        private static final String SCHEME = "content://";
        private static final String PATH_DAMAGE = "/damage";

        private Damage() {
        }

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_DAMAGE);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "Damage";

        /**
         * The damage code column Permanent and unique
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_CODE = "Damage_Code";
        public static final String JSON_NAME_CODE = "a";

        /**
         * The damage description column
         * <P>Type: TEXT </P>
         */
        public static final String COLUMN_NAME_DESCRIPTION = "Damage_Description";
        public static final String JSON_NAME_DESCRIPTION = "b";

        /**
         * Is Deleted
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "c";

    }

    /**
     * Sale_Doc_Type_Id is also the Vehicles column name, so a join with Vehicles must qualify it.
     */
    public static final class SaleDocType implements BaseColumns {
        private static final String SCHEME = "content://";
        private static final String PATH_SALE_DOC_TYPE = "/saledoctype";

        private SaleDocType() {
        }

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_SALE_DOC_TYPE);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "Sale_Doc_Type";

        /**
         * The sale doc type id column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_ID = "Sale_Doc_Type_Id";
        public static final String JSON_NAME_ID = "a";

        /**
         * The sale doc type description column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_DESCRIPTION = "Sale_Doc_Type_Description";
        public static final String JSON_NAME_DESCRIPTION = "b";

    }

    /**
     * Salvage_Provider_Id is also the Vehicles column name, so a join with Vehicles must qualify
     * it. The DESCRIPTION constant names the Salvage_Provider_Name column.
     */
    public static final class SalvageProvider implements BaseColumns {
        private static final String SCHEME = "content://";
        private static final String PATH_SALVAGE_PROVIDER = "/salvageprovider";

        private SalvageProvider() {
        }

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_SALVAGE_PROVIDER);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "Salvage_Provider";

        /**
         * The salvage provider id column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_ID = "Salvage_Provider_Id";
        public static final String JSON_NAME_ID = "a";

        /**
         * The salvage provider description column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_DESCRIPTION = "Salvage_Provider_Name";
        public static final String JSON_NAME_DESCRIPTION = "b";

        /**
         * Is Deleted
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "c";

    }

    /**
     * Salvage_Type is also a column in Vehicles, Image_Caption, SalvageType and Checkin_Template,
     * so joins must qualify it.
     */
    public static final class BodyStyleSpecialty implements BaseColumns {

        private BodyStyleSpecialty() {
        }

        private static final String SCHEME = "content://";
        private static final String PATH_BODY_STYLE_SPECIALTY = "/bodystylespecialty";

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_BODY_STYLE_SPECIALTY);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "BodyStyleSpecialty";

        /**
         * The salvage type column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_SALVAGE_TYPE = "Salvage_Type";
        public static final String JSON_NAME_SALVAGE_TYPE = "a";

        public static final String COLUMN_NAME_BODY_STYLE_NAME = "Body_Style_Name";
        public static final String JSON_NAME_BODY_STYLE_NAME = "b";

        /**
         * Is Deleted
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "c";
    }

    /**
     * Keys run from "a" through "k" for the field attributes, so the deleted flag here is "l".
     * Caption and Feature_Code are also column names in Image_Caption and FeatureValue, so joins
     * must qualify them.
     */
    public static final class CheckinField implements BaseColumns {

        private CheckinField() {
        }

        private static final String SCHEME = "content://";
        private static final String PATH_CHECKIN_FIELD = "/checkinfield";
        private static final String PATH_CHECKIN_TEMPLATE_FIELDS = "/checkinfield/template";

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_CHECKIN_FIELD);

        public static final Uri CHECKIN_TEMPLATE_URI = Uri.parse(SCHEME + AUTHORITY + PATH_CHECKIN_TEMPLATE_FIELDS);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "Checkin_Field";

        /**
         * The Checkin Field id column
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_ID = "Checkin_Field_ID";
        public static final String JSON_NAME_ID = "a";

        public static final String COLUMN_NAME_FIELD_TYPE_DESCRIPTION = "Field_Type_Description";
        public static final String JSON_NAME_FIELD_TYPE_DESCRIPTION = "b";

        public static final String COLUMN_NAME_INPUT_TYPE_DESCRIPTION = "Input_Type_Description";
        public static final String JSON_NAME_INPUT_TYPE_DESCRIPTION = "c";

        public static final String COLUMN_NAME_CAPTION = "Caption";
        public static final String JSON_NAME_CAPTION = "d";

        public static final String COLUMN_NAME_FEATURE_CODE = "Feature_Code";
        public static final String JSON_NAME_FEATURE_CODE = "e";

        public static final String COLUMN_NAME_FEATURE_GROUP_NUMBER = "Feature_Group_Number";
        public static final String JSON_NAME_FEATURE_GROUP_NUMBER = "f";

        public static final String COLUMN_NAME_IS_REQUIRED = "Is_Required";
        public static final String JSON_NAME_IS_REQUIRED = "g";

        public static final String COLUMN_NAME_MIN_INT_VALUE = "Min_Int_Value";
        public static final String JSON_NAME_MIN_INT_VALUE = "h";

        public static final String COLUMN_NAME_MAX_INT_VALUE = "Max_Int_Value";
        public static final String JSON_NAME_MAX_INT_VALUE = "i";

        public static final String COLUMN_NAME_MAX_STRING_LENGTH = "Max_String_Length";
        public static final String JSON_NAME_MAX_STRING_LENGTH = "j";

        public static final String COLUMN_NAME_DATA_MEMBER_NAME = "Data_Member_Name";
        public static final String JSON_NAME_DATA_MEMBER_NAME = "k";

        /**
         * Is Deleted
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "l";
    }

    /**
     * Checkin_Field_Id differs from Checkin_Field's Checkin_Field_ID only in case, and SQLite
     * treats them as the same name, so a join must qualify both. Template_Type_Id is likewise
     * shared with Checkin_Template_Type.
     */
    public static final class CheckinTemplate implements BaseColumns {

        private CheckinTemplate() {
        }

        private static final String SCHEME = "content://";
        private static final String PATH_CHECKIN_TEMPLATE = "/checkintemplate";

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_CHECKIN_TEMPLATE);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "Checkin_Template";

        /**
         * The Checkin Template SalvageType column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_SALVAGE_TYPE = "Salvage_Type";
        public static final String JSON_NAME_SALVAGE_TYPE = "a";


        /**
         * The Checkin Field ID column
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_CHECKIN_FIELD_ID = "Checkin_Field_Id";
        public static final String JSON_NAME_CHECKIN_FIELD_ID = "b";


        public static final String COLUMN_NAME_SEQUENCE = "Template_Sequence";
        public static final String JSON_NAME_SEQUENCE = "c";

        /**
         * Is Deleted
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "d";

        /**
         * Template Type Id
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_TEMPLATE_TYPE_ID = "Template_Type_Id";
        public static final String JSON_NAME_TEMPLATE_TYPE_ID = "e";
    }

    public static final class CheckinTemplateType implements BaseColumns {

        private static final String SCHEME = "content://";
        private static final String CHECKIN_TEMPLATE_TYPE = "/checkintemplatetype";

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + CHECKIN_TEMPLATE_TYPE);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "Checkin_Template_Type";

        /**
         * The template type id column
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_TEMPLATE_TYPE_ID = "Template_Type_Id";
        public static final String JSON_NAME_TEMPLATE_TYPE_ID = "a";

        public static final String COLUMN_NAME_TEMPLATE_TYPE_NAME = "Template_Type_Name";
        public static final String JSON_NAME_TEMPLATE_TYPE_NAME = "b";

        /**
         * Is Deleted
         * <P>Type: Integer</P>
         */
        public static final String JSON_NAME_IS_DELETED = "c";
    }

    /**
     * Every extra path here is a child of /photofirststaging, sharing its first segment with
     * CONTENT_URI and differing only in the second. Several columns further down, such as
     * Image_Url, Image, Stock_Number, PF_ID, CdDateTime, MdDateTime, IsReadyForAssignment,
     * Assignment_User and Assignment_CdDateTine, have no JSON key.
     */
    public static final class PhotoFirstStaging implements BaseColumns {

        private PhotoFirstStaging() { }

        private static final String SCHEME = "content://";
        private static final String PATH_CHECKIN_TEMPLATE = "/photofirststaging";
        private static final String PATH_PHOTO_FIRST_CONTROLID = "/photofirststaging/controlid";
        private static final String PATH_PHOTO_FIRST_WITHOUT_DISTINCT
                = "/photofirststaging/withoutdistinct";
        private static final String PATH_PHOTO_FIRST_DELETE_OLDER = "/photofirststaging/deleteolder";
        private static final String PATH_PHOTO_FIRST_GET_ALL_DISTINCT
                = "/photofirststaging/alldistinct";

        /**
         * This is the scheme://authority + path
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_CHECKIN_TEMPLATE);

        public static final Uri CONTROLID_URI = Uri.parse(SCHEME + AUTHORITY + PATH_PHOTO_FIRST_CONTROLID);

        public static final Uri WITHOUT_DISTINCT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_PHOTO_FIRST_WITHOUT_DISTINCT);

        public static final Uri DELETE_OLDER_CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_PHOTO_FIRST_DELETE_OLDER);

        public static final Uri GET_ALL_DISTINCT_CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH_PHOTO_FIRST_GET_ALL_DISTINCT);

        /**
         * Table Name
         */
        public static final String TABLE_NAME = "Photo_First_Staging";

        /**
         * TABLE COLUMNS
         */

        ////// THIS IS INTERNAL IDENTITY COLUMN
        /**
         * The PF ID column
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_PFSTAGING_ID = "PFSTAGING_ID";
        /**
         * This key is declared beside PFSTAGING_ID, the internal identity column. PF_ID further
         * down is a separate column with no JSON key of its own.
         */
        public static final String JSON_NAME_PFID = "a";

        /**
         * The CONTROL ID column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_CONTROL_ID = "Control_Id";
        public static final String JSON_NAME_CONTROL_ID = "b";

        /**
         * The IS CONTROLID VIN column
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_IS_CONTROLID_VIN = "IsControlIDVin";
        public static final String JSON_NAME_IS_CONTROLID_VIN = "c";

        /**
         * the MODEL YEAR column
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_MODEL_YEAR = "Model_Year";
        public static final String JSON_NAME_MODEL_YEAR = "d";

        /**
         * the MAKE NAME column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_MAKE_NAME = "Make_Name";
        public static final String JSON_NAME_MAKE_NAME = "e";

        /**
         * the MODEL NAME column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_MODEL_NAME = "Model_Name";
        public static final String JSON_NAME_MODEL_NAME = "f";

        /**
         * The IMAGE ORDER column
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_IMAGE_ORDER = "Image_order";
        /**
         * Image_order differs from Image_Caption's Image_Order only in case. SQLite treats column
         * names without regard to case, so a join must qualify both.
         */
        public static final String JSON_NAME_IMAGE_ORDER = "g";

        /**
         * The DATETIME column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_PF_CD_DATETIME = "DateTime";
        public static final String JSON_NAME_PF_CD_DATETIME = "h";

        /**
         * The CREATE USER column
         * <P>Type: TEXT</P>
         */
        public static final String COLUMN_NAME_PF_CREATE_USER = "Create_User";
        public static final String JSON_NAME_PF_CREATE_USER = "i";

        public static final String COLUMN_NAME_PF_IMAGE_URL = "Image_Url";
        public static final String COLUMN_NAME_PF_IMAGE = "Image";
        /**
         * Same name as the Vehicles and Image_Reshoot stock-number columns, so a join must qualify
         * it.
         */
        public static final String COLUMN_NAME_PF_STOCK_NUMBER = "Stock_Number";
        public static final String COLUMN_NAME_PFID = "PF_ID";
        public static final String COLUMN_NAME_CD_DATETIME = "CdDateTime";
        public static final String COLUMN_NAME_MD_DATETIME = "MdDateTime";
        public static final String COLUMN_NAME_ASSIGNED_FLAG = "Assigned_Flag";
        /**
         * Declared after columns that have no JSON key, yet it continues the letter run with "j",
         * which follows "i" for the create user.
         */
        public static final String JSON_NAME_ASSIGNED_FLAG = "j";

        /**
         * The OLDER IMAGES column
         * <P>Type: INTEGER</P>
         */
        public static final String COLUMN_NAME_IS_QUALIFY_FOR_DELETE = "Is_qualify_for_delete";
        public static final String JSON_NAME_IS_QUALIFY_FOR_DELETE = "k";


        public static final String COLUMN_NAME_SALVAGE_PROVIDER_ID = "Salvage_provider_id";
        public static final String JSON_NAME_SALVAGE_PROVIDER_ID = "l";

        public static final String COLUMN_NAME_IS_READY_FOR_ASSIGN = "IsReadyForAssignment";

        public static final String COLUMN_NAME_ASSIGN_USER = "Assignment_User";
        public static final String COLUMN_NAME_ASSIGN_CD_DATETIME = "Assignment_CdDateTine";
    }
}
