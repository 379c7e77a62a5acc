package com.velnovex.webview;

/**
 * Adds the close control to the endcard owned by the enclosing closure.
 */
final class VpaidLayoutEndcardWebViewCloseAdder2
	implements java.lang.Runnable
{

	@Override
	public final void run()
	{
		parent.endcard.addClose();
	}

	VpaidLayoutEndcardWebViewCloseAdder2(VpaidLayoutEndcardWebViewClient closure)
	{
		parent = closure;
	}

	final VpaidLayoutEndcardWebViewClient parent;
}
