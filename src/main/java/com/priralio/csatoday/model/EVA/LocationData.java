/*
 * Holds the details of one location and its cost figures as private fields behind getters and
 * setters, with no JSON mapping. Every value except locationType is a String, including the rates,
 * amounts and dates, so any arithmetic or date handling has to parse them first and cope with null
 * or malformed text. Setters store what they are given without checks, and no field is derived
 * from another.
 */
package com.priralio.csatoday.model.EVA;

import com.priralio.csatoday.Fragments.Eva.LocationFragment;

public class LocationData {

    /**
     * Not tied to the location fields below; setting this address changes nothing else.
     */
    private String deliver_to_branch_address;
    private String locationCity;
    private String locationState;
    private String locationID;
    private String locationCountry;
    private String locationPhone;
    private String locationName;
    /**
     * LocationZip and LocationAddress start with a capital letter, unlike the other fields; their
     * accessors still take the usual getLocationZip and setLocationAddress forms, and those
     * setters assign without this.
     */
    private String LocationZip;
    private String LocationAddress;
    private String iAAAuthorizedToPay;
    /**
     * Amounts are held as text: a setter given "abc" stores it unchanged, so numeric parsing and
     * its failure handling sit with the caller.
     */
    private String maximumAuthorizedAmount;
    private String storageFlatRate;
    private String storageDailyRate;
    /**
     * Start and end dates are separate strings, with no check that the end follows the start.
     */
    private String storageStartDate;
    private String storageEndDate;
    private String advanceTearDown;
    private String advanceTow;
    private String advanceAdmin;
    private String advanceOther;
    private String vehiclePickupLocation;
    /**
     * Stored, not computed: advanceTotal is not updated when any advance field changes, so it
     * matches the advance parts only if callers set it to.
     */
    private String advanceTotal;
    /**
     * city_state and address are separate from locationCity, locationState and LocationAddress;
     * nothing here copies between them.
     */
    private String city_state;
    private String address;
    /**
     * Typed by an enum nested in LocationFragment, so this model depends on that fragment class;
     * the field is null until set.
     */
    private LocationFragment.LocationType locationType;



    public String getDeliver_to_branch_address() {
        return deliver_to_branch_address;
    }

    public void setDeliver_to_branch_address(String deliver_to_branch_address) {
        this.deliver_to_branch_address = deliver_to_branch_address;
    }

    public String getCity_state() {
        return city_state;
    }

    public void setCity_state(String city_state) {
        this.city_state = city_state;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns null until setLocationType runs, so a switch on the result throws
     * NullPointerException.
     */
    public LocationFragment.LocationType getLocationType() {
        return locationType;
    }

    public void setLocationType(LocationFragment.LocationType locationType) {
        this.locationType = locationType;
    }

    public String getAdvanceOther() {
        return advanceOther;
    }

    public void setAdvanceOther(String advanceOther) {
        this.advanceOther = advanceOther;
    }

    public String getAdvanceTotal() {
        return advanceTotal;
    }

    public void setAdvanceTotal(String advanceTotal) {
        this.advanceTotal = advanceTotal;
    }

    public String getAdvanceAdmin() {
        return advanceAdmin;
    }

    public void setAdvanceAdmin(String advanceAdmin) {
        this.advanceAdmin = advanceAdmin;
    }

    public String getStorageEndDate() {
        return storageEndDate;
    }

    public void setStorageEndDate(String storageEndDate) {
        this.storageEndDate = storageEndDate;
    }

    /**
     * Holds a pickup location string independent of the address and city fields.
     */
    public String getVehiclePickupLocation() {
        return vehiclePickupLocation;
    }

    public void setVehiclePickupLocation(String vehiclePickupLocation) {
        this.vehiclePickupLocation = vehiclePickupLocation;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public String getLocationState() {
        return locationState;
    }

    public void setLocationState(String locationState) {
        this.locationState = locationState;
    }

    public String getLocationID() {
        return locationID;
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    public String getLocationCountry() {
        return locationCountry;
    }

    public void setLocationCountry(String locationCountry) {
        this.locationCountry = locationCountry;
    }

    public String getLocationPhone() {
        return locationPhone;
    }

    public void setLocationPhone(String locationPhone) {
        this.locationPhone = locationPhone;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationZip() {
        return LocationZip;
    }

    public void setLocationZip(String locationZip) {
        LocationZip = locationZip;
    }

    /**
     * The accessor keeps the field's lowercase first letter after get and set, giving
     * getiAAAuthorizedToPay rather than a capitalized form.
     */
    public String getiAAAuthorizedToPay() {
        return iAAAuthorizedToPay;
    }

    public void setiAAAuthorizedToPay(String iAAAuthorizedToPay) {
        this.iAAAuthorizedToPay = iAAAuthorizedToPay;
    }

    public String getMaximumAuthorizedAmount() {
        return maximumAuthorizedAmount;
    }

    public void setMaximumAuthorizedAmount(String maximumAuthorizedAmount) {
        this.maximumAuthorizedAmount = maximumAuthorizedAmount;
    }

    public String getStorageFlatRate() {
        return storageFlatRate;
    }

    public void setStorageFlatRate(String storageFlatRate) {
        this.storageFlatRate = storageFlatRate;
    }

    public String getStorageDailyRate() {
        return storageDailyRate;
    }

    public void setStorageDailyRate(String storageDailyRate) {
        this.storageDailyRate = storageDailyRate;
    }

    public String getStorageStartDate() {
        return storageStartDate;
    }

    public void setStorageStartDate(String storageStartDate) {
        this.storageStartDate = storageStartDate;
    }

    public String getAdvanceTearDown() {
        return advanceTearDown;
    }

    public void setAdvanceTearDown(String advanceTearDown) {
        this.advanceTearDown = advanceTearDown;
    }

    public String getLocationAddress() {
        return LocationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        LocationAddress = locationAddress;
    }

    public String getAdvanceTow() {
        return advanceTow;
    }

    public void setAdvanceTow(String advanceTow) {
        this.advanceTow = advanceTow;
    }
}
