package com.priralio.csatoday.model.BranchLocation;

import com.google.gson.annotations.SerializedName;

/**
 * One "GroupByState" entry of the branch-location list: a state and its number of branches.
 */
public class StateInfo {
    @SerializedName("branchState_Display")
    public String branchState_Display;

    @SerializedName("TotalCount")
    public String totalCount;
}
