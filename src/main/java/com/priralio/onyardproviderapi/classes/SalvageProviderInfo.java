/*
 * Holds a salvage provider id and name plus a deleted flag. It can be built from direct values,
 * from defaults, or from a JSON object, and it is turned into column values for a database write.
 * The id and name have setters, but the flag is final and fixed at construction.
 */
package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class SalvageProviderInfo {
    private int mSalvageProviderId;
    private String mSalvageProviderName;
    private final boolean mIsDeleted;

    public SalvageProviderInfo(int providerId, String providerName, boolean status) {
        mSalvageProviderId = providerId;
        mSalvageProviderName = providerName;
        mIsDeleted = status;
    }

    public SalvageProviderInfo() {
        mSalvageProviderId = 0;
        mSalvageProviderName = "";
        mIsDeleted = false;
    }

    public SalvageProviderInfo(JSONObject json) throws JSONException {
        mSalvageProviderId = json.getInt("a");
        mSalvageProviderName = json.getString("b");
        // optInt returns 0 when "c" is missing, so the flag is false unless the value is exactly
        // 1.
        mIsDeleted = json.optInt("c") == 1;
    }

    public ContentValues getContentValues() {
        ContentValues val = new ContentValues();
        val.put("Salvage_Provider_Id", mSalvageProviderId);
        val.put("Salvage_Provider_Name", mSalvageProviderName);

        return val;
    }

    public void setSalvageProviderId(int id) {
        mSalvageProviderId = id;
    }

    public int getSalvageProviderId() {
        return mSalvageProviderId;
    }

    public void setSalvageProviderName(String name) {
        mSalvageProviderName = name;
    }

    public String getSalvageProviderName() {
        return mSalvageProviderName;
    }

    public boolean isDeleted() {
        return mIsDeleted;
    }

    /**
     * Compares id and name only, ignoring the deleted flag; newInfo must not be null, and two null
     * names match.
     */
    public boolean equals(SalvageProviderInfo newInfo) {
        return  mSalvageProviderId == newInfo.getSalvageProviderId() &&
                (mSalvageProviderName == null ? newInfo.getSalvageProviderName() == null :
                mSalvageProviderName.equals(newInfo.getSalvageProviderName()));
    }
}
