/*
 * Describes one image marked for reshoot by stock number, image order and image set, converting
 * between JSON with one-letter keys, a cursor row, ContentValues and a Parcel.
 */
package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageReshootInfo implements Parcelable {
	private String mStockNumber;
	private int mImageOrder;
	private int mImageSet;
	private boolean mIsDeleted;

	public ImageReshootInfo(String stockNumber, int imgOrder, int imgSet, boolean isDeleted) {
		mStockNumber = stockNumber;
		mImageOrder = imgOrder;
		mImageSet = imgSet;
		mIsDeleted = isDeleted;
	}
	
	/**
	 * Key "a" is required, and getString throws JSONException when it is missing; the other keys
	 * default to 0, and only d=1 marks the entry deleted.
	 */
	public ImageReshootInfo(JSONObject json) throws JSONException {
		mStockNumber = json.getString("a");
		mImageOrder = json.optInt("b");
		mImageSet = json.optInt("c");
		mIsDeleted = (json.optInt("d") == 1);
	}

	public ImageReshootInfo(Parcel in) {
		mStockNumber = in.readString();
		mImageOrder = in.readInt();
		mImageSet = in.readInt();
		mIsDeleted = (in.readInt() == 1);
	}
	
	/**
	 * Reads only the row the cursor points at, so the caller must have positioned it first. No
	 * deletion column is read, so mIsDeleted stays false for rows loaded this way.
	 */
	public ImageReshootInfo(Cursor cursor) {
		// Set defaults in case a column is missing
		mStockNumber = null;
		mImageOrder = 0;
		mImageSet = 0;
		mIsDeleted = false;
		
		if(cursor != null && !cursor.isAfterLast()) {
			// Only retrieve the fields if the column exists and is not empty
			// There may be more columns than what we're retrieving 
			int col;
			col = cursor.getColumnIndex("Stock_Number");
			if(col != -1 && cursor.getString(col) != null) {
				mStockNumber = cursor.getString(col);
			}
			
			col = cursor.getColumnIndex("Image_Order");
			if(col != -1 && cursor.getString(col) != null) {
				mImageOrder = cursor.getInt(col);
			}
			
			col = cursor.getColumnIndex("Image_Set");
			if(col != -1 && cursor.getString(col) != null) {
				mImageSet = cursor.getInt(col);
			}
		}
	}
	
	/**
	 * Writes stock number, order and set under the column names the cursor constructor reads; the
	 * deletion flag is not written.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("Stock_Number", mStockNumber);
		values.put("Image_Order", mImageOrder);
		values.put("Image_Set", mImageSet);
		return values;
	}

	public int getImageOrder() {
		return mImageOrder;
	}
	
	public String getStockNumber() {
		return mStockNumber;
	}
	
	public int getImageSet() {
		return mImageSet;
	}
	
	public boolean isDeleted() {
		return mIsDeleted;
	}

	/**
	 * A null stock number equals only a null one; r must not be null.
	 */
	public boolean equals(ImageReshootInfo r) {
		return (mImageOrder == r.getImageOrder()
				&& (mStockNumber == null ? r.getStockNumber() == null : mStockNumber.equals(r.getStockNumber()))
				&& mImageSet == r.getImageSet()
				&& mIsDeleted == r.isDeleted());
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must match the Parcel constructor's order: stock number, order, set, then the deletion
		// flag as 1 or 0.
		dest.writeString(mStockNumber);
		dest.writeInt(mImageOrder);
		dest.writeInt(mImageSet);
		dest.writeInt((mIsDeleted ? 1 : 0));
	}
	
	public static final Parcelable.Creator CREATOR = 
		    new Parcelable.Creator() {
		        public ImageReshootInfo createFromParcel(Parcel in) {
		            return new ImageReshootInfo(in);
		        }
	
		        public ImageReshootInfo[] newArray(int size) {
		            return new ImageReshootInfo[size];
		        }
		    };

}
