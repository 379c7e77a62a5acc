/*
 * Removes the image view with a fixed id from the activity's content frame of the layout, so that
 * image no longer shows. Any exception is logged as a "RemoveClose error" and is not rethrown.
 */
package com.velnovex.webview;

import android.widget.FrameLayout;
import android.widget.ImageView;

final class VpaidLayoutCloseRemover implements Runnable
{

	@Override
	public final void run()
	{
		try
		{
			Logger.debug();
			FrameLayout contentFrame = (FrameLayout)layout.activity.findViewById(android.R.id.content);
			if(contentFrame != null)
			{
				ImageView closeImage = (ImageView)contentFrame.findViewById(439759797);
				if(closeImage != null)
					contentFrame.removeView(closeImage);
				Logger.debug();
			}
		}catch(Exception exception) {
			Logger.error("RemoveClose error", exception);
		}
	}

	VpaidLayoutCloseRemover(VpaidLayout layout)
	{
		this.layout = layout;
	}

	final VpaidLayout layout;
}
