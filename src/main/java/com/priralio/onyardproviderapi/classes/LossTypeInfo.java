/*
 * Holds one loss type as a code, a description and a deleted flag, filled from explicit values,
 * from a JSON object with single-letter keys, or from the current row of a local database cursor.
 * getContentValues turns the code and description back into column values under the same column
 * names the cursor constructor reads, so a row written with it reads back with an equal code and
 * description.
 */
package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class LossTypeInfo {
    private String mLossTypeCode;
    private String mLossTypeDescription;
    private boolean mIsDeleted;

    public LossTypeInfo(String lossTypeCode, String lossTypeDescription, boolean isDeleted) {
        mLossTypeCode = lossTypeCode;
        mLossTypeDescription = lossTypeDescription;
        mIsDeleted = isDeleted;
    }

    /**
     * getString throws JSONException when "a" or "b" is missing, so no object is built; optInt
     * yields 0 for a missing or non-numeric "c", so such records count as not deleted.
     */
    public LossTypeInfo(JSONObject jsonLossTypeInfo) throws JSONException {
        // a is LossTypeCode
        mLossTypeCode = jsonLossTypeInfo.getString("a");
        // b is LossTypeDescription
        mLossTypeDescription = jsonLossTypeInfo.getString("b");
        // c is the deleted flag (1 = deleted)
        mIsDeleted = jsonLossTypeInfo.optInt("c") == 1;
    }

    // Create LossTypeInfo object from a cursor result of the local database
    public LossTypeInfo(Cursor cursor) {
        mLossTypeCode = null;
        mLossTypeDescription = null;
        mIsDeleted = false;

        // A null cursor, or one already past its last row, yields an object with a null code and
        // description.
        if ((cursor == null) || cursor.isAfterLast()) {
            return;
        }

        int columnIndex = cursor.getColumnIndex("Loss_Type_Code");
        if ((columnIndex != -1) && (cursor.getString(columnIndex)) != null) {
            mLossTypeCode = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("Loss_Type_Description");
        if ((columnIndex != -1) && (cursor.getString(columnIndex)) != null) {
            mLossTypeDescription = cursor.getString(columnIndex);
        }
    }

    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("Loss_Type_Code", mLossTypeCode);
        contentValues.put("Loss_Type_Description", mLossTypeDescription);
        return contentValues;
    }

    public void setLossTypeCode(String lossTypeCode) {
        mLossTypeCode = lossTypeCode;
    }

    public String getLossTypeCode() {
        return mLossTypeCode;
    }

    public void setLossTypeDescription(String lossTypeDescription) {
        mLossTypeDescription = lossTypeDescription;
    }

    public String getLossTypeDescription() {
        return mLossTypeDescription;
    }

    public boolean isDeleted() {
        return mIsDeleted;
    }
}
