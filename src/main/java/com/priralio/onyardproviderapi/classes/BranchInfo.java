package com.priralio.onyardproviderapi.classes;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Branch information.
 */
public class BranchInfo {

    // data members
    private String mBranchNumber;
    private String mBranchName;
    private String mBranchState;
    private String mtimeZone;
    private boolean mIsDeleted;

    /**
     * Constructor.
     * @param branchNumber
     * @param branchName
     * @param branchState
     * @param timezone
     * @param isDeleted
     */
    public BranchInfo(String branchNumber, String branchName, String branchState, String timezone, boolean isDeleted) {
        mBranchNumber = branchNumber;
        mBranchName = branchName;
        mBranchState = branchState;
        mtimeZone = timezone;
        mIsDeleted = isDeleted;
    }
    
    /**
     * Constructor. Initialize with no values.
     */
    public BranchInfo() {

        // Fields start as empty strings rather than null.
        mBranchNumber = "";
        mBranchName = "";
        mBranchState = "";
        mtimeZone = "";
        mIsDeleted = false;
    }
    
    /**
     * Constructor. Expects an abbreviated payload sent by the server.
     * @param dto Data Transfer Object migrated from the server.
     */
    public BranchInfo(JSONObject dto) throws JSONException {

        // All four string keys are required, and getString throws JSONException if any is missing.
        // The time zone is at "e" while the delete flag is at "d", so the keys do not follow the
        // field order. A missing or non-numeric "d" means not deleted.
        mBranchNumber = dto.getString("a");
        mBranchName = dto.getString("b");
        mBranchState = dto.getString("c");
        mtimeZone = dto.getString("e");
        mIsDeleted = (dto.optInt("d") == 1);
    }
    
    /**
     * Constructor. Initialize from the current cursor row.
     */
    public BranchInfo(Cursor cursor) {

        // These are the same empty-string defaults as the no-argument constructor. They remain
        // when the cursor is null or after the last row, when a column is missing, or when its
        // value is SQL NULL. Only the current row is read, and the cursor position is not changed.
        mBranchNumber = "";
        mBranchName = "";
        mBranchState = "";
        mtimeZone = "";
        mIsDeleted = false;

        if (cursor == null){
            return;
        }

        if (cursor.isAfterLast()){
            return;
        }

        int columnIndex = cursor.getColumnIndex("Branch_Number");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mBranchNumber = cursor.getString(columnIndex);
            }
        }
        
        columnIndex = cursor.getColumnIndex("Branch_Name");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mBranchName = cursor.getString(columnIndex);
            }
        }
        
        columnIndex = cursor.getColumnIndex("Branch_State");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mBranchState = cursor.getString(columnIndex);
            }
        }
        
        columnIndex = cursor.getColumnIndex("Time_Zone");
        if (columnIndex != -1){
            if (cursor.getString(columnIndex) != null){
                mtimeZone = cursor.getString(columnIndex);
            }
        }
    }
    
    /**
     * Get the content values for the branch info.
     * @return
     */
    public ContentValues getContentValues(){

        // The delete flag is not stored, so a BranchInfo built from a cursor always reports
        // isDeleted false.
        ContentValues values = new ContentValues();

        values.put("Branch_Number", mBranchNumber);
        values.put("Branch_Name", mBranchName);
        values.put("Branch_State", mBranchState);
        values.put("Time_Zone", mtimeZone);

        return values;
    }

    /**
     * Set the branch number.
     * @param branchNumber Branch number.
     */
    public void setBranchNumber(String branchNumber){
        mBranchNumber = branchNumber;
    }

    /**
     * Get the branch number.
     * @return String Branch number.
     */
    public String getBranchNumber(){
        return mBranchNumber;
    }
    
    /**
     * Set the branch name.
     * @param branchName Branch name.
     */
    public void setBranchName(String branchName){
        mBranchName = branchName;
    }

    /**
     * Get the branch name.
     * @return String Branch name.
     */
    public String getBranchName(){
        return mBranchName;
    }
    
    /**
     * Set the branch state.
     * @param branchState Branch state.
     */
    public void setBranchState(String branchState){
        mBranchState = branchState;
    }

    /**
     * Get the branch state.
     * @return String Branch state.
     */
    public String getBranchState(){
        return mBranchState;
    }
    
    /**
     * Get the branch timezone.
     * @return String Branch timezone.
     */
    public String getTimeZone(){
        return mtimeZone;
    }
    
    /**
     * Set the branch timezone.
     * @param timeZone Branch timezone.
     */
    public void setTimeZone(String timeZone){
        mtimeZone = timeZone;
    }
    
    /**
     * Get the delete flag.
     * @return boolean isDeleted.
     */
    public boolean isDeleted(){
        return mIsDeleted;
    }
}
