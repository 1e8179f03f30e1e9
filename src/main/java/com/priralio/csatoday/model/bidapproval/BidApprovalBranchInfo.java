package com.priralio.csatoday.model.bidapproval;

import com.google.gson.annotations.SerializedName;

/**
 * Serialization for the data nodes in the JSON
 */
public class BidApprovalBranchInfo {

    @SerializedName("BranchNumber")
    public int BranchNumber;

    @SerializedName("BranchName")
    public String BranchName;

    @SerializedName("VehicleCount")
    public int VehicleCount;
}
