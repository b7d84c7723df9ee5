/*
 * Stand-in for the analytics library's entry point, under its shrunk name (not served by any
 * registry). Its trackers write each hit to the log instead of sending it.
 */
package com.google.b.a.a;

import android.content.Context;

public class aj {
    private static aj instance;
    boolean dryRun;

    /** The one instance. */
    public static synchronized aj a(Context context) {
        if (instance == null) {
            instance = new aj();
        }
        return instance;
    }

    /** A tracker for the given property id. */
    public ax a(String trackingId) {
        return new ax(this, trackingId);
    }

    /** True stops sending hits. */
    public void a(boolean dryRun) {
        this.dryRun = dryRun;
    }
}
