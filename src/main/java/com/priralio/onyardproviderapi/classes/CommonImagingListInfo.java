/*
 * A mutable record for one row of an imaging list. It holds a stock number, VIN, sync and image
 * flags, a year/make/model set, a separate model-year/make-name/model-name set, a control ID, a
 * creator and a date-time string, an int TYPE, an office ID and ten int PFID slots. The two
 * constructors set the same core fields, and only the longer one also fills the PFID slots.
 * getYearMakeModel builds its text from mYear, mMake and mModel, never from the *Name fields. No
 * field is checked or copied on the way in.
 */
package com.priralio.onyardproviderapi.classes;

public class CommonImagingListInfo {
    /**
     * Only stored and returned; nothing in this class reads its value.
     */
    private int TYPE;
    private int mOfficeID;
    private String mStockNumber;
    private String mVIN;
    private boolean mIsSyncProgress;
    private boolean mHasImages;

    /**
     * These three feed getYearMakeModel, where a year of 0 is left out of the text.
     */
    private int mYear;
    private String mMake;
    private String mModel;

    /**
     * Unless the longer constructor or a setter assigns them, these keep Java's int default of 0.
     */
    private int mPFID1;
    private int mPFID2;
    private int mPFID3;
    private int mPFID4;
    private int mPFID5;
    private int mPFID6;
    private int mPFID7;
    private int mPFID8;
    private int mPFID9;
    private int mPFID10;

    /**
     * With no access modifier these are visible to the whole package. Both constructors fill them
     * separately from mYear/mMake/mModel, so the two sets can differ.
     */
    int mModelYear;
    String mControlID;
    String mModelName;
    String mMakeName;
    String mPFCdDateTime;
    String mPFCreateUser;

    /**
     * Note the argument order: creator comes before date-time, then TYPE and office ID last. With
     * this constructor all ten PFID slots stay 0.
     */
    public CommonImagingListInfo(String stockNumber, String mVIN, boolean mIsSyncProgress,
                                 boolean mHasImages, int year, String make, String model, String mControlID, int mModelYear,
                                 String mMakeName, String mModelName, String mPFCreateUser, String mPFCdDateTime, int TYPE, int mOfficeID) {
        this.mStockNumber = stockNumber;
        this.mVIN = mVIN;
        this.mIsSyncProgress = mIsSyncProgress;
        this.mHasImages = mHasImages;

        this.mYear = year;
        this.mMake = make;
        this.mModel = model;

        this.mControlID = mControlID;
        this.mModelYear = mModelYear;
        this.mMakeName = mMakeName;
        this.mModelName = mModelName;

        this.mPFCreateUser = mPFCreateUser;

        this.mPFCdDateTime = mPFCdDateTime;

        this.TYPE = TYPE;

        this.mOfficeID = mOfficeID;
    }

    /**
     * Takes the same first fifteen arguments as the shorter constructor, followed by PFID1 to
     * PFID10, which are stored in that order.
     */
    public CommonImagingListInfo(String stockNumber, String mVIN, boolean mIsSyncProgress,
                                 boolean mHasImages, int year, String make, String model, String mControlID, int mModelYear,
                                 String mMakeName, String mModelName, String mPFCreateUser, String mPFCdDateTime, int TYPE, int mOfficeID, int PFID1, int PFID2, int PFID3, int PFID4,
                                 int PFID5, int PFID6, int PFID7, int PFID8, int PFID9, int PFID10) {
        this.mStockNumber = stockNumber;
        this.mVIN = mVIN;
        this.mIsSyncProgress = mIsSyncProgress;
        this.mHasImages = mHasImages;

        this.mYear = year;
        this.mMake = make;
        this.mModel = model;

        this.mControlID = mControlID;
        this.mModelYear = mModelYear;
        this.mMakeName = mMakeName;
        this.mModelName = mModelName;

        this.mPFCreateUser = mPFCreateUser;

        this.mPFCdDateTime = mPFCdDateTime;

        this.TYPE = TYPE;

        this.mOfficeID = mOfficeID;
        this.mPFID1 = PFID1;
        this.mPFID2 = PFID2;
        this.mPFID3 = PFID3;
        this.mPFID4 = PFID4;
        this.mPFID5 = PFID5;
        this.mPFID6 = PFID6;
        this.mPFID7 = PFID7;
        this.mPFID8 = PFID8;
        this.mPFID9 = PFID9;
        this.mPFID10 = PFID10;
    }


