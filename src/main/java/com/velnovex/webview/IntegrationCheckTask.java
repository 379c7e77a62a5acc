/*
 * Runs a series of setup checks off the main thread, collects a text message for each failure, and
 * acts on the overall result back on the main thread. runChecks executes inside doInBackground.
 * Most failed checks call publishProgress, so onProgressUpdate receives their messages on the UI
 * thread, forwards each to the listener and appends a numbered line to the log buffer.
 * onPostExecute then constructs SdkInitializer on success and passes the flag to the callback.
 * When AdConfig allows it and the log is non-empty, it also shows the collected log in an alert
 * dialog. Every key and message string is rebuilt at run time by decode from the encodedData
 * table.
 */
package com.velnovex.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;

/**
 * The Boolean result is the combined pass flag of all checks; each progress value is one error
 * message, and every publishProgress call in runChecks passes exactly one string.
 */
final class IntegrationCheckTask extends AsyncTask<Void, String, Boolean>
{
	private final Context     context;
	private final ResultCallback<Boolean> callback;
	/**
	 * Written only by onProgressUpdate and read by onPostExecute, both on the UI thread, so the
	 * buffer needs no locking; it belongs to this task instance, and its length decides whether a
	 * dialog is considered.
	 */
	private final StringBuilder          log;
	private final IntegrationListener listener;
	/**
	 * Pre-incremented when a line is appended, so the first logged error is numbered 1, the second
	 * 2, and so on.
	 */
	private int errorCount = 0;
	/**
	 * Static, so one reference is shared by every task instance; it marks a dialog that is still
	 * on screen so that a later run does not open a second one, and the cancel and dismiss
	 * listeners reset it to null.
	 */
	private static AlertDialog errorDialog;

	public IntegrationCheckTask(Context context, ResultCallback<Boolean> callback, IntegrationListener listener)
	{
		this.context  = context;
		this.callback = callback;
		this.log      = new StringBuilder();
		this.listener = listener;
	}

	@Override
	protected final Boolean doInBackground(Void... params)
	{
		// Runs on the background thread; the returned flag is handed to onPostExecute on the UI
		// thread.
		return runChecks();
	}

	@Override
	protected final void onPostExecute(Boolean result)
	{
		try
		{
			// SdkInitializer is constructed only when every check left passed true; the created
			// instance is not stored anywhere.
			if (result)
			{
				new SdkInitializer(context);
			}

			// The callback is optional, so null is accepted and simply skipped.
			if (callback != null)
			{
				callback.onResult(result);
			}

			if (AdConfig.isShowErrorDialog() && log.length() > 0)
			{
				// A dialog from an earlier run is still visible, so only a trace is logged and
				// this run's messages are not displayed.
				if (errorDialog != null && errorDialog.isShowing())
				{
					int key  = -encodedData[71];
					int mask = key | 0x340;
					decode(key, mask, mask & 0x1e);
					Logger.trace();
				}
				else
				{
					String      message = log.toString();
					AlertDialog dialog;

					// A dialog can only be shown from an Activity context
					if (context instanceof Activity)
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setTitle(decode(-encodedData[71], 571, encodedData[789]));
						builder.setMessage(message);
						builder.setIcon(android.R.drawable.ic_dialog_alert);
						builder.setCancelable(true);
						builder.setPositiveButton(decode(encodedData[2], 629, encodedData[330]), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialogInterface, int which)
							{
								dialogInterface.dismiss();
							}
						});
						// Cancel and dismiss both clear the static reference, so the next run can
						// show its own dialog again.
						builder.setOnCancelListener(new DialogInterface.OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface dialogInterface)
							{
								errorDialog = null;
							}
						});

						// Builder.setOnDismissListener exists only from API 17, which is why this
						// branch requires SDK_INT above JELLY_BEAN (16); on older devices only the
						// cancel path clears errorDialog.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
						{
							builder.setOnDismissListener(new DialogInterface.OnDismissListener()
							{
								@Override
								public void onDismiss(DialogInterface dialogInterface)
								{
									errorDialog = null;
								}
							});
						}

