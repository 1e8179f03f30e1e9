/*
 * Holds claim details that Gson fills from a JSON object, each field taking the value of the key
 * named in its SerializedName annotation. Every field is a String, so dates, identifiers and
 * amounts arrive as text. A key missing from the JSON leaves its field null.
 */
package com.priralio.csatoday.model.bidapproval;

import com.google.gson.annotations.SerializedName;

public class BAClaimInformation {


    @SerializedName("BranchNumber")
    public String BranchNumber;

    @SerializedName("BranchName")
    public String BranchName;

    @SerializedName("DateOfLoss")
    public String DateOfLoss;

    @SerializedName("ClaimNumber")
    public String ClaimNumber;

    @SerializedName("OwnerFirstName")
    public String OwnerFirstName;

    @SerializedName("OwnerLastName")
    public String OwnerLastName;

    /**
     * Gson fills OwnerName separately from OwnerFirstName and OwnerLastName; nothing here builds
     * one from the others.
     */
    @SerializedName("OwnerName")
    public String OwnerName;

    @SerializedName("PolicyNumber")
    public String PolicyNumber;

    @SerializedName("SalvageId")
    public String SalvageId;

    @SerializedName("StockNumber")
    public String StockNumber;

    @SerializedName("LossType")
    public String LossType;

    @SerializedName("AdvanceChargesTotalAmount")
    public String AdvanceChargesTotalAmount;

    @SerializedName("SalvageProviderId")
    public String SalvageProviderId;

    @SerializedName("SalvageProviderName")
    public String SalvageProviderName;

    @SerializedName("TitleType")
    public String TitleType;


}