    public int getmPFID1() {
        return mPFID1;
    }

    public void setmPFID1(int mPFID1) {
        this.mPFID1 = mPFID1;
    }

    public int getmPFID2() {
        return mPFID2;
    }

    public void setmPFID2(int mPFID2) {
        this.mPFID2 = mPFID2;
    }

    public int getmPFID3() {
        return mPFID3;
    }

    public void setmPFID3(int mPFID3) {
        this.mPFID3 = mPFID3;
    }

    public int getmPFID4() {
        return mPFID4;
    }

    public void setmPFID4(int mPFID4) {
        this.mPFID4 = mPFID4;
    }

    public int getmPFID5() {
        return mPFID5;
    }

    public void setmPFID5(int mPFID5) {
        this.mPFID5 = mPFID5;
    }

    public int getmPFID6() {
        return mPFID6;
    }

    public void setmPFID6(int mPFID6) {
        this.mPFID6 = mPFID6;
    }

    public int getmPFID7() {
        return mPFID7;
    }

    public void setmPFID7(int mPFID7) {
        this.mPFID7 = mPFID7;
    }

    public int getmPFID8() {
        return mPFID8;
    }

    public void setmPFID8(int mPFID8) {
        this.mPFID8 = mPFID8;
    }

    public int getmPFID9() {
        return mPFID9;
    }

    public void setmPFID9(int mPFID9) {
        this.mPFID9 = mPFID9;
    }

    public int getmPFID10() {
        return mPFID10;
    }

    public void setmPFID10(int mPFID10) {
        this.mPFID10 = mPFID10;
    }

    public int getmOfficeID() {
        return mOfficeID;
    }

    public void setmOfficeID(int mOfficeID) {
        this.mOfficeID = mOfficeID;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public void setStockNumber(String stockNumber) {
        this.mStockNumber = stockNumber;
    }

    public String getStockNumber() {
        return mStockNumber;
    }

    public void setVIN(String vin) {
        this.mVIN = vin;
    }

    public String getVIN() {
        return mVIN;
    }

    /**
     * There is no setter, so the year is fixed by whichever constructor was used.
     */
    public int getYear() {
        return mYear;
    }

    public void setMake(String make) {
        mMake = make;
    }

    public String getMake() {
        return mMake;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public String getModel() {
        return mModel;
    }

    /**
     * With year 2015, make "Ford" and model "F150" this returns "2015 Ford F150". With year 0 it
     * returns "Ford F150". A null make or model appears as the text "null" through string
     * concatenation.
     */
    public String getYearMakeModel() {
        return mYear == 0 ? mMake + " " + mModel : mYear + " " + mMake + " " + mModel;
    }

    public boolean hasImages() {
        return mHasImages;
    }

    public void setHasImages(boolean hasImages) {
        mHasImages = hasImages;
    }

    public boolean isSyncProgress() {
        return mIsSyncProgress;
    }

    public void setIsSyncProgress(boolean mIsSyncProgress) {
        this.mIsSyncProgress = mIsSyncProgress;
    }

    public int getmModelYear() {
        return mModelYear;
    }

    public void setmModelYear(int mModelYear) {
        this.mModelYear = mModelYear;
    }

    public String getmControlID() {
        return mControlID;
    }

    public void setmControlID(String mControlID) {
        this.mControlID = mControlID;
    }

    public String getmModelName() {
        return mModelName;
    }

    public void setmModelName(String mModelName) {
        this.mModelName = mModelName;
    }

    public String getmMakeName() {
        return mMakeName;
    }

    public void setmMakeName(String mMakeName) {
        this.mMakeName = mMakeName;
    }

    public String getmPFCdDateTime() {
        return mPFCdDateTime;
    }

    public void setmPFCdDateTime(String mPFCdDateTime) {
        this.mPFCdDateTime = mPFCdDateTime;
    }

    public String getmPFCreateUser() {
        return mPFCreateUser;
    }

    public void setmPFCreateUser(String mPFCreateUser) {
        this.mPFCreateUser = mPFCreateUser;
    }
}
