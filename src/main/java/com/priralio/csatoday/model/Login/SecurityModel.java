/*
 * Carries a user's security and feature settings as read from the login JSON by Gson, and lets
 * them be passed between Android components as a Parcelable. writeToParcel flattens every field
 * into the Parcel in one fixed sequence, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same sequence. The Parcel holds no field names, so the two lists must
 * stay in lockstep. Booleans go through the ParceUtils helpers on both sides, while ints and
 * Strings use the Parcel methods directly. The Parcel sequence does not follow the declaration
 * order: bidfastSecurityLevel is declared fourth but travels last.
 */
package com.priralio.csatoday.model.Login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.priralio.csatoday.utils.ParceUtils;

public class SecurityModel implements Parcelable {
	@SerializedName("AddNotes")
	public String addNotes;
	@SerializedName("AsvAccessIndicator")
	public boolean asvAccessIndicator;
	/**
	 * Plain int, so Gson leaves it at 0 when the key is missing; in the Parcel it is written with
	 * writeInt right after asvAccessIndicator.
	 */
	@SerializedName("BidfastIndicator")
	public int bidfastIndicator;
	/**
	 * Declared here, but written and read last in the Parcel sequence, after
	 * VehicleEnhancedMarketValue.
	 */
	@SerializedName("BidfastSecurityLevel")
	public int bidfastSecurityLevel;
	@SerializedName("CloneIdIndicator")
	public String cloneIdIndicator;
	@SerializedName("ConfirmBidApproval")
	public String confirmBidApproval;
	@SerializedName("CannotChangePasswordIndicator")
	public boolean cannotChangePasswordIndicator;
	@SerializedName("DataLevel")
	public String dataLevel;
	@SerializedName("EntryScreen")
	public String entryScreen;
	@SerializedName("EntryScreenUrl")
	public String entryScreenUrl;
	@SerializedName("FastTitleRemittalForm")
	public String fastTitleRemittalForm;
	@SerializedName("IbidIndicator")
	public String ibidIndicator;
	@SerializedName("InactiveUsersIndicator")
	public String inactiveUsersIndicator;
	@SerializedName("IndustryComparisonReturns")
	public String industryComparisonReturns;
	@SerializedName("ManagementLevel")
	public String managementLevel;
	@SerializedName("MenuLevel")
	public String menuLevel;
	@SerializedName("MinimumBidApprove")
	public String minimumBidApprove;
	@SerializedName("MitchellRpt")
	public String mitchellRpt;
	@SerializedName("MustChangePasswordIndicator")
	public String mustChangePasswordIndicator;
	@SerializedName("MinimumBidUpdate")
	public String minimumBidUpdate;
	@SerializedName("NewEvaIndicator")
	public String newEvaIndicator;
	@SerializedName("OnlineFormEmail")
	public String onlineFormEmail;
	@SerializedName("PtIncLossRptd")
	public String ptIncLossRptd;
	@SerializedName("SalvageQuoteRequestForm")
	public String salvageQuoteRequestForm;
	@SerializedName("ReleaseProblemListIndicator")
	public String releaseProblemListIndicator;
	@SerializedName("RerunIndicator")
	public String rerunIndicator;
	@SerializedName("RptClaimIdDfltCd")
	public String rptClaimIdDfltCd;
	@SerializedName("SecurityProtocol")
	public String securityProtocol;
	@SerializedName("SettlementManagement")
	public String settlementManagement;
	@SerializedName("SpecEva")
	public String specEva;
	@SerializedName("SpeId")
	public String speId;
	@SerializedName("TitleApproval")
	public String titleApproval;
	@SerializedName("TitleApprovalLevel")
	public String titleApprovalLevel;
	@SerializedName("UploadDocumentsIndicator")
	public String uploadDocumentsIndicator;
	@SerializedName("UserAdminLevel")
	public String userAdminLevel;
	@SerializedName("UserCompanyName")
	public String userCompanyName;
	@SerializedName("UserEmailAddress")
	public String userEmailAddress;
	@SerializedName("UserName")
	public String userName;
	@SerializedName("VehicleSearchIndicator")
	public String vehicleSearchIndicator;
	@SerializedName("StandardAssignments")
	public boolean standardAssignments;
	/**
	 * The Java name differs from the JSON key MobilePlusInd; the annotation decides the key, so
	 * renaming the field leaves the wire format alone.
	 */
	@SerializedName("MobilePlusInd")
	public boolean mobileAssignmentplus;
	@SerializedName("EVAUserAuthToken")
	public String EVAUserAuthToken;
	@SerializedName("LiveRep")
	public boolean LiveRep;
	@SerializedName("VRDAssignments")
	public boolean VRDAssignments;
	@SerializedName("VehicleEnhancedMarketValue")
	public boolean VehicleEnhancedMarketValue;

	/**
	 * Gson uses this no-argument constructor when it builds the object from JSON, so every field
	 * starts null, false or 0 until a key fills it.
	 */
	public SecurityModel() {
	}

