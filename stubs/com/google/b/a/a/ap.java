/*
 * Stand-in for the analytics library's hit builder, under its shrunk name (not served by any
 * registry).
 */
package com.google.b.a.a;

import java.util.HashMap;
import java.util.Map;

public class ap {
    private final Map<String, String> hit = new HashMap<>();

    private ap(String type) {
        hit.put("&t", type);
    }

    /** A screen view hit. */
    public static ap b() {
        return new ap("appview");
    }

    /** An event hit; label and value may be null. */
    public static ap a(String category, String action, String label, Long value) {
        ap event = new ap("event");
        event.hit.put("&ec", category);
        event.hit.put("&ea", action);
        if (label != null) {
            event.hit.put("&el", label);
        }
        if (value != null) {
            event.hit.put("&ev", value.toString());
        }
        return event;
    }

    /** The hit's fields. */
    public Map<String, String> a() {
        return hit;
    }
}
