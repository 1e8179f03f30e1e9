/*
 * Holds a salvage type string, its description and a deleted flag. It can be built from direct
 * values, from a JSON object with short keys, or from the current row of a database cursor.
 * getContentValues maps the type and description to column names; the flag is not among them and
 * is read through isDeleted.
 */
package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class SalvageTypeInfo {
    private String mSalvageType;
    private String mSalvageDescription;
    private boolean mIsDeleted;

    public SalvageTypeInfo(String type, String description, boolean status) {
        mSalvageType = type;
        mSalvageDescription = description;
        mIsDeleted = status;
    }

    public SalvageTypeInfo(JSONObject json) throws JSONException {
        mSalvageType = json.getString("a");
        mSalvageDescription = json.getString("b");
        // A missing "c" makes optInt return 0, so only a value of 1 sets the flag.
        mIsDeleted = json.optInt("c") == 1;
    }

    public SalvageTypeInfo(Cursor c) {
        mSalvageType = null;
        mSalvageDescription = null;
        mIsDeleted = false;

        // The cursor must already be positioned on a row; each field stays null when its column is
        // absent or holds null, and this path never sets the flag.
        if (c != null && !c.isAfterLast()) {
            int col = c.getColumnIndex("Salvage_Type");

            if (col != -1 && c.getString(col) != null) {
                mSalvageType = c.getString(col);
            }

            col = c.getColumnIndex("Salvage_Description");

            if (col != -1 && c.getString(col) != null) {
                mSalvageDescription = c.getString(col);
            }
        }
    }

    public ContentValues getContentValues() {
        ContentValues val = new ContentValues();
        val.put("Salvage_Type", mSalvageType);
        val.put("Salvage_Description", mSalvageDescription);

        return val;
    }

    public void setSalvageType(String type) {
        mSalvageType = type;
    }

    public String getSalvageType() {
        return mSalvageType;
    }

    public void setSalvageDescription(String description) {
        mSalvageDescription = description;
    }

    public String getSalvageDescription() {
        return mSalvageDescription;
    }

    public boolean isDeleted() {
        return mIsDeleted;
    }
}
