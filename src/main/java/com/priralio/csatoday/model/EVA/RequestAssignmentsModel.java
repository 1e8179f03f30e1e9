/*
 * Maps an assignment payload to or from JSON: the selected office, a failure count, the app name,
 * the claim handler, the assignment type, a NoDuplicateCheck flag, sections of key-grouped Value
 * entries, and the same amount, access and flag fields that EvaSectionModel carries.
 */
package com.priralio.csatoday.model.EVA;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RequestAssignmentsModel {

    @SerializedName("SelectedOfficeValue")
    public String SelectedOfficeValue;
    @SerializedName("FailureCount")
    public int FailureCount;
    @SerializedName("EvaAppName")
    public String EvaAppName;
    @SerializedName("ClaimHandler")
    public ClaimHandler claimHandler;
    @SerializedName("AssignmentTypeId")
    public String AssignmentTypeId;
    @SerializedName("NoDuplicateCheck")
    public boolean NoDuplicateCheck;
    /**
     * Each SectionCollectionModel pairs a Key with a list of Value entries that hold the chosen
     * text and value for each control.
     */
    @SerializedName("SectionCollection")
    public ArrayList<SectionCollectionModel> sectionCollection_Model_array;
    @SerializedName("MaxAuthorizedAmount")
    public int MaxAuthorizedAmount;
    @SerializedName("UserMinBidUpdateAccess")
    public int UserMinBidUpdateAccess;
    @SerializedName("SPDefaultCallForBidApproval")
    public boolean SPDefaultCallForBidApproval;
    @SerializedName("ThresholdOverrideInd")
    public boolean ThresholdOverrideInd;
    @SerializedName("AsapEvtCode")
    public String AsapEvtCode;


    public class ClaimHandler {
        @SerializedName("Id")
        public String Id;
        @SerializedName("Name")
        public String Name;
    }
}
