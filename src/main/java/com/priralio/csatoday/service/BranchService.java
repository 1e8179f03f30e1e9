/*
 * Issues two branch-location requests on one static AsyncHttpClient and hands each response to the
 * caller's handler: a search by address or coordinates, and a details lookup by branch code. Each
 * call first picks an Authorization value and sets it on the shared client before sending. That
 * value is a bearer SSO token when logged in, and otherwise the encrypted "user|password" pair.
 */
package com.priralio.csatoday.service;

import android.content.Context;
import android.location.Location;

import com.priralio.csatoday.R;
import com.priralio.csatoday.oktasso.SSOLoginProvider;
import com.priralio.csatoday.utils.LoginEncryption;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BranchService {

	
	private static AsyncHttpClient client = new AsyncHttpClient();
	
	public static void getIAABranchLocationList(Context context, String searchAddress, Location location, String userName, String password, AsyncHttpResponseHandler responseHandler){
	
		String authKey = "";
		
		if(SSOLoginProvider.getInstance().isLoggedIn()){
			authKey = "Bearer " +SSOLoginProvider.getInstance().getSSOTokenAccess();
		}else{
				authKey = LoginEncryption.encrypt(userName+"|"+password);
		}
		
		String url = getBranchLocationListUrl(context,searchAddress,location);
		
		
		// Redirect settings persist on the static client, so they also apply to later
		// branch-detail requests.
		client.setEnableRedirects(true, true, true);
		
		client.addHeader("Authorization", authKey);
		client.get(context, url, responseHandler);
	}

	
	private static String getBranchLocationListUrl(Context context,String searchAddress,Location location){
		
		try {
			searchAddress=URLEncoder.encode(searchAddress, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// URLEncoder turns spaces into "+", and this swaps them for %20. A literal + in the input
		// was already encoded as %2B, so it is unaffected. Example: "New York" becomes "New+York",
		// then "New%20York".
		searchAddress=searchAddress.replace("+", "%20");

		String iaaBranchLocationUrl=context.getString(R.string.new_location_base_url) + context.getString(R.string.iaa_new_branch_location_url,searchAddress);


		// The address "latlong", in any letter case, asks for a coordinate search; without a
		// location, no lat/long parameters are appended.
		if(searchAddress.equalsIgnoreCase("latlong") && location!=null){
			iaaBranchLocationUrl +="&lat="+ location.getLatitude()+"&long="+location.getLongitude();
		}
		return iaaBranchLocationUrl;
	}
	

	public static void getBranchDetails(Context context, String branchCode, String userName, String password, AsyncHttpResponseHandler responseHandler) {

  
		String authKey = "";
	    if(SSOLoginProvider.getInstance().isLoggedIn()){
	    	authKey ="Bearer " +SSOLoginProvider.getInstance().getSSOTokenAccess();
	    }else{
	    	authKey = LoginEncryption.encrypt(userName+"|"+password);
	    	}
		
		String url = getBranchDetailsUrl(context,branchCode);
		
		client.addHeader("Authorization", authKey);
		client.get(context, url, responseHandler);
	}

	
	private static String getBranchDetailsUrl(Context context, String branchCode) {

		return context.getString(R.string.new_location_base_url)+context.getString(R.string.iaa_new_branch_details_url, branchCode);
	}
	
}
