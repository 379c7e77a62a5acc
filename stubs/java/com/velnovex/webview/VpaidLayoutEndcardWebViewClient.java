// Stand-in for the ad service's endcard page client, which is not rebuilt here. Its two
// runnables, VpaidLayoutEndcardWebViewCloseAdder1 and 2, read only the endcard it holds.
package com.velnovex.webview;

final class VpaidLayoutEndcardWebViewClient {

    final VpaidLayout.EndcardWebView endcard;

    VpaidLayoutEndcardWebViewClient(VpaidLayout.EndcardWebView endcard) {
        this.endcard = endcard;
    }
}
