// Stand-in for Google Play services' GooglePlayServicesUtil. It answers as a device without Play
// services does.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    /** The status code for "Play services are missing". */
    public static final int SERVICE_MISSING = 1;

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }
}
