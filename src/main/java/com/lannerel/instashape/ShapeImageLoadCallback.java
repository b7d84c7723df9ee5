/*
 * Receives the bitmap loaded for the image the shape activity edits and sets up the editor from
 * it. The loading indicator is cleared first, and a null bitmap ends the activity with a toast.
 * Otherwise the shape view gets the full image, the border color from preference "sc" (default
 * -1), the shape asset and the source file's EXIF orientation. Patterns and ads are loaded only
 * while the static patternsLoaded flag is false.
 */
package com.lannerel.instashape;

import android.graphics.Bitmap;
import android.net.Uri;

import com.lannerel.instashape.callback.BitmapLoadCallback;
import com.lannerel.instashape.utility.AppUtility;

import java.io.IOException;

class ShapeImageLoadCallback implements BitmapLoadCallback
{
    final ShapeActivity activity;
    private final Uri imageUri;
    
    ShapeImageLoadCallback(ShapeActivity activity, Uri imageUri)
    {
        this.activity = activity;
        this.imageUri = imageUri;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap)
    {
        this.activity.setLoading(0, "");
        if (bitmap == null)
        {
          AppUtility.showLongToast(R.string.load_image_error);
          this.activity.finish();
          return;
        }
        this.activity.shapeImage.setFullBitmap(bitmap);
        this.activity.shapeImage.setBordersColor(AppUtility.getIntPref("sc", -1));
        // Asset is named after shapeId, for example 3 gives shapes/3.png.
        this.activity.shapeImage.setShapeBitmap(AppUtility.loadAsset("shapes/" + this.activity.shapeId + ".png"));
        String imageFile = this.activity.getFilePath(this.imageUri);
        // A null path skips EXIF and leaves the view's orientation as it was. An IOException while
        // reading only prints its trace.
        if (imageFile != null)
        {
          this.activity.exifWriter.reset();
          try
          {
            this.activity.exifWriter.loadExif(imageFile);
            this.activity.shapeImage.setImageOrientation(this.activity.exifWriter.getOrientation());
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
        if (!ShapeActivity.patternsLoaded)
        {
          this.activity.loadAds();
          this.activity.loadPatterns();
        }
    }
}
