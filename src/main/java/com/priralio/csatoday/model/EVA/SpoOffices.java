/*
 * Maps one office entry from JSON: ids, names, city, state code, email settings, a hold flag, an
 * offsite-sale flag and a level number.
 */
package com.priralio.csatoday.model.EVA;

import com.google.gson.annotations.SerializedName;

public class SpoOffices {
    @SerializedName("SPId")
    public int SPId;
    @SerializedName("SPName")
    public String SPName;
    @SerializedName("SPCity")
    public String SPCity;
    @SerializedName("SPStcd")
    public String SPStcd;
    @SerializedName("SPOfficeName")
    public String SPOfficeName;
    @SerializedName("SPFullName")
    public String SPFullName;
    @SerializedName("EmailAddr")
    public String EmailAddr;
    @SerializedName("EmailDef")
    public int EmailDef;
    @SerializedName("HoldAccessInd")
    public boolean HoldAccessInd;
    @SerializedName("SPIdAndEmpId")
    public String SPIdAndEmpId;
    @SerializedName("GrpEmail")
    public String GrpEmail;
    /**
     * The JSON key HasOffsiteSale is read into Is_Offsite_Sale_Indicator; the annotation, not the
     * field name, fixes the key.
     */
    @SerializedName("HasOffsiteSale")
    public boolean Is_Offsite_Sale_Indicator;
    @SerializedName("Seclvl")
    public int Seclvl;
}
