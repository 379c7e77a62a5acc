// Stand-in for the ad service's full-screen ad activity, which is not rebuilt here. The manifest
// declares it, and the integration check looks for that declaration.
package com.velnovex.webview;

import android.app.Activity;

public class AdActivity extends Activity {
}
