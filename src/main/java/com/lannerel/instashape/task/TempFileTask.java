/*
 * Writes a bitmap to a fixed temporary file in the app's external cache folder and hands back a
 * file uri to it. compressToTempFile runs in the background and recycles the bitmap once it is
 * written. deliverResult, on the main thread, recycles it if that step failed first, then calls
 * the callback with the uri or null.
 */
package com.lannerel.instashape.task;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.lannerel.instashape.callback.UriCallback;
import com.lannerel.instashape.utility.AppUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

public class TempFileTask extends AsyncTask<Void, Void, Uri> {
    private Bitmap.CompressFormat format;
    private Bitmap bitmap;
    private UriCallback callback;
    private Uri tempUri = null;

    public TempFileTask(Bitmap b, Bitmap.CompressFormat f, UriCallback callback) {
        this.callback = callback;
        format = f;
        bitmap = b;
    }

    protected Uri compressToTempFile(Void... arg) {
        try {
            String path;
            path = AppUtility.getCachePath();

            File directory = new File(path);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            // The name is fixed, so each run replaces the previous temp file; JPEG gives
            // tempInsta.jpeg.
            File file = new File(directory, "tempInsta." + format.name().toLowerCase(Locale.US));
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // Quality 100 is ignored for PNG, which is lossless.
                bitmap.compress(format, 100, fos);
                fos.flush();
            }

            // The uri is built from the same path string, which ends in a slash from getCachePath.
            tempUri = Uri.parse("file://" + path + "tempInsta." + format.name().toLowerCase(Locale
                    .US));

            // Clean up
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return tempUri;
    }

    protected void deliverResult(Uri uri) {
        super.onPostExecute(uri);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
            System.gc();
        }
        callback.onUriReady(uri);
    }

    @Override
    protected Uri doInBackground(Void... arg) {
        return compressToTempFile(arg);
    }

    @Override
    protected void onPostExecute(Uri result) {
        deliverResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
