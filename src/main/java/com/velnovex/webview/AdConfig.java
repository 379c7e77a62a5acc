/*
 * Holds the ad settings for the whole process in static fields that the package's classes set and
 * read through plain getters and setters. Each setter simply replaces the earlier value, and none
 * checks its input.
 */
package com.velnovex.webview;

/**
 * Process-wide settings that the app makes before it asks for ads.
 */
final class AdConfig
{
	/**
	 * The kinds of ad that are cached; the names are the cache keys.
	 */
	enum AdType
	{
		interstitial,
		video,
		smartwall
	}

	private static int appId;
	private static String apiKey;
	/**
	 * Caching starts on, and the error dialog and test mode start off. appId stays 0 and apiKey
	 * stays null until a setter changes them.
	 */
	private static boolean cachingEnabled = true;
	private static boolean showErrorDialog = false;
	private static boolean testMode = false;
	private static AdListener adListener;

	private AdConfig()
	{
	}

	static int getAppId()
	{
		return appId;
	}

	static void setAppId(int appId)
	{
		AdConfig.appId = appId;
	}

	static String getApiKey()
	{
		return apiKey;
	}

	static void setApiKey(String apiKey)
	{
		AdConfig.apiKey = apiKey;
	}

	static boolean isCachingEnabled()
	{
		return cachingEnabled;
	}

	static void setCachingEnabled(boolean cachingEnabled)
	{
		AdConfig.cachingEnabled = cachingEnabled;
	}

	static boolean isShowErrorDialog()
	{
		return showErrorDialog;
	}

	static void setShowErrorDialog(boolean showErrorDialog)
	{
		AdConfig.showErrorDialog = showErrorDialog;
	}

	static boolean isTestMode()
	{
		return testMode;
	}

	static void setTestMode(boolean testMode)
	{
		AdConfig.testMode = testMode;
	}

	static AdListener getAdListener()
	{
		return adListener;
	}

	static void setAdListener(AdListener adListener)
	{
		AdConfig.adListener = adListener;
	}
}
