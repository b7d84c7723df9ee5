package com.lannerel.instashape.callback;

import android.graphics.Bitmap;

/**
 * Receives the bitmap that a render task made, or null when it failed.
 */
public interface BitmapCallback {
    void onBitmapReady(Bitmap bmp);
}
