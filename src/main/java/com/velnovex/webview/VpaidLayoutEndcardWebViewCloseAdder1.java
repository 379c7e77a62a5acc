package com.velnovex.webview;

/**
 * Adds the close control to the endcard owned by the client.
 */
final class VpaidLayoutEndcardWebViewCloseAdder1
	implements Runnable
{

	@Override
	public final void run()
	{
		// A null endcard on the client throws NullPointerException, and nothing here catches it.
		client.endcard.addClose();
	}

	VpaidLayoutEndcardWebViewCloseAdder1(VpaidLayoutEndcardWebViewClient client)
	{
		this.client = client;
	}

	final VpaidLayoutEndcardWebViewClient client;
}
