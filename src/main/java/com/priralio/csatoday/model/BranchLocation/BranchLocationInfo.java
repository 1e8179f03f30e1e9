/*
 * Gson model for the branch list reply that getBranchLocationList hands to the listener; each
 * field takes the JSON key in its annotation and stays null when that key is missing.
 */
package com.priralio.csatoday.model.BranchLocation;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BranchLocationInfo
{
    @SerializedName("TotalCount")
    public String totalCount;

    @SerializedName("sortOrder")
    public String sortOrder;

    @SerializedName("LocationInfo")
    public ArrayList<BranchInfo> branchInfo_array;

    @SerializedName("GroupByState")
    public ArrayList<StateInfo> groupByState_array;

    @SerializedName("sortBy")
    public String sortBy;

}
