/*
 * Holds a state abbreviation, its name and a deleted flag. It can be built from direct values,
 * from a JSON object with short keys, or from the current cursor row, and it is mapped back to
 * column values for a database write that leaves out the flag.
 */
package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class StateInfo {
    private String mStateAbbr;
    private String mStateName;
    private boolean mIsDeleted;

    public StateInfo(String abbr, String name, boolean status) {
        mStateAbbr = abbr;
        mStateName = name;
        mIsDeleted = status;
    }

    public StateInfo(JSONObject json) throws JSONException {
        mStateAbbr = json.getString("a");
        mStateName = json.getString("b");
        // optInt defaults to 0 for a missing "c", so the flag is set only by an explicit 1.
        mIsDeleted = json.optInt("c") == 1;
    }

    public StateInfo(Cursor c) {
        mStateAbbr = null;
        mStateName = null;
        mIsDeleted = false;

        // With a null cursor, or one past its last row, both strings stay null; a column not in
        // the result set also leaves its field null.
        if (c != null && !c.isAfterLast()) {
            int col = c.getColumnIndex("State_Abbreviation");
            if (col != -1 && c.getString(col) != null) {
                mStateAbbr = c.getString(col);
            }

            col = c.getColumnIndex("State_Name");
            if (col != -1 && c.getString(col) != null) {
                mStateName = c.getString(col);
            }
        }
    }

    public ContentValues getContentValues() {
        ContentValues val = new ContentValues();
        val.put("State_Abbreviation", mStateAbbr);
        val.put("State_Name", mStateName);

        return val;
    }

    public void setStateAbbr(String abbr) {
        mStateAbbr = abbr;
    }

    public String getStateAbbr() {
        return mStateAbbr;
    }

    public void setStateName(String name) {
        mStateName = name;
    }

    public String getStateName() {
        return mStateName;
    }

    public boolean isDeleted() {
        return mIsDeleted;
    }
}
