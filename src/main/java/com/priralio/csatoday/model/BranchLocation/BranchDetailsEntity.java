/*
 * Gson model for the branch detail reply that getBranchLocationDetail hands to the listener. Each
 * field is filled from the JSON key in its SerializedName annotation, so field names can change
 * freely but the annotation strings must match the service. Keys absent from the reply leave
 * Strings and lists null and booleans false.
 */
package com.priralio.csatoday.model.BranchLocation;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BranchDetailsEntity {
    @SerializedName("br_name")
    public String br_name;
    @SerializedName("br_auction_schedule")
    public String br_auction_schedule;
    @SerializedName("br_street_address")
    public String br_street_address;
    @SerializedName("br_city_state_zip")
    public String br_city_state_zip;
    @SerializedName("br_phone")
    public String br_phone;
    @SerializedName("br_fax")
    public String br_fax;
    @SerializedName("br_mgr_name")
    public String br_mgr_name;
    @SerializedName("br_mgr_email")
    public String br_mgr_email;
    @SerializedName("br_office_hrs_working")
    public String br_office_hrs_working;
    @SerializedName("br_office_hrs_holiday")
    public String br_office_hrs_holiday;
    @SerializedName("br_yard_hrs_working")
    public String br_yard_hrs_working;
    @SerializedName("br_yard_hrs_holiday")
    public String br_yard_hrs_holiday;
    @SerializedName("br_additional_info")
    public String br_additional_info;
    @SerializedName("br_is_public")
    public boolean br_is_public;
    @SerializedName("br_is_dirty")
    public boolean br_is_dirty;
    @SerializedName("br_onsite_preview")
    public String br_onsite_preview;
    /**
     * Both numbering lists use the same AuctionNumberingSystem element type, with every value kept
     * as a String.
     */
    @SerializedName("br_SpecialtyNumberingSystem")
    public ArrayList<AuctionNumberingSystem> br_SpecialtyNumberingSystem;
    @SerializedName("br_AuctionNumberingSystem")
    public ArrayList<AuctionNumberingSystem> br_AuctionNumberingSystem;
    @SerializedName("br_upcoming_auctions")
    public ArrayList<String> br_upcoming_auctions;

    /**
     * The list is read from the key br_yard_hours, not from a key matching the field name.
     */
    @SerializedName("br_yard_hours")
    public ArrayList<OfficeYardhours> br_office_yard_hours;

    /**
     * Left null when the reply has no ErrorCode key; getBranchLocationDetail passes the entity on
     * without looking at it.
     */
    @SerializedName("ErrorCode")
    public String ErrorCode;

    public class AuctionNumberingSystem {
        @SerializedName("SeqNumber")
        public String SeqNumber;
        @SerializedName("SaleOrderInfo")
        public String SaleOrderInfo;
        @SerializedName("StartItemNumber")
        public String StartItemNumber;
        @SerializedName("EndItemNumber")
        public String EndItemNumber;


    }

    /**
     * Field names do not match their keys: Weekday takes DayNumber, timezone takes OfficeHours and
     * Yard takes OfficeDays.
     */
    public class OfficeYardhours {
        @SerializedName("DayNumber")
        public String Weekday;
        @SerializedName("OfficeHours")
        public String timezone;
        @SerializedName("OfficeDays")
        public String Yard;

    }
}
