/*
 * Builds and sends the JSON body that uploads one vehicle photo, Base64-encoded, together with
 * vehicle, creator, device, app and sign-in fields. initJsonDataContract fills the defaults, and
 * the full constructor or the setters then write over single keys in the shared mJsonDataContract.
 * submit checks that an image is present before handing the request to submitRequest, which sends
 * it to the operation path paired with the preference base URL in initTargetUrl.
 */
package com.priralio.onyard.http;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.priralio.onyard.classes.OnYardPreferences;
import com.priralio.onyard.utility.AuthenticationHelper;
import com.priralio.onyard.utility.DeviceInfoUtil;

import java.io.IOException;
import java.security.InvalidParameterException;

public class PhotoFirstImageHttpPost extends OnYardHttpPost {
	/**
	 * Paired with the base URL from preferences in initTargetUrl.
	 */
	public final static String TARGET_OPERATION = "/OnYardSubmit/UploadPhotoFirstImage";

	/**
	 * Each of these constants is the JSON field name under which a value is stored in
	 * mJsonDataContract.
	 */
	public final static String CONTROL_ID_KEY = "ControlId";
	public final static String IS_CONTROL_ID_VIN_KEY = "IsControlIdVIN";
	public final static String MODEL_YEAR_KEY = "ModelYear";
	public final static String MAKE_NAME_KEY = "MakeName";
	public final static String MODEL_NAME_KEY = "ModelName";
	public final static String FILE_CONTENTS_KEY = "Image";
	public final static String FILE_NAME = "FileName";
	public final static String IMAGE_ORDER_KEY = "ImageOrder";
	public final static String PF_CREATE_DATE_KEY = "PFCreateDateTime";
	public final static String PF_CREATE_USER_KEY = "PFCreateUser";
	public final static String SALVAGE_PROVIDER_ID_KEY = "SalvageProviderId";
	public final static String APP_NAME_KEY = "ApplicationName";
	public final static String APP_VERSION_KEY = "ApplicationVersion";
	public final static String DEVICE_SERIAL_KEY = "DeviceSerial";
	public final static String DEVICE_MODEL_KEY = "DeviceModel";
	public final static String DEVICE_MANUFACTURER_KEY = "DeviceManufacturer";
	public final static String IMAGE_TYPE_ID_KEY = "ImageTypeId";
	public final static String AUTH_TOKEN_KEY = "AuthToken";
	public final static String AUTH_USER_KEY = "AuthUser";
	public final static String IMAGE_SET = "ImageSet";

	/**
	 * Callers fill the fields with the setters before calling submit, which refuses to send while
	 * the image entry is still empty.
	 */
	public PhotoFirstImageHttpPost(Context currentContext) {
		super(currentContext);
	}

	/**
	 * Every argument is written over whatever the contract already holds. FileName, ImageSet and ImageTypeId
	 * are not set here.
	 */
	public PhotoFirstImageHttpPost(Context currentContext,
			String strControlTag, int isControlIdVin,
			int intModelYear, String strMakeName, String strModelName,
			byte[] arrayImage, short shortImageOrder,
			long longPFCreateDate, String strPFCreateUser,
			int intSalvageProviderID, String strDeviceManufacturer,
			String strDeviceModel, String strDeviceSerial,
			String strApplicationName, String strApplicationVersion,
			String strAuthToken, String strAuthUser) {
		super(currentContext);

		mJsonDataContract.put(CONTROL_ID_KEY, strControlTag);
		mJsonDataContract.put(IS_CONTROL_ID_VIN_KEY, isControlIdVin);
		mJsonDataContract.put(MODEL_YEAR_KEY, intModelYear);
		mJsonDataContract.put(MAKE_NAME_KEY, strMakeName);
		mJsonDataContract.put(MODEL_NAME_KEY, strModelName);
		// The image is stored as Base64 text, not raw bytes, because the body is JSON.
		mJsonDataContract.put(FILE_CONTENTS_KEY, this.encodeByteArrayToString(arrayImage));
		mJsonDataContract.put(IMAGE_ORDER_KEY, shortImageOrder);
		mJsonDataContract.put(PF_CREATE_DATE_KEY, longPFCreateDate);
		mJsonDataContract.put(PF_CREATE_USER_KEY, strPFCreateUser);
		mJsonDataContract.put(SALVAGE_PROVIDER_ID_KEY, intSalvageProviderID);
		mJsonDataContract.put(DEVICE_MANUFACTURER_KEY, strDeviceManufacturer);
		mJsonDataContract.put(DEVICE_MODEL_KEY, strDeviceModel);
		mJsonDataContract.put(DEVICE_SERIAL_KEY, strDeviceSerial);
		mJsonDataContract.put(APP_NAME_KEY, strApplicationName);
		mJsonDataContract.put(APP_VERSION_KEY, strApplicationVersion);
		mJsonDataContract.put(AUTH_TOKEN_KEY, strAuthToken);
		mJsonDataContract.put(AUTH_USER_KEY, strAuthUser);
	}

