// Stand-in for the ad service's video-ad screen (the VPAID layout and its endcard web view), which
// is not rebuilt here. It holds only the state and calls that the library's closures use.
package com.velnovex.webview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class VpaidLayout extends FrameLayout {

    final Activity activity;
    final Handler handler = new Handler(Looper.getMainLooper());
    final List<BasicNameValuePair> eventParams = new ArrayList<>();
    ImageView iconView;
    View overlayView;
    TextView overlayText;
    VideoView videoView;
    boolean hasIcon;
    boolean videoStarted;
    boolean videoPlaying;
    /** In seconds, as the playback position is compared. */
    long iconOffset;
    /** In milliseconds. */
    long iconDuration;
    XmlParser.Creative xmlParser;
    XmlParser.AdParamsParser adConfig;
    /** How many ad refreshes have run. */
    int refreshes;

    VpaidLayout(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /** Loads the next ad after the given number of seconds. */
    void scheduleRefresh(int seconds) {
        handler.postDelayed(() -> refreshes++, seconds * 1000L);
    }

    void closeAndRefresh(EndcardWebView endcard, int seconds) {
        removeView(endcard);
        scheduleRefresh(seconds);
    }

    /** Reads a VAST time, HH:MM:SS or HH:MM:SS.mmm, as milliseconds. */
    static long parseTime(String time) {
        String[] parts = time.trim().split(":");
        return Math.round((Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60
                + Double.parseDouble(parts[2])) * 1000);
    }

    /** Sends tracking URLs off the main thread. */
    static void sendTracking(VpaidLayout layout, String[] urls) {
        new Thread(new UrlRequest("", urls)).start();
    }

    /** Hides the icon once its duration has passed. */
    static void hideIconAfter(VpaidLayout layout, long duration) {
        layout.handler.postDelayed(new VpaidLayoutIconHider(layout), duration);
    }

    static class EndcardWebView extends WebView {

        final VpaidLayout layout;
        /** The events passed to the endcard's page. */
        final List<String> events = new ArrayList<>();
        int failedActions;

        EndcardWebView(VpaidLayout layout) {
            super(layout.activity);
            this.layout = layout;
        }

        static void passEvent(EndcardWebView view, String event) {
            view.events.add(event);
        }

        void onActionFailed() {
            failedActions++;
        }

        /** Puts the close image over the activity's content. */
        void addClose() {
            ImageView close = new ImageView(getContext());
            close.setId(439759797);
            ((FrameLayout)layout.activity.findViewById(android.R.id.content)).addView(close);
        }
    }
}
