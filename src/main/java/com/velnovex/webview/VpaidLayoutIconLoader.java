/*
 * Loads an ad icon bitmap and shows it on the layout. onLoadStart sets hasIcon and starts a
 * BitmapLoader with this object as its callback. A null image clears hasIcon. Otherwise an
 * IconDisplayTask is posted to the layout's handler to set the bitmap, the click handling and the
 * show timing. A click opens the click URL, sends click tracking, stops the video and schedules a
 * refresh.
 */
package com.velnovex.webview;

import android.graphics.Bitmap;
import android.view.View;

import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

final class VpaidLayoutIconLoader
	implements ResultCallback
{

	@Override
	public final void onImageLoaded(Object image)
	{
		Bitmap bitmap = (Bitmap)image;
		try
		{
			if(bitmap != null)
			{
				// View changes happen in the posted task on the handler's thread, not in this
				// callback.
				layout.handler.post(new IconDisplayTask(bitmap));
			} else
			{
				layout.hasIcon = false;
			}
		}
		catch(Exception exception)
		{
			Logger.error("FormatIcon issue", exception);
		}
	}

	@Override
	public final void onLoadStart()
	{
		// hasIcon is true from the start of the load; only a null bitmap later sets it back to
		// false.
		layout.hasIcon = true;
		new BitmapLoader(imageUrl, this).execute();
	}

	VpaidLayoutIconLoader(VpaidLayout layout, String clickUrl, XmlParser.IconParser iconParser, String offset, String duration, String imageUrl)
	{
		this.layout = layout;
		this.clickUrl = clickUrl;
		this.iconParser = iconParser;
		this.offset = offset;
		this.duration = duration;
		this.imageUrl = imageUrl;
	}

	final VpaidLayout layout;
	final String clickUrl;
	final XmlParser.IconParser iconParser;
	final String offset;
	final String duration;
	final String imageUrl;


	final class IconDisplayTask
		implements Runnable
	{

		@Override
		public final void run()
		{
			try
			{
				// The click listener is attached only for a non-empty click URL, so without one
				// the icon shows but does nothing on tap.
				if(clickUrl != null && !clickUrl.isEmpty())
					layout.iconView.setOnClickListener(new IconClickListener());
				layout.iconView.setImageBitmap(bitmap);
				layout.hasIcon = true;
				Logger.debug();
				// Offset and duration are used only if they contain a colon. With an offset the
				// view is not shown here. iconOffset is stored in seconds for the offset poller,
				// so a parseTime result of 5000 gives 5, while iconDuration keeps parseTime's
				// unit.
				if(offset != null && offset.contains(":"))
				{
					layout.iconOffset = VpaidLayout.parseTime(offset) / 1000L;
					if(duration != null && duration.contains(":"))
						layout.iconDuration = VpaidLayout.parseTime(duration);
				} else
				if(duration != null && duration.contains(":"))
				{
					try
					{
						layout.iconView.setVisibility(View.VISIBLE);
						layout.iconDuration = VpaidLayout.parseTime(duration);
					}
					catch(Exception exception)
					{
						Logger.error("Exception in icon time delay: duration", exception);
					}
				} else
				{
					// With neither an offset nor a duration, the icon shows at once and stays
					// visible.
					layout.iconView.setVisibility(View.VISIBLE);
				}
			}
			catch(Exception exception)
			{
				Logger.error("Exception in icon time delay", exception);
			}
		}


		IconDisplayTask(Bitmap bitmap)
		{
			this.bitmap = bitmap;
		}


		final class IconClickListener
			implements View.OnClickListener
		{

			@Override
			public final void onClick(View view)
			{
				try
				{
					IntentLauncher.launchUrl(layout.activity, clickUrl);
					Set<String> clickTracking = iconParser.getIconClickTracking();
					if(clickTracking != null && !clickTracking.isEmpty())
					{
						String[] urls = new String[clickTracking.size()];
						clickTracking.toArray(urls);
						Logger.debug("Sending icon click tracking: ");
						layout.eventParams.add(new BasicNameValuePair("iconClick", "1"));
						VpaidLayout.sendTracking(layout, urls);
					}
				}catch(Exception exception) {
					Logger.error("Icon clicked failed:" + exception.getMessage());
				}
				// Playback stops only if the video has started or is playing, and the refresh is
				// scheduled even when launching or tracking threw.
				if(layout.videoView != null && (layout.videoStarted || layout.videoPlaying))
					layout.videoView.stopPlayback();
				layout.scheduleRefresh(layout.adConfig.getClickRefreshTime());
			}
		}


		final Bitmap bitmap;
	}

}
