/*
 * A feature code and its value that move between a JSON object, a database cursor row and
 * ContentValues. The deleted flag is set only by the JSON or three-argument constructor and never
 * reaches ContentValues.
 */
package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureValueInfo {
    private String mFeatureCode;
    private String mFeatureValue;
    private boolean mIsDeleted;

    public FeatureValueInfo(String FeatureCode, String FeatureValue, boolean IsDeleted) {
        this.mFeatureCode = FeatureCode;
        this.mFeatureValue = FeatureValue;
        this.mIsDeleted = IsDeleted;
    }

    /**
     * A missing "a" or "b" throws JSONException. "c" defaults to 0, so only an exact 1 marks
     * deletion.
     */
    public FeatureValueInfo(JSONObject FeatureValue) throws JSONException {
        this.mFeatureCode = FeatureValue.getString("a");
        this.mFeatureValue = FeatureValue.getString("b");
        this.mIsDeleted = FeatureValue.optInt("c") == 1 ? true : false;
    }

    /**
     * Uses the cursor's current row as positioned by the caller. A null or exhausted cursor, or an
     * absent or NULL column, leaves the field null.
     */
    public FeatureValueInfo(Cursor c) {
        this.mFeatureCode = null;
        this.mFeatureValue = null;
        this.mIsDeleted = false;

        if (c != null && !c.isAfterLast()) {
            int index = c.getColumnIndex("Feature_Code");
            if (index != -1 && c.getString(index) != null) {
                this.mFeatureCode = c.getString(index);
            }
            index = c.getColumnIndex("Feature_Value");
            if (index != -1 && c.getString(index) != null) {
                this.mFeatureValue = c.getString(index);
            }
        }
    }

    /**
     * The deleted flag has no column and is not written.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        values.put("Feature_Code", this.mFeatureCode);
        values.put("Feature_Value", this.mFeatureValue);
        return values;
    }

    public void setFeatureCode(String FeatureCode) {
        this.mFeatureCode = FeatureCode;
    }

    public String getFeatureCode() {
        return this.mFeatureCode;
    }

    public void setFeatureValue(String FeatureValue) {
        this.mFeatureValue = FeatureValue;
    }

    public String getFeatureValue() {
        return this.mFeatureValue;
    }

    /**
     * There is no setter; a cursor-built instance always reports false.
     */
    public boolean isDeleted() {
        return this.mIsDeleted;
    }
}
