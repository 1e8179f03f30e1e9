/*
 * Holds the data for one photo record as a plain mutable object: vehicle details, the image's
 * order and bytes, who created it and when, a provider id, device and application details, and
 * authentication values. Each private field has a getter and a setter that store or return the
 * value as given, with no checks or conversion. Fields keep Java defaults (null for references, 0
 * for numbers) until they are set, so a caller cannot tell an unset number from a real zero.
 * authUser alone can also be set directly by classes in the same package.
 */
package com.priralio.onyard.classes;

public class PhotoFirstField {

    private String control_id;
    private int control_id_vin;
    private int model_year;
    private String make_name;
    private String model_name;
    private long pfcreatedate;
     /**
      * A short holds values from -32768 to 32767, so callers with an int order must cast, and
      * larger values wrap.
      */
     private short imageOrder;
    /**
     * The array is stored by reference, so a caller that changes it after calling setFileContents
     * also changes what this object holds.
     */
    private byte[] fileContents;
    private String pfcreateuser;
    private int salvage_provider_id;
    private String device_manufacturer;
    private String device_model;
    private String device_serial;
    private String application_version;
    private String appliocation_name;
    private String authToken;
    /**
     * Package-private, so classes in com.priralio.onyard.classes can read or write it without the
     * accessors.
     */
    String authUser;

    public String getControl_id() {
        return control_id;
    }

    public void setControl_id(String control_id) {
        this.control_id = control_id;
    }

    public int getControl_id_vin() {
        return control_id_vin;
    }

    public void setControl_id_vin(int control_id_vin) {
        this.control_id_vin = control_id_vin;
    }

    public int getModel_year() {
        return model_year;
    }

    public void setModel_year(int model_year) {
        this.model_year = model_year;
    }

    public String getMake_name() {
        return make_name;
    }

    public void setMake_name(String make_name) {
        this.make_name = make_name;
    }

    /**
     * This returns the stored array itself, not a copy; writing into the result changes this
     * record's contents.
     */
    public byte[] getFileContents() {
        return fileContents;
    }

    public void setFileContents(byte[] fileContents) {
        this.fileContents = fileContents;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public short getImageOrder() {
        return imageOrder;
    }

    public void setImageOrder(short imageOrder) {
        this.imageOrder = imageOrder;
    }

    public long getPfcreatedate() {
        return pfcreatedate;
    }

    public void setPfcreatedate(long pfcreatedate) {
        this.pfcreatedate = pfcreatedate;
    }

    public String getPfcreateuser() {
        return pfcreateuser;
    }

    public void setPfcreateuser(String pfcreateuser) {
        this.pfcreateuser = pfcreateuser;
    }

    public int getSalvage_provider_id() {
        return salvage_provider_id;
    }

    public void setSalvage_provider_id(int salvage_provider_id) {
        this.salvage_provider_id = salvage_provider_id;
    }

    public String getDevice_manufacturer() {
        return device_manufacturer;
    }

    public void setDevice_manufacturer(String device_manufacturer) {
        this.device_manufacturer = device_manufacturer;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getDevice_serial() {
        return device_serial;
    }

    public void setDevice_serial(String device_serial) {
        this.device_serial = device_serial;
    }

    public String getApplication_version() {
        return application_version;
    }

    public void setApplication_version(String application_version) {
        this.application_version = application_version;
    }

    public String getAppliocation_name() {
        return appliocation_name;
    }

    public void setAppliocation_name(String appliocation_name) {
        this.appliocation_name = appliocation_name;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getAuthUser() {
        return authUser;
    }

    public void setAuthUser(String authUser) {
        this.authUser = authUser;
    }
}