	/**
	 * Rebuilds the object from a Parcel by reading values by position; each read must match the
	 * type and place of the matching write in writeToParcel. For example, an extra writeString
	 * placed before writeInt(bidfastIndicator) with no matching read here would make readInt
	 * consume that string's data, and every later field would be shifted.
	 */
	public SecurityModel(Parcel in) {
		addNotes = in.readString();
		// The boolean read goes through ParceUtils.readBoolean so that it matches the encoding
		// ParceUtils.writeBoolean produced at the same position.
		asvAccessIndicator = ParceUtils.readBoolean(in);
		bidfastIndicator = in.readInt();
		cloneIdIndicator = in.readString();
		confirmBidApproval = in.readString();
		cannotChangePasswordIndicator = ParceUtils.readBoolean(in);
		dataLevel = in.readString();
		entryScreen = in.readString();
		entryScreenUrl = in.readString();
		fastTitleRemittalForm = in.readString();
		ibidIndicator = in.readString();
		inactiveUsersIndicator = in.readString();
		industryComparisonReturns = in.readString();
		managementLevel = in.readString();
		menuLevel = in.readString();
		minimumBidApprove = in.readString();
		mitchellRpt = in.readString();
		mustChangePasswordIndicator = in.readString();
		minimumBidUpdate = in.readString();
		newEvaIndicator = in.readString();
		onlineFormEmail = in.readString();
		ptIncLossRptd = in.readString();
		salvageQuoteRequestForm = in.readString();
		releaseProblemListIndicator = in.readString();
		rerunIndicator = in.readString();
		rptClaimIdDfltCd = in.readString();
		securityProtocol = in.readString();
		settlementManagement = in.readString();
		specEva = in.readString();
		speId = in.readString();
		titleApproval = in.readString();
		titleApprovalLevel = in.readString();
		uploadDocumentsIndicator = in.readString();
		userAdminLevel = in.readString();
		userCompanyName = in.readString();
		userEmailAddress = in.readString();
		userName = in.readString();
		vehicleSearchIndicator = in.readString();
		standardAssignments = ParceUtils.readBoolean(in);
		mobileAssignmentplus = ParceUtils.readBoolean(in);
		EVAUserAuthToken = in.readString();
		LiveRep = ParceUtils.readBoolean(in);
		VRDAssignments = ParceUtils.readBoolean(in);
		VehicleEnhancedMarketValue = ParceUtils.readBoolean(in);
		// Read last to match the final writeInt in writeToParcel, even though the field is
		// declared near the top.
		bidfastSecurityLevel = in.readInt();
	}


	/**
	 * Returns 0 because none of the contents are file descriptors that need special handling.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every field in the fixed sequence the Parcel constructor reads; the flags argument is
	 * not consulted.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(addNotes);
		ParceUtils.writeBoolean(dest, asvAccessIndicator);
		dest.writeInt(bidfastIndicator);
		dest.writeString(cloneIdIndicator);
		dest.writeString(confirmBidApproval);
		ParceUtils.writeBoolean(dest, cannotChangePasswordIndicator);
		dest.writeString(dataLevel);
		dest.writeString(entryScreen);
		dest.writeString(entryScreenUrl);
		dest.writeString(fastTitleRemittalForm);
		dest.writeString(ibidIndicator);
		dest.writeString(inactiveUsersIndicator);
		dest.writeString(industryComparisonReturns);
		dest.writeString(managementLevel);
		dest.writeString(menuLevel);
		dest.writeString(minimumBidApprove);
		dest.writeString(mitchellRpt);
		dest.writeString(mustChangePasswordIndicator);
		dest.writeString(minimumBidUpdate);
		dest.writeString(newEvaIndicator);
		dest.writeString(onlineFormEmail);
		dest.writeString(ptIncLossRptd);
		dest.writeString(salvageQuoteRequestForm);
		dest.writeString(releaseProblemListIndicator);
		dest.writeString(rerunIndicator);
		dest.writeString(rptClaimIdDfltCd);
		dest.writeString(securityProtocol);
		dest.writeString(settlementManagement);
		dest.writeString(specEva);
		dest.writeString(speId);
		dest.writeString(titleApproval);
		dest.writeString(titleApprovalLevel);
		dest.writeString(uploadDocumentsIndicator);
		dest.writeString(userAdminLevel);
		dest.writeString(userCompanyName);
		dest.writeString(userEmailAddress);
		dest.writeString(userName);
		dest.writeString(vehicleSearchIndicator);
		ParceUtils.writeBoolean(dest, standardAssignments);
		ParceUtils.writeBoolean(dest, mobileAssignmentplus);
		dest.writeString(EVAUserAuthToken);
		ParceUtils.writeBoolean(dest, LiveRep);
		ParceUtils.writeBoolean(dest, VRDAssignments);
		ParceUtils.writeBoolean(dest, VehicleEnhancedMarketValue);
		// Written last; moving this call means moving the readInt at the end of the Parcel
		// constructor too.
		dest.writeInt(bidfastSecurityLevel);
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild SecurityModel instances from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<SecurityModel> CREATOR
            = new Parcelable.Creator<SecurityModel>() {
        public SecurityModel createFromParcel(Parcel in) {
            return new SecurityModel(in);
        }

        // Supplies a typed array of the given size, filled with nulls, for Parcel code that
        // unpacks arrays of this type.
        public SecurityModel[] newArray(int size) {
            return new SecurityModel[size];
        }
    };
}
