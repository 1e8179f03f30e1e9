/*
 * Plain Gson target for one vehicle's detail record: each field is filled from the JSON key in its
 * annotation, and nothing here converts or checks values. Unlike CarDetailsModel, it is not
 * Parcelable and keeps every scalar as a string, including cost, odometer, year and sale price, so
 * callers format or parse these values themselves.
 */
package com.priralio.csatoday.model.Result;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ModelDetails {

    @SerializedName("Acv")
    public String acv;
    @SerializedName("AirbagsDeployed")
    public String airbagsDeployed;
    @SerializedName("BranchName")
    public String branchName;
    @SerializedName("BranchNumber")
    public String branchNumber;
    @SerializedName("ClaimNumber")
    public String claimNumber;
    @SerializedName("Damage")
    public String damage;
    @SerializedName("EngineInfo")
    public String engineInfo;
    /**
     * Kept as text. A JSON number is still accepted here, because Gson reads a numeric token into
     * a String field as its literal text.
     */
    @SerializedName("EstimatedCostOfRepair")
    public String estimatedCostOfRepair;
    @SerializedName("FullStockNumber")
    public String fullStockNumber;
    @SerializedName("KeyPresent")
    public String keyPresent;
    @SerializedName("LossDate")
    public String lossDate;
    @SerializedName("LossType")
    public String lossType;
    @SerializedName("Odometer")
    public String odometer;
    @SerializedName("PercentOfAcv")
    public String percentOfAcv;
    @SerializedName("PolicyNumber")
    public String policyNumber;
    @SerializedName("SaleDate")
    public String saleDate;
    @SerializedName("SalePrice")
    public String salePrice;
    @SerializedName("SalvageId")
    public String salvageId;
    @SerializedName("StockNumber")
    public String stockNumber;
    @SerializedName("TitleType")
    public String titleType;
    @SerializedName("UserId")
    public String userId;
    /**
     * Both image lists are null, not empty, when the JSON lacks the key or sends null, so callers
     * must check before iterating.
     */
    @SerializedName("VehicleImageThumbnailUrls")
    public ArrayList<String> vehicleImageThumbnailUrls;
    @SerializedName("VehicleImageUrls")
    public ArrayList<String> vehicleImageUrls;
    @SerializedName("VehicleMake")
    public String vehicleMake;
    @SerializedName("VehicleModel")
    public String vehicleModel;
    @SerializedName("VehicleRuns")
    public String vehicleRuns;
    @SerializedName("VehicleSeries")
    public String vehicleSeries;
    @SerializedName("VehicleYear")
    public String vehicleYear;
    @SerializedName("Vin")
    public String vin;

}
