/*
 * Holds a salvage condition code, its description and a deleted flag. It can be built from direct
 * values, from a JSON object with short keys, or from the current cursor row. getContentValues
 * writes only the code and description under their column names, so the flag reaches a caller
 * through isDeleted alone.
 */
package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class SalvageConditionInfo {
    private String mSalvageConditionCode;
    private String mSalvageConditionDescription;
    private boolean mIsDeleted;

    public SalvageConditionInfo(String code, String description, boolean status) {
        mSalvageConditionCode = code;
        mSalvageConditionDescription = description;
        mIsDeleted = status;
    }

    public SalvageConditionInfo(JSONObject json) throws JSONException {
        mSalvageConditionCode = json.getString("a");
        mSalvageConditionDescription = json.getString("b");
        // The flag is true only when "c" holds 1; a missing key gives optInt's default of 0, so
        // false.
        mIsDeleted = json.optInt("c") == 1;
    }

    public SalvageConditionInfo(Cursor c) {
        mSalvageConditionCode = null;
        mSalvageConditionDescription = null;
        mIsDeleted = false;

        // A null cursor, or one past its last row, leaves the three fields at null, null and
        // false; otherwise each column is copied only when it is present and non-null.
        if (c != null && !c.isAfterLast()) {
            int col = c.getColumnIndex("Salvage_Condition_Code");
            if (col != -1 && c.getString(col) != null) {
                mSalvageConditionCode = c.getString(col);
            }

            col = c.getColumnIndex("Salvage_Condition_Description");
            if (col != -1 && c.getString(col) != null) {
                mSalvageConditionDescription = c.getString(col);
            }
        }
    }

    public ContentValues getContentValues() {
        ContentValues val = new ContentValues();
        val.put("Salvage_Condition_Code", mSalvageConditionCode);
        val.put("Salvage_Condition_Description",
                mSalvageConditionDescription);

        return val;
    }

    public void setSalvageConditionCode(String code) {
        mSalvageConditionCode = code;
    }

    public String getSalvageConditionCode() {
        return mSalvageConditionCode;
    }

    public void setSalvageConditionDescription(String description) {
        mSalvageConditionDescription = description;
    }

    public String getSalvageConditionDescription() {
        return mSalvageConditionDescription;
    }

    public boolean isDeleted() {
        return mIsDeleted;
    }
}