	/**
	 * Send the request we have built up through successive setXXXX methods.
	 * 
	 * @param hcClient
	 * @throws IOException
	 * @throws InvalidParameterException 
	 * @throws IllegalArgumentException if no image has been set
	 * @throws NetworkErrorException 
	 */
	public void submit(OnYardHttpClient hcClient)
			throws IOException, InvalidParameterException, IllegalArgumentException, NetworkErrorException {

			// A null or empty entry is rejected, including the default value and the encoding of
			// an empty array.
			Object objSubmittedPhotoFirstImage = mJsonDataContract.get(PhotoFirstImageHttpPost.FILE_CONTENTS_KEY);
			if (objSubmittedPhotoFirstImage == null || "".equals(objSubmittedPhotoFirstImage)) {
				throw (new InvalidParameterException("Submitted photo first image should not be blank"));
			}
			
			// Delegation comes after the check, so a blank image stops here with an exception and
			// the client is never used.
			super.submitRequest(hcClient);
	}

	public void setControlIdKey(String strControlId) {
		mJsonDataContract.put(CONTROL_ID_KEY, strControlId);
	}
	public void setIsControlIdVinKey(int isControlIdVin) { mJsonDataContract.put(IS_CONTROL_ID_VIN_KEY, isControlIdVin); }
	public void setModelYearKey(int intModelYear) {
		mJsonDataContract.put(MODEL_YEAR_KEY, intModelYear);
	}

	public void setMakeNameKey(String strMakeName) {
		mJsonDataContract.put(MAKE_NAME_KEY, strMakeName);
	}

	public void setModelNameKey(String strModelName) {
		mJsonDataContract.put(MODEL_NAME_KEY, strModelName);
	}

	/**
	 * The bytes pass through the same encoding as in the full constructor, so both paths store
	 * identical text for the same image.
	 */
	public void setFileContents(byte[] byteFileContents) {
		mJsonDataContract.put(FILE_CONTENTS_KEY,
				encodeByteArrayToString(byteFileContents));
	}

	/** Stores only the part of the path after the last '/'. */
	public void setFileName(String fileName) {
		// For "photos/car/1.jpg" lastIndexOf gives 10 and substring(11) keeps "1.jpg"; with no '/'
		// the index is -1, so the whole name is kept. A null fileName throws NullPointerException.
		fileName = fileName.substring(new StringBuilder(fileName)
				.lastIndexOf("/") + 1);
		mJsonDataContract.put(FILE_NAME, fileName);
	}

	public void setImageOrder(short shortImageOrder) {
		mJsonDataContract.put(IMAGE_ORDER_KEY, shortImageOrder);
	}
	/**
	 * Any boxed number under this key, as stored by setImageOrder, the full constructor or the
	 * default, is returned as a short.
	 */
	public short getImageOrder() { return ((Number)mJsonDataContract.get(IMAGE_ORDER_KEY)).shortValue(); }

	/** Get the Control ID (as the JSON type expected) */
	public String getControlNo() {
		// Whatever is stored under ControlId, including the numeric default, is returned as text.
		Object objControlId = mJsonDataContract.get(CONTROL_ID_KEY);
		return objControlId == null ? null : objControlId.toString();
	}

