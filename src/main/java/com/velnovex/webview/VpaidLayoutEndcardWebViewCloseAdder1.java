package com.velnovex.webview;

/**
 * Adds the close control to the endcard owned by the enclosing closure.
 */
final class VpaidLayoutEndcardWebViewCloseAdder1
	implements java.lang.Runnable
{

	@Override
	public final void run()
	{
		parent.endcard.addClose();
	}

	VpaidLayoutEndcardWebViewCloseAdder1(VpaidLayoutEndcardWebViewClient closure)
	{
		parent = closure;
	}

	final VpaidLayoutEndcardWebViewClient parent;
}
