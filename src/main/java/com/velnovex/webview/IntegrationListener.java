package com.velnovex.webview;

/**
 * Told on the main thread of each problem that the integration check finds.
 */
interface IntegrationListener
{
	void onIntegrationError(String message);
}
