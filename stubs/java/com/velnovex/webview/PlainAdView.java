// Stand-in for the ad service's banner view: a plain subclass of AdViewBase that loads nothing, so
// that AdViewBase's options and animations run through a project class.
package com.velnovex.webview;

import android.content.Context;

import org.json.JSONObject;

final class PlainAdView extends AdViewBase {

    PlainAdView(Context context) {
        super(context);
    }

    @Override
    protected void resizeBanner(String height, int width, int timeInterval) {
    }

    @Override
    protected void parseAd(JSONObject response, String message) {
    }

    @Override
    protected void getAd() {
    }

    @Override
    protected void loadBannerAd() {
    }

    @Override
    protected void loadRichMediaAd() {
    }

    @Override
    public void loadAd() {
    }

    @Override
    protected void init() {
    }

    @Override
    protected int getAdHeight() {
        return BANNER_HEIGHT_MOBILE;
    }

    @Override
    protected int getAdWidth() {
        return BANNER_WIDTH_MOBILE;
    }

    @Override
    public void stopAd() {
    }

    @Override
    protected void updateTimer() {
    }
}
