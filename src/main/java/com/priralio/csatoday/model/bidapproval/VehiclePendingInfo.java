/*
 * Summary of one pending vehicle, filled by Gson from the annotated keys. Year and the identifiers
 * are ints, while amounts, percentages and the auction item number are Strings.
 */
package com.priralio.csatoday.model.bidapproval;

import com.google.gson.annotations.SerializedName;

/**
 * Serialization for the data nodes in the JSON
 */
public class VehiclePendingInfo {


    @SerializedName("BranchNumber")
    public int BranchNumber;

    @SerializedName("Year")
    public int Year;

    @SerializedName("Make")
    public String Make;

    @SerializedName("Model")
    public String Model;

    @SerializedName("AcvAmount")
    public String AcvAmount;

    @SerializedName("AcvAmountPercentage")
    public String AcvAmountPercentage;

    @SerializedName("BranchName")
    public String BranchName;

    @SerializedName("BidAmount")
    public String BidAmount;

    @SerializedName("StockNumber")
    public int StockNumber;

    @SerializedName("SalvageId")
    public int SalvageId;

    @SerializedName("AuctionItemNumber")
    public String AuctionItemNumber;

    @SerializedName("MinimumBid")
    public String MinimumBid;

    /**
     * A Boolean wrapper, so it stays null when the key is absent, and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("DigitalNegotiation")
    public Boolean DigitalNegotiation;

}
