/*
 * Carries the state of one application in progress as plain getters and setters: the chosen
 * adjuster, the loaded section definitions and assignment payload, amounts, dates, the chosen make
 * and model rows, location details, VIN, UI render flags and the last response. No method computes
 * or checks anything, so whatever code sets a value is responsible for keeping it consistent with
 * the others. Unlike the neighboring models, it has no JSON annotations.
 */
package com.priralio.csatoday.model.EVA;

public class EVAApplicationObject {

    private AdjusterListModel.DataList adjuster_selected;
    private EvaSectionModel evaSectionModel;
    private RequestAssignmentsModel requestAssignmentsModel;
    /**
     * Boxed Double, so both amounts start null; unboxing one into a double before its setter has
     * run throws NullPointerException.
     */
    private Double total_amount;
    private String owner_last_name;
    private String vehicle_year;
    /**
     * Three dates share one declaration and start at 0; this class does not fix the unit of the
     * long values.
     */
    private long date_of_loss, theft_date, pick_up_date;
    private Double maxAuthorize_amount;
    /**
     * Both fields hold a VehicleMakeModelData.Body row and are set separately, so nothing here
     * keeps the model row matching the chosen make.
     */
    private VehicleMakeModelData.Body modeldata;
    private VehicleMakeModelData.Body makeData;
    /**
     * All three render flags start false and change only through their setters.
     */
    private boolean isSellerUIRender = false, isOwnerUIRender = false, isVehicleUIRender = false;
    private LocationData locationData;
    private String vin_no;
    /**
     * Defaults to false, and its setter does not touch pick_up_date, so a stored date remains
     * while the flag is off.
     */
    private boolean isPickUpDateEnable; // this is used to make enable pickupdate
    private EVAResponseModel evaResponseModel;

    public Double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(Double total_amount) {
        this.total_amount = total_amount;
    }

    public String getOwner_last_name() {
        return owner_last_name;
    }

    public void setOwner_last_name(String owner_last_name) {
        this.owner_last_name = owner_last_name;
    }

    public String getVehicle_year() {
        return vehicle_year;
    }

    public void setVehicle_year(String vehicle_year) {
        this.vehicle_year = vehicle_year;
    }

    public EvaSectionModel getEvaSectionModel() {
        return evaSectionModel;
    }

    public void setEvaSectionModel(EvaSectionModel evaSectionModel) {
        this.evaSectionModel = evaSectionModel;
    }

    public boolean isSellerUIRender() {
        return isSellerUIRender;
    }

    /**
     * Setters follow JavaBean naming and drop the is prefix of the field, so setSellerUIRender
     * writes isSellerUIRender.
     */
    public void setSellerUIRender(boolean sellerUIRender) {
        isSellerUIRender = sellerUIRender;
    }

    public boolean isOwnerUIRender() {
        return isOwnerUIRender;
    }

    public void setOwnerUIRender(boolean ownerUIRender) {
        isOwnerUIRender = ownerUIRender;
    }

    public boolean isVehicleUIRender() {
        return isVehicleUIRender;
    }

    public void setVehicleUIRender(boolean vehicleUIRender) {
        isVehicleUIRender = vehicleUIRender;
    }

    /**
     * Returns the reference stored by the setter, not a copy, so later changes to that
     * AdjusterListModel.DataList entry show through here.
     */
    public AdjusterListModel.DataList getAdjuster_selected() {
        return adjuster_selected;
    }

    public void setAdjuster_selected(AdjusterListModel.DataList adjuster_selected) {
        this.adjuster_selected = adjuster_selected;
    }

    public RequestAssignmentsModel getRequestAssignmentsModel() {
        return requestAssignmentsModel;
    }

    public void setRequestAssignmentsModel(RequestAssignmentsModel requestAssignmentsModel) {
        this.requestAssignmentsModel = requestAssignmentsModel;
    }

    public long getDate_of_loss() {
        return date_of_loss;
    }

    public void setDate_of_loss(long date_of_loss) {
        this.date_of_loss = date_of_loss;
    }

    public VehicleMakeModelData.Body getModeldata() {
        return modeldata;
    }

    public VehicleMakeModelData.Body getMakeData() {
        return makeData;
    }

    public void setModeldata(VehicleMakeModelData.Body modeldata) {
        this.modeldata = modeldata;
    }

    public void setMakeData(VehicleMakeModelData.Body makeData) {
        this.makeData = makeData;
    }

    public LocationData getLocationData() {
        return locationData;
    }

    public void setLocationData(LocationData locationData) {
        this.locationData = locationData;
    }

    public long getTheft_date() {
        return theft_date;
    }

    public void setTheft_date(long theft_date) {
        this.theft_date = theft_date;
    }

    /**
     * Returns the VIN exactly as stored; no format or length check is applied.
     */
    public String getVin_no() {

        return vin_no;
    }

    public void setVin_no(String vin_no) {
        this.vin_no = vin_no;
    }

    public long getPick_up_date() {
        return pick_up_date;
    }

    public void setPick_up_date(long pick_up_date) {
        this.pick_up_date = pick_up_date;
    }

    public boolean isPickUpDateEnable() {
        return isPickUpDateEnable;
    }

    public void setPickUpDateEnable(boolean pickUpDateEnable) {
        isPickUpDateEnable = pickUpDateEnable;
    }


    public EVAResponseModel getEvaResponseModel() {
        return evaResponseModel;
    }

    public void setEvaResponseModel(EVAResponseModel evaResponseModel) {
        this.evaResponseModel = evaResponseModel;
    }

    public Double getMaxAuthorize_amount() {
        return maxAuthorize_amount;
    }

    public void setMaxAuthorize_amount(Double maxAuthorize_amount) {
        this.maxAuthorize_amount = maxAuthorize_amount;
    }
}
