package com.lannerel.instashape;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the screen tests.
 */
final class TestSupport {
    private static final List<Runnable> background = new ArrayList<>();

    private TestSupport() {
    }

    /** Holds the app's AsyncTasks back until runTasks, as a slow decoder would. */
    static void deferTasks() {
        background.clear();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
    }

    /** Runs the held-back tasks, and those they start, with their results on the main thread. */
    static void runTasks() {
        shadowOf(Looper.getMainLooper()).idle();
        while (!background.isEmpty()) {
            background.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A 400x300 JPEG, top half top, bottom half bottom, with the EXIF orientation given (0: none). */
    static Uri photo(File file, int top, int bottom, int orientation) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(bottom);
        Canvas canvas = new Canvas(bmp);
        canvas.clipRect(0, 0, 400, 150);
        canvas.drawColor(top);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return Uri.fromFile(file);
    }

    static Bitmap draw(View view) {
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        return bmp;
    }

    /** Colours equal but for JPEG and filtering noise. */
    static void assertColor(int expected, int actual) {
        int diff = Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(String.format("expected #%08X, was #%08X", expected, actual), diff < 24);
    }
}
