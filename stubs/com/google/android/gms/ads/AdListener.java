/*
 * Stand-in for the ad SDK's listener (not served by any registry): both events do nothing unless
 * overridden; the stand-in banner calls b() when it is tapped.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void a() {
    }

    public void b() {
    }
}
