/*
 * Request body Gson writes as JSON, identifying a stock item by user, branch, application, salvage
 * and stock numbers plus auction date.
 */
package com.priralio.csatoday.model.bidapproval;

import com.google.gson.annotations.SerializedName;

/**
 * Serialization for the data nodes in the JSON
 */
public class BidHistoryRequestModel {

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

    @SerializedName("AuctionDate")
    public String AuctionDate;

    /**
     * Left unset, RealTime is sent as false.
     */
    @SerializedName("RealTime")
    public boolean RealTime;

}
