package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkin field information.
 */
public class CheckinFieldInfo {

    // data members
    private int mId;
    private String mFieldType;
    private String mInputType;
    private String mCaption;
    private String mFeatureCode;
    /**
     * A null Integer means the value is not set. It is written to the database as SQL NULL.
     */
    private Integer mFeatureGroupNumber;
    private boolean mIsRequired;
    private Integer mMinIntValue;
    private Integer mMaxIntValue;
    private Integer mMaxStringLength;
    private String mDataMemberName;
    private boolean mIsDeleted;

    /**
     * Constructor.
     * @param id
     * @param fieldType
     * @param inputType
     * @param caption
     * @param featureCode
     * @param featureGroupNumber
     * @param isRequired
     * @param minIntValue
     * @param maxIntValue
     * @param maxStringLength
     * @param dataMemberName
     * @param isDeleted
     */
    public CheckinFieldInfo(int id, String fieldType, String inputType, String caption, String featureCode,
                            Integer featureGroupNumber, boolean isRequired, Integer minIntValue, Integer maxIntValue,
                            Integer maxStringLength, String dataMemberName, boolean isDeleted) {
        mId = id;
        mFieldType = fieldType;
        mInputType = inputType;
        mCaption = caption;
        mFeatureCode = featureCode;
        mFeatureGroupNumber = featureGroupNumber;
        mIsRequired = isRequired;
        mMinIntValue = minIntValue;
        mMaxIntValue = maxIntValue;
        mMaxStringLength = maxStringLength;
        mDataMemberName = dataMemberName;
        mIsDeleted = isDeleted;
    }

    /**
     * Constructor. Expects an abbreviated payload sent by the server.
     * @param dto Data Transfer Object migrated from the server.
     */
    public CheckinFieldInfo(JSONObject dto) throws JSONException {

        // Keys "a", "b" through "e" and "k" are required, and JSONException is thrown when any is
        // missing. "a" must also be numeric. "g" is optional, and only 1 means required.
        mId = dto.getInt("a");
        mFieldType = dto.getString("b");
        mInputType = dto.getString("c");
        mCaption = dto.getString("d");
        mFeatureCode = dto.getString("e");
        // isNull is true for both an absent key and a JSON null, so the Integer stays null in
        // either case. Calling getInt alone would throw.
        if (!dto.isNull("f")){
            mFeatureGroupNumber = dto.getInt("f");
        }
        mIsRequired = (dto.optInt("g") == 1);
        if (!dto.isNull("h")){
            mMinIntValue = dto.getInt("h");
        }
        if (!dto.isNull("i")){
            mMaxIntValue = dto.getInt("i");
        }
        if (!dto.isNull("j")){
            mMaxStringLength = dto.getInt("j");
        }
        mDataMemberName = dto.getString("k");
        // optInt returns 0 for a missing or non-numeric value, which reads as not deleted.
        mIsDeleted = (dto.optInt("l") == 1);
    }

    /**
     * Constructor. Initialize from the current cursor row.
     */
    public CheckinFieldInfo(Cursor cursor) {

        // -1 marks an id that was not loaded. These defaults remain when the cursor is null or
        // after the last row, when a column is missing, or when its value is SQL NULL.
        mId = -1;
        mFieldType = null;
        mInputType = null;
        mCaption = null;
        mFeatureCode = null;
        mFeatureGroupNumber = null;
        mIsRequired = false;
        mMinIntValue = null;
        mMaxIntValue = null;
        mMaxStringLength = null;
        mDataMemberName = null;
        mIsDeleted = false;

        if (cursor == null){
            return;
        }

        if (cursor.isAfterLast()){
            return;
        }

        int columnIndex = cursor.getColumnIndex("Checkin_Field_ID");
        // The NULL check uses getString because Cursor does not define what getInt returns for
        // NULL. The same check guards every numeric column below.
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mId = cursor.getInt(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("Field_Type_Description");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mFieldType = cursor.getString(columnIndex);
            }
        }
        
        columnIndex = cursor.getColumnIndex("Input_Type_Description");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mInputType = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("Caption");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mCaption = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("Feature_Code");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mFeatureCode = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("Feature_Group_Number");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mFeatureGroupNumber = cursor.getInt(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("Is_Required");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                // Only a stored 1 counts as required, and any other number is false.
                mIsRequired = (cursor.getInt(columnIndex) == 1);
            }
        }

        columnIndex = cursor.getColumnIndex("Min_Int_Value");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mMinIntValue = cursor.getInt(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("Max_Int_Value");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mMaxIntValue = cursor.getInt(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("Max_String_Length");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mMaxStringLength = cursor.getInt(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("Data_Member_Name");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mDataMemberName = cursor.getString(columnIndex);
            }
        }
    }

    /**
     * Get the content values for the checkin field.
     * @return
     */
    public ContentValues getContentValues(){

        // Null Integers are stored as SQL NULL. Is_Required is written as 1 or 0 to match the
        // reader above. The delete flag is not written.
        ContentValues values = new ContentValues();

        values.put("Checkin_Field_ID", mId);
        values.put("Field_Type_Description", mFieldType);
        values.put("Input_Type_Description", mInputType);
        values.put("Caption", mCaption);
        values.put("Feature_Code", mFeatureCode);
        values.put("Feature_Group_Number", mFeatureGroupNumber);
        values.put("Is_Required", (mIsRequired ? 1 : 0));
        values.put("Min_Int_Value", mMinIntValue);
        values.put("Max_Int_Value", mMaxIntValue);
        values.put("Max_String_Length", mMaxStringLength);
        values.put("Data_Member_Name", mDataMemberName);

        return values;
    }

    /**
     * Gets the checkin field id.
     * @return int Checkin field id.
     */
    public int getId() {
        return mId;
    }

    /**
     * Get the checkin field type.
     * @return String Checkin field type.
     */
    public String getFieldType() {
        return mFieldType;
    }

    /**
     * Gets the checkin field input type.
     * @return String Input type.
     */
    public String getInputType() {
        return mInputType;
    }

    /**
     * Gets the checkin field caption.
     * @return String Caption.
     */
    public String getCaption() {
        return mCaption;
    }

    /**
     * Gets the checkin field feature code.
     * @return String Feature code.
     */
    public String getFeatureCode() {
        return mFeatureCode;
    }

    /**
     * Gets the checkin field feature group number.
     * @return Integer Feature group number.
     */
    public Integer getFeatureGroupNumber() {
        return mFeatureGroupNumber;
    }

    /**
     * Gets the checkin field required flag.
     * @return boolean Required flag.
     */
    public boolean isRequired() {
        return mIsRequired;
    }

    /**
     * Gets the checkin field min int value.
     * @return Integer min int value.
     */
    public Integer getMinIntValue() {
        return mMinIntValue;
    }

    /**
     * Gets the checkin field max int value.
     * @return Integer max int value.
     */
    public Integer getMaxIntValue() {
        return mMaxIntValue;
    }

    /**
     * Gets the checkin field max string length.
     * @return Integer max string length.
     */
    public Integer getMaxStringLength() {
        return mMaxStringLength;
    }

    /**
     * Gets the checkin field data member.
     * @return String Data member.
     */
    public String getDataMemberName() {
        return mDataMemberName;
    }

    /**
     * Get the delete flag.
     * @return boolean isDeleted.
     */
    public boolean isDeleted(){
        return mIsDeleted;
    }

}
