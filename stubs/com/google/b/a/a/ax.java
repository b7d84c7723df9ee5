/*
 * Stand-in for the analytics library's tracker, under its shrunk name (not served by any
 * registry): a sent hit is the tracker's fields with the hit's own, written to the log under the
 * tag "Analytics".
 */
package com.google.b.a.a;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class ax {
    private final aj analytics;
    private final Map<String, String> fields = new TreeMap<>();

    ax(aj analytics, String trackingId) {
        this.analytics = analytics;
        fields.put("&tid", trackingId);
    }

    /** Sets a field that every later hit carries, such as "&cd", the screen name. */
    public void a(String key, String value) {
        fields.put(key, value);
    }

    /** Sends a hit. */
    public void a(Map<String, String> hit) {
        if (analytics.dryRun) {
            return;
        }
        Map<String, String> sent = new TreeMap<>(fields);
        sent.putAll(hit);
        Log.i("Analytics", sent.toString());
    }
}
