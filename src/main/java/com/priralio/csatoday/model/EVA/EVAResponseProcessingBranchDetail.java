/*
 * Maps branch information read from JSON: the branch and affiliate branch numbers, two flags, and
 * two nested BranchDetail blocks with name, phone and address parts.
 */
package com.priralio.csatoday.model.EVA;

import com.google.gson.annotations.SerializedName;

public class EVAResponseProcessingBranchDetail {
    @SerializedName("BranchNumber")
    public String BranchNumber;
    @SerializedName("AffiliateBranchNumber")
    public String AffiliateBranchNumber;
    @SerializedName("IsCanadaAffiliate")
    public boolean IsCanadaAffiliate;
    @SerializedName("IsSpeciality")
    public boolean IsSpeciality;
    /**
     * AffiliateBranchDetail and branchDetail share the BranchDetail type; only their annotation
     * keys tell them apart, so the case of the Java field names has no effect on parsing.
     */
    @SerializedName("AffiliateBranchDetail")
    public BranchDetail AffiliateBranchDetail;
    @SerializedName("BranchDetail")
    public BranchDetail branchDetail;

    public class BranchDetail{
        @SerializedName("BranchNumber")
        public String BranchNumber;
        @SerializedName("BranchName")
        public String BranchName;
        @SerializedName("BranchPhone")
        public String BranchPhone;
        @SerializedName("BranchAddr1")
        public String BranchAddr1;
        @SerializedName("BranchCity")
        public String BranchCity;
        @SerializedName("BranchState")
        public String BranchState;
        @SerializedName("BranchZip")
        public String BranchZip;
        @SerializedName("BranchStateAbbr")
        public String BranchStateAbbr;
    }
}
