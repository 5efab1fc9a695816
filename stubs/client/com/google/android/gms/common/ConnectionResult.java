/* Stand-in for the Google Play services client API (not served here): the failure passed to
   OnConnectionFailedListener. The stand-in client never fails to connect, so none is made. */
package com.google.android.gms.common;

/**
 * Unlike the real class, this has no error code or resolution.
 */
public final class ConnectionResult {

    private ConnectionResult() {
    }
}
