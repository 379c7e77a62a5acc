package com.velnovex.webview;

import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * Polls once a second until playback reaches iconOffset, then shows the icon a single time.
 */
final class VpaidLayoutIconOffsetPoller
	implements java.lang.Runnable
{

	@Override
	public final void run()
	{
		try
		{
			// The position is in milliseconds, so integer division truncates it to whole seconds,
			// as iconOffset is stored.
			long l1 = layout.videoView.getCurrentPosition() / 1000;
			if(layout.iconOffset <= l1)
			{
				layout.iconView.setVisibility(0);
				layout.eventParams.add(new BasicNameValuePair("iconView", "1"));
				Set set = layout.xmlParser.getIconParser().getIconViewTracking();
				if(set != null && !set.isEmpty())
				{
					String as[] = new String[set.size()];
					set.toArray(as);
					Logger.debug("Sending icon view tracking: ");
					VpaidLayout.sendTracking(layout, as);
				}
				// Only a positive duration schedules the icon's removal.
				if(layout.iconDuration > 0L)
					VpaidLayout.hideIconAfter(layout, layout.iconDuration);
				// Clears any pending copy of this task so the view tracking is not sent twice.
				layout.handler.removeCallbacks(this);
			} else
			{
				// Re-posts itself each second. An exception ends the polling because nothing
				// re-posts it.
				layout.handler.postDelayed(this, 1000L);
			}
		}
		catch(Exception exception)
		{
			Logger.error("applyIconOffset", exception);
		}
	}

	VpaidLayoutIconOffsetPoller(VpaidLayout vpaidlayout)
	{
		layout = vpaidlayout;
	}

	final VpaidLayout layout;
}
