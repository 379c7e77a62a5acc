package com.velnovex.webview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches an image off the main thread and hands it to onImageLoaded, or null when the request
 * fails, the status is not 200 or the body is no image.
 */
final class BitmapLoader extends AsyncTask<Void, Void, Bitmap>
{
	private final String url;
	private final ResultCallback<Bitmap> callback;

	BitmapLoader(String url, ResultCallback<Bitmap> callback)
	{
		this.url = url;
		this.callback = callback;
	}

	@Override
	protected final Bitmap doInBackground(Void... params)
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection)new URL(url).openConnection();
			// 15 s each for connect and read, so a stalled server ends in null rather than a hung
			// task.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return null;
			}
			try (InputStream in = connection.getInputStream())
			{
				return BitmapFactory.decodeStream(in);
			}
		}
		catch (Exception e)
		{
			Logger.warn("Image load failed: " + url, e);
			return null;
		}
		finally
		{
			if (connection != null)
			{
				// Runs on every path, including the early return on a non-200 status.
				connection.disconnect();
			}
		}
	}

	@Override
	protected final void onPostExecute(Bitmap bitmap)
	{
		// onPostExecute runs on the main thread, so the callback may touch views.
		callback.onImageLoaded(bitmap);
	}
}
