/*
 * Request body Gson writes as JSON, naming a stock item by user, branch, application, salvage and
 * stock numbers.
 */
package com.priralio.csatoday.model.bidapproval;

import com.google.gson.annotations.SerializedName;

/**
 * Serialization for the data nodes in the JSON
 */
public class VehicleSummaryRequestModel {

    @SerializedName("UserId")
    public String UserId;

    @SerializedName("BranchNumber")
    public int BranchNumber;

    @SerializedName("ClientApplicationId")
    public int ClientApplicationId;

    @SerializedName("SalvageId")
    public int SalvageId;

    @SerializedName("StockNumber")
    public int StockNumber;

}
