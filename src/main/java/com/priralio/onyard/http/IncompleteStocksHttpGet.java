/*
 * Fetches the server's active stock list and returns the response body as a string. It uses the
 * request flow inherited from OnYardHttpGet: initTargetUrl fills the inherited base URL and
 * operation fields, and get sends the request through the given client and reads the whole body
 * with DataHelper.
 */
package com.priralio.onyard.http;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.priralio.onyard.classes.OnYardPreferences;
import com.priralio.onyard.utility.DataHelper;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;

public class IncompleteStocksHttpGet extends OnYardHttpGet
{
	private final String TARGET_OPERATION = "/onyarddata/activestocklist";
	
	public IncompleteStocksHttpGet(Context context)
	{
		super(context);
	}
	
	public String get(OnYardHttpClient client)
		throws IOException, InvalidParameterException, NetworkErrorException
	{
        // The body is read regardless of the HTTP status code, so error pages come back as
        // ordinary strings.
        InputStream content = super.submitRequest(client).getEntity().getContent();
        
        return DataHelper.convertStreamToString(content);
	}

	/** 
	 * Initializes the target url portion of this request (i.e. baseUrl).
	 */	
	@Override
	protected void initTargetUrl()
	{
		// Preferences are read here rather than cached, so a changed server URL is used by the
		// next request initialised.
		OnYardPreferences prefs = new OnYardPreferences(mContext);
		mTargetBaseUrl = prefs.getOnYardURL();
		mTargetOperation = TARGET_OPERATION;
	}
	
	// This request takes no query string parameters.
	@Override
	void initQueryStringParams()
	{
		
	}
}
