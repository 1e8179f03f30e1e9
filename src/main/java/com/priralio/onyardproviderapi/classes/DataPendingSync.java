/*
 * One value waiting to be synced, identified by app ID, session ID and JSON name. It carries its
 * payload as text, a Long or a Double, and any of the three may be null. Callers build it
 * directly, which leaves the ID at 0, or read it back from a cursor row that includes _id.
 * getContentValues writes every field except _id.
 */
package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;

public class DataPendingSync {
    /**
     * Stays 0 unless it is read from the cursor's _id column.
     */
    private long mId;
    private int mAppId;
    private String mSessionID;
    private String mJsonName;
    private String mValueText;
    /**
     * Boxed types let null mean "no value of this kind". ContentValues.put with a null Long or
     * Double stores NULL.
     */
    private Long mValueInt;
    private Double mValueDouble;

    public DataPendingSync(int AppId, String SessionID, String JsonName,
                           String ValueText, Long ValueInt, Double ValueDouble) {
        this.mAppId = AppId;
        this.mSessionID = SessionID;
        this.mJsonName = JsonName;

        this.mValueText = ValueText;
        this.mValueInt = ValueInt;
        this.mValueDouble = ValueDouble;
    }

    /**
     * Each column is copied only when getString is non-null, so a SQL NULL keeps the field's
     * default. For example, a NULL Value_Integer leaves mValueInt null instead of the 0 that
     * getLong would return. A null cursor or one past the last row leaves every field at its
     * default.
     */
    public DataPendingSync(Cursor c) {
        this.mId = 0;
        this.mAppId = 0;
        this.mSessionID = null;
        this.mJsonName = null;
        this.mValueText = null;
        this.mValueInt = null;
        this.mValueDouble = null;

        if (c != null && !c.isAfterLast()) {
            int index = c.getColumnIndex("_id");
            if (index != -1 && c.getString(index) != null) {
                this.mId = c.getLong(index);
            }

            index = c.getColumnIndex("App_ID");
            if (index != -1 && c.getString(index) != null) {
                this.mAppId = c.getInt(index);
            }

            index = c.getColumnIndex("Session_ID");
            if (index != -1 && c.getString(index) != null) {
                this.mSessionID = c.getString(index);
            }

            index = c.getColumnIndex("Json_Name");
            if (index != -1 && c.getString(index) != null) {
                this.mJsonName = c.getString(index);
            }

            index = c.getColumnIndex("Value_Text");
            if (index != -1 && c.getString(index) != null) {
                this.mValueText = c.getString(index);
            }

            index = c.getColumnIndex("Value_Integer");
            if (index != -1 && c.getString(index) != null) {
                this.mValueInt = c.getLong(index);
            }

            index = c.getColumnIndex("Value_Double");
            if (index != -1 && c.getString(index) != null) {
                this.mValueDouble = c.getDouble(index);
            }
        }
    }

    /**
     * The session ID must be non-null here, since toString is called on it. The three value
     * columns are written even when null.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        values.put("App_ID", this.mAppId);
        values.put("Session_ID", this.mSessionID.toString());
        values.put("Json_Name", this.mJsonName);

        values.put("Value_Text", this.mValueText);
        values.put("Value_Integer", this.mValueInt);
        values.put("Value_Double", this.mValueDouble);

        return values;
    }

    public long getId() {
        return this.mId;
    }

    public int getAppId() {
        return mAppId;
    }

    public String getSessionID() {
        return mSessionID;
    }

    public String getJsonName() {
        return mJsonName;
    }

    public String getValueText() {
        return mValueText;
    }

    public Long getValueInt() {
        return mValueInt;
    }

    public Double getValueDouble() {
        return mValueDouble;
    }
}
