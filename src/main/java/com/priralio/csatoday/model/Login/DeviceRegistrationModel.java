/*
 * Gson-mapped record pairing a user id with a device certificate id, a device type and an integer
 * status.
 */
package com.priralio.csatoday.model.Login;

import com.google.gson.annotations.SerializedName;

public class DeviceRegistrationModel {
	@SerializedName("UserId")
	public String UserId;
	@SerializedName("DeviceCertificateId")
	public String DeviceCertificateId;
	@SerializedName("DeviceType")
	public String DeviceType;
	@SerializedName("Status")
	public int Status;
}
