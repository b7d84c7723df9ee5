package com.lannerel.instashape.utility;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Debug;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.b.a.a.aj;
import com.google.b.a.a.ax;
import com.lannerel.instashape.ShapeActivity;
import com.lannerel.instashape.ShapeImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The static instance lets static helpers reach resources, preferences, assets and the content
 * resolver. Every helper needs onCreate to have run first.
 */
public class AppUtility extends Application {
    private static AppUtility instance;
    private static aj analytics;
    private static ax tracker;
    private SharedPreferences prefs;
    public static AdView adView;
    public static InterstitialAd interstitialAd;

    /**
     * For example, 16 dp at density 2.0 gives 32 px. The fraction is truncated, not rounded.
     */
    public static int dpToPx(float dp) {
        float scale = instance.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dp * scale);
    }

    /*
     * Calculate the factor needed to shrink an image to meet a target size budget.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Uses the smaller of the two rounded ratios, so the tighter side stays near the request.
        // For example, 4000x3000 against 1000x1000 gives height 3 and width 4, so the result is 3.
        // A ratio below 1.5 rounds to 1.
        if (height > reqHeight || width > reqWidth) {
            inSampleSize = Math.round((float) height / (float) reqHeight);
            int secondSampleSize = Math.round((float) width / (float) reqWidth);
            if (inSampleSize >= secondSampleSize)
                inSampleSize = secondSampleSize;
        }

        return inSampleSize;
    }

    public static int getIntPref(String key, int defValue) {
        return instance.prefs.getInt(key, defValue);
    }

    public static long getLongPref(String key, long defValue) {
        return instance.prefs.getLong(key, defValue);
    }

    /*
     * Create a bitmap using the largest size it can fit in memory.
     */
    public static Bitmap createBlankBitmap(int size) {
        System.gc();
        while (true) {
            // Shrinks the side by 50 px until size*size*4 bytes (ARGB_8888) falls below the memory
            // estimate, and again after each OutOfMemoryError. For example, 1000 needs 4,000,000
            // bytes. An estimate of zero or less skips the check.
            try {
                // Check it fits in current available runtime memory
                while ((size * size * 4 >= getAvailableMemory())
                        && (getAvailableMemory() > 0))
                    size -= 50;
                // Attempt to create the bitmap
                return Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                size -= 50;
            }
        }
    }

    /*
     * Load a Bitmap at a reduced size to meet a target size budget.
     */
    public static Bitmap decodeScaledBitmap(int size, Uri uri) {
        Bitmap bmp = null;
        System.gc();
        while (true) {
            // The budget is two decoded copies plus 2 MiB. For example, size 1000 needs 8,000,000
            // + 2,097,152 = 10,097,152 bytes. The result is only subsampled by a whole factor, so
            // its sides can exceed size.
            try {
                // Check it fits in current available runtime memory memory
                while ((size * size * 4 * 2.0 + 2097152 >= getAvailableMemory())
                        && (getAvailableMemory() > 0))
                    size -= 50;

                // Query bitmap dimensions only
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                try (InputStream in = instance.getContentResolver().openInputStream(uri)) {
                    // This is the bounds pass only. If the uri cannot be opened, the dimensions
                    // stay unset and inSampleSize falls back to 1.
                    BitmapFactory.decodeStream(in, null, options);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Now decode at the required size
                options.inSampleSize = calculateInSampleSize(options, size, size);
                options.inJustDecodeBounds = false;
                options.inDither = false;
                options.inPreferQualityOverSpeed = true;
                // No density scaling, and ARGB_8888 matches the 4 bytes per pixel assumed in the
                // budget above.
                options.inScaled = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                try (InputStream in = instance.getContentResolver().openInputStream(uri)) {
                    bmp = BitmapFactory.decodeStream(in, null, options);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Attempt to decode the bitmap
                return bmp;

            } catch (OutOfMemoryError e) {
                size -= 50;
            }
        }
    }

    /**
     * Keeps only the alpha channel of src. src is left untouched and is not recycled.
     */
    public static Bitmap toAlpha8(Bitmap src) {
        Bitmap alphaOnly = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config
                .ALPHA_8);
        Canvas canvas = new Canvas(alphaOnly);
        canvas.drawBitmap(src, 0, 0, null);
        return alphaOnly;
    }

    /**
     * Subsamples near size, then scales so the longer side is exactly size with the aspect ratio
     * kept. For example, 4000x3000 at 600 decodes with factor 5 to 800x600, then scales to
     * 600x450. Smaller images are scaled up.
     */
    public static Bitmap loadScaledBitmap(Uri uri, int size) {
        Bitmap bmp = null;
        System.gc();
        try {
            // Query bitmap dimensions only
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = instance.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                e.printStackTrace();
                // Returns null when the uri cannot be opened.
                return bmp;
            }

            // Now decode at the required size
            options.inSampleSize = calculateInSampleSize(options, size, size);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferQualityOverSpeed = true;
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            try (InputStream in = instance.getContentResolver().openInputStream(uri)) {
                bmp = BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                e.printStackTrace();
                return bmp;
            }

            int targetWidth, targetHeight;
            if (options.outWidth >= options.outHeight) {
                targetWidth = size;
                targetHeight = options.outHeight * size / options.outWidth;
            } else {
                targetHeight = size;
                targetWidth = options.outWidth * size / options.outHeight;
            }
            // Scale the bitmap down
            bmp = Bitmap.createScaledBitmap(bmp, targetWidth, targetHeight, false);

        } catch (OutOfMemoryError ignored) {
        }
        // After an OutOfMemoryError this returns whatever bmp holds: null, or the unscaled decode
        // if only the scaling step failed.
        return bmp;
    }

    /* Shape Renderer */
    public static Bitmap renderShape(Uri uri, int shapeId, int height,
                                     int patternId, boolean forceResize) {
        // Draws onto a square canvas of imageRes pixels in this order: background colour, optional
        // repeating pattern, the whole image faded by ShapeActivity.imageOpacity, then the image
        // masked by the shape. The preview transforms from ShapeImageView are rescaled to output
        // pixels.
        Matrix patternMatrix = new Matrix();
        Matrix imageMatrix = new Matrix();
        Matrix invertMatrix = new Matrix();
        Paint patternPaint = new Paint();
        Paint imagePaint = new Paint();
        Paint scaleAlphaPaint = new Paint();

        // Paint alpha ranges over 0-255. It controls how strongly the unmasked image shows outside
        // the shape.
        scaleAlphaPaint.setAlpha(ShapeActivity.imageOpacity);

        int imageRes = 1000;
        // With resizing on and not forced, the output is 1000 px. Otherwise the source's longer
        // side sets the output size, so a 4000x3000 photo asks for a 4000x4000 canvas, which the
        // memory checks may shrink.
        if (getBoolPref("picresizing", false)
                && !forceResize) {
            imageRes = 1000;
        } else {
            // No resize, simply get the largest dimension of image
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            try (InputStream in = instance.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, opt);
            } catch (IOException e) {
                e.printStackTrace();
                // Returns null when the source uri cannot be opened.
                return null;
            }
            if (opt.outHeight > opt.outWidth) {
                imageRes = opt.outHeight;
            } else {
                imageRes = opt.outWidth;
            }
        }
        // Load in the shape for the correct resolution
        final Bitmap shapeMask = toAlpha8(loadAlpha8Asset("shapes/"
                + shapeId + ".png"));

        // Load in the source bitmap using the recommended size
        final Bitmap srcBitmap = decodeScaledBitmap(imageRes, uri);
        // Null when the source cannot be opened or decoded.
        if (srcBitmap == null) {
            return null;
        }

        // Create the destination bitmap
        Bitmap destBitmap = createBlankBitmap(imageRes);

        // Create a fresh mutable matrix, and a bitmap shader to use later
        Matrix spriteMatrix = new Matrix();
        // CLAMP repeats the image's edge pixels wherever the mask extends beyond the image.
        BitmapShader srcImageShader = new BitmapShader(srcBitmap, Shader.TileMode.CLAMP, Shader
                .TileMode.CLAMP);
        imagePaint.setShader(srcImageShader);

        // This is the preview height over the output side. Dividing preview translations by it
        // gives output pixels; for example, a 500 px preview and 1000 px output give 0.5, so a 40
        // px offset becomes 80.
        float invScale = (float) height / destBitmap.getHeight();

        Matrix baseSpriteMatrix = fitMatrix(srcBitmap, destBitmap);
        // Now tdo exactly the same for the shape
        Matrix baseShapeMatrix = fitMatrix(shapeMask, destBitmap);

        // Shape and image each get their own scale, rotation, flip and translation. Sharing the
        // output width and invScale keeps them aligned.
        baseShapeMatrix = applyShapeTransform(baseShapeMatrix, ShapeImageView.shapeBaseMatrix,
                ShapeImageView.shapeMatrix, invScale, destBitmap.getWidth(),
                ShapeImageView.shapeScaleX, ShapeImageView.shapeScaleY, ShapeImageView.shapeRotation,
                ShapeImageView.shapeFlipX, ShapeImageView.shapeFlipY);
        baseSpriteMatrix = applyShapeTransform(baseSpriteMatrix, ShapeImageView.fullBaseMatrix,
                ShapeImageView.fullMatrix, invScale, destBitmap.getWidth(),
                ShapeImageView.fullScaleX, ShapeImageView.fullScaleY, ShapeImageView.fullRotation,
                ShapeImageView.fullFlipX, ShapeImageView.fullFlipY);

        // Create a canvas to draw on
        Canvas canvas = new Canvas(destBitmap);
        // Bitmap filtering
        boolean bilinear = AppUtility.getBoolPref("exportfilter", true);
        if (bilinear) {
            imagePaint.setFilterBitmap(true);
        }
        // Apply the background color
        canvas.drawColor(getIntPref("sc", Color.WHITE));
        // Apply the pattern if needed
        if (patternId > 0) {
            Bitmap patternBitmap = AppUtility.loadAsset("patterns/" + patternId + ".jpg");
            if (patternBitmap != null) {
                BitmapShader repeatingShader = new BitmapShader(patternBitmap, Shader.TileMode
                        .REPEAT, Shader.TileMode.REPEAT);

                // Tiles keep their native size on a 1000 px output and scale in proportion
                // otherwise. For example, a 2000 px output doubles the tile size.
                float scale = 1000.0f / destBitmap.getHeight();
                patternMatrix.setScale(1 / scale, 1 / scale);
                repeatingShader.setLocalMatrix(patternMatrix);

                // Draw the repeating pattern
                patternPaint.setShader(repeatingShader);
                patternPaint.setFilterBitmap(true);
                canvas.drawPaint(patternPaint);

                // The pattern is already drawn into destBitmap, so the shader no longer needs it.
                patternBitmap.recycle();
            }
        }
        // First pass: the whole image, unmasked and faded, so the area outside the shape shows a
        // dimmed copy.
        canvas.drawBitmap(srcBitmap, baseSpriteMatrix, scaleAlphaPaint);
        // Now apply the recipe to the shape matrix
        baseShapeMatrix.invert(invertMatrix);
        baseSpriteMatrix.postConcat(invertMatrix);
        // And apply to the bitmap
        srcImageShader.setLocalMatrix(baseSpriteMatrix);
        // An ALPHA_8 bitmap is filled by the paint's shader, so the image appears only where the
        // shape is opaque.
        canvas.drawBitmap(shapeMask, baseShapeMatrix, imagePaint);

        // The caller owns destBitmap; the source and mask are released here.
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
        if (shapeMask != null && !shapeMask.isRecycled()) {
            shapeMask.recycle();
        }
        return destBitmap;
    }

    /**
     * Scales b uniformly to cover dest and centres it, giving a negative offset on the overflowing
     * axis. For example, 4000x3000 into 1000x1000 gives scale 1/3, width 1333 and deltaX of about
     * -167.
     */
    public static Matrix fitMatrix(Bitmap b, Bitmap dest) {
        Matrix m = new Matrix();
        // Scale to fit while maintaining the aspect ratio
        float deltaX = 0, deltaY = 0;
        float scale;
        // Compares aspect ratios by cross-multiplying instead of dividing.
        if (b.getWidth() * dest.getHeight() > dest.getWidth() * b.getHeight()) {
            scale = (float) dest.getHeight() / (float) b.getHeight();
            deltaX = (dest.getWidth() - b.getWidth() * scale) * 0.5f;
        } else {
            scale = (float) dest.getWidth() / (float) b.getWidth();
            deltaY = (dest.getHeight() - b.getHeight() * scale) * 0.5f;
        }
        m.setScale(scale, scale);
        m.postTranslate(deltaX, deltaY);
        return m;
    }

    /**
     * Rebuilds a preview transform at output resolution. It scales about the centre of a height x
     * height square, rotates and flips about the origin, then translates so the final offset
     * equals newMatrix's offset divided by invScale.
     */
    public static Matrix applyShapeTransform(Matrix original, Matrix baseMatrix,
                                             Matrix newMatrix, float invScale,
                                             int height, float curShapeScaleX, float curShapeScaleY,
                                             float curShapeRotation, boolean flipX, boolean flipY) {
        // Flip and scale, then rotate directly to preserve coordinates
        float[] baseMatrixValues = new float[9];
        baseMatrix.getValues(baseMatrixValues);
        // Save the scale
        float scaleA = baseMatrixValues[0] / curShapeScaleX;
        float scaleB = baseMatrixValues[4] / curShapeScaleY;
        // Get the new matrix translation
        float[] newMatrixValues = new float[9];
        newMatrix.getValues(newMatrixValues);

        // Apply the raw scale, rotate and reflect
        original.postScale(scaleA, scaleB, height / 2f, height / 2f);
        original.postRotate(curShapeRotation);
        if (flipX) {
            original.postScale(-1, 1);
        }
        if (flipY) {
            original.postScale(1, -1);
        }
        // Copy the translation from the new matrix
        float[] origMatrixValues = new float[9];
        original.getValues(origMatrixValues);

        // The rotation and flips move the origin, so the offset is measured after them. Adding
        // this delta makes the translation exactly newMatrix's, converted to output pixels.
        float postDeltaX = newMatrixValues[2] / invScale - origMatrixValues[2];
        float postDeltaY = newMatrixValues[5] / invScale - origMatrixValues[5];

        original.postTranslate(postDeltaX, postDeltaY);
        original.getValues(origMatrixValues);
        // Return the updated matrix
        return original;
    }

    public static ax getTracker() {
        return tracker;
    }

    /**
     * The result ends in a slash. type is one of Environment's DIRECTORY_ constants.
     */
    public static String getPicturesPath(String type) {
        String path = Environment.getExternalStoragePublicDirectory(type).getAbsolutePath();
        return path + "/InstaShape/";
    }

    /*
     * Tint the edge glows for overscroll.
     */
    @SuppressWarnings("deprecation")
    public static void tintOverscroll(Context context, int tint) {
        // Looks up the platform's own overscroll drawables by name and tints them in place with
        // SRC_IN, which keeps their shape and replaces their colour. Newer platforms have neither
        // name: getIdentifier then returns 0 and that drawable is skipped.
        int resource = context.getResources().getIdentifier("overscroll_glow", "drawable",
                "android");
        if (resource != 0) {
            Drawable glow = context.getResources().getDrawable(resource);
            glow.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        }
        resource = context.getResources().getIdentifier("overscroll_edge", "drawable", "android");
        if (resource != 0) {
            Drawable edge = context.getResources().getDrawable(resource);
            edge.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        }
    }

    public static boolean getBoolPref(String key, boolean defValue) {
        return instance.prefs.getBoolean(key, defValue);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return instance.getResources().getDisplayMetrics();
    }

    public static void showLongToast(int message) {
        Toast.makeText(instance, instance.getString(message), Toast.LENGTH_LONG).show();
    }

    /**
     * commit writes synchronously and blocks the caller until the value is stored.
     */
    public static void putIntPref(String key, int value) {
        instance.prefs.edit().putInt(key, value).commit();
    }

    public static void putLongPref(String key, long value) {
        instance.prefs.edit().putLong(key, value).commit();
    }

    public static void putBoolPref(String key, boolean value) {
        instance.prefs.edit().putBoolean(key, value).commit();
    }

    /**
     * Exact, case-sensitive match against every installed application's package name.
     */
    public static boolean isPackageInstalled(String pname) {
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = instance.getPackageManager();
        packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(pname)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An estimate in bytes: the heap limit minus used Java heap minus allocated native heap. It
     * can be zero or negative; callers then skip their checks.
     */
    public static double getAvailableMemory() {
        double total = Runtime.getRuntime().totalMemory();
        double free = Runtime.getRuntime().freeMemory();
        double allocated = Debug.getNativeHeapAllocatedSize();
        return Runtime.getRuntime().maxMemory() - (total - free) - allocated;
    }

    public static void showShortToast(int message) {
        Toast.makeText(instance, instance.getString(message), Toast.LENGTH_SHORT).show();
    }

    /**
     * Only activities that accept the default category are counted.
     */
    public static boolean isIntentHandled(String intent) {
        final Intent i = new Intent(intent);
        List<ResolveInfo> resInfo = instance.getPackageManager().queryIntentActivities(i,
                PackageManager.MATCH_DEFAULT_ONLY);
        return resInfo.size() > 0;
    }

    /**
     * Redraws the decoded asset into an ALPHA_8 bitmap, keeping only its alpha, and recycles the
     * full-colour decode. Returns null if the asset cannot be opened.
     */
    public static Bitmap loadAlpha8Asset(String asset) {
        Bitmap src = null, ret;
        try (InputStream in = instance.getAssets().open(asset)) {
            src = BitmapFactory.decodeStream(in);
            ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ALPHA_8);
            Paint p = new Paint();
            p.setAntiAlias(true);
            p.setFilterBitmap(true);
            Canvas c = new Canvas(ret);
            c.drawBitmap(src, 0.0f, 0.0f, p);
            if (src != null && !src.isRecycled()) {
                src.recycle();
            }
            return ret;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The result ends in a slash, because TempFileTask appends the file name directly.
     */
    public static String getCachePath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        return path + "/Android/data/" + instance.getPackageName() + "/cache/";
    }

    /*
     * Load a Bitmap from the asset manager and return the bitmap, or null if the asset cannot be opened.
     */
    public static Bitmap loadAsset(String asset) {
        Bitmap bmp = null;
        try (InputStream in = instance.getAssets().open(asset)) {
            bmp = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
        return bmp;
    }

    /*
     * Returns true if this device has external storage mounted for writing.
     */
    public static boolean isExternalStorageMounted() {
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();

        // Read-only media counts as unavailable because the callers write files.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            // to know is we can neither read nor write
            // noinspection ConstantConditions
            mExternalStorageAvailable = false;
        }

        return mExternalStorageAvailable;
    }

    private void initAnalytics() {
        analytics = aj.a(this);
        tracker = analytics.a("UA-00000000-0");
        analytics.a(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the static helpers work from here on. Calling them before onCreate throws
        // NullPointerException.
        instance = this;
        prefs = getSharedPreferences("InstaShape", Context.MODE_PRIVATE);
        initAnalytics();
        adView = null;
    }
}
