// Stand-in for the ad service's endcard page client, which is not rebuilt here. Its two
// runnables, VpaidLayoutEndcardWebViewClosure9x1 and 9x2, read only the endcard it holds.
package com.velnovex.webview;

final class VpaidLayoutEndcardWebViewClosure9 {

    final VpaidLayout.EndcardWebView endcard;

    VpaidLayoutEndcardWebViewClosure9(VpaidLayout.EndcardWebView endcard) {
        this.endcard = endcard;
    }
}
