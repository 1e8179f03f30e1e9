/*
 * Gson-mapped login exchange holding credentials, a failure count and lock flags, messages, a
 * redirect URL and the nested SecurityModel.
 */
package com.priralio.csatoday.model.Login;

import com.google.gson.annotations.SerializedName;

public class LoginModel {
	@SerializedName("UserId")
	public String userId;
	@SerializedName("UserPwd")
	public String UserPwd;
	/**
	 * Gson binds by the annotation, so this field's Java name can change without changing the JSON
	 * key.
	 */
	@SerializedName("SecurityModel")
	public SecurityModel SecutityModel;
	@SerializedName("LoginFailed")
	public boolean loginFailed;
	@SerializedName("LoginFailedCount")
	public int loginFailedCount;
	@SerializedName("LoginDisabledInd")
	public boolean loginDisabledInd;
	@SerializedName("SessionTimeOut")
	public boolean sessionTimeOut;
	@SerializedName("ErrorMessage")
	public String errorMessage;
	@SerializedName("DynamicOutageMessage")
	public String dynamicOutageMessage;
	@SerializedName("RedirectUrl")
	public String redirectUrl;
}
