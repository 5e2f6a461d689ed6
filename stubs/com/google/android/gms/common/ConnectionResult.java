/* Stand-in for Google Play services (an on-device host program, not rebuilt here). */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
