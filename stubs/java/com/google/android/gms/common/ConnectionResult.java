// Stand-in for Google Play services and GCM, which can't be had here: only what the app calls (see README).
package com.google.android.gms.common;

/**
 * Only SUCCESS (0, as in Play services); other codes are absent.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
