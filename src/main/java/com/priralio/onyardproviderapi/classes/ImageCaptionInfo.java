/*
 * Holds the capture settings for one image slot, such as caption, focus mode, minimum size, JPEG
 * quality and overlay names, and moves them between four forms: a JSON object with one-letter
 * keys, a database cursor row, ContentValues for writing back, and an Android Parcel. The JSON and
 * cursor constructors both work out the thumb overlay name themselves. The JSON one uses salvage
 * type and image order, and the cursor one uses the stored overlay name, so only the overlay name
 * needs storing. Parcel writing and reading must list the fields in the same order.
 */
package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageCaptionInfo implements Parcelable {

	/**
	 * Overlay names chosen for the auto salvage type; the cursor constructor also matches stored
	 * overlay names against these two box names to pick the thumb name.
	 */
	private static final String AUTO_OVERLAY_LEFT = "left_overlay_box";
	private static final String AUTO_OVERLAY_RIGHT = "right_overlay_box";
	private static final String AUTO_THUMB_OVERLAY_LEFT = "left_overlay_angle";
	private static final String AUTO_THUMB_OVERLAY_RIGHT = "right_overlay_angle";

	/**
	 * Salvage type value that makes the JSON constructor choose the overlays from the image order.
	 */
	private static final int SALVAGE_TYPE_AUTO = 1;

	private int mImageOrder;
	private int mSalvageType;
	private int mImageTypeId;
	private String mCaption;
	private String mDefaultFocusMode;
	private int mMinImageWidth;
	private int mMinImageHeight;
	private int mImageSequence;
	private String mOverlayFileName;
	private String mThumbOverlayFileName;
	private boolean mIsDeleted;
	private int mJpegQuality;
	private boolean mIsLevelLineEnabled;
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them, with booleans stored as ints
	 * where only 1 means true; reordering either side shifts every later field.
	 */
	public ImageCaptionInfo(Parcel in) {
		mImageOrder = in.readInt();
		mSalvageType = in.readInt();
		mImageTypeId = in.readInt();
		mCaption = in.readString();
		mDefaultFocusMode = in.readString();
		mMinImageWidth = in.readInt();
		mMinImageHeight = in.readInt();
		mImageSequence = in.readInt();
		mIsDeleted = (in.readInt() == 1);
		mJpegQuality = in.readInt();
		mIsLevelLineEnabled = (in.readInt() == 1);
		mOverlayFileName = in.readString();
		mThumbOverlayFileName = in.readString();
	}
	
	public ImageCaptionInfo(int imageOrder, int salvageType, int imgTypeId, String caption, String defaultFocusMode,
			int minWidth, int minHeight, int imageSequence,
			String overlayFileName,	boolean isDeleted,
			int jpegQuality, boolean isLevelLineEnabled, String thumbOverlayFileName) {

		mImageOrder = imageOrder;
		mSalvageType = salvageType;
		mImageTypeId = imgTypeId;
		mCaption = caption;
		mDefaultFocusMode = defaultFocusMode;
		mMinImageWidth = minWidth;
		mMinImageHeight = minHeight;
		mImageSequence = imageSequence;
		mOverlayFileName = overlayFileName;
		mThumbOverlayFileName = thumbOverlayFileName;
		mIsDeleted = isDeleted;
		mJpegQuality = jpegQuality;
		mIsLevelLineEnabled = isLevelLineEnabled;
	}
	
	/**
	 * Every key is read with optInt or optString, so a missing int key gives 0, a missing string
	 * key gives "", and none of these reads throws.
	 */
	public ImageCaptionInfo(JSONObject json) throws JSONException {
		mImageOrder = json.optInt("a");
		mSalvageType = json.optInt("b");
		mImageTypeId = json.optInt("c");
		mCaption = json.optString("d");
		mDefaultFocusMode = json.optString("e");
		mMinImageHeight = json.optInt("g");
		mMinImageWidth = json.optInt("f");
		mImageSequence = json.optInt("h");
		mIsDeleted = (json.optInt("i") == 1);
		mJpegQuality = json.optInt("j");
		mIsLevelLineEnabled = (json.optInt("k") == 1);
		// Names are set to "" first, so any non-auto salvage type, or an auto order outside 1 to
		// 4, ends with empty names, which hasOverlay reports as no overlay.
		mOverlayFileName = "";
                mThumbOverlayFileName = "";

		// If the Salvage Type is auto, set overlay and thumb overlay
                if (mSalvageType == SALVAGE_TYPE_AUTO)
                {
                    // overlay file name for LEFT and RIGHT for auto: orders 1 and 3 are right, 2 and 4 are left
                    switch (mImageOrder) {
                        // For example, b=1 with a=3 gives right_overlay_box and
                        // right_overlay_angle, and a=2 gives the left pair; a=5 matches no case
                        // and leaves both names "".
                        case 1:
                        case 3:
                            mOverlayFileName = AUTO_OVERLAY_RIGHT;
                            mThumbOverlayFileName = AUTO_THUMB_OVERLAY_RIGHT;
                            break;
                        case 2:
                        case 4:
                            mOverlayFileName = AUTO_OVERLAY_LEFT;
                            mThumbOverlayFileName = AUTO_THUMB_OVERLAY_LEFT;
                            break;
                    }
                }
	}
	
	/**
	 * Reads the row the cursor currently points at, so the caller must already have moved it onto
	 * a row; a null cursor or one past the end keeps every default. No deletion column is read, so
	 * mIsDeleted stays false.
	 */
	public ImageCaptionInfo(Cursor cursor) {
		
		// Set defaults in case a column is missing
		mImageOrder = 0;
		mSalvageType = 0;
		mImageTypeId = 0;
		mCaption = null;
		mDefaultFocusMode = null;
		mMinImageWidth = 0;
		mMinImageHeight = 0;
		mImageSequence = 0;
		mIsDeleted = false;
		mJpegQuality = 0;
		mIsLevelLineEnabled = false;
		mOverlayFileName = "";
                mThumbOverlayFileName = "";

                if(cursor != null && !cursor.isAfterLast()) {
			
			// Only retrieve the fields if the column exists and is not empty
			// There may be more columns than what we're retrieving 
			int col;
			col = cursor.getColumnIndex("Image_Order");
			// A null getString means the column holds SQL NULL; the check keeps the default
			// instead of reading that value as a number.
			if(col != -1 && cursor.getString(col) != null) {
				mImageOrder = cursor.getInt(col);
			}
			
			col = cursor.getColumnIndex("Salvage_Type");
			if(col != -1 && cursor.getString(col) != null) {
				mSalvageType = cursor.getInt(col);
			}
			
			col = cursor.getColumnIndex("Image_Type_ID");
			if(col != -1 && cursor.getString(col) != null) {
				mImageTypeId = cursor.getInt(col);
			}

			col = cursor.getColumnIndex("Caption");
			if(col != -1 && cursor.getString(col) != null) {
				mCaption = cursor.getString(col);
			}

			col = cursor.getColumnIndex("Default_Focus_Mode");
			if(col != -1 && cursor.getString(col) != null) {
				mDefaultFocusMode = cursor.getString(col);
			}

			col = cursor.getColumnIndex("Min_Image_Width");
			if(col != -1 && cursor.getString(col) != null) {
				mMinImageWidth = cursor.getInt(col);
			}

			col = cursor.getColumnIndex("Min_Image_Height");
			if(col != -1 && cursor.getString(col) != null) {
				mMinImageHeight = cursor.getInt(col);
			}

			col = cursor.getColumnIndex("Image_Sequence");
			if(col != -1 && cursor.getString(col) != null) {
				mImageSequence = cursor.getInt(col);
			}

			col = cursor.getColumnIndex("Jpeg_Quality");
			if(col != -1 && cursor.getString(col) != null) {
				mJpegQuality = cursor.getInt(col);
			}

			col = cursor.getColumnIndex("Level_Line_Enabled");
			if(col != -1 && cursor.getString(col) != null) {
				// Only a stored 1 gives true; 0 or 2 both give false.
				mIsLevelLineEnabled = (cursor.getInt(col) == 1);
			}

			col = cursor.getColumnIndex("Overlay_Filename");
			if(col != -1 && cursor.getString(col) != null) {
				// Only the two auto box names get a thumb overlay; any other stored name leaves
				// the thumb name "".
				mOverlayFileName = cursor.getString(col);

                                // Derive the thumb overlay from the overlay file name
                                if (mOverlayFileName.equals(AUTO_OVERLAY_RIGHT))
                                {
                                    mThumbOverlayFileName = AUTO_THUMB_OVERLAY_RIGHT;
                                }
                                if (mOverlayFileName.equals(AUTO_OVERLAY_LEFT))
                                {
                                    mThumbOverlayFileName = AUTO_THUMB_OVERLAY_LEFT;
                                }
			}

		}
	}
	
	/**
	 * Builds a row using the same column names the cursor constructor reads, with booleans stored
	 * as 1 or 0. The thumb overlay name and the deletion flag are not written; when the row is
	 * read back, the thumb name is rebuilt from Overlay_Filename.
	 */
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put("Image_Order", mImageOrder);
		values.put("Salvage_Type", mSalvageType);
		values.put("Image_Type_ID", mImageTypeId);
		values.put("Caption", mCaption);
		values.put("Default_Focus_Mode", mDefaultFocusMode);
		values.put("Min_Image_Width", mMinImageWidth);
		values.put("Min_Image_Height", mMinImageHeight);
		values.put("Image_Sequence", mImageSequence);
		values.put("Jpeg_Quality", mJpegQuality);
		values.put("Level_Line_Enabled", (mIsLevelLineEnabled ? 1 : 0));
		values.put("Overlay_Filename", mOverlayFileName);
		return values;
	}

	public int getImageOrder() {
		return mImageOrder;
	}
	
	public String getCaption() {
		return mCaption;
	}
	
	public int getSalvageType() {
		return mSalvageType;
	}
	
	public int getImageTypeId() {
		return mImageTypeId;
	}
	
	public String getDefaultFocusMode() {
		return mDefaultFocusMode;
	}

	public int getMinImageWidth() {
		return mMinImageWidth;
	}
	
	public int getMinImageHeight() {
		return mMinImageHeight;
	}
	
	public int getImageSequence() {
		return mImageSequence;
	}

	/**
	 * Returns false for null or "" and true for any other name, including one set through
	 * setOverlayFileName.
	 */
	public boolean hasOverlay() {
		if (mOverlayFileName == null)
		{
			return false;
		} else {
			if (mOverlayFileName.isEmpty()) {
				return false;
			} else {
				return true;
			}
		}
	}
	
	public String getOverlayFileName() {
		return mOverlayFileName;
	}
	public void setOverlayFileName(String fileName) {
		mOverlayFileName = fileName;
	}
        
        public String getThumbOverlayFileName() {
            return mThumbOverlayFileName;
        }
        public void setThumbOverlayFileName(String fileName) {
            mThumbOverlayFileName = fileName;
        }
	
	public boolean isDeleted() {
		return mIsDeleted;
	}
	
	public int getJpegQuality() {
		return mJpegQuality;
	}
	
	public boolean isLevelLineEnabled() {
		return mIsLevelLineEnabled;
	}
	

	/**
	 * Compares all thirteen fields, matching strings by content, where null equals only null; icp
	 * must not be null or a NullPointerException follows.
	 */
	public boolean equals(ImageCaptionInfo icp) {
		return (mImageOrder == icp.getImageOrder()
				&& mSalvageType == icp.getSalvageType()
				&& mImageTypeId == icp.getImageTypeId()
				&& (mCaption == null ? icp.getCaption() == null : mCaption.equals(icp.getCaption()))
				&& (mDefaultFocusMode == null ? icp.getDefaultFocusMode() == null : mDefaultFocusMode.equals(icp.getDefaultFocusMode()))
				&& mMinImageWidth == icp.getMinImageWidth()
				&& mMinImageHeight == icp.getMinImageHeight()
				&& mImageSequence == icp.getImageSequence() 
                                && (mOverlayFileName == null ? icp.getOverlayFileName() == null : mOverlayFileName.equals(icp.getOverlayFileName()))
                                && (mThumbOverlayFileName == null ? icp.getThumbOverlayFileName() == null : mThumbOverlayFileName.equals(icp.getThumbOverlayFileName()))
				&& mIsDeleted == icp.isDeleted()
				&& mJpegQuality == icp.getJpegQuality()
				&& mIsLevelLineEnabled == icp.isLevelLineEnabled());
	}
	
	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written, so no special content flags apply.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the contract the Parcel constructor reads back; the deletion flag comes
		// before JPEG quality, and both overlay names come last.
		dest.writeInt(mImageOrder);
		dest.writeInt(mSalvageType);
		dest.writeInt(mImageTypeId);
		dest.writeString(mCaption);
		dest.writeString(mDefaultFocusMode);
		dest.writeInt(mMinImageWidth);
		dest.writeInt(mMinImageHeight);
		dest.writeInt(mImageSequence);
		dest.writeInt((mIsDeleted ? 1 : 0));
		dest.writeInt(mJpegQuality);
		dest.writeInt((mIsLevelLineEnabled ? 1 : 0));
		dest.writeString(mOverlayFileName);
                dest.writeString(mThumbOverlayFileName);
	}
	
	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel; each method
	 * hands off to the Parcel constructor or to plain array allocation.
	 */
	public static final Parcelable.Creator CREATOR = 
		    new Parcelable.Creator() {
		        public ImageCaptionInfo createFromParcel(Parcel in) {
		            return new ImageCaptionInfo(in);
		        }

		        public ImageCaptionInfo[] newArray(int size) {
		            return new ImageCaptionInfo[size];
		        }
		    };

}
