/*
 * Hides the layout's icon view with GONE, so it takes no space, and does nothing when no icon view
 * exists.
 */
package com.velnovex.webview;

import android.view.View;

final class VpaidLayoutIconHider
	implements Runnable
{

	@Override
	public final void run()
	{
		if(layout.iconView != null)
			layout.iconView.setVisibility(View.GONE);
	}

	VpaidLayoutIconHider(VpaidLayout layout)
	{
		this.layout = layout;
	}

	final VpaidLayout layout;
}
