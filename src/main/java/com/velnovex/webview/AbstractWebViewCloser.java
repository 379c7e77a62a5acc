/*
 * Closes a web view when run. It stops loading, removes an ImageView overlay from the content
 * layout, then reports the settings' result through the view's callback. Any failure is logged
 * instead of thrown.
 */
package com.velnovex.webview;

import android.widget.FrameLayout;
import android.widget.ImageView;

final class AbstractWebViewCloser implements Runnable {
  AbstractWebViewCloser(AbstractWebView webView) { this.webView = webView; }
  
  @Override
  public final void run() {
    try {
      this.webView.stopLoading();
      FrameLayout frameLayout = (FrameLayout)this.webView.getRootView().findViewById(android.R.id.content);
      // The overlay is found by a fixed numeric id inside the content FrameLayout.
      ImageView imageView = (ImageView)frameLayout.findViewById(439759797);
      frameLayout.removeView(imageView);
      this.webView.callback.onClose(this.webView, this.webView.settings.getResult());
    } catch (Exception exception) {
      // decode the log text from encodedBytes
      byte[] source = encodedBytes;
      int value = 99;
      int index = 3;
      int pos = -1;
      byte[] decoded = new byte[5];
      if (source == null) {
        value = -3 + 99 - 2;
      }
      // Builds the five-byte log message. Each pass stores the current value; after the fifth byte
      // the text is logged with the exception. Otherwise the next value is worked out from the
      // next byte of encodedBytes, starting at index 4.
      while (true) {
        pos++;
        index++;
        decoded[pos] = (byte) value;
        if (pos == 4) {
          Logger.error(new String(decoded, 0).intern(), exception);
          return;
        }
        value = -source[index] + value - 2;
      }
    } 
  }
  
  private static final byte[] encodedBytes = new byte[] { 2, 94, -128, -120, -11, -5, -6, 12 };
  
  private static int retryLimit = 30;
  
  /**
   * Set by the constructor and used at every step of run().
   */
  final AbstractWebView webView;
}
