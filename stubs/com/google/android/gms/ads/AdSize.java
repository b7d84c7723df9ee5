/*
 * Stand-in for the ad SDK's banner size (not served by any registry).
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** The standard banner, 50 dp high. */
    public static final AdSize f = new AdSize(50);

    private final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    /** The height in pixels on this device. */
    public int a(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
