package com.velnovex.webview;

/**
 * Listener that the app registers in AdConfig for its ads. The library's own classes only hold
 * and hand it on, so it declares no callbacks of its own.
 */
interface AdListener
{
}
