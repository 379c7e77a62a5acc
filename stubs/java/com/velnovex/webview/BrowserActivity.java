// Stand-in for the ad service's in-app browser activity, which is not rebuilt here. The manifest
// declares it, and calendar events start from it.
package com.velnovex.webview;

import android.app.Activity;

public class BrowserActivity extends Activity {
}
