package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Comparator;

/**
 * One Vehicles row. It can be built from the current row of a Cursor or from the server's JSON
 * with single-letter keys (OnYardContract.Vehicles.JSON_NAME_*), and written back out as
 * ContentValues. Stock numbers look like "000-12345678".
 */
public class VehicleInfo {

    /**
     * Sorts by the number part of the stock number, smallest first; equal numbers by the whole
     * text.
     */
    public static Comparator<VehicleInfo> vehicleStockNumberAscComparator = new Comparator<VehicleInfo>() {
        @Override
        public int compare(VehicleInfo v1, VehicleInfo v2) {
            int result = Integer.compare(v1.getStockNumberInt(), v2.getStockNumberInt());
            if (result != 0) {
                return result;
            }
            String s1 = v1.getStockNumber() == null ? "" : v1.getStockNumber();
            String s2 = v2.getStockNumber() == null ? "" : v2.getStockNumber();
            return s1.compareTo(s2);
        }
    };

    private String mStockNumber;
    private String mVIN;
    private String mClaimNumber;
    private double mLatitude;
    private double mLongitude;
    private String mAisle;
    private String mStall;
    private String mColor;
    private int mYear;
    private String mMake;
    private String mModel;
    private int mSalvageProviderId;
    private String mStatus;
    private String mDamage;
    private int mSalvageType;
    private boolean mHasImages;
    private int mSaleDocTypeId;
    private boolean mRunAndDrive;
    private long mAuctionDate;
    private int mAdminBranch;
    private String mLossType;
    private String mAuctionNumber;
    private String mAuctionItemSeqNumber;
    private boolean mIsDeleted;

    /** Set by the lists while the vehicle's saved data waits for the upload. Not stored. */
    private boolean mIsSyncProgress;

    /**
     * An empty vehicle: null texts, zero numbers.
     */
    public VehicleInfo() {
    }

    /**
     * "a" (stock number) is required: getString throws JSONException when it is missing. The
     * other keys default to "" or 0; flags are true only for 1.
     */
    public VehicleInfo(JSONObject json) throws JSONException {
        mStockNumber = json.getString("a");
        mVIN = json.optString("b");
        mClaimNumber = json.optString("c");
        mLatitude = json.optDouble("e", 0);
        mLongitude = json.optDouble("f", 0);
        mAisle = json.optString("g");
        mStall = json.optString("h");
        mColor = json.optString("i");
        mYear = json.optInt("j");
        mMake = json.optString("k");
        mModel = json.optString("l");
        mSalvageProviderId = json.optInt("m");
        mStatus = json.optString("n");
        mDamage = json.optString("o");
        mSalvageType = json.optInt("p");
        mHasImages = (json.optInt("q") == 1);
        mSaleDocTypeId = json.optInt("r");
        mRunAndDrive = (json.optInt("s") == 1);
        mAuctionDate = json.optLong("t");
        mAdminBranch = json.optInt("v");
        mIsDeleted = (json.optInt("w") == 1);
        mLossType = json.optString("x");
        mAuctionNumber = json.has("y") && !json.isNull("y") ? json.getString("y") : null;
        mAuctionItemSeqNumber = json.has("z") && !json.isNull("z") ? json.getString("z") : null;
    }

