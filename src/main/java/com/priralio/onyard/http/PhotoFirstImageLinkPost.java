/*
 * Builds and sends the JSON request that links uploaded photo-first images to a vehicle, through
 * the LinkPhotoFirstImages operation on the base URL from preferences. Callers put each field with
 * a setParamValue overload, using the key constants or any other key, and then call submit, which
 * sends without any check.
 */
package com.priralio.onyard.http;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.priralio.onyard.classes.OnYardPreferences;
import com.priralio.onyard.utility.AuthenticationHelper;

import java.io.IOException;
import java.security.InvalidParameterException;

public class PhotoFirstImageLinkPost extends OnYardHttpPost {
	public final static String CONTROL_ID_KEY = "ControlId";
	public final static String STOCK_NUMBER_KEY = "StockNumber";
	public final static String PF_SALVAGE_PRD_KEY = "SalvageProviderId";
	public final static String PF_ASSIGN_DATE_KEY = "PFAssignDateTime";
	public final static String PF_ASSIGN_USER_KEY = "PFAssignUser";

	/**
	 * Unlike the image upload class, this path is a private instance field.
	 */
	private final String TARGET_OPERATION = "/OnYardSubmit/LinkPhotoFirstImages";

	public PhotoFirstImageLinkPost(Context currentContext) {
		super(currentContext);
	}

	/**
	 * Send the request we have built up through successive setXXXX methods.
	 * 
	 * @param hcClient
	 * @throws IOException
	 * @throws InvalidParameterException 
	 * @throws NetworkErrorException 
	 */
	public void submit(OnYardHttpClient hcClient)
			throws IOException, InvalidParameterException, NetworkErrorException {

		super.submitRequest(hcClient);
	}

	/**
	 * The overload chosen by the argument's static type decides the stored type:
	 * setParamValue(PF_ASSIGN_DATE_KEY, 0) stores an int, while 0L stores a long.
	 */
	public void setParamValue(String strKey, int intValue) {
		mJsonDataContract.put(strKey, intValue);

	}

	public void setParamValue(String strKey, long longValue) {
		mJsonDataContract.put(strKey, longValue);
	}

	public void setParamValue(String strKey, double doubleValue) {
		mJsonDataContract.put(strKey, doubleValue);
	}

	public void setParamValue(String strKey, String strValue) {
		mJsonDataContract.put(strKey, strValue);
	}

	/**
	 * Returns whatever setParamValue stored under StockNumber, typed by the overload used.
	 */
	public Object getStockNumber() {
		return mJsonDataContract.get(STOCK_NUMBER_KEY);
	}

	public Object getControlID() {
		return mJsonDataContract.get(CONTROL_ID_KEY);
	}

	@Override
	protected void initJsonDataContract() {
		// The result is not stored, so this class adds no default entries to the contract.
		AuthenticationHelper.getLoggedInUser(mContext);
	}

	@Override
	protected void initTargetUrl() {
		OnYardPreferences prefs = new OnYardPreferences(mContext);
		mTargetBaseUrl = prefs.getOnYardURL();
		mTargetOperation = TARGET_OPERATION;
	}
}
