package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkin template type information.
 */
public class CheckinTemplateTypeInfo {
    
    // data members
    private int mTemplateTypeId;
    private String mTemplateTypeName;
    private boolean mIsDeleted;
    
    /**
     * Constructor.
     * @param templateTypeId
     * @param templateTypeName
     * @param isDeleted
     */
    public CheckinTemplateTypeInfo(int templateTypeId, String templateTypeName, boolean isDeleted) {
        mTemplateTypeId = templateTypeId;
        mTemplateTypeName = templateTypeName;
        mIsDeleted = isDeleted;
    }
    
    /**
     * Constructor. Expects an abbreviated payload sent by the server.
     * @param dto Data Transfer Object migrated from the server.
     */
    public CheckinTemplateTypeInfo(JSONObject dto) throws JSONException {
        
        // "a" must be numeric and "b" present, or JSONException is thrown. A missing or
        // non-numeric "c" means not deleted.
        mTemplateTypeId = dto.getInt("a");
        mTemplateTypeName = dto.getString("b");
        mIsDeleted = (dto.optInt("c") == 1);
    }

    /**
     * Constructor. Initialize from the current cursor row.
     */
    public CheckinTemplateTypeInfo(Cursor cursor) {
        
        // -1 and null remain when the cursor is null or past the last row, when a column is
        // missing, or when its value is SQL NULL.
        mTemplateTypeId = -1;
        mTemplateTypeName = null;
        mIsDeleted = false;

        if (cursor == null){
            return;
        }

        if (cursor.isAfterLast()){
            return;
        }

        int columnIndex = cursor.getColumnIndex("Template_Type_Id");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mTemplateTypeId = cursor.getInt(columnIndex);
            }
        }
        
        columnIndex = cursor.getColumnIndex("Template_Type_Name");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mTemplateTypeName = cursor.getString(columnIndex);
            }
        }
    }

    /**
     * Get the content values for the checkin template type.
     * @return
     */
    public ContentValues getContentValues(){
        
        // Only the id and name are stored, and the delete flag is dropped.
        ContentValues values = new ContentValues();
        
        values.put("Template_Type_Id", mTemplateTypeId);
        values.put("Template_Type_Name", mTemplateTypeName);
        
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
     * Gets the template type id.
     * @return int Template type id.
     */
    public int getTemplateTypeId(){
        return mTemplateTypeId;
    }

    /**
     * Gets the name of the template type.
     * @return String Name of template type.
     */
    public String getTemplateTypeName(){
        return mTemplateTypeName;
    }
}
