/*
 * An engine status code and description that move between a JSON object, a database cursor row and
 * ContentValues. The deleted flag exists only in memory: the JSON and three-argument constructors
 * set it, the cursor read leaves it false and getContentValues omits it.
 */
package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class EngineStatusInfo {
    private String mEngineStatusCode;
    private String mEngineStatusDescription;
    private boolean mIsDeleted;

    public EngineStatusInfo(String EngineStatusCode, String EngineStatusDescription, boolean IsDeleted) {
        this.mEngineStatusCode = EngineStatusCode;
        this.mEngineStatusDescription = EngineStatusDescription;
        this.mIsDeleted = IsDeleted;
    }

    /**
     * getString throws JSONException when "a" or "b" is missing. A missing "c" reads as 0, so only
     * an exact 1 marks the entry deleted.
     */
    public EngineStatusInfo(JSONObject EngineStatus) throws JSONException {
        this.mEngineStatusCode = EngineStatus.getString("a");
        this.mEngineStatusDescription = EngineStatus.getString("b");
        this.mIsDeleted = EngineStatus.optInt("c") == 1 ? true : false;
    }

    /**
     * Reads the cursor's current row without moving it. A null cursor, a cursor past the end, an
     * absent column or a NULL value leaves the field null.
     */
    public EngineStatusInfo(Cursor c) {
        this.mEngineStatusCode = null;
        this.mEngineStatusDescription = null;
        this.mIsDeleted = false;

        if (c != null && !c.isAfterLast()) {
            int index = c.getColumnIndex("Engine_Status_Code");
            if (index != -1 && c.getString(index) != null) {
                this.mEngineStatusCode = c.getString(index);
            }
            index = c.getColumnIndex("Engine_Status_Description");
            if (index != -1 && c.getString(index) != null) {
                this.mEngineStatusDescription = c.getString(index);
            }
        }
    }

    /**
     * Writes only the code and description columns.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        values.put("Engine_Status_Code", this.mEngineStatusCode);
        values.put("Engine_Status_Description", this.mEngineStatusDescription);
        return values;
    }

    public void setEngineStatusCode(String EngineStatusCode) {
        this.mEngineStatusCode = EngineStatusCode;
    }

    public String getEngineStatusCode() {
        return this.mEngineStatusCode;
    }

    public void setEngineStatusDescription(String EngineStatusDescription) {
        this.mEngineStatusDescription = EngineStatusDescription;
    }

    public String getEngineStatusDescription() {
        return this.mEngineStatusDescription;
    }

    /**
     * There is no setter, so this is true only when a constructor set it, in practice the JSON "c"
     * being 1 or an explicit true.
     */
    public boolean isDeleted() {
        return this.mIsDeleted;
    }

    /**
     * Matches only when code and description are equal, with null matching null, and the deleted
     * flags agree. This overloads rather than overrides equals(Object), and a null argument throws
     * NullPointerException.
     */
    public boolean equals(EngineStatusInfo EngineStatus) {
        if ((this.mEngineStatusCode == null ? EngineStatus.getEngineStatusCode() == null : this.mEngineStatusCode.equals(EngineStatus.getEngineStatusCode())) &&
                (this.mEngineStatusDescription == null ? EngineStatus.getEngineStatusDescription() == null : this.mEngineStatusDescription.equals(EngineStatus.getEngineStatusDescription())) &&
                (this.mIsDeleted == EngineStatus.isDeleted())) {
            return true;
        }

        return false;
    }
}
