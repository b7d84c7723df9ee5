/*
 * Copies the bytes of a local image file into the public pictures folder under InstaShape, off the
 * main thread, and reports success and the written file to a callback. doInBackground runs
 * saveImage, whose boolean reaches onPostExecute and then notifyResult. The destFile field is set
 * in the background step and read on the main thread, so the callback sees it only after the copy
 * ends.
 */
package com.lannerel.instashape.task;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.lannerel.instashape.callback.FileResultCallback;
import com.lannerel.instashape.utility.AppUtility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SaveImageTask extends AsyncTask<Void, Void, Boolean> {
    private Uri uri;
    private String sourcePath;
    private File destFile;
    public FileResultCallback callback;

    public SaveImageTask(Uri uri, FileResultCallback c) {
        this.callback = c;
        this.uri = uri;
    }

    protected Boolean saveImage(Void... arg) {
        // Without writable external storage nothing is attempted, and destFile stays null for the
        // callback.
        if (AppUtility.isExternalStorageMounted()) {
            // The instapng preference only chooses the file extension; the bytes below are copied
            // as they are, not recompressed.
            Bitmap.CompressFormat compressFormat = AppUtility.getBoolPref("instapng", false)
                    ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG;
            // Do the actual file copy.
            if (uri == null) return false;
            // The path is opened directly as a file, so the uri must point at a local file.
            sourcePath = uri.getPath();
            try {
                String picturesPath = AppUtility.getPicturesPath(Environment.DIRECTORY_PICTURES);
                File picturesDirectory = new File(picturesPath);
                if (!picturesDirectory.exists()) {
                    picturesDirectory.mkdirs();
                }

                // Names have one-second resolution, as SI_ then date, underscore, time and .jpeg.
                // Two saves within one second get the same name, and the second overwrites the
                // first because append is false.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
                String date = dateFormat.format(new Date());
                destFile = new File(picturesDirectory, "SI_" + date + "." + compressFormat.name()
                        .toLowerCase(Locale.US));

                FileOutputStream o = new FileOutputStream(destFile, false);

                BufferedInputStream inp = null;
                BufferedOutputStream outp = null;

                try {
                    outp = new BufferedOutputStream(o);
                    inp = new BufferedInputStream(new FileInputStream(sourcePath));

                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = inp.read(buf)) != -1) {
                        outp.write(buf, 0, len);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    // A failure while closing also reports false, even when every byte was copied.
                    try {
                        if (inp != null) {
                            inp.close();
                        }
                        if (outp != null) {
                            outp.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    protected void notifyResult(Boolean result) {
        callback.onSaveResult(result, destFile);
    }

    @Override
    protected Boolean doInBackground(Void... arg) {
        return saveImage(arg);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        notifyResult(result);
    }
}
