package com.velnovex.webview;

/**
 * Adds the close control to the endcard owned by the client.
 */
final class VpaidLayoutEndcardWebViewCloseAdder2
	implements Runnable
{

	@Override
	public final void run()
	{
		// Throws NullPointerException when the client has no endcard, since run catches nothing.
		client.endcard.addClose();
	}

	VpaidLayoutEndcardWebViewCloseAdder2(VpaidLayoutEndcardWebViewClient client)
	{
		this.client = client;
	}

	final VpaidLayoutEndcardWebViewClient client;
}
