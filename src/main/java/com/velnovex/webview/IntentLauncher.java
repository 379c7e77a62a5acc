package com.velnovex.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a click on to the apps of the device. When no app takes the intent, startActivity throws
 * ActivityNotFoundException to the caller.
 */
final class IntentLauncher
{
	private IntentLauncher()
	{
	}

	static void launchUrl(Context context, String url)
	{
		// Uri.parse accepts any string without checking it. Only startActivity fails on a url that
		// no app handles.
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	static void sendEmail(Context context, String address, String subject)
	{
		// fromParts takes the address as the whole scheme-specific part, so it is not parsed as a
		// URI.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		start(context, intent);
	}

	static void dialNumber(Context context, String number)
	{
		// ACTION_DIAL only fills in the dialer. No call is placed, and no call permission is
		// needed.
		start(context, new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)));
	}

	// Outside an activity a new task is needed to start one.
	private static void start(Context context, Intent intent)
	{
		if (!(context instanceof Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
