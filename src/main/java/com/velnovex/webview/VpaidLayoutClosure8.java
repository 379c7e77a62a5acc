package com.velnovex.webview;

/**
 * Hides the icon. A null icon view is skipped.
 */
final class VpaidLayoutClosure8
	implements java.lang.Runnable
{

	@Override
	public final void run()
	{
		if(layout.iconView != null)
			layout.iconView.setVisibility(8);
	}

	VpaidLayoutClosure8(VpaidLayout vpaidlayout)
	{
		layout = vpaidlayout;
	}

	final VpaidLayout layout;
}
