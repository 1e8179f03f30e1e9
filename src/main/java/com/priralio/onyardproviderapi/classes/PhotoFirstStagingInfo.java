/*
 * Holds one staging record: numeric ids, model year, make and model names, an image and its URL,
 * user names, date-time strings and four flags. Objects come from defaults, explicit values, a
 * copy, a JSON object whose keys "a" to "l" carry twelve fields, or a local database cursor row.
 * getContentValues writes every field except the staging id to local columns, while
 * getDataServiceContentValues writes just the twelve JSON fields. The static comparator orders
 * records by their create date-time string, whereas compareTo treats every pair as equal.
 */
package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoFirstStagingInfo implements Comparable<PhotoFirstStagingInfo> {

    /**
     * Sorts records oldest first by mPFCdDateTime, parsed with the 12-hour pattern MM/dd/yyyy
     * hh:mm:ss a. The string is uppercased before parsing so that a trailing "pm" becomes "PM" and
     * matches the AM/PM marker; for example, a time of 02:05:09 pm parses as 14:05:09. The field
     * is public and not final, so other code can replace it.
     */
    public static Comparator<PhotoFirstStagingInfo> pfStagingCreatedDateAscComparator = new Comparator<PhotoFirstStagingInfo>() {
        @Override
        public int compare(PhotoFirstStagingInfo pf1, PhotoFirstStagingInfo pf2) {
            // A new formatter is built on every comparison, so no SimpleDateFormat instance is
            // shared between threads. It uses the device's default locale, whose AM/PM strings the
            // "a" field must match.
            SimpleDateFormat pfStagingSimpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
            Date pfCdDatetime1 = null;
            Date pfCdDatetime2 = null;
            // Only ParseException is caught, so a null date string makes toUpperCase throw a
            // NullPointerException out of compare, which ends the sort.
            try {
                // Each value is parsed on its own, so a failure leaves only that date null.
                pfCdDatetime1 = pfStagingSimpleDateFormat.parse(pf1.getmPFCdDateTime().toUpperCase());
            } catch (ParseException exception) {
                exception.printStackTrace();
            }
            try {
                pfCdDatetime2 = pfStagingSimpleDateFormat.parse(pf2.getmPFCdDateTime().toUpperCase());
            } catch (ParseException exception) {
                exception.printStackTrace();
            }

            // A date that cannot be parsed, including the empty default string, sorts after every
            // valid date; two such dates compare as equal (0).
            if ((pfCdDatetime1 == null) || (pfCdDatetime2 == null)) {
                return (pfCdDatetime1 == null) ? ((pfCdDatetime2 == null) ? 0 : 1) : -1;
            } else {
                // When both dates parse, Date.compareTo orders them by milliseconds. Two records
                // with the same second compare as 0 and keep their relative order in a stable sort
                // such as Collections.sort.
                return pfCdDatetime1.compareTo(pfCdDatetime2);
            }
        }
    };

    /**
     * The fields are package-private, so other classes in this package can read and write them
     * directly without the setters. mPFStagingID is filled only by the copy constructor, the
     * cursor constructor and its setter; the other constructors leave it at 0, and neither
     * ContentValues method writes it.
     */
    int mPFStagingID;
    int mPFID;
    int mModelYear;
    int mImageOrder;
    int mSalvageProviderID;
    int mStockNumber;
    String mControlID;
    String mMakeName;
    String mModelName;
    String mImage;
    String mImageURL;
    String mPFCdDateTime; // create date time
    String mPFCreateUser; // create user
    String mAssignmentUser;
    String mAssignmentCDDateTime;
    String mMDDateTime;
    String mCDDateTime;
    boolean mIsControlIDVIN;
    boolean mIsReadyForAssignment;
    boolean mAssignedFlag;
    boolean mIsQualifyForDelete;

    /**
     * Every string starts as "" rather than null, and mPFStagingID keeps its default of 0. With an
     * empty mPFCdDateTime the comparator cannot parse a date, so such a record sorts after all
     * dated ones.
     */
    public PhotoFirstStagingInfo() {
        mPFID = 0;
        mModelYear = 0;
        mImageOrder = 0;
        mSalvageProviderID = 0;
        mStockNumber = 0;
        mControlID = "";
        mMakeName = "";
        mModelName = "";
        mImage = "";
        mImageURL = "";
        mPFCdDateTime = "";
        mPFCreateUser = "";
        mAssignmentUser = "";
        mAssignmentCDDateTime = "";
        mMDDateTime = "";
        mCDDateTime = "";
        mIsControlIDVIN = false;
        mIsReadyForAssignment = false;
        mAssignedFlag = false;
        mIsQualifyForDelete = false;
    }

    /**
     * Copies the arguments as given with no checks, so null strings pass through; mPFStagingID is
     * not a parameter and stays 0.
     */
    public PhotoFirstStagingInfo(int pfid, int modelYear, int imageOrder, int salvageProvierId, int stockNumber, String controlId,
                                 String makeName, String modelName, String image, String imageUrl, String pfCdDateTime,
                                 String pfCreateUser, String assignmentUser, String assignmentCdDateTime, String mdDateTine,
                                 String cdDateTime, boolean isControlIdVIN, boolean isReadyForAssignment, boolean assignedFlag, boolean isQualifyForDelete) {
        mPFID = pfid;
        mModelYear = modelYear;
        mImageOrder = imageOrder;
        mSalvageProviderID = salvageProvierId;
        mStockNumber = stockNumber;
        mControlID = controlId;
        mMakeName = makeName;
        mModelName = modelName;
        mImage = image;
        mImageURL = imageUrl;
        mPFCdDateTime = pfCdDateTime;
        mPFCreateUser = pfCreateUser;
        mAssignmentUser = assignmentUser;
        mAssignmentCDDateTime = assignmentCdDateTime;
        mMDDateTime = mdDateTine;
        mCDDateTime = cdDateTime;
        mIsControlIDVIN = isControlIdVIN;
        mIsReadyForAssignment = isReadyForAssignment;
        mAssignedFlag = assignedFlag;
        mIsQualifyForDelete = isQualifyForDelete;
    }

    /**
     * Copies every field, staging id included, through the source's getters; a null source throws
     * NullPointerException. Strings are immutable, so a later setter call on either object does
     * not affect the other.
     */
    public PhotoFirstStagingInfo(PhotoFirstStagingInfo pfStagingInfo) {
        mPFStagingID = pfStagingInfo.getmPFStagingID();
        mPFID = pfStagingInfo.getmPFID();
        mModelYear = pfStagingInfo.getmModelYear();
        mImageOrder = pfStagingInfo.getmImageOrder();
        mSalvageProviderID = pfStagingInfo.getmSalvageProviderID();
        mStockNumber = pfStagingInfo.getmStockNumber();
        mControlID = pfStagingInfo.getmControlID();
        mMakeName = pfStagingInfo.getmMakeName();
        mModelName = pfStagingInfo.getmModelName();
        mImage = pfStagingInfo.getmImage();
        mImageURL = pfStagingInfo.getmImageURL();
        mPFCdDateTime = pfStagingInfo.getmPFCdDateTime();
        mPFCreateUser = pfStagingInfo.getmPFCreateUser();
        mAssignmentUser = pfStagingInfo.getmAssignmentUser();
        mAssignmentCDDateTime = pfStagingInfo.getmAssignmentCDDateTime();
        mMDDateTime = pfStagingInfo.getmMDDateTime();
        mCDDateTime = pfStagingInfo.getmCDDateTime();
        mIsControlIDVIN = pfStagingInfo.ismIsControlIDVIN();
        mIsReadyForAssignment = pfStagingInfo.ismIsReadyForAssignment();
        mAssignedFlag = pfStagingInfo.ismAssignedFlag();
        mIsQualifyForDelete = pfStagingInfo.ismIsQualifyForDelete();
    }

    /**
     * Reads twelve fields from single-letter keys, in the same order getDataServiceContentValues
     * writes them: a mPFID, b mControlID, c mIsControlIDVIN, d mModelYear, e mMakeName, f
     * mModelName, g mImageOrder, h mPFCdDateTime, i mPFCreateUser, j mAssignedFlag, k
     * mIsQualifyForDelete, l mSalvageProviderID. Any missing or unconvertible key other than "j"
     * and "k" throws JSONException. Fields not read here keep Java defaults, so image, URL,
     * assignment and the other date strings are null rather than "", and getContentValues writes
     * them as null.
     */
    public PhotoFirstStagingInfo(JSONObject stagingInfoObject) throws JSONException {

        mPFID = stagingInfoObject.getInt("a");
        mControlID = stagingInfoObject.getString("b");
        mIsControlIDVIN = stagingInfoObject.getBoolean("c");
        mModelYear = stagingInfoObject.getInt("d");
        mMakeName = stagingInfoObject.getString("e");
        mModelName = stagingInfoObject.getString("f");
        mImageOrder = stagingInfoObject.getInt("g");
        mPFCdDateTime = stagingInfoObject.getString("h");
        mPFCreateUser = stagingInfoObject.getString("i");
        // isNull is true both for a missing key and for an explicit JSON null. Either case is
        // stored as false in the caller's JSONObject before reading, so this constructor changes
        // the object passed to it.
        if(stagingInfoObject.isNull("j")) {
            stagingInfoObject.put("j", false);
        }
        mAssignedFlag = stagingInfoObject.getBoolean("j");
        if(stagingInfoObject.isNull("k")) {
            stagingInfoObject.put("k", false);
        }
        mIsQualifyForDelete = stagingInfoObject.getBoolean("k");
        mSalvageProviderID = stagingInfoObject.getInt("l");
    }

    public PhotoFirstStagingInfo(Cursor stagingCursor) {
        // Defaults are set first, so a column absent from the query, or one holding SQL NULL,
        // leaves "" for strings, 0 for numbers and false for flags.
        mPFStagingID = 0;
        mPFID = 0;
        mModelYear = 0;
        mImageOrder = 0;
        mSalvageProviderID = 0;
        mStockNumber = 0;
        mControlID = "";
        mMakeName = "";
        mModelName = "";
        mImage = "";
        mImageURL = "";
        mPFCdDateTime = "";
        mPFCreateUser = "";
        mAssignmentUser = "";
        mAssignmentCDDateTime = "";
        mMDDateTime = "";
        mCDDateTime = "";
        mIsControlIDVIN = false;
        mIsReadyForAssignment = false;
        mAssignedFlag = false;
        mIsQualifyForDelete = false;

        // Only the past-the-end case is checked; the caller must already have moved the cursor
        // onto a row, for example with moveToFirst.
        if ((stagingCursor == null) || stagingCursor.isAfterLast()) {
            return;
        }

        int columnIndex = stagingCursor.getColumnIndex("PFSTAGING_ID");
        // getString serves as the NULL probe, because getInt returns 0 for NULL and could not tell
        // it apart from a stored 0.
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            mPFStagingID = stagingCursor.getInt(columnIndex);
        }

        columnIndex = stagingCursor.getColumnIndex("PF_ID");
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            mPFID = stagingCursor.getInt(columnIndex);
        }

        columnIndex = stagingCursor.getColumnIndex("Model_Year");
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            mModelYear = stagingCursor.getInt(columnIndex);
        }

        columnIndex = stagingCursor.getColumnIndex("Image_order");
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            mImageOrder = stagingCursor.getInt(columnIndex);
        }

        columnIndex = stagingCursor.getColumnIndex("Salvage_provider_id");
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            mSalvageProviderID = stagingCursor.getInt(columnIndex);
        }

        columnIndex = stagingCursor.getColumnIndex("Stock_Number");
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            mStockNumber = stagingCursor.getInt(columnIndex);
        }

        columnIndex = stagingCursor.getColumnIndex("Control_Id");
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            mControlID = stagingCursor.getString(columnIndex);
        }

        columnIndex = stagingCursor.getColumnIndex("Make_Name");
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            mMakeName = stagingCursor.getString(columnIndex);
        }

        columnIndex = stagingCursor.getColumnIndex("Model_Name");
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            mModelName = stagingCursor.getString(columnIndex);
        }

        columnIndex = stagingCursor.getColumnIndex("Image");
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            mImage = stagingCursor.getString(columnIndex);
        }

        columnIndex = stagingCursor.getColumnIndex("Image_Url");
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            mImageURL = stagingCursor.getString(columnIndex);
        }

        // The "DateTime" column feeds mPFCdDateTime, the string the static comparator parses, so
        // it must be stored in MM/dd/yyyy hh:mm:ss a form for ordering to work.
        columnIndex = stagingCursor.getColumnIndex("DateTime");
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            mPFCdDateTime = stagingCursor.getString(columnIndex);
        }

        columnIndex = stagingCursor.getColumnIndex("Create_User");
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            mPFCreateUser = stagingCursor.getString(columnIndex);
        }

        columnIndex = stagingCursor.getColumnIndex("Assignment_User");
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            mAssignmentUser = stagingCursor.getString(columnIndex);
        }

        // This column name must stay spelled exactly like the key in getContentValues, or values
        // written there are not read back.
        columnIndex = stagingCursor.getColumnIndex("Assignment_CdDateTine");
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            mAssignmentCDDateTime = stagingCursor.getString(columnIndex);
        }

        columnIndex = stagingCursor.getColumnIndex("MdDateTime");
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            mMDDateTime = stagingCursor.getString(columnIndex);
        }

        columnIndex = stagingCursor.getColumnIndex("CdDateTime");
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            mCDDateTime = stagingCursor.getString(columnIndex);
        }

        columnIndex = stagingCursor.getColumnIndex("IsControlIDVin");
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            // Flags are stored as integers and only 1 reads as true, so 0, 2 or -1 all give false.
            mIsControlIDVIN = stagingCursor.getInt(columnIndex) == 1;
        }

        columnIndex = stagingCursor.getColumnIndex("IsReadyForAssignment");
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            mIsReadyForAssignment = stagingCursor.getInt(columnIndex) == 1;
        }

        columnIndex = stagingCursor.getColumnIndex("Assigned_Flag");
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            mAssignedFlag = stagingCursor.getInt(columnIndex) == 1;
        }

        columnIndex = stagingCursor.getColumnIndex("Is_qualify_for_delete");
        if ((columnIndex != -1) && (stagingCursor.getString(columnIndex) != null)) {
            mIsQualifyForDelete = stagingCursor.getInt(columnIndex) == 1;
        }
    }

    /**
     * Writes every field except mPFStagingID and maps booleans to 1 or 0. Null strings are stored
     * as null, which the cursor constructor later reads back as "".
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("PF_ID", mPFID);
        contentValues.put("Model_Year", mModelYear);
        contentValues.put("Image_order", mImageOrder);
        contentValues.put("Salvage_provider_id", mSalvageProviderID);
        contentValues.put("Stock_Number", mStockNumber);
        contentValues.put("Control_Id", mControlID);
        contentValues.put("Make_Name", mMakeName);
        contentValues.put("Model_Name", mModelName);
        contentValues.put("Image", mImage);
        contentValues.put("Image_Url", mImageURL);
        contentValues.put("DateTime", mPFCdDateTime);
        contentValues.put("Create_User", mPFCreateUser);
        contentValues.put("Assignment_User", mAssignmentUser);
        contentValues.put("Assignment_CdDateTine", mAssignmentCDDateTime);
        contentValues.put("MdDateTime", mMDDateTime);
        contentValues.put("CdDateTime", mCDDateTime);
        contentValues.put("IsControlIDVin", mIsControlIDVIN ? 1 : 0);
        contentValues.put("IsReadyForAssignment", mIsReadyForAssignment ? 1 : 0);
        contentValues.put("Assigned_Flag", mAssignedFlag ? 1 : 0);
        contentValues.put("Is_qualify_for_delete", mIsQualifyForDelete ? 1 : 0);

        return contentValues;
    }

    /**
     * Writes only the twelve fields the JSON constructor reads, in its key order "a" to "l", but
     * under the local column names and with flags as 1 or 0. mPFStagingID, stock number, image,
     * URL, assignment and the other date strings are left out.
     */
    public ContentValues getDataServiceContentValues() {
        ContentValues contentValues = new ContentValues();

        contentValues.put("PF_ID", mPFID);
        contentValues.put("Control_Id", mControlID);
        contentValues.put("IsControlIDVin", mIsControlIDVIN ? 1 : 0);
        contentValues.put("Model_Year", mModelYear);
        contentValues.put("Make_Name", mMakeName);
        contentValues.put("Model_Name", mModelName);
        contentValues.put("Image_order", mImageOrder);
        contentValues.put("DateTime", mPFCdDateTime);
        contentValues.put("Create_User", mPFCreateUser);
        contentValues.put("Assigned_Flag", mAssignedFlag ? 1 : 0);
        contentValues.put("Is_qualify_for_delete", mIsQualifyForDelete ? 1 : 0);
        contentValues.put("Salvage_provider_id", mSalvageProviderID);

        return contentValues;
    }

    public boolean ismIsQualifyForDelete() {
        return mIsQualifyForDelete;
    }

    public void setmIsQualifyForDelete(boolean mIsQualifyForDelete) {
        this.mIsQualifyForDelete = mIsQualifyForDelete;
    }

    public int getmPFStagingID() {
        return mPFStagingID;
    }

    public void setmPFStagingID(int mPFStagingID) {
        this.mPFStagingID = mPFStagingID;
    }

    public int getmPFID() {
        return mPFID;
    }

    public void setmPFID(int mPFID) {
        this.mPFID = mPFID;
    }

    public boolean ismAssignedFlag() {
        return mAssignedFlag;
    }

    public void setmAssignedFlag(boolean mAssignedFlag) {
        this.mAssignedFlag = mAssignedFlag;
    }

    public boolean ismIsReadyForAssignment() {
        return mIsReadyForAssignment;
    }

    public void setmIsReadyForAssignment(boolean mIsReadyForAssignment) {
        this.mIsReadyForAssignment = mIsReadyForAssignment;
    }

    public boolean ismIsControlIDVIN() {
        return mIsControlIDVIN;
    }

    public void setmIsControlIDVIN(boolean mIsControlIDVIN) {
        this.mIsControlIDVIN = mIsControlIDVIN;
    }

    public String getmCDDateTime() {
        return mCDDateTime;
    }

    public void setmCDDateTime(String mCDDateTime) {
        this.mCDDateTime = mCDDateTime;
    }

    public String getmMDDateTime() {
        return mMDDateTime;
    }

    public void setmMDDateTime(String mMDDateTime) {
        this.mMDDateTime = mMDDateTime;
    }

    public String getmAssignmentCDDateTime() {
        return mAssignmentCDDateTime;
    }

    public void setmAssignmentCDDateTime(String mAssignmentCDDateTime) {
        this.mAssignmentCDDateTime = mAssignmentCDDateTime;
    }

    public String getmAssignmentUser() {
        return mAssignmentUser;
    }

    public void setmAssignmentUser(String mAssignmentUser) {
        this.mAssignmentUser = mAssignmentUser;
    }

    public String getmPFCreateUser() {
        return mPFCreateUser;
    }

    public void setmPFCreateUser(String mPFCreateUser) {
        this.mPFCreateUser = mPFCreateUser;
    }

    public String getmPFCdDateTime() {
        return mPFCdDateTime;
    }

    /**
     * The comparator parses this value, so a string not in MM/dd/yyyy hh:mm:ss a form sorts last,
     * and a null makes comparing throw.
     */
    public void setmPFCdDateTime(String mPFCdDateTime) {
        this.mPFCdDateTime = mPFCdDateTime;
    }

    public String getmImageURL() {
        return mImageURL;
    }

    public void setmImageURL(String mImageURL) {
        this.mImageURL = mImageURL;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmModelName() {
        return mModelName;
    }

    public void setmModelName(String mModelName) {
        this.mModelName = mModelName;
    }

    public String getmMakeName() {
        return mMakeName;
    }

    public void setmMakeName(String mMakeName) {
        this.mMakeName = mMakeName;
    }

    public String getmControlID() {
        return mControlID;
    }

    public void setmControlID(String mControlID) {
        this.mControlID = mControlID;
    }

    public int getmStockNumber() {
        return mStockNumber;
    }

    public void setmStockNumber(int mStockNumber) {
        this.mStockNumber = mStockNumber;
    }

    public int getmSalvageProviderID() {
        return mSalvageProviderID;
    }

    public void setmSalvageProviderID(int mSalvageProviderID) {
        this.mSalvageProviderID = mSalvageProviderID;
    }

    public int getmImageOrder() {
        return mImageOrder;
    }

    public void setmImageOrder(int mImageOrder) {
        this.mImageOrder = mImageOrder;
    }

    public int getmModelYear() {
        return mModelYear;
    }

    public void setmModelYear(int mModelYear) {
        this.mModelYear = mModelYear;
    }

    /**
     * Returns 0 for every argument, so natural ordering treats all records as equal; ordering by
     * date goes through pfStagingCreatedDateAscComparator instead.
     */
    @Override
    public int compareTo(PhotoFirstStagingInfo o) {
        return 0;
    }
}
