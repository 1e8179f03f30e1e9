/*
 * A key/value configuration entry that moves between a JSON object, a database cursor row and
 * ContentValues. The deleted flag comes only from JSON, from the three-argument constructor or
 * from the setter: a cursor read leaves it false and getContentValues does not write it.
 */
package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigInfo {
    private String mConfigKey;
    private String mConfigValue;
    private boolean mIsDeleted;

    public ConfigInfo(String ConfigKey, String ConfigValue, boolean IsDeleted) {
        this.mConfigKey = ConfigKey;
        this.mConfigValue = ConfigValue;
        this.mIsDeleted = IsDeleted;
    }

    /**
     * getString throws JSONException when "a" or "b" is missing. optInt yields 0 for a missing
     * "c", so only an exact 1 marks the entry deleted.
     */
    public ConfigInfo(JSONObject Config) throws JSONException {
        this.mConfigKey = Config.getString("a");
        this.mConfigValue = Config.getString("b");
        this.mIsDeleted = Config.optInt("c") == 1 ? true : false;
    }

    public ConfigInfo(ConfigInfo Config) {
        this.mConfigKey = Config.getConfigKey();
        this.mConfigValue = Config.getConfigValueString();
        this.mIsDeleted = Config.isDeleted();
    }

    /**
     * Reads whatever row the caller has already positioned the cursor on, without moving it. A
     * null cursor, a cursor past the end or a missing column leaves the matching field null.
     */
    public ConfigInfo(Cursor c) {
        this.mConfigKey = null;
        this.mConfigValue = null;
        this.mIsDeleted = false;

        if (c != null && !c.isAfterLast()) {
            int index = c.getColumnIndex("Config_Key");
            if (index != -1 && c.getString(index) != null) {
                this.mConfigKey = c.getString(index);
            }
            index = c.getColumnIndex("Config_Value");
            if (index != -1 && c.getString(index) != null) {
                this.mConfigValue = c.getString(index);
            }
        }
    }

    /**
     * Only the key and value are written; the deleted flag has no column here.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        values.put("Config_Key", this.mConfigKey);
        values.put("Config_Value", this.mConfigValue);
        return values;
    }

    public void setConfigKey(String ConfigKey) {
        this.mConfigKey = ConfigKey;
    }

    public String getConfigKey() {
        return this.mConfigKey;
    }

    public void setConfigValue(String ConfigValue) {
        this.mConfigValue = ConfigValue;
    }

    public String getConfigValueString() {
        return this.mConfigValue;
    }

    /**
     * "30" gives 30. A null or non-numeric value makes parseInt throw NumberFormatException.
     */
    public int getConfigValueInt() {
        return Integer.parseInt(this.mConfigValue);
    }

    public void setIsDeleted(boolean IsDeleted) {
        this.mIsDeleted = IsDeleted;
    }

    public boolean isDeleted() {
        return this.mIsDeleted;
    }

    /**
     * Compares key and value null-safely, then the deleted flag. It takes a ConfigInfo parameter,
     * so it overloads equals(Object), and collection lookups still use equals(Object). A null
     * argument throws NullPointerException.
     */
    public boolean equals(ConfigInfo Config) {
        if ((this.mConfigKey == null ? Config.getConfigKey() == null : this.mConfigKey.equals(Config.getConfigKey())) &&
                (this.mConfigValue == null ? Config.getConfigValueString() == null : this.mConfigValue.equals(Config.getConfigValueString())) &&
                (this.mIsDeleted == Config.isDeleted())) {
            return true;
        }

        return false;
    }
}
