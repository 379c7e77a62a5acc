/*
 * Fetches a URL with a blocking HTTP GET and returns the whole response body as a string.
 */
package com.lorlatia.millionerindonesia.utils;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Server
{
	public static String getUrl(String uri) throws ClientProtocolException, IOException
	{
		HttpClient mClient = new DefaultHttpClient();
    	HttpGet get = new HttpGet(uri);
    	// No status check is made, so the body is returned for any status code; network errors
    	// propagate to the caller.
    	String response = EntityUtils.toString(mClient.execute(get).getEntity());
    	mClient.getConnectionManager().shutdown();
    	
             
        return response;
	}	
}
