package com.priralio.csatoday.model.Refiners;

import com.google.gson.annotations.SerializedName;

/**
 * One selectable "to" year of the year refiner ("ToYears" entries).
 */
public class ToYear {

    @SerializedName("text")
    public String text;

    @SerializedName("value")
    public String value;
}
