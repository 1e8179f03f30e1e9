/*
 * Request body Gson writes as JSON; int fields left unset are sent as 0.
 */
package com.priralio.csatoday.model.bidapproval;

import com.google.gson.annotations.SerializedName;

/**
 * Serialization for the data nodes in the JSON
 */
public class BranchRequestModel {

    /**
     * Show2NdOfferStocks is an int, so it goes out as a number rather than a boolean.
     */
    @SerializedName("Show2NdOfferStocks")
    public int Show2NdOfferStocks;

    @SerializedName("SalvageProviderId")
    public int SalvageProviderId;

    @SerializedName("BranchNumber")
    public int BranchNumber;

    @SerializedName("UserId")
    public String UserId;

    @SerializedName("Status")
    public String Status;
}
