/*
 * Groups Value entries under one Key; the JSON "Value" key fills values_array.
 */
package com.priralio.csatoday.model.EVA;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SectionCollectionModel {
    @SerializedName("Key")
    public String Key;
    @SerializedName("Value")
    public ArrayList<Value> values_array;
}
