package com.lannerel.instashape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<Runnable> background = new ArrayList<>();

    private Uri photo(int color) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        File file = folder.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.fromFile(file);
    }

    private void runTasks() {
        while (!background.isEmpty()) {
            background.remove(0).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ShapeActivity open(Uri uri) {
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Intent intent = new Intent().putExtra("uri", uri);
        ShapeActivity activity = Robolectric.buildActivity(ShapeActivity.class, intent).setup().get();
        runTasks();
        return activity;
    }

    private static Bitmap draw(android.view.View view) {
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        return bmp;
    }

    private static void assertColor(int expected, int actual) {
        int diff = Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(String.format("expected #%08X, was #%08X", expected, actual), diff < 24);
    }

    @Test
    public void opensPhotoInsideShape() throws Exception {
        ShapeActivity activity = open(photo(Color.RED));
        Bitmap preview = draw(activity.shapeImage);
        int w = preview.getWidth();
        assertColor(Color.RED, preview.getPixel(w / 2, w / 2));
        assertColor(Color.WHITE, preview.getPixel(1, 1));
        assertFalse(activity.isFinishing());
    }
}
