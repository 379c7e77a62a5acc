package com.velnovex.webview;

/**
 * Adds the close control to the endcard owned by the enclosing closure.
 */
final class VpaidLayoutEndcardWebViewClosure9x2
	implements java.lang.Runnable
{

	@Override
	public final void run()
	{
		parent.endcard.addClose();
	}

	VpaidLayoutEndcardWebViewClosure9x2(VpaidLayoutEndcardWebViewClosure9 closure)
	{
		parent = closure;
	}

	final VpaidLayoutEndcardWebViewClosure9 parent;
}
