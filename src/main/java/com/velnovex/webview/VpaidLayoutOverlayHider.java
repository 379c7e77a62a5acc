package com.velnovex.webview;

/**
 * Hides the overlay view and its text. Errors are dropped silently.
 */
final class VpaidLayoutOverlayHider
	implements java.lang.Runnable
{

	@Override
	public final void run()
	{
		try
		{
			layout.overlayView.setVisibility(8);
			layout.overlayText.setVisibility(8);
			return;
		}catch(Exception exception) {
			return;
		}
	}

	VpaidLayoutOverlayHider(VpaidLayout vpaidlayout)
	{
		layout = vpaidlayout;
	}

	final VpaidLayout layout;
}
