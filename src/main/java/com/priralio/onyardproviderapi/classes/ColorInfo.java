package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Color information.
 */
public class ColorInfo {

    // data members
    private String mColorCode;
    private String mColorDescription;
    private boolean mIsDeleted;

    /**
     * Constructor.
     * @param colorCode
     * @param colorDescription
     * @param isDeleted
     */
    public ColorInfo(String colorCode, String colorDescription, boolean isDeleted) {
        mColorCode = colorCode;
        mColorDescription = colorDescription;
        mIsDeleted = isDeleted;
    }
    
    /**
     * Constructor. Expects an abbreviated payload sent by the server.
     * @param dto Data Transfer Object migrated from the server.
     */
    public ColorInfo(JSONObject dto) throws JSONException {
        
        // "a" and "b" are required, and getString throws JSONException if either is missing. A
        // missing or non-numeric "c" means not deleted.
        mColorCode = dto.getString("a");
        mColorDescription = dto.getString("b");
        mIsDeleted = (dto.optInt("c") == 1);
    }
    
    /**
     * Constructor. Initialize from the current cursor row.
     */
    public ColorInfo(Cursor cursor) {

        // The null defaults remain for a null or exhausted cursor, a missing column, or a SQL NULL
        // value. Only the current row is read.
        mColorCode = null;
        mColorDescription = null;
        mIsDeleted = false;

        if (cursor == null){
            return;
        }

        if (cursor.isAfterLast()){
            return;
        }

        int columnIndex = cursor.getColumnIndex("Color_Code");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mColorCode = cursor.getString(columnIndex);
            }
        }
        
        columnIndex = cursor.getColumnIndex("Color_Description");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mColorDescription = cursor.getString(columnIndex);
            }
        }
    }

    /**
     * Get the content values for the color info.
     * @return
     */
    public ContentValues getContentValues(){

        // The delete flag is not stored, so a color read back from the database always reports
        // isDeleted false.
        ContentValues values = new ContentValues();

        values.put("Color_Code", mColorCode);
        values.put("Color_Description", mColorDescription);

        return values;
    }
    
    /**
     * Set the color code.
     * @param colorCode Color code.
     */
    public void setColorCode(String colorCode){
        mColorCode = colorCode;
    }

    /**
     * Get the color code.
     * @return String Color code.
     */
    public String getColorCode(){
        return mColorCode;
    }
    
    /**
     * Set the color description.
     * @param colorDescription Color description.
     */
    public void setColorDescription(String colorDescription){
        mColorDescription = colorDescription;
    }

    /**
     * Get the color description.
     * @return String Color description.
     */
    public String getColorDescription(){
        return mColorDescription;
    }
    
    /**
     * Get the delete flag.
     * @return boolean isDeleted.
     */
    public boolean isDeleted(){
        return mIsDeleted;
    }
}