	public void setPfCreateDateKey(long longPfCreateDate) {
		mJsonDataContract.put(PF_CREATE_DATE_KEY, longPfCreateDate);
	}

	public void setPfCreateUserKey(String strPfCreateUser) {
		mJsonDataContract.put(PF_CREATE_USER_KEY, strPfCreateUser);
	}

	public void setSalvageProviderIdKey(int intSalvageProviderId) {
		mJsonDataContract.put(SALVAGE_PROVIDER_ID_KEY, intSalvageProviderId);
	}

	public void setAppNameKey(String strAppName) {
		mJsonDataContract.put(APP_NAME_KEY, strAppName);
	}

	public void setAppVersionKey(String strAppVersion) {
		mJsonDataContract.put(APP_VERSION_KEY, strAppVersion);
	}

	/**
	 * The default here is 1, and this setter is the only member that changes it.
	 */
	public void setImageTypeIdKey(int intImageTypeId) {
		mJsonDataContract.put(IMAGE_TYPE_ID_KEY, intImageTypeId);
	}

	/**
	 * Flag 0 is Base64.DEFAULT, which breaks the output into lines of 76 characters, each ending
	 * in a newline; an empty array gives "".
	 */
	private String encodeByteArrayToString(byte[] arrayImage) {
		return Base64.encodeToString(arrayImage, 0);
	}

	@Override
	protected void initJsonDataContract() {
		// The default is the integer 0, whereas setControlIdKey and the constructor store text;
		// getControlNo turns either into a String.
		mJsonDataContract.put(CONTROL_ID_KEY, 0);
		mJsonDataContract.put(IS_CONTROL_ID_VIN_KEY, 0); // 0 = false, 1 = true
		mJsonDataContract.put(MODEL_YEAR_KEY, 0);
		mJsonDataContract.put(MODEL_NAME_KEY, "");
		mJsonDataContract.put(MAKE_NAME_KEY, "");
		mJsonDataContract.put(FILE_CONTENTS_KEY, "");
		mJsonDataContract.put(SALVAGE_PROVIDER_ID_KEY, 0);
		mJsonDataContract.put(PF_CREATE_DATE_KEY, 0);
		mJsonDataContract.put(PF_CREATE_USER_KEY, "");

		// The app name and version are fixed defaults, the auth values the signed-in user's. The
		// full constructor replaces all four; the setters replace only the name and version.
		mJsonDataContract.put(APP_NAME_KEY, "CSAToday");
		// The default version is a number, whereas setAppVersionKey and the constructor store a
		// String, so the JSON type of this field depends on which path wrote it last.
		mJsonDataContract.put(APP_VERSION_KEY, 162);
		// Device fields are read from the running device here; only the full constructor replaces
		// them, and no setter touches them.
		mJsonDataContract.put(DEVICE_SERIAL_KEY, DeviceInfoUtil.getDeviceSerialKey(mContext));
		mJsonDataContract.put(DEVICE_MODEL_KEY, Build.MODEL); 
		mJsonDataContract.put(DEVICE_MANUFACTURER_KEY,
				Build.MANUFACTURER);
		mJsonDataContract.put(IMAGE_ORDER_KEY, 0);
		mJsonDataContract.put(IMAGE_TYPE_ID_KEY, 1);
		mJsonDataContract.put(FILE_NAME, "");
		// Read from stored preferences and the signed-in user at the time defaults are built, so a
		// later sign-in is not reflected unless the constructor arguments supply new values.
		mJsonDataContract.put(AUTH_TOKEN_KEY, new OnYardPreferences(mContext).getCSATodayAuthToken());
		// No member of this class writes ImageSet after this default.
		mJsonDataContract.put(IMAGE_SET, 0);
		mJsonDataContract.put(AUTH_USER_KEY, AuthenticationHelper.getLoggedInUser(mContext));
	}

	@Override
	protected void initTargetUrl() {
		// A new preferences object is made on each call, so the base URL is whatever is stored at
		// that moment.
		OnYardPreferences prefs = new OnYardPreferences(mContext);
		mTargetBaseUrl = prefs.getOnYardURL();
		mTargetOperation = TARGET_OPERATION;
	}
}
