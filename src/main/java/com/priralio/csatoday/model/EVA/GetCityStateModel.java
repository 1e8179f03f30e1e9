/*
 * Holds a city name and state abbreviation as Gson reads them from JSON.
 */
package com.priralio.csatoday.model.EVA;

import com.google.gson.annotations.SerializedName;

public class GetCityStateModel {
    @SerializedName("CityName")
    public String CityName;
    @SerializedName("StateAbbr")
    public String StateAbbr;
}
