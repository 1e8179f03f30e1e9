/*
 * Holds one location row returned by a search, filled by Gson from JSON keys that match the field
 * names exactly.
 */
package com.priralio.csatoday.model.EVA;

import com.google.gson.annotations.SerializedName;

public class BSSearchResponseModel {
    @SerializedName("AddressLine1")
    public String AddressLine1;
    @SerializedName("AddressLine2")
    public String AddressLine2;
    @SerializedName("City")
    public String City;
    @SerializedName("ContactName")
    public String ContactName;
    @SerializedName("Country")
    public String Country;
    /**
     * Kept as a String like every other field here, so sorting or comparing by distance needs
     * parsing first; a missing key leaves it null.
     */
    @SerializedName("Distance")
    public String Distance;
    @SerializedName("LocationId")
    public String LocationId;
    @SerializedName("LocationName")
    public String LocationName;
    @SerializedName("PhoneExt")
    public String PhoneExt;
    @SerializedName("PhoneNumber")
    public String PhoneNumber;
    @SerializedName("State")
    public String State;
    @SerializedName("Zip")
    public String Zip;
}
