/*
 * Builds the shaped export image on a background thread with AppUtility.renderShape and delivers
 * it on the main thread. The height is the on-screen preview height that renderShape uses to scale
 * preview transforms to output pixels. forceResize makes the output side equal the source's larger
 * dimension even when the picresizing preference would fix it at 1000.
 */
package com.lannerel.instashape.task;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.lannerel.instashape.callback.BitmapCallback;
import com.lannerel.instashape.utility.AppUtility;

public class ShapeRenderTask extends AsyncTask<Void, Void, Bitmap> {
    private BitmapCallback callback;
    private int height, patternId, shapeId;
    private Uri uri;
    private boolean forceResize;

    public ShapeRenderTask(int patternId, int shapeId, Uri uri, int height, boolean forceResize,
                           BitmapCallback callback) {
        this.callback = callback;
        this.height = height;
        this.patternId = patternId;
        this.uri = uri;
        this.forceResize = forceResize;
        this.shapeId = shapeId;
    }

    protected Bitmap renderImage(Void... arg) {
        return AppUtility.renderShape(uri, shapeId, height, patternId, forceResize);
    }

    protected void deliverResult(Bitmap bmp) {
        System.gc();
        // Can receive null when renderShape cannot open or decode the source uri.
        callback.onBitmapReady(bmp);
    }

    @Override
    protected Bitmap doInBackground(Void... arg) {
        return renderImage(arg);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        deliverResult(result);
    }
}
