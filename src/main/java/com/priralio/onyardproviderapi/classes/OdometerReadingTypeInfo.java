/*
 * Carries one odometer reading type (code, description, deleted flag) between three sources:
 * direct arguments, a JSON object keyed "a", "b" and "c", and a local database cursor row. Only
 * the code and description travel through the database: getContentValues leaves the deleted flag
 * out and the cursor constructor leaves it false, so the flag is kept only on objects built from
 * arguments or JSON.
 */
package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class OdometerReadingTypeInfo {
    private String mOdometerReadingTypeCode;
    private String mOdometerReadingTypeDescription;
    private boolean mIsDeleted;

    public OdometerReadingTypeInfo(String odometerReadingTypeCode, String odometerReadingTypeDescription, boolean isDeleted) {
        mOdometerReadingTypeCode = odometerReadingTypeCode;
        mOdometerReadingTypeDescription = odometerReadingTypeDescription;
        mIsDeleted = isDeleted;
    }

    /**
     * A missing "a" or "b" throws JSONException and no object is created; "c" is read leniently,
     * so a value of 0, a value of 2 or an absent key all give not deleted.
     */
    public OdometerReadingTypeInfo(JSONObject jsonOdometerReadingTypeInfo) throws JSONException {
        // a is OdometerReadingTypeCode
        mOdometerReadingTypeCode = jsonOdometerReadingTypeInfo.getString("a");
        // b is OdometerReadingTypeDescription
        mOdometerReadingTypeDescription = jsonOdometerReadingTypeInfo.getString("b");
        // c is the deleted flag (1 = deleted)
        mIsDeleted = jsonOdometerReadingTypeInfo.optInt("c") == 1;
    }

    // Create OdometerReadingTypeInfo object from a cursor result of the local database
    public OdometerReadingTypeInfo(Cursor cursor) {
        mOdometerReadingTypeCode = null;
        mOdometerReadingTypeDescription = null;
        mIsDeleted = false;

        // Reads whatever row the cursor currently points at, so the caller must position it first;
        // past the end, both strings stay null.
        if ((cursor == null) || cursor.isAfterLast()) {
            return;
        }

        int columnIndex = cursor.getColumnIndex("Odometer_Reading_Type_Code");
        // getColumnIndex returns -1 for a column absent from the query; a SQL NULL also leaves the
        // field null.
        if ((columnIndex != -1) && (cursor.getString(columnIndex)) != null) {
            mOdometerReadingTypeCode = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("Odometer_Reading_Type_Description");
        if ((columnIndex != -1) && (cursor.getString(columnIndex)) != null) {
            mOdometerReadingTypeDescription = cursor.getString(columnIndex);
        }
    }

    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Odometer_Reading_Type_Code", mOdometerReadingTypeCode);
        contentValues.put("Odometer_Reading_Type_Description", mOdometerReadingTypeDescription);
        return contentValues;
    }

    public void setOdometerReadingTypeCode(String odometerReadingTypeCode) {
        mOdometerReadingTypeCode = odometerReadingTypeCode;
    }

    public String getOdometerReadingTypeCode() {
        return mOdometerReadingTypeCode;
    }

    public void setOdometerReadingTypeDescription(String odometerReadingTypeDescription) {
        mOdometerReadingTypeDescription = odometerReadingTypeDescription;
    }

    public String getOdometerReadingTypeDescription() {
        return mOdometerReadingTypeDescription;
    }

    public boolean isDeleted() {
        return mIsDeleted;
    }
}
