package com.velnovex.webview;

/**
 * Hides the icon. A null icon view is skipped.
 */
final class VpaidLayoutIconHider
	implements java.lang.Runnable
{

	@Override
	public final void run()
	{
		if(layout.iconView != null)
			layout.iconView.setVisibility(8);
	}

	VpaidLayoutIconHider(VpaidLayout vpaidlayout)
	{
		layout = vpaidlayout;
	}

	final VpaidLayout layout;
}
