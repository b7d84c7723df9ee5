package com.lannerel.instashape.callback;

import android.net.Uri;

/**
 * Receives the uri of a written file, or null when writing failed.
 */
public interface UriCallback {
    void onUriReady(Uri uri);
}
