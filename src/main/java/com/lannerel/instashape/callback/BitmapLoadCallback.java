package com.lannerel.instashape.callback;

import android.graphics.Bitmap;

/**
 * Receives the bitmap that a load task decoded, or null when the image could not be read.
 */
public interface BitmapLoadCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
