/*
 * Market-value figures Gson reads from the annotated keys, all kept as Strings, including the
 * vehicle count.
 */
package com.priralio.csatoday.model.bidapproval;

import com.google.gson.annotations.SerializedName;

/**
 * Serialization for the data nodes in the JSON
 */
public class MarketValueInfo {

    @SerializedName("AllVehiclesCount")
    public String AllVehiclesCount;

    @SerializedName("AllVehiclesPercentAcv")
    public String AllVehiclesPercentAcv;

    @SerializedName("AllVehiclesAsv")
    public String AllVehiclesAsv;

    @SerializedName("AsvHeader")
    public String AsvHeader;
}
