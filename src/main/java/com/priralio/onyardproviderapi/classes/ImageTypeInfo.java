/*
 * Pairs an image type id with its name and a deletion flag, converting between JSON with
 * one-letter keys, a cursor row, ContentValues and a Parcel.
 */
package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageTypeInfo implements Parcelable {
	private int mImageTypeId;
	private String mImageTypeName;
	private boolean mIsDeleted;
	
	public ImageTypeInfo(int typeId, String typeName, boolean isDeleted) {
		mImageTypeId = typeId;
		mImageTypeName = typeName;
		mIsDeleted = isDeleted;
	}
	
	/**
	 * Sets the name to "", while the cursor constructor defaults it to null, so an instance built
	 * here and one built from an empty cursor are not equal under equals.
	 */
	public ImageTypeInfo() {
		super();
		mImageTypeId = 0;
		mImageTypeName = "";
		mIsDeleted = false;
	}
	
	/**
	 * Keys "a" and "b" are required, since getInt and getString throw JSONException when they are
	 * missing; a missing "c" reads as 0, meaning not deleted.
	 */
	public ImageTypeInfo(JSONObject json) throws JSONException {
		mImageTypeId = json.getInt("a");
		mImageTypeName = json.getString("b");
		mIsDeleted = (json.optInt("c") == 1);
	}

	public ImageTypeInfo(Parcel in) {
		mImageTypeId = in.readInt();
		mImageTypeName = in.readString();
		mIsDeleted = (in.readInt() == 1);
	}
	
	/**
	 * Reads the current row only, and keeps the defaults for a null cursor or one past the end;
	 * the deletion flag is not read and stays false.
	 */
	public ImageTypeInfo(Cursor cursor) {
		// Set defaults in case a column is missing
		mImageTypeId = 0;
		mImageTypeName = null;
		mIsDeleted = false;
		
		if(cursor != null && !cursor.isAfterLast()) {
			// Only retrieve the fields if the column exists and is not empty
			// There may be more columns than what we're retrieving 
			int col;
			col = cursor.getColumnIndex("Image_Type_Id");
			if(col != -1 && cursor.getString(col) != null) {
				mImageTypeId = cursor.getInt(col);
			}
			
			col = cursor.getColumnIndex("Image_Type_Name");
			if(col != -1 && cursor.getString(col) != null) {
				mImageTypeName = cursor.getString(col);
			}
		}
	}
	
	/**
	 * Writes id and name under the column names the cursor constructor reads; the deletion flag is
	 * left out.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("Image_Type_Id", mImageTypeId);
		values.put("Image_Type_Name", mImageTypeName);
		return values;
	}
	
	public void setImageTypeId(int id) {
		mImageTypeId = id;
	}
	public int getImageTypeId() {
		return mImageTypeId;
	}
	
	public void setImageTypeName(String name) {
		mImageTypeName = name;
	}
	public String getImageTypeName() {
		return mImageTypeName;
	}
	
	public boolean isDeleted() {
		return mIsDeleted;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Uses the same order the Parcel constructor reads: id, name, then the deletion flag as 1
		// or 0.
		dest.writeInt(mImageTypeId);
		dest.writeString(mImageTypeName);
		dest.writeInt((mIsDeleted ? 1 : 0));
	}

	public static final Parcelable.Creator CREATOR = 
		    new Parcelable.Creator() {
		        public ImageTypeInfo createFromParcel(Parcel in) {
		            return new ImageTypeInfo(in);
		        }
	
		        public ImageTypeInfo[] newArray(int size) {
		            return new ImageTypeInfo[size];
		        }
		    };
	    
	/**
	 * it must not be null; names are compared by content, and null matches only null.
	 */
	public boolean equals(ImageTypeInfo it) {    
		return (mImageTypeId == it.getImageTypeId()
				&& (mImageTypeName == null ? it.getImageTypeName() == null : mImageTypeName.equals(it.getImageTypeName()))
				&& mIsDeleted == it.isDeleted());
	}

}
