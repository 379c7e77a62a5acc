package com.velnovex.webview;

import android.content.Context;
import android.content.Intent;

/**
 * Holds what the integration check learned about the app and the device, and answers whether an
 * activity of the library is declared.
 */
final class SdkUtils
{
	/**
	 * appId is kept as a String here, while AdConfig holds it as an int.
	 */
	private static String appId;
	private static String apiKey;
	private static String advertisingId;
	/**
	 * Tracking counts as limited until the check reports otherwise.
	 */
	private static boolean limitAdTracking = true;

	private SdkUtils()
	{
	}

	static void setAppId(String appId)
	{
		SdkUtils.appId = appId;
	}

	static void setApiKey(String apiKey)
	{
		SdkUtils.apiKey = apiKey;
	}

	static void setAdvertisingId(String advertisingId)
	{
		SdkUtils.advertisingId = advertisingId;
	}

	static void setLimitAdTracking(boolean limitAdTracking)
	{
		SdkUtils.limitAdTracking = limitAdTracking;
	}

	/**
	 * True when an explicit intent for the activity resolves, which it does only when the app's
	 * manifest declares it.
	 */
	static boolean isActivityDeclared(Context context, Class<?> activityClass)
	{
		return context.getPackageManager().resolveActivity(new Intent(context, activityClass), 0) != null;
	}
}
