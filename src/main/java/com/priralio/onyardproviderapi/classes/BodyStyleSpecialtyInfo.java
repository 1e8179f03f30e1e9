package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body style specialty information.
 */
public class BodyStyleSpecialtyInfo {

    // data member
    private String mSalvageType;
    private String mBodyStyleName;
    private boolean mIsDeleted;

    /**
     * Constructor.
     * @param salvageType
     * @param bodyStyleName
     * @param isDeleted
     */
    public BodyStyleSpecialtyInfo(String salvageType, String bodyStyleName, boolean isDeleted) {
        mSalvageType = salvageType;
        mBodyStyleName = bodyStyleName;
        mIsDeleted = isDeleted;
    }

    /**
     * Constructor. Expects an abbreviated payload sent by the server.
     * @param dto Data Transfer Object migrated from the server.
     */
    public BodyStyleSpecialtyInfo(JSONObject dto) throws JSONException {

        // Keys "a" and "b" are required, and getString throws JSONException when either is
        // missing. A missing or non-numeric "c" reads as 0, which means not deleted.
        mSalvageType = dto.getString("a");
        mBodyStyleName = dto.getString("b");
        mIsDeleted = (dto.optInt("c") == 1);
    }

    /**
     * Constructor. Initialize from the current cursor row.
     */
    public BodyStyleSpecialtyInfo(Cursor cursor) {

        // These defaults remain when the cursor is null or past the last row, when a column is
        // absent, or when its value is SQL NULL. Only the current row is read, and the cursor is
        // not moved. The delete flag is never read from the cursor.
        mBodyStyleName = null;
        mSalvageType = null;
        mIsDeleted = false;

        if (cursor == null){
            return;
        }

        if (cursor.isAfterLast()){
            return;
        }

        int columnIndex = cursor.getColumnIndex("Salvage_Type");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mSalvageType = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("Body_Style_Name");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mBodyStyleName = cursor.getString(columnIndex);
            }
        }
    }

    /**
     * Get the content values for the body style specialty.
     * @return
     */
    public ContentValues getContentValues(){

        // The delete flag is not written, so a row read back always reports isDeleted false.
        ContentValues values = new ContentValues();

        values.put("Salvage_Type", mSalvageType);
        values.put("Body_Style_Name", mBodyStyleName);

        return values;
    }

    /**
     * Set the salvage type.
     * @param salvageType Salvage type.
     */
    public void setSalvageType(String salvageType){
        mSalvageType = salvageType;
    }

    /**
     * Get the salvage type.
     * @return String Salvage type.
     */
    public String getSalvageType(){
        return mSalvageType;
    }

    /**
     * Set the body style name.
     * @param bodyStyleName Body style name.
     */
    public void setBodyStyleName(String bodyStyleName){
        mBodyStyleName = bodyStyleName;
    }

    /**
     * Get the body style name.
     * @return String Body style name.
     */
    public String getBodyStyleName(){
        return mBodyStyleName;
    }

    /**
     * Get the delete flag.
     * @return boolean isDeleted.
     */
    public boolean isDeleted(){
        return mIsDeleted;
    }
}
