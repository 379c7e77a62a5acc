/*
 * Hides the overlay view and then its text with GONE. Any exception is ignored, so if the first
 * call throws, the text keeps its state.
 */
package com.velnovex.webview;

import android.view.View;

final class VpaidLayoutOverlayHider
	implements Runnable
{

	@Override
	public final void run()
	{
		try
		{
			layout.overlayView.setVisibility(View.GONE);
			layout.overlayText.setVisibility(View.GONE);
		}catch(Exception exception) {
		}
	}

	VpaidLayoutOverlayHider(VpaidLayout layout)
	{
		this.layout = layout;
	}

	final VpaidLayout layout;
}
