// Stand-in for the ad service's web-ad view, which is not rebuilt here. It holds only the close
// callback and the ad's settings that AbstractWebViewCloser uses.
package com.velnovex.webview;

import android.content.Context;
import android.webkit.WebView;

class AbstractWebView extends WebView {

    interface Callback {
        void onClose(AbstractWebView view, String result);
    }

    static class Settings {
        String result;

        String getResult() {
            return result;
        }
    }

    final Callback callback;
    final Settings settings = new Settings();

    AbstractWebView(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }
}
