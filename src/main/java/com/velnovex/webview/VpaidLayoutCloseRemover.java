package com.velnovex.webview;

import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Posted as a Runnable to remove the close image from the activity's content frame.
 */
final class VpaidLayoutCloseRemover implements java.lang.Runnable
{

	@Override
	public final void run()
	{
		try
		{
			Logger.debug();
			// 0x1020002 is android.R.id.content, the root frame that holds the activity's own
			// views.
			FrameLayout framelayout = (FrameLayout)layout.activity.findViewById(0x1020002);
			if(framelayout != null)
			{
				ImageView imageview = (ImageView)framelayout.findViewById(439759797);
				if(imageview != null)
					framelayout.removeView(imageview);
				Logger.debug();
			}
		}catch(Exception exception) {
			// Failures are only logged, so a missing view or a bad cast never reaches the posting
			// thread.
			Logger.error("RemoveClose error", exception);
		}
	}

	VpaidLayoutCloseRemover(VpaidLayout vpaidlayout)
	{
		layout = vpaidlayout;
	}

	final VpaidLayout layout;
}
