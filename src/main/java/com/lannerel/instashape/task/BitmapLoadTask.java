/*
 * Decodes the image at a uri into a scaled bitmap on a background thread and hands it to the
 * callback on the main thread. The constructor caps the size at 600 px. decodeImage runs in
 * doInBackground through AppUtility.loadScaledBitmap, and onPostExecute passes the result on
 * through deliverResult.
 */
package com.lannerel.instashape.task;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.lannerel.instashape.callback.BitmapLoadCallback;
import com.lannerel.instashape.utility.AppUtility;

public class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private BitmapLoadCallback callback;
    private Uri uri;
    private int maxSize;

    public BitmapLoadTask(Uri uri, int maxSize, BitmapLoadCallback callback) {
        // Caps the longest side, so 1080 becomes 600 while 400 stays 400.
        if (maxSize > 600)
            this.maxSize = 600;
        else
            this.maxSize = maxSize;
        this.callback = callback;
        this.uri = uri;
    }

    protected Bitmap decodeImage(Void... arg) {
        return AppUtility.loadScaledBitmap(uri, maxSize);
    }

    protected void deliverResult(Bitmap bmp) {
        super.onPostExecute(bmp);
        callback.onBitmapLoaded(bmp);
    }

    @Override
    protected Bitmap doInBackground(Void... arg) {
        return decodeImage(arg);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
