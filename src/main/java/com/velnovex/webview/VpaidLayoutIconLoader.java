package com.velnovex.webview;

import android.graphics.Bitmap;
import android.view.View;

import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * Loads the icon image and, once it arrives, sets up its click handling and when it shows.
 */
final class VpaidLayoutIconLoader
	implements ResultCallback
{

	/**
	 * Runs when the image load finishes. A null bitmap means the load failed, so the layout is
	 * marked as having no icon.
	 */
	@Override
	public final void onImageLoaded(Object obj)
	{
		Bitmap bitmap = (Bitmap)obj;
		try
		{
			if(bitmap != null)
			{
				// The view work is posted to the layout's handler rather than done in this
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
		// hasIcon is set before the load starts, so the layout counts an icon as pending until a
		// null result clears it.
		layout.hasIcon = true;
		(new BitmapLoader(imageUrl, this)).execute(new Void[0]);
	}

	VpaidLayoutIconLoader(VpaidLayout vpaidlayout, String s, com.velnovex.webview.XmlParser.IconParser iconparser, String s1, String s2, String s3)
	{
		layout = vpaidlayout;
		clickUrl = s;
		iconParser = iconparser;
		offset = s1;
		duration = s2;
		imageUrl = s3;
	}

	final VpaidLayout layout;
	final String clickUrl;
	final com.velnovex.webview.XmlParser.IconParser iconParser;
	final String offset;
	final String duration;
	final String imageUrl;


	final class IconDisplayTask
		implements java.lang.Runnable
	{

		@Override
		public final void run()
		{
			try
			{
				// The click listener is attached only when a non-empty click URL exists, so the
				// icon is otherwise not clickable.
				if(clickUrl != null && !clickUrl.isEmpty())
					parent.layout.iconView.setOnClickListener(new IconClickListener());
				parent.layout.iconView.setImageBitmap(bitmap);
				parent.layout.hasIcon = true;
				(new StringBuilder("offset: ")).append(offset).append(", duration: ").append(duration);
				Logger.debug();
				if(offset != null && offset.contains(":"))
				{
					// The offset is stored in seconds because the polling task compares it with
					// the playback position in whole seconds. Only values containing ':' are
					// parsed.
					parent.layout.iconOffset = VpaidLayout.parseTime(offset) / 1000L;
					// The duration is kept in parseTime's unit and is not divided.
					if(duration != null && duration.contains(":"))
						parent.layout.iconDuration = VpaidLayout.parseTime(duration);
				} else
				if(duration != null && duration.contains(":"))
				{
					try
					{
						// With no offset the icon is shown at once, and only the duration is
						// applied.
						parent.layout.iconView.setVisibility(0);
						parent.layout.iconDuration = VpaidLayout.parseTime(duration);
					}
					catch(Exception exception1)
					{
						Logger.error("Exception in icon time delay: duration", exception1);
					}
				} else
				{
					parent.layout.iconView.setVisibility(0);
				}
			}
			catch(Exception exception)
			{
				Logger.error("Exception in icon time delay", exception);
			}
		}


		IconDisplayTask(Bitmap bitmap1)
		{
			parent = VpaidLayoutIconLoader.this;
			bitmap = bitmap1;
		}


		final class IconClickListener
			implements View.OnClickListener
		{

			@Override
			public final void onClick(View view)
			{
				try
				{
					// Launches the URL before tracking, so a tracking failure does not stop the
					// click from opening.
					IntentLauncher.launchUrl(parent.layout.activity, clickUrl);
					Set set = iconParser.getIconClickTracking();
					if(set != null && !set.isEmpty())
					{
						String as[] = new String[set.size()];
						set.toArray(as);
						Logger.debug("Sending icon click tracking: ");
						parent.layout.eventParams.add(new BasicNameValuePair("iconClick", "1"));
						VpaidLayout.sendTracking(parent.layout, as);
					}
				}catch(Exception exception1) {
					Logger.error((new StringBuilder("Icon clicked failed:")).append(exception1.getMessage()).toString());
				}
				// Playback stops only if the video has started or is playing.
				if(parent.layout.videoView != null && (parent.layout.videoStarted || parent.layout.videoPlaying))
					parent.layout.videoView.stopPlayback();
				// A refresh is scheduled after every click, even one whose launch or tracking
				// threw.
				parent.layout.scheduleRefresh(parent.layout.adConfig.getClickRefreshTime());
			}
		}


		final VpaidLayoutIconLoader parent;
		final Bitmap bitmap;
	}

}
