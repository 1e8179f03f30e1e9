/*
 * Pairs the list of SpoOffices with a default given as a plain String, with no link here to any
 * list entry.
 */
package com.priralio.csatoday.model.EVA;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EvaSpoOfficeModel {
    @SerializedName("EvaSPOffices")
    public ArrayList<SpoOffices> EvaSPOffices;
    @SerializedName("EvaSPOfficeDefault")
    public String EvaSPOfficeDefault;
}