						// show() creates and displays the dialog in one call and returns it, so
						// errorDialog refers to the instance actually on screen.
						dialog = builder.show();
					}
					else
					{
						// Without an Activity, an error is logged and errorDialog is set to null,
						// so a later run will try again.
						Logger.error(decode(61, 936, encodedData[789]));
						dialog = null;
					}

					errorDialog = dialog;
				}
			}
		}
		catch (Exception e)
		{
			// Any exception from initialization, the callback or dialog building is only logged as
			// a warning, so nothing propagates out of the UI-thread callback.
			Logger.warn(decode(61, 599, encodedData[79] + 1), e);
		}
	}

	@Override
	protected final void onProgressUpdate(String... values)
	{
		if (values != null)
		{
			try
			{
				// Empty messages are skipped. The listener is called before the log is appended,
				// so an exception thrown by the listener also drops that log line.
				if (!values[0].isEmpty())
				{
					listener.onIntegrationError(values[0]);
					// Each entry is the counter, a decoded separator, the message and a decoded
					// terminator; for example, the third reported error begins with 3.
					log.append(++errorCount + decode(90, 966, encodedData[73]) + values[0] + decode(91, 90, 89));
				}
			}
			catch (Exception e)
			{
				Logger.warn(decode(encodedData[46] + 1, 1058, encodedData[79] + 1), e);
			}
		}
	}

	/**
	 * Synchronized on the task instance. passed starts true and any failing check sets it false,
	 * but later checks still run, so a single run reports every problem it finds.
	 */
	private synchronized Boolean runChecks()
	{
		boolean passed = true;

		try
		{
			// Checking whether integration was properly set up (App ID and Api Key)
			try
			{
				int    appId  = AdConfig.getAppId();
				String apiKey = AdConfig.getApiKey();

				// Together these conditions reject any ID below 100: 0 and 99 fail, while 100
				// passes.
				if (appId == 0 || appId < 100)
				{
					// Validation failures are thrown as IllegalArgumentException so the catch
					// below publishes their message into the user-visible log.
					throw new IllegalArgumentException(decode(encodedData[1269], 532, encodedData[79] + 1));
				}

				if (apiKey == null || apiKey.isEmpty())
				{
					throw new IllegalArgumentException(decode(encodedData[24] - 1, 1190, encodedData[79] + 1));
				}

				// The values reach SdkUtils and preferences only after both validations pass; the
				// App ID is converted to its decimal string.
				SdkUtils.setAppId(appId + "");
				SdkUtils.setApiKey(apiKey);

				// Persist App ID and Api Key
				SharedPreferences.Editor editor = context.getSharedPreferences(decode(-encodedData[126], 923, encodedData[41]), Context.MODE_PRIVATE).edit();
				editor.putInt(decode(encodedData[611], 763, encodedData[41]), appId);
				editor.putString(decode(encodedData[611] - 1, 1126, encodedData[789]), apiKey);
				// commit() writes synchronously and reports success, so a failed write also fails
				// this check.
				passed = editor.commit();
			}
			catch (IllegalArgumentException iae)
			{
				publishProgress(iae.getMessage());
				passed = false;
			}
			catch (Exception e)
			{
				// Unexpected errors here are logged but not published, so they fail the run
				// without adding a line to the dialog text.
				byte key  = encodedData[53];
				int  mask = key | 0x44b;
				Logger.error(decode(key, mask, mask & 0x1e), e);
				passed = false;
			}

			// Checking the required permissions
			int firstKey = encodedData[24] - 1;
			// All four permissions are queried before any is reported; each one that is missing
			// then publishes its own message and fails the run.
			boolean firstGranted  = hasPermission(context, decode(firstKey, firstKey | 0x2a0, encodedData[41]));
			boolean secondGranted = hasPermission(context, decode(-encodedData[60], 308, encodedData[41]));
			boolean thirdGranted  = hasPermission(context, decode(-encodedData[247], 815, encodedData[41]));
			boolean fourthGranted = hasPermission(context, decode(-encodedData[247], 855, encodedData[41]));

			if (!firstGranted)
			{
				passed = false;
				publishProgress(decode(encodedData[36], 217, encodedData[41]));
			}

			if (!secondGranted)
			{
				passed = false;
				byte key = encodedData[41];
				publishProgress(decode(key, key | 0x158, encodedData[41]));
			}

			if (!thirdGranted)
			{
				passed = false;
				byte key = encodedData[14];
				publishProgress(decode(key, key | 0x286, encodedData[41]));
			}

			if (!fourthGranted)
			{
				passed = false;
				byte key = encodedData[14];
				publishProgress(decode(key, key | 0x3c7, encodedData[41]));
			}

			// Checking the Google Play services library and its availability
			try
			{
				byte classKey = encodedData[1306];
				// Class.forName tests whether the named class is on the classpath; if it is
				// absent, the ClassNotFoundException handler below publishes a message.
				Class.forName(decode(classKey, classKey - 1, encodedData[14]));
				// GET_META_DATA is required for appInfo.metaData to be populated; a failed package
				// lookup lands in the NameNotFoundException handler.
				ApplicationInfo appInfo     = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				Object          value       = appInfo.metaData.get(decode(-encodedData[45], 1334, encodedData[14]));
				String          metaValue   = value.toString();

				// An empty value or one particular decoded value counts as misconfiguration and
				// fails the check, but the advertising ID lookup below still runs.
				if (metaValue == null || metaValue.equals("") || metaValue.equals(decode(91, 632, -encodedData[247])))
				{
					publishProgress(decode(-encodedData[82], 1216, encodedData[14]));
					passed = false;
				}

				// Defaults for every non-success status: an empty ID and limited tracking assumed
				// on.
				String  advertisingId     = "";
				boolean isLimitedTracking = true;

				try
				{
					// The result is a ConnectionResult code. 0 is SUCCESS, 1 SERVICE_MISSING, 2
					// SERVICE_VERSION_UPDATE_REQUIRED, 3 SERVICE_DISABLED and 9 SERVICE_INVALID.
					// Only success fetches the real advertising ID and stores it in SdkUtils.
					switch (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context))
					{
						case 0:
						{
							// getAdvertisingIdInfo blocks, which must not happen on the main
							// thread; it is called here inside doInBackground.
							AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
							advertisingId = idInfo.getId();
							isLimitedTracking = idInfo.isLimitAdTrackingEnabled();

							SdkUtils.setAdvertisingId(advertisingId);
							SdkUtils.setLimitAdTracking(isLimitedTracking);
							break;
						}
						case 1:
							// Non-success statuses store a decoded text in advertisingId for trace
							// output only; SdkUtils is not updated in these cases.
							advertisingId = decode(-encodedData[33], 632, encodedData[201]);
							break;
						case 2:
							advertisingId = decode(61, 502, encodedData[201]);
							break;
						case 3:
							advertisingId = decode(offset & 0x1dd, 156, encodedData[201]);
							break;
						case 9:
							advertisingId = decode(-encodedData[33], 294, encodedData[201]);
							break;
						default:
							break;
					}

					new StringBuilder().append(decode(encodedData[4] + 1, 555, encodedData[789])).append(advertisingId);
					Logger.trace();
					new StringBuilder().append(decode(encodedData[199], 136, encodedData[789])).append(isLimitedTracking);
					Logger.trace();
				}
				catch (IOException e)
				{
					// Every failure of the ID lookup is logged at debug level only and leaves
					// passed unchanged, so a device without the service does not fail integration.
					Logger.debug(decode(encodedData[17], 805, encodedData[72]), e);
				}
				catch (GooglePlayServicesNotAvailableException e)
				{
					int key = -encodedData[60];
					Logger.debug(decode(key, key | 0x2ca, encodedData[239]), e);
				}
				catch (IllegalStateException e)
				{
					Logger.debug(decode(encodedData[199], 1131, encodedData[72]), e);
				}
				catch (GooglePlayServicesRepairableException e)
				{
					Logger.debug(decode(-encodedData[15], 1090, encodedData[239]), e);
				}
				catch (Exception e)
				{
					Logger.debug(decode(-encodedData[1011], 171, encodedData[79] + 1), e);
				}
			}
			catch (ClassNotFoundException e)
			{
				// The class lookup failed, so the run fails with a published message instead of
				// continuing into the meta-data and ID checks.
				int key = -encodedData[1011];
				publishProgress(decode(key, key << 1, encodedData[239]));
				passed = false;
			}
			catch (PackageManager.NameNotFoundException e)
			{
				publishProgress(decode(-encodedData[1141], 435, encodedData[14]));
				passed = false;
			}
			catch (Exception e)
			{
				Logger.error(decode(encodedData[158], 1270, encodedData[79] + 1), e);
				passed = false;
			}

			// Checking for activities defined in the manifest
			if (!SdkUtils.isActivityDeclared(context, AdActivity.class))
			{
				// Both activity messages use the same decoded suffix after the class's simple
				// name, so they differ only in the activity named.
				publishProgress(new String[]{
						AdActivity.class.getSimpleName()
								+ decode(encodedData[53], encodedData[14], encodedData[3])});
				passed = false;
			}

			if (!SdkUtils.isActivityDeclared(context, BrowserActivity.class))
			{
				publishProgress(new String[]{
						BrowserActivity.class.getSimpleName()
								+ decode(encodedData[53], encodedData[14], encodedData[3])});
				passed = false;
			}

			// This is the normal exit. The outer catch handles anything thrown outside the inner
			// try blocks, such as in the permission or activity checks, and returns whatever
			// passed held at that moment.
			return passed;
		}
		catch (Exception e)
		{
			Logger.error(decode(60, 1363, encodedData[79] + 1), e);
		}

		return passed;
	}

	private static boolean hasPermission(Context context, String permission)
	{
		boolean result = false;
		try
		{
			// checkCallingOrSelfPermission covers both the calling process and this app. Any
			// exception is logged with the permission name and counts as not granted, because
			// result stays false.
			result = context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
		}
		catch (Exception e)
		{
			Logger.warn(permission, e);
		}

		return result;
	}

	/**
	 * Read once, in the status-3 branch, as offset & 0x1dd, which for 110 gives 76.
	 */
	private static int offset = 110;

	// Rebuilds a string by summing successive deltas from encodedData
	private static String decode(int lengthSeed, int position, int valueSeed)
	{
		// Output length is 92 - lengthSeed and the first byte is 99 - valueSeed. Each later byte
		// is the previous byte plus encodedData[index] - 1, with reads starting at position + 4.
		// For example, lengthSeed 91 gives a one-byte result returned without reading the table,
		// and lengthSeed 90 reads exactly one entry.
		byte[] data   = encodedData;
		int    value  = 99 - valueSeed;
		int    length = 92 - lengthSeed;
		int    index  = position + 4;
		byte[] out    = new byte[length];
		int    last   = length - 1;
		int    pos;

		if (data == null)
		{
			index++;
			value = value + last - 1;
			pos = 0;
		}
		else
		{
			pos = 0;
		}

		while (true)
		{
			// The byte is written before the end test, so a string of length n consumes exactly n
			// - 1 table entries.
			out[pos] = (byte) value;
			int next = pos + 1;
			if (pos == last)
			{
				// new String(byte[], int) uses the given value as the high byte of every char, so
				// with 0 each byte maps to one char; intern() returns the canonical shared
				// instance.
				return new String(out, 0).intern();
			}
			byte delta = data[index];
			index++;
			// Stored deltas are one larger than the step between neighbouring bytes, hence the
			// subtraction of 1.
			value = delta + value - 1;
			pos = next;
		}
	}

	/**
	 * decode reads it as runs of deltas, and several call sites also use single entries, negated
	 * or adjusted, as decode's seed arguments.
	 */
	private static final byte[] encodedData = new byte[] {
			117, 4, 88, 67, 74, 11, -82, 83, -12, 13, 5, -11, 10, -12, 0, -55, -11, 81, -3, -6,
			-3, 19, -13, -68, 66, 4, 1, -67, 74, 12, -83, 74, 6, -77, 46, 21, 14, -4, -2, 0, 15, 2, -69, 13, -1, -62,
			58, 9, 1, -7, 6, -6, -54, 52, 14, -9, 15, -2, -5, -4, -53, 58, 7, 7, -68, 54, 13, -1, 1, 3, 0, -63, 26, 41,
			1, -7, 6, -6, -20, 29, -10, 25, -37, 19, 14, 5, -12, -5, 3, 15, -29, 32, -10, 4, 41, 1, -7, 6, -6, -68, 81,
			-3, -10, 25, -88, 84, -13, 14, 5, -12, -5, 3, 15, -82, 79, 2, 6, -83, 66, 4, 1, 2, 0, -67, 85, -4, -78, 85,
			-11, 2, 11, -82, 81, 3, -2, -4, -4, -1, 18, -69, 36, -67, 80, 2, 5, -83, 80, 7, 0, -83, 70, 10, -12, 2, 11,
			-6, 0, -67, 27, -25, -13, 14, 5, -12, -5, 3, 27, -26, 6, 11, -17, 2, 11, -6, 0, 52, -20, 3, 12, 5, -10, 7,
			0, -77, 80, -11, 1, 19, -2, 1, -12, 0, -67, 88, -14, 2, 4, -6, -68, 71, 0, 16, -16, 6, 2, 6, -6, -70, 66, 4,
			19, -16, 14, 3, -10, 11, -13, 14, -81, 74, -4, 14, -9, 15, -2, -5, -4, -53, 67, -10, 14, -4, -3, 11, 1, -9,
			7, 0, -63, 28, 6, 7, -14, 14, -3, -8, 16, -51, 81, -10, 14, -4, -3, 11, 1, -9, 7, 0, -77, 74, 11, -82, 83,
			-12, 13, 5, -11, 10, -12, 0, -55, -11, 81, -3, -6, -3, 19, -13, -68, 66, 4, 1, -67, 74, 12, -83, 74, 6, -77,
			46, 21, 14, -4, -2, 0, 15, 2, -69, -13, 14, 5, -12, -5, 3, 27, -21, 6, 9, -20, 12, -2, -4, 14, -9, 15, -2,
			-5, -4, -53, 67, -10, 14, -4, -3, 11, 1, -9, 7, 0, -63, 20, 3, 1, 3, 15, 1, 13, -16, -8, 16, 4, -7, 4, -6,
			21, -11, 2, -18, 20, -14, 14, -9, 15, -2, -5, -4, -53, 67, -10, 14, -4, -3, 11, 1, -9, 7, 0, -63, 20, 3, 1,
			3, 15, 1, 13, -16, -8, 16, 4, -7, 4, -6, 21, -11, 2, -18, 20, -14, -36, 81, -10, 14, -4, -3, 11, 1, -9, 7,
			0, -77, 74, 11, -82, 83, -12, 13, 5, -11, 10, -12, 0, -55, -11, 81, -3, -6, -3, 19, -13, -68, 66, 4, 1, -67,
			74, 12, -83, 74, 6, -77, 46, 21, 14, -4, -2, 0, 15, 2, -69, 13, -1, -62, 58, 9, 1, -7, 6, -6, -54, 52, 14,
			-9, 15, -2, -5, -4, -53, 58, 7, 7, -68, 73, -16, 14, 2, -9, 7, 0, -77, 74, 11, -82, 79, 2, 6, -83, 66, 4, 1,
			2, 0, -67, 74, 6, -77, 46, 21, 14, -4, -2, 0, 15, 2, -71, -11, 81, -3, -6, -3, 19, -13, -68, 66, 4, 1, -53,
			-13, 14, 5, -12, -5, 3, 27, -8, -16, 14, 2, -9, 7, 0, 18, -9, -4, -11, -2, 20, -14, 27, -12, -12, 13, 5,
			-11, 10, -12, 0, 42, 7, -14, 14, -12, 0, -67, 66, 16, 1, -6, -4, -67, 74, 11, -82, 74, 6, 9, -20, 12, -2,
			-4, 36, 19, -16, 14, 3, -10, 11, -5, -7, 10, 7, -83, 74, -4, -41, -25, 41, 10, -1, 6, -1, -10, -71, 52, -14,
			8, -42, 74, 6, 7, -14, 3, 12, -16, 20, -10, 7, 0, -77, 74, 11, 1, 3, -15, 46, 1, -2, 4, -81, 80, 0, -77, 87,
			-20, 12, -2, -4, -2, 20, -14, -68, 80, 0, -29, 32, 5, 2, -46, 52, -18, -1, 19, 0, -14, 29, -9, 25, -13, 14,
			5, -12, -5, 3, 27, -17, -3, 11, 1, -9, 6, -6, 14, -9, 15, -2, -5, -4, -53, 67, -10, 14, -4, -3, 11, 1, -9,
			7, 0, -63, 42, -4, -8, 12, -14, 27, -25, 20, -3, -14, 14, -3, -12, 12, 20, -11, 2, -4, 4, -16, 7, -1, -36,
			81, -10, 14, -4, -3, 11, 1, -9, 7, 0, -77, 74, 11, -82, 83, -12, 13, 5, -11, 10, -12, 0, -55, -11, 81, -3,
			-6, -3, 19, -13, -68, 66, 4, 1, -67, 74, 12, -83, 74, 6, -77, 46, 21, 14, -4, -2, 0, 15, 2, -69, 14, -9, 15,
			-2, -5, -4, -53, 67, -10, 14, -4, -3, 11, 1, -9, 7, 0, -63, 28, 6, 7, -14, 14, -3, -8, 16, 16, 1, -38, 28,
			41, 1, -7, 6, -6, -20, 29, -10, 25, -37, 19, 14, 5, -12, -5, 3, 15, -36, 34, 6, -50, 54, -20, 9, 4, -10, 2,
			11, -6, -31, 52, -20, 3, 12, 5, -10, 7, 0, 7, -9, 52, -20, 3, 12, 5, -10, 7, 0, 14, -9, 15, -2, -5, -4, -53,
			67, -10, 14, -4, -3, 11, 1, -9, 7, 0, -63, 42, -4, -8, 12, -14, 27, -25, 20, -3, -14, 14, -3, -12, 12, 20,
			-11, 2, -4, 4, -16, 7, -1, 14, -9, 15, -2, -5, -4, -53, 67, -10, 14, -4, -3, 11, 1, -9, 7, 0, -63, 20, 3, 1,
			3, 15, 1, 13, -27, 13, -13, 18, 2, -13, 27, -18, 4, -11, -1, 20, -10, 7, 0, 46, 1, -2, 4, -81, 69, 6, -7,
			12, 4, -7, -70, 66, 12, 7, -12, -3, 4, 22, -88, 84, -10, 8, 9, -13, 6, -6, -56, 16, -16, 3, 16, 1, -16, 6,
			2, 16, -18, 9, 4, 8, 35, 18, -10, 14, -12, 12, 6, -88, 83, -12, 2, 0, 14, -12, 10, -10, 3, -68, 74, 11, -82,
			83, -12, 13, 5, -11, 10, -12, 0, -53, -25, 14, -9, 15, -2, -5, -4, -53, 67, -10, 14, -4, -3, 11, 1, -9, 7,
			0, -63, 20, 3, 1, 3, 15, 1, 13, -27, 13, -13, 18, 2, -13, 27, -18, 4, -11, -1, 20, -10, 7, 0, -45, 81, -10,
			14, -4, -3, 11, 1, -9, 7, 0, -77, 74, 11, -82, 83, -12, 13, 5, -11, 10, -12, 0, -55, -11, 81, -3, -6, -3,
			19, -13, -68, 66, 4, 1, -67, 74, 12, -83, 74, 6, -77, 46, 21, 14, -4, -2, 0, 15, 2, -69, 46, 1, -2, 4, -81,
			80, 0, -77, 87, -20, 12, -2, -4, -2, 20, -14, -68, 81, 6, -18, 11, -2, 11, -10, -23, 35, -2, -7, 12, -12,
			15, 1, 41, 1, -7, 6, -6, -20, 29, -10, 25, -37, 19, 14, 5, -12, -5, 3, 15, -32, 20, 12, -14, 9, 10, -16, 2,
			11, -6, -31, 52, -20, 3, 12, 5, -10, 7, 0, 16, -6, 3, -5, 21, 36, 1, -6, 3, -5, 12, -24, 34, -18, 20, -14,
			-31, 52, -20, 3, 12, 5, -10, 7, 0, 46, 1, -2, 4, -81, 80, -11, 1, 19, -2, 1, -12, 0, -67, 88, -14, 2, 4, -6,
			-68, 87, -20, 12, -2, -4, -2, 20, -10, 6, -6, -70, 69, 2, 16, -18, 9, 4, 8, -56, 42, 7, -14, 14, -12, 0,
			-67, 34, 16, -6, -40, 44, 27, 21, -88, 74, 11, -82, 74, 6, 9, -20, 12, -2, -4, -53, 13, -1, -62, 58, 9, 1,
			-7, 6, -6, -54, 52, 14, -9, 15, -2, -5, -4, -53, 58, 7, 7, -68, 73, -16, 14, 2, -9, 7, 0, -77, 74, 11, -82,
			74, 6, 9, -20, 12, -2, -4, -55, -11, 81, -3, -6, -3, 19, -13, -68, 68, 6, -2, -1, 9, 52, -20, 3, 12, 5, -10,
			7, 0, -77, 80, -11, 1, 19, -2, -12, 0, -67, 88, -14, 2, 4, -6, -68, 68, 6, -2, -1, 9, -1, 6, -6, -70, 40,
			41, 1, -7, 6, -6, -68, 81, -3, -10, 25, -88, 84, -13, 14, 5, -12, -5, 3, 15, -82, 74, 6, 7, -14, 3, 12, -16,
			20, -10, 7, 0, 13, -1, -62, 58, 9, 1, -7, 6, -6, -54, 52, 14, -9, 15, -2, -5, -4, -53, 58, 7, 7, -68, 73,
			-16, 14, 2, -9, 7, 0, 46, 1, -2, 4, -81, 88, -14, 2, 4, -6, -68, 87, -20, 12, -2, -4, -2, 20, -10, 6, -6,
			-70, 69, 2, 16, -18, 9, 4, 8, -56, -25 };
}
