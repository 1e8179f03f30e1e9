/*
 * Request body that Gson writes to JSON under the annotated keys: the int fields become JSON
 * numbers, and a field left at 0 is still sent as 0. A String field left null is omitted, because
 * Gson skips null fields by default.
 */
package com.priralio.csatoday.model.bidapproval;

import com.google.gson.annotations.SerializedName;

/**
 * Serialization for the data nodes in the JSON
 */
public class BASellItRequestObject {

    @SerializedName("BranchNumber")
    public int BranchNumber;

    @SerializedName("UserId")
    public String UserId;

    @SerializedName("AsapUserId")
    public int AsapUserId;

    @SerializedName("ItemNo")
    public String ItemNo;

    @SerializedName("BidAmount")
    public int BidAmount;

    @SerializedName("Command")
    public String Command;

    @SerializedName("CommandSource")
    public String CommandSource;

    @SerializedName("AucDate")
    public String AucDate;

    @SerializedName("StockNumber")
    public int StockNumber;

    @SerializedName("SalvageId")
    public int SalvageId;

}
