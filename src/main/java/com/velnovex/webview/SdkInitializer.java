package com.velnovex.webview;

import android.content.Context;

/**
 * Made once the integration check has passed: turns the SDK on, unless the app has switched it off
 * explicitly before.
 */
final class SdkInitializer
{
	SdkInitializer(Context context)
	{
		// All the work happens in the constructor, so creating the object is the whole action.
		AdSdkBase.enableSDK(context);
	}
}
