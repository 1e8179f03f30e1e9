/*
 * Holds a license plate condition code with its description and deletion flag, loaded from JSON
 * with one-letter keys or from a cursor row and written back as ContentValues; unlike the image
 * classes, it is not Parcelable.
 */
package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class LicensePlateConditionInfo {
	private String mLicensePlateConditionCode;
	private String mLicensePlateConditionDescription;
	private boolean mIsDeleted;
	
	public LicensePlateConditionInfo(String licensePlateConditionCode,
			String licensePlateConditionDescription, boolean isDeleted) {
		mLicensePlateConditionCode = licensePlateConditionCode;
		mLicensePlateConditionDescription = licensePlateConditionDescription;
		mIsDeleted = isDeleted;
	}
	
	/**
	 * Both "a" and "b" must be present, or getString throws JSONException; a missing "c" reads as
	 * 0, so only c=1 marks the condition deleted.
	 */
	public LicensePlateConditionInfo(JSONObject json) throws JSONException {
		mLicensePlateConditionCode = json.getString("a");
		mLicensePlateConditionDescription = json.getString("b");
		mIsDeleted = (json.optInt("c") == 1);
	}
	
	/**
	 * Reads the row the cursor points at; a null cursor or one past the end leaves code and
	 * description null. The deletion flag is not read, so it stays false.
	 */
	public LicensePlateConditionInfo(Cursor cursor) {
		// Set defaults in case a column is missing
		mLicensePlateConditionCode = null;
		mLicensePlateConditionDescription = null;
		mIsDeleted = false;
		
		if(cursor != null && !cursor.isAfterLast()) {
			// Only retrieve the fields if the column exists and is not empty
			// There may be more columns than what we're retrieving 
			int col;
			col = cursor.getColumnIndex("License_Plate_Condition_Code");
			if(col != -1 && cursor.getString(col) != null) {
				mLicensePlateConditionCode = cursor.getString(col);
			}
			
			col = cursor.getColumnIndex("License_Plate_Condition_Description");
			if(col != -1 && cursor.getString(col) != null) {
				mLicensePlateConditionDescription = cursor.getString(col);
			}
		}
	}
	
	/**
	 * Only code and description are written, under the column names the cursor constructor reads;
	 * the deletion flag is not stored.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("License_Plate_Condition_Code", mLicensePlateConditionCode);
		values.put("License_Plate_Condition_Description", mLicensePlateConditionDescription);
		return values; 
	}
	
	public void setLicensePlateConditionCode(String typeCode) {
		mLicensePlateConditionCode = typeCode;
	}
	public String getLicensePlateConditionCode() {
		return mLicensePlateConditionCode;
	}
	
	public void setLicensePlateConditionDescription(String desc) {
		mLicensePlateConditionDescription = desc;
	}
	public String getLicensePlateConditionDescription() {
		return mLicensePlateConditionDescription;
	}
	
	public boolean isDeleted() {
		return mIsDeleted;
	}
}
