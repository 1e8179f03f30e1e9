/*
 * Holds a sale document type id and description. It can be built from direct values, from defaults
 * of 0 and an empty string, or from a JSON object, and it is turned into column values for a
 * database write.
 */
package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleDocTypeInfo {
    private int mSaleDocTypeId;
    private String mSaleDocTypeDescription;

    public SaleDocTypeInfo(int typeId, String typeDescr) {
        mSaleDocTypeId = typeId;
        mSaleDocTypeDescription = typeDescr;
    }

    public SaleDocTypeInfo() {
        mSaleDocTypeId = 0;
        mSaleDocTypeDescription = "";
    }

    public SaleDocTypeInfo(JSONObject json) throws JSONException {
        // getInt and getString throw JSONException when "a" or "b" is absent, so a partial object
        // yields no instance.
        mSaleDocTypeId = json.getInt("a");
        mSaleDocTypeDescription = json.getString("b");
    }

    public ContentValues getContentValues() {
        ContentValues val = new ContentValues();
        val.put("Sale_Doc_Type_Id", mSaleDocTypeId);
        val.put("Sale_Doc_Type_Description", mSaleDocTypeDescription);

        return val;
    }

    public void setSaleDocTypeId(int id) {
        mSaleDocTypeId = id;
    }

    public int getSaleDocTypeId() {
        return mSaleDocTypeId;
    }

    public void setSaleDocTypeDescription(String description) {
        mSaleDocTypeDescription = description;
    }

    public String getSaleDocTypeDescription() {
        return mSaleDocTypeDescription;
    }

    /**
     * Overloads rather than overrides Object.equals, so it is picked only when the argument's
     * static type is SaleDocTypeInfo; newInfo must not be null, and two null descriptions count as
     * equal.
     */
    public boolean equals(SaleDocTypeInfo newInfo) {
        return  mSaleDocTypeId == newInfo.getSaleDocTypeId() &&
                (mSaleDocTypeDescription == null ? newInfo.getSaleDocTypeDescription() == null :
                mSaleDocTypeDescription.equals(newInfo.getSaleDocTypeDescription()));
    }
}
