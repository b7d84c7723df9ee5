package com.lannerel.instashape;

import static com.lannerel.instashape.TestSupport.assertColor;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ShapeActivity open(Intent intent) {
        TestSupport.deferTasks();
        ShapeActivity activity = Robolectric.buildActivity(ShapeActivity.class, intent).setup().get();
        TestSupport.runTasks();
        return activity;
    }

    @Test
    public void opensPhotoInsideShape() throws Exception {
        Uri photo = TestSupport.photo(folder.newFile("photo.jpg"), Color.RED, Color.RED, 0);
        ShapeActivity activity = open(new Intent().putExtra("uri", photo));
        Bitmap preview = TestSupport.draw(activity.shapeImage);
        int w = preview.getWidth();
        assertColor(Color.RED, preview.getPixel(w / 2, w / 2));
        assertColor(Color.WHITE, preview.getPixel(1, 1));
        assertFalse(activity.isFinishing());
    }
}
