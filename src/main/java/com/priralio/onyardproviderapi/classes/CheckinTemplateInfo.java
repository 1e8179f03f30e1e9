package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkin template information.
 */
public class CheckinTemplateInfo {
    
    // data members
    private String mSalvageType;
    private int mCheckinFieldId;
    private int mSequence;
    private int mTemplateTypeId;
    private boolean mIsDeleted;
    
    /**
     * Constructor.
     * @param salvageType
     * @param checkinFieldId
     * @param sequence
     * @param isDeleted
     * @param templateTypeId
     */
    public CheckinTemplateInfo(String salvageType, int checkinFieldId, int sequence, boolean isDeleted, int templateTypeId) {
        // The constructor takes isDeleted before templateTypeId, which differs from the field
        // order. A boolean and an int cannot be swapped without a compile error.
        mSalvageType = salvageType;
        mCheckinFieldId = checkinFieldId;
        mSequence = sequence;
        mTemplateTypeId = templateTypeId;
        mIsDeleted = isDeleted;
    }
    
    /**
     * Constructor. Expects an abbreviated payload sent by the server.
     * @param dto Data Transfer Object migrated from the server.
     */
    public CheckinTemplateInfo(JSONObject dto) throws JSONException {
        
        // Only "a" is required. A missing or non-numeric "b", "c" or "e" becomes 0, not the -1
        // that the cursor constructor uses for unknown values. "e" holds the template type and "d"
        // the delete flag.
        mSalvageType = dto.getString("a");
        mCheckinFieldId = dto.optInt("b");
        mSequence = dto.optInt("c");
        mTemplateTypeId = dto.optInt("e");
        mIsDeleted = (dto.optInt("d") == 1);
    }

    /**
     * Constructor. Initialize from the current cursor row.
     */
    public CheckinTemplateInfo(Cursor cursor) {
        
        // -1 marks ids and a sequence that were not loaded. These defaults remain for a null or
        // exhausted cursor, a missing column, or a SQL NULL value.
        mSalvageType = null;
        mCheckinFieldId = -1;
        mSequence = -1;
        mTemplateTypeId = -1;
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
        
        columnIndex = cursor.getColumnIndex("Checkin_Field_Id");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mCheckinFieldId = cursor.getInt(columnIndex);
            }
        }
        
        columnIndex = cursor.getColumnIndex("Template_Sequence");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mSequence = cursor.getInt(columnIndex);
            }
        }
        
        columnIndex = cursor.getColumnIndex("Template_Type_Id");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mTemplateTypeId = cursor.getInt(columnIndex);
            }
        }
    }

    /**
     * Get the content values for the checkin template.
     * @return
     */
    public ContentValues getContentValues(){
        
        // The delete flag is not written, so rows read back report isDeleted false.
        ContentValues values = new ContentValues();
        
        values.put("Salvage_Type", mSalvageType);
        values.put("Checkin_Field_Id", mCheckinFieldId);
        values.put("Template_Sequence", mSequence);
        values.put("Template_Type_Id", mTemplateTypeId);
        
        return values;
    }
    
    /**
     * Get the delete flag.
     * @return boolean isDeleted.
     */
    public boolean isDeleted(){
        return mIsDeleted;
    }
    
    /**
     * Get the salvage type.
     * @return String Salvage type.
     */
    public String getSalvageType() {
        return mSalvageType;
    }

    /**
     * Gets the checkin field id.
     * @return int Checkin field id.
     */
    public int getCheckinFieldId() {
        return mCheckinFieldId;
    }

    /**
     * Gets the template item sequence.
     * @return int Template item sequence.
     */
    public int getSequence() {
        return mSequence;
    }
    
    /**
     * Gets the template type id.
     * @return int Template type id.
     */
    public int getTemplateTypeId() {
        return mTemplateTypeId;
    }   
}
