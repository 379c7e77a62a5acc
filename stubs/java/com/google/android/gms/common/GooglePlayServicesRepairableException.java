// Stand-in for Google Play services' exception for "Play services need a repair by the user".
// A device without Play services never throws it; it exists for the callers' catch clauses.
package com.google.android.gms.common;

public final class GooglePlayServicesRepairableException extends Exception {
}