    /**
     * Reads the cursor's current row without moving it. Missing columns and SQL NULLs keep the
     * defaults of the empty vehicle. The deleted flag is not read.
     */
    public VehicleInfo(Cursor cursor) {
        if (cursor != null && !cursor.isAfterLast()) {
            mStockNumber = getString(cursor, "Stock_Number");
            mVIN = getString(cursor, "VIN");
            mClaimNumber = getString(cursor, "Claim_Number");
            mLatitude = getDouble(cursor, "Latitude");
            mLongitude = getDouble(cursor, "Longitude");
            mAisle = getString(cursor, "Aisle");
            mStall = getString(cursor, "Stall");
            mColor = getString(cursor, "Color");
            mYear = (int) getLong(cursor, "Year");
            mMake = getString(cursor, "Make");
            mModel = getString(cursor, "Model");
            mSalvageProviderId = (int) getLong(cursor, "Salvage_Provider_Id");
            mStatus = getString(cursor, "Status");
            mDamage = getString(cursor, "Damage");
            mSalvageType = (int) getLong(cursor, "Salvage_Type");
            mHasImages = getLong(cursor, "Has_Images") == 1;
            mSaleDocTypeId = (int) getLong(cursor, "Sale_Doc_Type_Id");
            mRunAndDrive = getLong(cursor, "Run_and_Drive_Ind") == 1;
            mAuctionDate = getLong(cursor, "Auction_Date");
            mAdminBranch = (int) getLong(cursor, "Admin_Branch");
            mLossType = getString(cursor, "Loss_Type");
            mAuctionNumber = getString(cursor, "Auction_Number");
            mAuctionItemSeqNumber = getString(cursor, "Auction_Item_Seq_Number");
        }
    }

    /**
     * Every Vehicles column, typed as the provider's bulk insert binds them. The deleted flag is
     * not stored.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("Stock_Number", mStockNumber);
        values.put("VIN", mVIN);
        values.put("Claim_Number", mClaimNumber);
        values.put("Latitude", mLatitude);
        values.put("Longitude", mLongitude);
        values.put("Aisle", mAisle);
        values.put("Stall", mStall);
        values.put("Color", mColor);
        values.put("Year", mYear);
        values.put("Make", mMake);
        values.put("Model", mModel);
        values.put("Salvage_Provider_Id", mSalvageProviderId);
        values.put("Status", mStatus);
        values.put("Damage", mDamage);
        values.put("Salvage_Type", mSalvageType);
        values.put("Has_Images", mHasImages ? 1 : 0);
        values.put("Sale_Doc_Type_Id", mSaleDocTypeId);
        values.put("Run_and_Drive_Ind", mRunAndDrive ? 1 : 0);
        values.put("Auction_Date", mAuctionDate);
        values.put("Admin_Branch", mAdminBranch);
        values.put("Loss_Type", mLossType);
        values.put("Auction_Number", mAuctionNumber);
        values.put("Auction_Item_Seq_Number", mAuctionItemSeqNumber);
        return values;
    }

    public String getStockNumber() {
        return mStockNumber;
    }

    /**
     * The number after the stock number's last '-', e.g. 12345678 for "000-12345678"; 0 when there
     * is none.
     */
    public int getStockNumberInt() {
        if (mStockNumber == null) {
            return 0;
        }
        try {
            return Integer.parseInt(mStockNumber.substring(mStockNumber.lastIndexOf('-') + 1).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getVIN() {
        return mVIN;
    }

    public int getYear() {
        return mYear;
    }

    public String getMake() {
        return mMake;
    }

    public String getModel() {
        return mModel;
    }

    public int getSalvageProviderId() {
        return mSalvageProviderId;
    }

    public int getSalvageType() {
        return mSalvageType;
    }

    public int getAdminBranch() {
        return mAdminBranch;
    }

    public boolean hasImages() {
        return mHasImages;
    }

    public boolean isDeleted() {
        return mIsDeleted;
    }

    public boolean isSyncProgress() {
        return mIsSyncProgress;
    }

    public void setIsSyncProgress(boolean isSyncProgress) {
        mIsSyncProgress = isSyncProgress;
    }

    private static String getString(Cursor cursor, String column) {
        int col = cursor.getColumnIndex(column);
        return (col != -1 && !cursor.isNull(col)) ? cursor.getString(col) : null;
    }

    private static long getLong(Cursor cursor, String column) {
        int col = cursor.getColumnIndex(column);
        return (col != -1 && !cursor.isNull(col)) ? cursor.getLong(col) : 0;
    }

    private static double getDouble(Cursor cursor, String column) {
        int col = cursor.getColumnIndex(column);
        return (col != -1 && !cursor.isNull(col)) ? cursor.getDouble(col) : 0;
    }
}
