/*
 * Gson fills each field from the JSON key in its annotation, so a field can be renamed freely, but
 * the annotation text must match the server's key.
 */
package com.priralio.csatoday.model.BranchLocation;

import com.google.gson.annotations.SerializedName;

/**
 * One branch of the branch-location list ("LocationInfo" entries).
 */
public class BranchInfo {
    @SerializedName("branchCode")
    public String branchCode;
    @SerializedName("branchName")
    public String branchName;
    @SerializedName("branchStreet")
    public String branchStreet;
    @SerializedName("branchCity")
    public String branchCity;
    /**
     * The same key as StateInfo.branchState_Display.
     */
    @SerializedName("branchState_Display")
    public String branchState_Display;
    @SerializedName("branchPhone")
    public String branchPhone;
    @SerializedName("branchmanageremail")
    public String branchmanageremail;
    @SerializedName("branchImage")
    public String branchImage;
    /**
     * Latitude and longitude as text; empty when unknown.
     */
    @SerializedName("branch_Lat_Value")
    public String branch_Lat_Value;
    /**
     * This is text like the latitude, so both must be parsed to numbers before use and may be
     * empty.
     */
    @SerializedName("branch_Long_Value")
    public String branch_Long_Value;
}
