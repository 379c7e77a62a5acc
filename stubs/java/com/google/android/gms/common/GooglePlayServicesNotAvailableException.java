// Stand-in for Google Play services' exception for "Play services are not on this device".
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {

    /**
     * The code only shapes the message; the real class keeps it in errorCode.
     */
    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Play services status " + errorCode);
    }
}
