/*
 * Holds a public VIN code, its description and a deleted flag. It can be built from direct values,
 * from a JSON object with short keys, or from the current row of a database cursor.
 * getContentValues maps only the code and description to their column names for a database write;
 * the flag is read through isDeleted.
 */
package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicVinInfo {
    private String mPublicVinCode;
    private String mPublicVinDescription;
    private boolean mIsDeleted;

    public PublicVinInfo(String publicVinCode, String publicVinDescription, boolean isDeleted) {
        mPublicVinCode = publicVinCode;
        mPublicVinDescription = publicVinDescription;
        mIsDeleted = isDeleted;
    }

    public PublicVinInfo(JSONObject json) throws JSONException {
        mPublicVinCode = json.getString("a");
        mPublicVinDescription = json.getString("b");
        // optInt yields 0 when "c" is absent, so only an explicit 1 marks the entry deleted.
        mIsDeleted = json.optInt("c") == 1;
    }

    public PublicVinInfo(Cursor c) {
        mPublicVinCode = null;
        mPublicVinDescription = null;
        mIsDeleted = false;

        // The caller must have moved the cursor onto a row; a missing column or a null value
        // leaves that field null, and the flag stays false.
        if (c != null && !c.isAfterLast()) {
            int col = c.getColumnIndex("Public_VIN_Code");
            if (col != -1 && c.getString(col) != null) {
                mPublicVinCode = c.getString(col);
            }

            col = c.getColumnIndex("Public_VIN_Description");
            if (col != -1 && c.getString(col) != null) {
                mPublicVinDescription = c.getString(col);
            }
        }
    }

    public ContentValues getContentValues() {
        ContentValues val = new ContentValues();
        val.put("Public_VIN_Code", mPublicVinCode);
        val.put("Public_VIN_Description", mPublicVinDescription);

        return val;
    }

    public void setPublicVinCode(String code) {
        mPublicVinCode = code;
    }

    public String getPublicVinCode() {
        return mPublicVinCode;
    }

    public void setPublicVinDescription(String description) {
        mPublicVinDescription = description;
    }

    public String getPublicVinDescription() {
        return mPublicVinDescription;
    }

    public boolean isDeleted() {
        return mIsDeleted;
    }
}
