// Stand-in for the ad service's SDK entry point: a plain subclass of AdSdkBase whose ad calls do
// nothing, so that AdSdkBase's switch, call times and cache run through a project class.
package com.velnovex.webview;

import android.app.Activity;
import android.content.Context;

final class PlainAdSdk extends AdSdkBase {

    PlainAdSdk(Context context) {
        super(context);
    }

    @Override
    public void startInterstitialAd(AdConfig.AdType adType) {
    }

    @Override
    public void showCachedAd(AdConfig.AdType adType) {
    }

    @Override
    public void start360BannerAd(Activity activity) {
    }

    @Override
    public void remove360BannerAd(Activity activity) {
    }

    @Override
    protected void parseAdJson(String json) {
    }
}
