package com.lannerel.instashape.model;

import android.graphics.Bitmap;

/**
 * One grid entry: the thumbnail shown and the id of the shape or pattern asset it stands for.
 */
public class PatternItem {
    private final Bitmap bitmap;
    private final int id;

    public PatternItem(Bitmap bitmap, int id) {
        this.bitmap = bitmap;
        this.id = id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getId() {
        return id;
    }
}
