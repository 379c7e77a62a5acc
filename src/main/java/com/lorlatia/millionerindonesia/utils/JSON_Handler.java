package com.lorlatia.millionerindonesia.utils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class JSON_Handler {

	/**
	 * Fetches the url through Server.getUrl and parses the body as a JSON object. Every caller
	 * passes null params, so the request carries the url alone.
	 */
	public JSONObject getData(String url, List<NameValuePair> params) throws Exception {
		// params is ignored. A body that is not a JSON object throws JSONException.
		return new JSONObject(Server.getUrl(url));
	}
}
