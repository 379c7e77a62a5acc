/*
 * Polls the video position once a second until it reaches the icon offset. At that point it shows
 * the icon, flags an "iconView" event and sends view tracking. If a duration is set, it also
 * schedules hiding. Each run either reposts itself with a 1000 ms delay or stops.
 */
package com.velnovex.webview;

import android.view.View;

import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

final class VpaidLayoutIconOffsetPoller
	implements Runnable
{

	@Override
	public final void run()
	{
		try
		{
			long positionSeconds = layout.videoView.getCurrentPosition() / 1000;
			// Whole seconds are compared, so a position of 4999 ms counts as 4 and an offset of 5
			// waits for the next poll.
			if(layout.iconOffset <= positionSeconds)
			{
				layout.iconView.setVisibility(View.VISIBLE);
				layout.eventParams.add(new BasicNameValuePair("iconView", "1"));
				Set<String> viewTracking = layout.xmlParser.getIconParser().getIconViewTracking();
				if(viewTracking != null && !viewTracking.isEmpty())
				{
					String[] urls = new String[viewTracking.size()];
					viewTracking.toArray(urls);
					Logger.debug("Sending icon view tracking: ");
					VpaidLayout.sendTracking(layout, urls);
				}
				if(layout.iconDuration > 0L)
					VpaidLayout.hideIconAfter(layout, layout.iconDuration);
				// Drops any pending copy of this poller so it does not run again.
				layout.handler.removeCallbacks(this);
			} else
			{
				layout.handler.postDelayed(this, 1000L);
			}
		}
		catch(Exception exception)
		{
			// Nothing reposts after an exception, so polling ends here.
			Logger.error("applyIconOffset", exception);
		}
	}

	VpaidLayoutIconOffsetPoller(VpaidLayout layout)
	{
		this.layout = layout;
	}

	final VpaidLayout layout;
}
