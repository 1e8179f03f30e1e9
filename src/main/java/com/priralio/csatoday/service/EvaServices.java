/*
 * Wraps the backend calls for offices, sections, adjusters, branches, city lookup, vehicle make,
 * model and VIN data, branch search, assignment submission and the photo-first request. Each
 * public method sets headers and a timeout on one static AsyncHttpClient and builds its URL from
 * string resources. It then starts an async GET or JSON POST, whose result reaches the caller's
 * handler. Headers, user agent and timeout stay on the shared client after a call. Each request
 * therefore also carries whatever earlier calls left there, unless it replaces or removes it.
 * Header setup comes before the get or post call because the request is built from the client's
 * headers at that moment.
 */
package com.priralio.csatoday.service;

import android.content.Context;

import com.priralio.csatoday.R;
import com.priralio.csatoday.oktasso.SSOLoginProvider;
import com.priralio.csatoday.utils.LoginEncryption;
import com.priralio.onyard.classes.OnYardPreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;

public class EvaServices {

	/**
	 * Shared by every method. Headers are kept in a map keyed by name, so adding a header replaces
	 * any earlier value under that name rather than sending both.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void getSpoOffices(Context context, String userName, String password, AsyncHttpResponseHandler responseHandler) {

		String authKey ="";

		// Authorization is a bearer SSO access token while an SSO session is active, and otherwise
		// the encrypted "user|password" string. The same choice recurs in every method that sends
		// Authorization.
		if(SSOLoginProvider.getInstance().isLoggedIn()){
			authKey ="Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
		}else{
			authKey = LoginEncryption.encrypt(userName+"|"+password);
		}

		client.addHeader("Authorization",authKey);
		// 60000 ms is 60 seconds; the other methods write the same value as 60*1000.
		client.setTimeout(60000);
		// The user agent stays set for every later request from the shared client, not just this
		// one.
		client.setUserAgent("CSAToday");
		client.get(context,getSpoServiceUrl(context), responseHandler);
	}
	
	private static String getSpoServiceUrl(Context context){
		
		return context.getString(R.string.base_url) + context.getString(R.string.eva_spo_office_url);
		
	}
	

	public static void sendPhotoFirstRequest(Context context, String request,
			AsyncHttpResponseHandler responseHandler)
			throws UnsupportedEncodingException {

		// This request authenticates with Auth-Token and Username headers read from stored
		// preferences. An Authorization or key header left by an earlier call is not removed and
		// goes out with it.
		client.addHeader("Auth-Token", new OnYardPreferences(context)
				.getCSATodayAuthToken());

		client.addHeader("Request-Source", "MAPlus");
		client.addHeader("Username", new OnYardPreferences(context)
				.getCSATodayUserName());
		client.setTimeout(60 * 1000);
		// The JSON text is sent as its UTF-8 bytes with content type application/json; the
		// declared UnsupportedEncodingException cannot occur for UTF-8.
		ByteArrayEntity entity = new ByteArrayEntity(request.getBytes("UTF-8"));
		client.post(context, getLinkUrl(context), entity, "application/json",
				responseHandler);
	}

	
	
	private static String getLinkUrl(Context context) {

		// Unlike the other endpoints, this one uses a fixed base string instead of the base_url
		// resource.
		String baseUrl = "https://portal.example";
		
		String linkUrl = baseUrl
				+ context.getString(R.string.onyard_link_url);

		return linkUrl;
	}
	
	
	public static void getSectionList(Context context, String userName, String password, String branchId, AsyncHttpResponseHandler responseHandler) {
		
		String authKey ="";

		if(SSOLoginProvider.getInstance().isLoggedIn()){
			authKey ="Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
		}else{
			authKey = LoginEncryption.encrypt(userName+"|"+password);
		}
		client.addHeader("Authorization",authKey);
		
		client.setTimeout(60*1000);
		client.get(context,getSectionListUrl(context, branchId), responseHandler);
	}
	
	
	private static String getSectionListUrl(Context context, String branchId) {
		String sectionUrl = context.getString(R.string.eva_section_list,branchId);
		
		// Only spaces and pipes are escaped. The escaping covers the whole formatted path,
		// template included, but never the base URL. Example: a branchId of "Main St|2" appears as
		// "Main%20St%7C2".
		return context.getString(R.string.base_url)+ sectionUrl.replace(" ","%20").replace("|", "%7C");
	}

	
	
	public static void getAdjudterList(Context context, String username, String password, String branchId, String section, int pageNo, int pageSize, AsyncHttpResponseHandler responseHandler) {
		
		String authKey ="";

		if(SSOLoginProvider.getInstance().isLoggedIn()){
			authKey ="Bearer " +SSOLoginProvider.getInstance().getSSOTokenAccess();
		}else{
			authKey =LoginEncryption.encrypt(username+"|"+password);
		}
		client.addHeader("Authorization",authKey);
		
		client.setTimeout(60*1000);
		client.get(context,getAdjusterListUrl(context, branchId, section, pageNo, pageSize), responseHandler);
	}
	
	
	private static String getAdjusterListUrl(Context context, String branchId, String section,
			int pageNo, int pageSize) {
		// pageNo and pageSize fill the resource's format slots after branchId and section, and the
		// same space and pipe escaping as the section list follows.
		String adjusterUrl = context.getString(R.string.eva_adjuster_list_url,branchId,section,pageNo,pageSize);
		
		return context.getString(R.string.base_url)+ adjusterUrl.replace(" ","%20").replace("|", "%7C");
	}


	public static void getVehicleMakeList(Context context, String modelYear, String manufacturerId, AsyncHttpResponseHandler responseHandler) {

		// Vehicle lookups go to a separate base URL and authenticate with AuthenticationKey and
		// ApplicationId instead, so Authorization is dropped first. Those two headers stay on the
		// client and ride along on later requests, while the next authenticated call re-adds
		// Authorization.
		client.removeHeader("Authorization");
		client.addHeader("AuthenticationKey","YOUR_AUTHENTICATION_KEY");
		client.addHeader("ApplicationId", "YOUR_APPLICATION_ID");
		client.setTimeout(60*1000);
		client.get(context, getVehicleMakeUrl(context,modelYear,manufacturerId), responseHandler);
	}

	
	private static String getVehicleMakeUrl(Context context, String modelYear,String manufacturerId) {
		return context.getString(R.string.eva_base_url)+ context.getString(R.string.eva_vehicle_make_url,modelYear,manufacturerId);
	}

	
	
	public static void getVehicleModelList(Context context, String modelYear, String manufacturerId, String makeId, AsyncHttpResponseHandler responseHandler) {
		
		client.removeHeader("Authorization");
		client.addHeader("AuthenticationKey","YOUR_AUTHENTICATION_KEY");
		client.addHeader("ApplicationId", "YOUR_APPLICATION_ID");
		client.setTimeout(60*1000);
		client.get(context, getVehicleModelUrl(context,modelYear,manufacturerId,makeId), responseHandler);
	}
	
	
	
	private static String getVehicleModelUrl(Context context, String modelYear,String manufacturerId, String makeId) {
		// Only spaces are escaped here, after formatting; the make and VIN URLs insert their
		// arguments unescaped.
		return context.getString(R.string.eva_base_url)+ context.getString(R.string.eva_vehicle_model_url,modelYear,manufacturerId,makeId).replace(" ","%20");
	}

	
	public static void getVinResult(Context context, String vin, AsyncHttpResponseHandler responseHandler) {

		client.removeHeader("Authorization");
		client.addHeader("AuthenticationKey","YOUR_AUTHENTICATION_KEY");
		client.addHeader("ApplicationId", "YOUR_APPLICATION_ID");
		client.setTimeout(60*1000);
		client.get(context, getVinUrl(context,vin), responseHandler);
	}

	
	private static String getVinUrl(Context context, String vin) {
		return context.getString(R.string.eva_base_url)+ context.getString(R.string.eva_vin_search_url,vin);
	}

	public static void getCityAndCountry(Context context, String userName, String password, String postal, AsyncHttpResponseHandler responseHandler) {
		
		String authKey = "";
		if(SSOLoginProvider.getInstance().isLoggedIn()){
			authKey ="Bearer " + SSOLoginProvider.getInstance().getSSOTokenAccess();
		}else{
			authKey = LoginEncryption.encrypt(userName+"|"+password);
		}
		
		client.addHeader("Authorization",authKey);
		client.setTimeout(60*1000);
		client.get(context, getCityUrl(context,postal), responseHandler);

	}

	
	private static String getCityUrl(Context context, String postal) {

		// The postal code goes into the URL unescaped.
		String cityUrl = context.getString(R.string.base_url)+ context.getString(R.string.eva_get_city_url,postal);
		return cityUrl;	
	}

	
	public static void getBranchList(Context context, String username, String password, AsyncHttpResponseHandler responseHandler) {
		
		String authKey ="";

		if(SSOLoginProvider.getInstance().isLoggedIn()){
			authKey ="Bearer " +SSOLoginProvider.getInstance().getSSOTokenAccess();
		}else{
			authKey = LoginEncryption.encrypt(username+"|"+password);
		}		
		client.addHeader("Authorization",authKey);
		client.setTimeout(60*1000);
		client.get(context, getBranchListUrl(context), responseHandler);
	}

	
	private static String getBranchListUrl(Context context)
	{
		return context.getString(R.string.base_url)+ context.getString(R.string.eva_iaa_branch_list_url);
	}
	
	
	
	public static void getBSBranchSearch(Context context, String username, String password, String searchData, AsyncHttpResponseHandler responseHandler) throws UnsupportedEncodingException
	{
		String authKey ="";

		if(SSOLoginProvider.getInstance().isLoggedIn()){
			authKey ="Bearer " +SSOLoginProvider.getInstance().getSSOTokenAccess();
		}else{
			authKey = LoginEncryption.encrypt(username+"|"+password);
		}		
		client.addHeader("Authorization",authKey);
		client.setTimeout(60*1000);
		// The search criteria text is posted as the UTF-8 JSON body rather than placed in the URL.
		ByteArrayEntity entity = new ByteArrayEntity(searchData.getBytes("UTF-8"));
		
		client.post(context,getBSBranchSearchURL(context),entity, "application/json", responseHandler);
		
	}
	
	private static String getBSBranchSearchURL(Context context)
	{
		return context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.bs_search_service_url);
	}
	
   public static void getEvaSubmissionResponse(Context context, String username, String password, String evaData, AsyncHttpResponseHandler responseHandler) throws UnsupportedEncodingException
  {
	   String authKey ="";

		if(SSOLoginProvider.getInstance().isLoggedIn()){
			authKey ="Bearer " +SSOLoginProvider.getInstance().getSSOTokenAccess();
		}else{
			authKey = LoginEncryption.encrypt(username+"|"+password);
		}
		
		client.addHeader("Authorization",authKey);
		    client.setTimeout(60*1000);
		    // Submission posts the assignment JSON as UTF-8 bytes to the create-assignment
		    // endpoint.
		    ByteArrayEntity entity = new ByteArrayEntity(evaData.getBytes("UTF-8"));
		    client.post(context,getEvaSubmissionResponseURL(context),entity, "application/json", responseHandler);
	}
	
	private static String getEvaSubmissionResponseURL(Context context)
	{
		return context.getResources().getString(R.string.base_url) + context.getResources().getString(R.string.eva_create_assignment_url);
	}
}
