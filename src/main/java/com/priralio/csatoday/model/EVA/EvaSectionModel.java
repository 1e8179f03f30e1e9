/*
 * Maps a form definition from JSON: amount and access settings, two flags, the claim handler, and
 * a list of SectionList entries, each carrying its own ControlList items.
 */
package com.priralio.csatoday.model.EVA;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EvaSectionModel {
    @SerializedName("MaxAuthorizedAmount")
    public int MaxAuthorizedAmount;
    @SerializedName("UserMinBidUpdateAccess")
    public int UserMinBidUpdateAccess;
    @SerializedName("SPDefaultCallForBidApproval")
    public boolean SPDefaultCallForBidApproval;
    @SerializedName("ThresholdOverrideInd")
    public boolean ThresholdOverrideInd;
    @SerializedName("Sections")
    public ArrayList<SectionList>Sections;
    @SerializedName("ClaimHandler")
    public ClaimHandler ClaimHandler;

    /**
     * A distinct type from RequestAssignmentsModel.ClaimHandler despite identical fields.
     */
    public class ClaimHandler{
        @SerializedName("Id")
        public String Id;
        @SerializedName("Name")
        public String Name;
    }
}
