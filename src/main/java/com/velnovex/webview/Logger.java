package com.velnovex.webview;

import android.util.Log;

/**
 * Log output of the library. The calls without arguments are empty on purpose: the release build
 * stripped their arguments, so nothing is left to print.
 */
final class Logger
{
	/**
	 * Every method logs under this one tag, whatever the level.
	 */
	private static final String TAG = "webview";

	private Logger()
	{
	}

	static void debug()
	{
	}

	static void trace()
	{
	}

	static void debug(String message)
	{
		Log.d(TAG, message);
	}

	static void debug(String message, Throwable throwable)
	{
		Log.d(TAG, message, throwable);
	}

	static void error(String message)
	{
		Log.e(TAG, message);
	}

	static void error(String message, Throwable throwable)
	{
		Log.e(TAG, message, throwable);
	}

	/**
	 * Only a Throwable form exists for warn level.
	 */
	static void warn(String message, Throwable throwable)
	{
		Log.w(TAG, message, throwable);
	}
}
