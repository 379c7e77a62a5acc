package com.velnovex.webview;

/**
 * Receives the result of background work. Every method has an empty default, so a caller only
 * overrides the ones its work reports: UrlRequest and IntegrationCheckTask call onResult, and
 * BitmapLoader calls onImageLoaded.
 */
interface ResultCallback<T>
{
	default void onResult(T result)
	{
	}

	/**
	 * Called on the main thread with the loaded image, or null when the load failed.
	 */
	default void onImageLoaded(T image)
	{
	}

	/**
	 * VpaidLayoutIconLoader uses this hook to start its own image load.
	 */
	default void onLoadStart()
	{
	}
}
