/*
 * Summary of one stock item, filled by Gson from JSON under the annotated keys. Identifiers such
 * as BranchNumber, StockNumber and SalvageId are ints, while bid amounts, dates, lane and counter
 * values are Strings kept as sent. The item carries its counter-bid history as DNBidHistory
 * entries and four booleans read from action keys. Keys absent from the JSON leave ints at 0,
 * booleans false and objects null.
 */
package com.priralio.csatoday.model.bidapproval;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BASummaryStockInfo {

    @SerializedName("BranchNumber")
    public int BranchNumber;

    @SerializedName("AsapUserId")
    public int AsapUserId;

    @SerializedName("SalvageProviderId")
    public int SalvageProviderId;

    @SerializedName("AuctionId")
    public String AuctionId;

    @SerializedName("AuctionItemLane")
    public String AuctionItemLane;

    @SerializedName("AuctionDate")
    public String AuctionDate;

    @SerializedName("ExpireDate")
    public String ExpireDate;

    @SerializedName("AuctionItemLaneNumber")
    public String AuctionItemLaneNumber;

    @SerializedName("BranchName")
    public String BranchName;

    /**
     * HighBidAmount, PredictiveValue, MinimumBidAmount and both counter offers are Strings, so any
     * arithmetic on them needs parsing first.
     */
    @SerializedName("HighBidAmount")
    public String HighBidAmount;

    @SerializedName("PredictiveValue")
    public String PredictiveValue;

    @SerializedName("MinimumBidAmount")
    public String MinimumBidAmount;

    @SerializedName("BuyerCounterOffer")
    public String BuyerCounterOffer;

    @SerializedName("SellerCounterOffer")
    public String SellerCounterOffer;

    @SerializedName("StockNumber")
    public int StockNumber;

    @SerializedName("Make")
    public String Make;

    @SerializedName("Model")
    public String Model;

    @SerializedName("Year")
    public String Year;

    @SerializedName("AcvPercentage")
    public String AcvPercentage;

    @SerializedName("SalvageId")
    public int SalvageId;

    @SerializedName("CounterInformation")
    public String CounterInformation;

    @SerializedName("CounterStatus")
    public String CounterStatus;

    /**
     * The JSON key comes from the annotation, not the field name, so renaming this lower-case
     * field does not change what Gson reads.
     */
    @SerializedName("TimedAuctionIndicator")
    public int timedAuctionIndicator;

    @SerializedName("VehicleType")
    public String VehicleType;

    @SerializedName("VehicleTypeId")
    public int VehicleTypeId;

    @SerializedName("Series")
    public String Series;

    @SerializedName("TimedAuctionHighBid")
    public String timedAuctionHighBid;

    @SerializedName("IsDigitalNegotiation")
    public boolean IsDigitalNegotiation;

    /**
     * Read from key CounterBidHistory; it stays null, not empty, when that key is missing.
     */
    @SerializedName("CounterBidHistory")
    public ArrayList<DNBidHistory> dnBidHistories;

    /**
     * SellIt, SendCounter, BuyNow and ReRun map to these four booleans, each false unless the JSON
     * sets it true.
     */
    @SerializedName("SellIt")
    public boolean sellItIndicator;

    @SerializedName("SendCounter")
    public boolean CounterIndicator;

    @SerializedName("BuyNow")
    public boolean BuyNowIndicator;

    @SerializedName("ReRun")
    public boolean RerunIndicator;
}
