/*
 * Groups a list of per-control entries under one string Key; the JSON "Value" key fills
 * values_array.
 */
package com.priralio.csatoday.model.EVA;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EVAResponseValidationFailureModel {
    @SerializedName("Key")
    public String Key;
    @SerializedName("Value")
    public ArrayList<EVAResponseValueModel> values_array;
}
