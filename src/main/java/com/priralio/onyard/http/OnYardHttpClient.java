/*
 * Wraps one HTTP client from the repackaged Apache library. It is set up with a 10-second connect
 * timeout and a 60-second read timeout, and registers plain http on port 80 and https on port 443.
 * A thread-safe connection manager lets one instance serve concurrent requests. execute passes
 * each request straight through and returns the raw response for the caller to read.
 */
package com.priralio.onyard.http;



import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.conn.scheme.PlainSocketFactory;
import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.conn.tsccm.ThreadSafeClientConnManager;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

/**
 * Wraps a thread-safe HTTP client configured with connection and socket
 * timeouts.
 *
 */
public class OnYardHttpClient
{
	private final DefaultHttpClient mHttpClient;
	
	/**
	 * Both timeouts are in milliseconds; this one bounds only establishing the connection.
	 */
	private final int mConnectionTimeout = 10000;
	/**
	 * This bounds the wait between incoming data packets, not the total time of a request, so a
	 * slow but steady download can run longer.
	 */
	private final int mSocketTimeout = 60000;
	
	public OnYardHttpClient()
		throws KeyManagementException, UnrecoverableKeyException, 
		NoSuchAlgorithmException, KeyStoreException
	{						
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, mConnectionTimeout);
        HttpConnectionParams.setSoTimeout(params, mSocketTimeout);       
	
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", 80, new PlainSocketFactory()));
        // Uses the library's default SSL factory, so certificates and host names are checked with
        // its standard settings.
        registry.register(new Scheme("https", 443, SSLSocketFactory.getSocketFactory()));
        
	    ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, registry);	   
	    
	    mHttpClient = new DefaultHttpClient(cm, params);
	}
	
	public HttpResponse execute(HttpUriRequest request)
		throws ClientProtocolException, IOException
	{
		// The response entity must be consumed or closed so its connection returns to the
		// manager's pool.
		return mHttpClient.execute(request);
	}
}
