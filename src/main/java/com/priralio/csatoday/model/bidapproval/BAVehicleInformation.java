/*
 * Vehicle details that Gson fills from JSON under the annotated keys, with every field a String
 * left null when its key is absent.
 */
package com.priralio.csatoday.model.bidapproval;

import com.google.gson.annotations.SerializedName;

public class BAVehicleInformation {

    @SerializedName("BranchNumber")
    public String BranchNumber;

    @SerializedName("BranchName")
    public String BranchName;

    @SerializedName("Vin")
    public String Vin;

    @SerializedName("EngineInformation")
    public String EngineInformation;

    @SerializedName("Acv")
    public String Acv;

    @SerializedName("Ecr")
    public String Ecr;

    @SerializedName("Odometer")
    public String Odometer;

    @SerializedName("CarStarts")
    public String CarStarts;

    /**
     * RunandDriveInd and KeysInd are Strings, not booleans, so they hold whatever text the JSON
     * sends.
     */
    @SerializedName("RunandDriveInd")
    public String RunandDriveInd;

    @SerializedName("KeysInd")
    public String KeysInd;

    @SerializedName("SalvageId")
    public String SalvageId;

    @SerializedName("StockNumber")
    public String StockNumber;


}
