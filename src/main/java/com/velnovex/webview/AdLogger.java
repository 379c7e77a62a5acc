package com.velnovex.webview;

import android.util.Log;

/**
 * Log output of the SDK classes. noop() is empty on purpose: the release build stripped its
 * argument, so nothing is left to print.
 */
final class AdLogger
{
	/**
	 * Differs from Logger's "webview" tag, so SDK lines and library lines can be filtered apart.
	 */
	private static final String TAG = "webview-sdk";

	private AdLogger()
	{
	}

	static void noop()
	{
	}

	static void info(String message)
	{
		Log.i(TAG, message);
	}

	static void warn(String message)
	{
		Log.w(TAG, message);
	}

	static void error(String message)
	{
		Log.e(TAG, message);
	}

	static void errorWithThrowable(String message, Throwable throwable)
	{
		Log.e(TAG, message, throwable);
	}
}
