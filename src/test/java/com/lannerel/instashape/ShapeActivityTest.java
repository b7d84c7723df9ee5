/*
 * Robolectric tests that drive ShapeActivity as a user would. They open it with a "uri" extra or a
 * share intent, click its buttons and send built touch events. They then read pixels of the drawn
 * preview and of the saved file, and the static fields of ShapeImageView, ShapeActivity and
 * AppUtility. Helpers at the top make photos with TestSupport, bracket work that runs off the main
 * thread with deferTasks and runTasks, and compare matrices and colours within tolerances. Because
 * those statics outlive any one activity, clearStatics resets two of them before every test, and
 * the tests read the matrices right after each click.
 */
package com.lannerel.instashape;

import static com.lannerel.instashape.TestSupport.assertColor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Debug;
import android.os.Looper;
import android.text.Html;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.lannerel.instashape.utility.AppUtility;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeActivityTest {
    /**
     * 0x105 and 0x106 are ACTION_POINTER_DOWN and ACTION_POINTER_UP for pointer index 1, the
     * second finger.
     */
    private static final int RED = Color.RED, BLUE = Color.BLUE, POINTER_DOWN = 0x105, POINTER_UP = 0x106;

    /**
     * Each test gets a fresh folder for its photo files, so a test can delete or overwrite a
     * source without touching other tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void clearStatics() {
        // These statics outlive a test in the same JVM, so an earlier test's interstitial or
        // pending unlock would otherwise change what setup does here.
        AppUtility.interstitialAd = null;
        ShapeActivity.unlockPending = false;
    }

    private Uri photo(int top, int bottom, int orientation) throws Exception {
        // The assertions treat top and bottom as the colours of the photo's upper and lower
        // halves, and orientation as its EXIF orientation tag.
        return TestSupport.photo(folder.newFile(), top, bottom, orientation);
    }

    private ActivityController<ShapeActivity> start(Intent intent) {
        // Setup sits between deferTasks and runTasks so that the load setup starts has finished
        // when the test reads the preview. The same pair brackets recreate, done and a picked
        // result.
        TestSupport.deferTasks();
        ActivityController<ShapeActivity> controller = Robolectric.buildActivity(ShapeActivity.class, intent).setup();
        TestSupport.runTasks();
        return controller;
    }

    private ShapeActivity open(Intent intent) {
        return start(intent).get();
    }

    private ShapeActivity open(Uri photo) {
        // The "uri" extra is the plain way in; share intents carry the photo in EXTRA_STREAM
        // instead, as in opensPhotoInsideShape.
        return open(new Intent().putExtra("uri", photo));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void pick(GridView grid, int pos) {
        // The view passed is a fresh cell made by the adapter, not one on screen, and the position
        // is also passed as the id.
        grid.performItemClick(grid.getAdapter().getView(pos, null, grid), pos, pos);
    }

    /** The preview's colour at a fraction of its width and height. */
    private static int at(ShapeActivity activity, float x, float y) {
        // Fractions keep the checks independent of screen size; for example, (.5, .3) on a 600 px
        // preview reads pixel (300, 180).
        Bitmap preview = TestSupport.draw(activity.shapeImage);
        return preview.getPixel((int) (x * preview.getWidth()), (int) (y * preview.getHeight()));
    }

    private static void touch(View view, int action, float... xy) {
        // xy holds one x, y pair per pointer, and pointer ids run 0, 1, ... in that order.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Every event has down time and event time 0, and pointer ids stay the same from call to
        // call, so successive calls form one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Two fingers down at p[0..3], moved once to p[4..7], lifted. */
    private static void twoFingers(View view, float... p) {
        // The second finger joins at the first finger's down position, so only the single MOVE
        // changes the distance and the angle.
        touch(view, MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(view, POINTER_DOWN, p[0], p[1], p[2], p[3]);
        touch(view, MotionEvent.ACTION_MOVE, p[4], p[5], p[6], p[7]);
        touch(view, POINTER_UP, p[4], p[5], p[6], p[7]);
        // UP carries only the first finger, because POINTER_UP has already lifted the second.
        touch(view, MotionEvent.ACTION_UP, p[4], p[5]);
    }

    private static void assertMatrix(Matrix expected, Matrix actual) {
        float[] e = new float[9], a = new float[9];
        expected.getValues(e);
        actual.getValues(a);
        // All nine values must match within 0.01, enough to absorb float drift from chained edits
        // but small enough to catch a wrong step.
        assertArrayEquals(e, a, 0.01f);
    }

    private static void assertToast(int text) {
        assertEquals(RuntimeEnvironment.getApplication().getString(text), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sums the absolute red, green and blue differences and ignores alpha; red against blue gives
     * 255 + 0 + 255 = 510.
     */
    private static int dist(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }

    /** Clicks done with the AsyncTasks run and returns the file ShareActivity was given, or null. */
    private static File save(ShapeActivity activity) {
        TestSupport.deferTasks();
        click(activity, R.id.btn_done);
        TestSupport.runTasks();
        // A failed save shows up as no started activity. On success the file comes from the
        // "fileUri" extra of the ShareActivity intent.
        Intent share = shadowOf(activity).getNextStartedActivity();
        if (share == null) {
            return null;
        }
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        return new File(((Uri) share.getParcelableExtra("fileUri")).getPath());
    }

    private static void setOpacity(ShapeActivity activity, int progress) {
        // The opacity button shows the seek bar first; setProgress then fires the bar's change
        // listener with fromUser false.
        click(activity, R.id.btn_opacity);
        ((SeekBar) activity.findViewById(R.id.opacity)).setProgress(progress);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void opensPhotoInsideShape() throws Exception {
        // "uri" extra: decoded at most 600 px wide (a 640 px screen less padding would ask 608)
        ShapeActivity activity = open(photo(RED, BLUE, 0));
        // The photo's halves show in the middle of the default shape, while the 2% corner lies
        // outside the shape and is white.
        assertColor(RED, at(activity, .5f, .3f));
        assertColor(BLUE, at(activity, .5f, .7f));
        assertColor(Color.WHITE, at(activity, .02f, .02f));
        // On a 900 px high preview this expects fullScaleX to be 2.
        assertEquals(activity.shapeImage.getHeight() / 450f, ShapeImageView.fullScaleX, 0.001f);
        // Setup fills the patterns grid with 70 entries and puts the banner into adsLayout.
        assertEquals(70, ((GridView) activity.findViewById(R.id.gridView1)).getAdapter().getCount());
        assertSame(activity.findViewById(R.id.adsLayout), AppUtility.adView.getParent());
        // a shared photo with EXIF orientation 6 shows upright over "sc", and again when recreated
        AppUtility.putIntPref("sc", Color.GREEN);
        // A share intent with EXIF orientation 6: the red top half ends up on the right, blue on
        // the left, and the corner shows the green stored in "sc".
        ActivityController<ShapeActivity> controller = start(new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo(RED, BLUE, 6)));
        // The second pass recreates the activity and expects the same turn and background, with no
        // failed-load finish.
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                TestSupport.deferTasks();
                controller.recreate();
                TestSupport.runTasks();
            }
            activity = controller.get();
            assertColor(BLUE, at(activity, .3f, .5f));
            assertColor(RED, at(activity, .7f, .5f));
            assertColor(Color.GREEN, at(activity, .02f, .02f));
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void closesWithoutAReadableImage() {
        // The three cases give no image at all: an intent with no extra, a share intent with no
        // stream, and a uri to a file that does not exist.
        Intent[] intents = {new Intent(), new Intent(Intent.ACTION_SEND).setType("image/png"),
                new Intent().putExtra("uri", Uri.fromFile(new File(folder.getRoot(), "gone.jpg")))};
        for (Intent intent : intents) {
            ShadowToast.reset();
            // Each case finishes the activity with load_image_error as the latest toast. The reset
            // keeps the previous case's toast from passing the check.
            assertTrue(open(intent).isFinishing());
            assertToast(R.string.load_image_error);
        }
    }

    @Test
    public void shapeGridsSetTheMaskAndLinksUnlockTheLockedOnes() throws Exception {
        ActivityController<ShapeActivity> controller = start(new Intent().putExtra("uri", photo(RED, RED, 0)));
        ShapeActivity activity = controller.get();
        GridView grid = activity.findViewById(R.id.shapesGrid);
        click(activity, R.id.btn_shapeList);
        assertEquals(View.VISIBLE, activity.shapesPanel.getVisibility());
        // Each pair is a button and the size of the grid it loads; these three buttons load with
        // no lock check.
        int[][] grids = {{R.id.btn_nature, 31}, {R.id.btn_hearts, 25}, {R.id.btn_shapes, 51}};
        for (int[] g : grids) {
            click(activity, g[0]);
            assertEquals(View.VISIBLE, activity.shapeListPanel.getVisibility());
            assertEquals(g[1], grid.getAdapter().getCount());
        }
        // Before any pick the point at (15%, 15%) is white; after the square at position 4 it lies
        // inside the shape and shows the red photo.
        assertColor(Color.WHITE, at(activity, .15f, .15f));
        pick(grid, 4); // shape 17, the square
        assertColor(RED, at(activity, .15f, .15f));
        // Picking a shape closes the list and returns to the shapes panel.
        assertEquals(View.GONE, activity.shapeListPanel.getVisibility());
        assertEquals(View.VISIBLE, activity.shapesPanel.getVisibility());
        // {button, link in the dialog, its unlocked icon, its grid's size}
        int[][] locked = {{R.id.btn_flower, R.id.fb, R.drawable.flower_icon, 11},
                {R.id.btn_misc, R.id.tw, R.drawable.misc_icon, 71}};
        for (int[] l : locked) {
            // The lock is forced on for each pair, so the second pair does not inherit the unlock
            // that the first pair earned.
            AppUtility.putBoolPref("locked", true);
            ListAdapter shown = grid.getAdapter();
            click(activity, l[0]);
            // While locked, the grid keeps the same adapter, meaning nothing was loaded, and a
            // dialog titled unlock_extra with news_text opens instead.
            assertSame(shown, grid.getAdapter());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(activity.getString(R.string.unlock_extra), shadowOf(dialog).getTitle().toString());
            assertEquals(Html.fromHtml(activity.getString(R.string.news_text)).toString(),
                    ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
            // The link in the dialog is clicked, then the positive button; idle drains the main
            // looper so the dismissal has happened before the check.
            dialog.findViewById(l[1]).performClick();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertFalse(dialog.isShowing());
            // Pausing and resuming, as on coming back from the opened page, must show the unlocked
            // toast and swap in the button's unlocked top icon, which is compound drawable index
            // 1.
            controller.pause().resume();
            assertToast(R.string.ulcoked);
            assertSame(activity.getDrawable(l[2]).getConstantState(),
                    ((Button) activity.findViewById(l[0])).getCompoundDrawables()[1].getConstantState());
            // The same button now opens its grid: 11 shapes for the first pair and 71 for the
            // second.
            click(activity, l[0]);
            assertEquals(l[3], grid.getAdapter().getCount());
        }
    }

    /**
     * Clicks the 11 edit buttons in turn. After each click it checks that edited, the live static
     * matrix, has gained exactly that button's step applied after all the earlier ones.
     */
    private static void editButtons(ShapeActivity activity, Matrix edited) {
        int[] ids = {R.id.btn_moveleft, R.id.btn_moveup, R.id.btn_moveright, R.id.btn_movedown,
                R.id.btn_rotateleft, R.id.btn_rotateright, R.id.btn_rotate, R.id.btn_fliph, R.id.btn_flipv,
                R.id.btn_zoomin, R.id.btn_zoomout};
        // Moves are 2 dp expressed in pixels, so 2 px at density 1 and 4 px at density 2.
        float s = 2 * activity.getResources().getDisplayMetrics().density;
        // Rotations, flips and zooms pivot on (c, c), half the width on both axes, which assumes
        // the preview is square.
        int c = activity.shapeImage.getWidth() / 2;
        Matrix[] ops = new Matrix[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ops[i] = new Matrix();
        }
        ops[0].setTranslate(-s, 0);
        ops[1].setTranslate(0, -s);
        ops[2].setTranslate(s, 0);
        ops[3].setTranslate(0, s);
        // The expected steps are rotations of -10° and +10°, a 90° rotation, flips as a scale of
        // -1 on one axis, and zooms of 3% in and out.
        ops[4].setRotate(-10, c, c);
        ops[5].setRotate(10, c, c);
        ops[6].setRotate(90, c, c);
        ops[7].setScale(-1, 1, c, c);
        ops[8].setScale(1, -1, c, c);
        ops[9].setScale(1.03f, 1.03f, c, c);
        ops[10].setScale(0.97f, 0.97f, c, c);
        for (int i = 0; i < ids.length; i++) {
            Matrix expected = new Matrix(edited);
            // postConcat applies the step after the matrix so far, in screen space.
            expected.postConcat(ops[i]);
            click(activity, ids[i]);
            // The check runs after the click because edited is the same object the view keeps
            // changing.
            assertMatrix(expected, edited);
        }
    }

    @Test
    public void editBarAndGesturesMoveTheShapeOrThePhoto() throws Exception {
        ShapeActivity activity = open(photo(RED, BLUE, 0));
        View view = activity.shapeImage;
        // A tap on the preview shows the edit bar, with the shape as the edit target.
        tap(view, 10, 10);
        assertEquals(View.VISIBLE, activity.shapeEditBar.getVisibility());
        Matrix full = new Matrix(ShapeImageView.fullMatrix);
        editButtons(activity, ShapeImageView.shapeMatrix);
        // Shape edits leave the photo matrix alone. The rotations add up to -10 + 10 + 90 = 90,
        // and the two flips set both flags.
        assertMatrix(full, ShapeImageView.fullMatrix);
        assertEquals(90f, ShapeImageView.shapeRotation, 0.01f);
        assertTrue(ShapeImageView.shapeFlipX && ShapeImageView.shapeFlipY);
        // editbg moves the target to the photo; the same buttons then change fullMatrix and leave
        // shapeMatrix alone.
        click(activity, R.id.btn_editbg);
        Matrix shape = new Matrix(ShapeImageView.shapeMatrix);
        editButtons(activity, ShapeImageView.fullMatrix);
        assertMatrix(shape, ShapeImageView.shapeMatrix);
        assertEquals(90f, ShapeImageView.fullRotation, 0.01f);
        assertTrue(ShapeImageView.fullFlipX && ShapeImageView.fullFlipY);
        click(activity, R.id.btn_editshape);
        int c = view.getWidth() / 2;
        Matrix expected = new Matrix(ShapeImageView.shapeMatrix);
        // a drag starts past the touch slop, then moves by (30, 40)
        touch(view, MotionEvent.ACTION_DOWN, c, c);
        touch(view, MotionEvent.ACTION_MOVE, c + 50, c);
        touch(view, MotionEvent.ACTION_MOVE, c + 80, c + 40);
        touch(view, MotionEvent.ACTION_UP, c + 80, c + 40);
        expected.postTranslate(30, 40);
        assertMatrix(expected, ShapeImageView.shapeMatrix);
        // a pinch from 200 to 300 px apart, then a quarter turn
        twoFingers(view, c - 100, c, c + 100, c, c - 150, c, c + 150, c);
        expected.postScale(1.5f, 1.5f, c, c);
        assertMatrix(expected, ShapeImageView.shapeMatrix);
        // A vector of (200, 0) turned to (0, -200) is a -90° turn, which brings the rotation total
        // from 90 back to 0.
        twoFingers(view, c - 100, c, c + 100, c, c, c + 100, c, c - 100);
        expected.postRotate(-90, c, c);
        assertMatrix(expected, ShapeImageView.shapeMatrix);
        assertEquals(0f, ShapeImageView.shapeRotation, 0.01f);
        // a pinch, one finger lifted and put down again, and a second pinch: 1.5 on top of 1.5
        touch(view, MotionEvent.ACTION_DOWN, c - 100, c);
        touch(view, POINTER_DOWN, c - 100, c, c + 100, c);
        touch(view, MotionEvent.ACTION_MOVE, c - 150, c, c + 150, c);
        touch(view, POINTER_UP, c - 150, c, c + 150, c);
        touch(view, POINTER_DOWN, c - 150, c, c + 50, c);
        touch(view, MotionEvent.ACTION_MOVE, c - 200, c, c + 100, c);
        touch(view, MotionEvent.ACTION_UP, c - 200, c);
        expected.postScale(2.25f, 2.25f, c, c);
        assertMatrix(expected, ShapeImageView.shapeMatrix);
        // two close fingers turn a quarter within the slop; a second move to the same place adds nothing
        touch(view, MotionEvent.ACTION_DOWN, c, c);
        touch(view, POINTER_DOWN, c, c, c - 60, c);
        touch(view, MotionEvent.ACTION_MOVE, c, c, c, c - 60);
        touch(view, MotionEvent.ACTION_MOVE, c, c, c, c - 60);
        touch(view, MotionEvent.ACTION_UP, c, c);
        // The vector goes from (-60, 0) to (0, -60), that is from 180° to 270°; this must count as
        // +90°, not -270°.
        expected.postRotate(90, c, c);
        assertMatrix(expected, ShapeImageView.shapeMatrix);
        assertEquals(90f, ShapeImageView.shapeRotation, 0.01f);
        // The first back only leaves shape editing and hides the bar, without finishing the
        // activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.shapeEditBar.getVisibility());
        assertFalse(activity.shapeEditing);
        assertFalse(activity.isFinishing());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the centre pixel of a colour panel in the dialog, away from its grey frame.
     */
    private static int panel(AlertDialog dialog, int id) {
        Bitmap panel = TestSupport.draw(dialog.findViewById(id));
        return panel.getPixel(panel.getWidth() / 2, panel.getHeight() / 2);
    }

    @Test
    public void colourPickerSetsAndStoresTheBackground() throws Exception {
        ShapeActivity activity = open(photo(RED, RED, 0));
        click(activity, R.id.btn_pick);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no "sc" stored, the old colour is white.
        assertColor(Color.WHITE, panel(dialog, R.id.old_color_panel));
        // Each swatch must set the new-colour panel to its colour resource.
        int[][] swatches = {{R.id.black_color, R.color.black_color}, {R.id.white_color, R.color.white_color},
                {R.id.red_color, R.color.red_color}, {R.id.orange_color, R.color.orange_color},
                {R.id.green_color, R.color.green_color}, {R.id.blue_color, R.color.blue_color},
                {R.id.violet_color, R.color.violet_color}};
        for (int[] s : swatches) {
            dialog.findViewById(s[0]).performClick();
            assertColor(activity.getColor(s[1]), panel(dialog, R.id.new_color_panel));
        }
        // hue bar a third down (blue), then the square's top right corner (full saturation and value)
        View picker = dialog.findViewById(R.id.color_picker_view);
        // o mirrors the picker's 6 dp drawing offset. The tap lands one pixel inside the hue bar's
        // right edge and a third of the way down its inner height, where the hue is 360 - 360 / 3
        // = 240.
        float o = 6 * activity.getResources().getDisplayMetrics().density;
        tap(picker, picker.getWidth() - o - 1, o + (picker.getHeight() - 2 * o) / 3);
        // The drag starts inside the square and leaves it for (width, 0); clamping gives
        // saturation 1 and value 1.
        touch(picker, MotionEvent.ACTION_DOWN, o + 1, o + 1);
        touch(picker, MotionEvent.ACTION_MOVE, picker.getWidth(), 0);
        assertColor(BLUE, panel(dialog, R.id.new_color_panel));
        // Positive applies the colour to the background and stores it in "sc", so the next dialog
        // shows blue as the old colour.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertColor(BLUE, at(activity, .02f, .02f));
        assertColor(BLUE, AppUtility.getIntPref("sc", 0));
        click(activity, R.id.btn_pick);
        idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertColor(BLUE, panel(dialog, R.id.old_color_panel));
        dialog.findViewById(R.id.red_color).performClick();
        // Negative drops the red just chosen, so the preview and the stored colour stay blue.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertColor(BLUE, at(activity, .02f, .02f));
        assertColor(BLUE, AppUtility.getIntPref("sc", 0));
    }

    @Test
    public void patternFillsTheBackground() throws Exception {
        ShapeActivity activity = open(photo(RED, RED, 0));
        click(activity, R.id.btn_pattern);
        assertEquals(View.VISIBLE, activity.patternsPanel.getVisibility());
        // Position 2 must show patterns/3.jpg: the tile's pixel at (50, 50) must match the
        // preview's corner.
        pick(activity.findViewById(R.id.gridView1), 2);
        Bitmap tile = BitmapFactory.decodeStream(activity.getAssets().open("patterns/3.jpg"));
        assertColor(tile.getPixel(50, 50), at(activity, .02f, .02f));
        // Picking a pattern closes the patterns panel.
        assertEquals(View.GONE, activity.patternsPanel.getVisibility());
    }

    @Test
    public void opacityShowsThePhotoOutsideTheShape() throws Exception {
        ShapeActivity activity = open(photo(RED, RED, 0));
        setOpacity(activity, 50);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_border).getVisibility());
        // Progress 50 gives imageOpacity 105 and progress 100 gives 0. Red at alpha 105 over white
        // keeps red at 255, and green and blue come to 255 × 150 / 255 = 150.
        assertEquals(105, ShapeActivity.imageOpacity);
        // The label shows the bar's progress, not the alpha value.
        assertEquals("50%", activity.borderSizeText.getText().toString());
        assertColor(Color.rgb(255, 150, 150), at(activity, .02f, .02f));
        ((SeekBar) activity.findViewById(R.id.opacity)).setProgress(100);
        assertEquals(0, ShapeActivity.imageOpacity);
        assertEquals("100%", activity.borderSizeText.getText().toString());
        // At 100% the photo outside the shape is hidden again, and the corner is white.
        assertColor(Color.WHITE, at(activity, .02f, .02f));
    }

    @Test
    public void rotateTurnsThePhoto() throws Exception {
        ShapeActivity activity = open(photo(RED, BLUE, 0));
        // btn_rotateBG turns the photo 90°: the red top moves to the right and the blue bottom to
        // the left.
        click(activity, R.id.btn_rotateBG);
        assertColor(BLUE, at(activity, .3f, .5f));
        assertColor(RED, at(activity, .7f, .5f));
        assertEquals(90f, ShapeImageView.fullRotation, 0.01f);
    }

    @Test
    public void revertFitsShapeAndPhotoAnew() throws Exception {
        ShapeActivity activity = open(photo(RED, BLUE, 0));
        Matrix shape = new Matrix(ShapeImageView.shapeMatrix), full = new Matrix(ShapeImageView.fullMatrix);
        // Before revert, the shape is rotated and flipped, the photo is flipped and rotated, and
        // the opacity is set.
        tap(activity.shapeImage, 10, 10);
        click(activity, R.id.btn_rotateright);
        click(activity, R.id.btn_fliph);
        click(activity, R.id.btn_editbg);
        click(activity, R.id.btn_flipv);
        click(activity, R.id.btn_rotate);
        setOpacity(activity, 50);
        click(activity, R.id.btn_revert);
        // Revert must restore both matrices as first fitted, clear the rotations and flips, and
        // set the opacity back to 100%.
        assertMatrix(shape, ShapeImageView.shapeMatrix);
        assertMatrix(full, ShapeImageView.fullMatrix);
        assertEquals(0f, ShapeImageView.shapeRotation + ShapeImageView.fullRotation, 0f);
        assertFalse(ShapeImageView.shapeFlipX || ShapeImageView.fullFlipY);
        assertEquals(100, ((SeekBar) activity.findViewById(R.id.opacity)).getProgress());
        assertEquals("100%", activity.borderSizeText.getText().toString());
        assertEquals(0, ShapeActivity.imageOpacity);
        assertColor(RED, at(activity, .5f, .3f));
        assertColor(Color.WHITE, at(activity, .02f, .02f));
        // an EXIF-6 photo comes back upright; a content:// photo picked after it is not turned
        activity = open(photo(RED, BLUE, 6));
        click(activity, R.id.btn_rotateBG);
        click(activity, R.id.btn_revert);
        assertColor(BLUE, at(activity, .3f, .5f));
        assertColor(RED, at(activity, .7f, .5f));
        byte[] plain = Files.readAllBytes(new File(photo(RED, BLUE, 0).getPath()).toPath());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(plain));
        click(activity, R.id.btn_new_image);
        TestSupport.deferTasks();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(picked));
        TestSupport.runTasks();
        click(activity, R.id.btn_revert);
        assertColor(RED, at(activity, .5f, .3f));
        assertEquals(0f, ShapeImageView.fullRotation, 0f);
    }

    @Test
    public void newImageShowsThePickedOne() throws Exception {
        ShapeActivity activity = open(photo(RED, RED, 0));
        ListAdapter patterns = ((GridView) activity.findViewById(R.id.gridView1)).getAdapter();
        InterstitialAd ad = AppUtility.interstitialAd;
        click(activity, R.id.btn_new_image);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8, chooser.requestCode);
        Intent get = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        Uri picked = photo(BLUE, BLUE, 0);
        TestSupport.deferTasks();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        TestSupport.runTasks();
        assertColor(BLUE, at(activity, .5f, .5f));
        // The picked uri becomes the static ShapeActivity.imageUri.
        assertEquals(picked, ShapeActivity.imageUri);
        // patterns and ads are not loaded again
        assertSame(patterns, ((GridView) activity.findViewById(R.id.gridView1)).getAdapter());
        assertSame(ad, AppUtility.interstitialAd);
        // A result with no data uri, and a result with no intent at all, each leave data_error as
        // the toast.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        assertToast(R.string.data_error);
        ShadowToast.reset();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertToast(R.string.data_error);
    }

    /** Native allocations as large as the heap limit, as with many bitmaps: the memory estimate is below zero. */
    @Implements(Debug.class)
    public static class FullNativeHeap {
        @Implementation
        protected static long getNativeHeapAllocatedSize() {
            return Runtime.getRuntime().maxMemory();
        }
    }

    @Test
    @Config(shadows = FullNativeHeap.class)
    public void doneRendersAndOpensShare() throws Exception {
        // a source deleted, or no longer an image, since it was opened
        ShapeActivity activity;
        // Both broken-source cases start no share, show save_image_error and finish the editor.
        for (boolean delete : new boolean[] {true, false}) {
            File source = folder.newFile();
            activity = open(TestSupport.photo(source, RED, RED, 0));
            if (delete) {
                assertTrue(source.delete());
            } else {
                Files.write(source.toPath(), "no image".getBytes());
            }
            ShadowToast.reset();
            assertNull(save(activity));
            assertToast(R.string.save_image_error);
            assertTrue(activity.isFinishing());
        }
        // JPEG over the "sc" colour, then PNG over pattern 3; the faded photo outside the shape
        AppUtility.putIntPref("sc", Color.GREEN);
        for (boolean png : new boolean[] {false, true}) {
            // "instapng" chooses between a PNG and a JPEG output file.
            AppUtility.putBoolPref("instapng", png);
            // the JPEG from an EXIF-6 photo: upright pixels, normal orientation
            activity = open(photo(RED, BLUE, png ? 0 : 6));
            int bg = Color.GREEN;
            if (png) {
                click(activity, R.id.btn_pattern);
                pick(activity.findViewById(R.id.gridView1), 2);
                // The pixel of pattern 3 at (50, 50) is taken as the background colour outside the
                // shape.
                bg = BitmapFactory.decodeStream(activity.getAssets().open("patterns/3.jpg")).getPixel(50, 50);
            }
            setOpacity(activity, 50);
            File file = save(activity);
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap out = BitmapFactory.decodeStream(new FileInputStream(file), null, options);
            assertEquals(png ? "image/png" : "image/jpeg", options.outMimeType);
            // Under this test's configuration the render is 400 by 400.
            assertEquals(400, out.getWidth());
            assertEquals(400, out.getHeight());
            // The JPEG case uses the EXIF-6 photo, so red is right of centre at (280, 200); the
            // PNG case is not turned, so red is above at (200, 120).
            assertColor(RED, png ? out.getPixel(200, 120) : out.getPixel(280, 200));
            assertColor(BLUE, png ? out.getPixel(200, 280) : out.getPixel(120, 200));
            // The corner (396, 3) is red at alpha 105 over bg. For the green case (0, 255, 0), red
            // is (0 × 150 + 255 × 105) / 255 = 105, green is 255 × 150 / 255 = 150 and blue is 0.
            assertColor(Color.rgb((Color.red(bg) * 150 + 255 * 105) / 255, Color.green(bg) * 150 / 255,
                    Color.blue(bg) * 150 / 255), out.getPixel(396, 3));
            ExifInterface exif = new ExifInterface(file.getPath());
            // The EXIF must name the software, carry a DateTime in the form yyyy:MM:dd HH:mm:ss,
            // and give normal orientation, since the pixels are already upright.
            assertEquals("InstaShape 1.0 (Android)", exif.getAttribute("Software"));
            assertTrue(exif.getAttribute("DateTime").matches("\\d{4}:\\d\\d:\\d\\d \\d\\d:\\d\\d:\\d\\d"));
            assertEquals(ExifInterface.ORIENTATION_NORMAL,
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            // A successful save also finishes the editor.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void renderPlacesShapeAndPhotoAsThePreview() throws Exception {
        // edits on the triangle (shape 18) or, after btn_editbg, the photo (0: a two-finger turn); where the
        // preview is one colour around a point, the render has it at the same place
        int[][] cases = {{R.id.btn_moveright, R.id.btn_rotateright, R.id.btn_fliph, R.id.btn_zoomin},
                {R.id.btn_flipv, R.id.btn_rotateleft, R.id.btn_movedown, R.id.btn_zoomout},
                {R.id.btn_editbg, R.id.btn_fliph, R.id.btn_rotateright, R.id.btn_moveleft, R.id.btn_zoomin},
                {R.id.btn_editbg, R.id.btn_flipv, R.id.btn_editshape, R.id.btn_flipv, 0},
                {R.id.btn_flipv, R.id.btn_editbg, R.id.btn_flipv, 0}};
        // Each case opens a fresh editor, picks the shape at position 5, applies its edits, sets
        // 50% opacity, and then compares the preview with the saved render.
        for (int[] edits : cases) {
            ShapeActivity activity = open(photo(RED, BLUE, 0));
            click(activity, R.id.btn_shapeList);
            click(activity, R.id.btn_shapes);
            pick(activity.findViewById(R.id.shapesGrid), 5);
            View view = activity.shapeImage;
            int w = view.getWidth(), c = w / 2;
            tap(view, 10, 10);
            for (int id : edits) {
                if (id == 0) {
                    // The pair goes from (200, 0) to (140, -140): a -45° turn with a scale of
                    // about 198 / 200.
                    twoFingers(view, c - 100, c, c + 100, c, c - 70, c + 70, c + 70, c - 70);
                } else {
                    click(activity, id);
                }
            }
            setOpacity(activity, 50);
            Bitmap preview = TestSupport.draw(view);
            Bitmap out = BitmapFactory.decodeStream(new FileInputStream(save(activity)));
            // A step of w / 24 samples about 24 by 24 points, starting 8 px in from the edges.
            for (int x = 8; x < w - 8; x += w / 24) {
                for (int y = 8; y < w - 8; y += w / 24) {
                    int p = preview.getPixel(x, y);
                    // Only points whose four diagonal neighbours 6 px away differ by under 40 in
                    // total are compared, which skips edges where antialiasing and position
                    // rounding can differ.
                    if (dist(p, preview.getPixel(x - 6, y - 6)) + dist(p, preview.getPixel(x + 6, y + 6))
                            + dist(p, preview.getPixel(x - 6, y + 6)) + dist(p, preview.getPixel(x + 6, y - 6)) < 40) {
                        // Preview pixels are scaled to the render by its width over w. For
                        // example, with a 600 px preview and a 400 px render, (300, 150) maps to
                        // (200, 100).
                        assertColor(p, out.getPixel(x * out.getWidth() / w, y * out.getWidth() / w));
                    }
                }
            }
        }
        // a preview zoomed 2x since its fit of 2 across and 3 down renders zoomed 2x on both axes
        Matrix base = new Matrix();
        base.setScale(4, 6);
        float[] v = new float[9];
        // A base scale of (4, 6) over a fit of 2 across and 3 down gives 4 / 2 = 2 and 6 / 3 = 2.
        AppUtility.applyShapeTransform(new Matrix(), base, new Matrix(), 1, 100, 2, 3, 0, false, false).getValues(v);
        assertEquals(2f, v[Matrix.MSCALE_X], 0.001f);
        assertEquals(2f, v[Matrix.MSCALE_Y], 0.001f);
    }

    @Test
    public void sampleSizeIsTheSmallerRoundedRatio() {
        // {width, height, requested width, requested height, sample size}
        int[][] cases = {{400, 300, 600, 600, 1}, {4000, 3000, 1000, 1000, 3}, {1400, 1400, 1000, 1000, 1},
                {2000, 1000, 500, 1000, 1}};
        // For 4000 × 3000 to 1000 × 1000 the ratios are 4 and 3, and the smaller, 3, wins. 1400 /
        // 1000 = 1.4 rounds to 1. For 2000 × 1000 to 500 × 1000 the ratios are 4 and 1, so 1. An
        // image smaller than asked gives 1.
        for (int[] c : cases) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.outWidth = c[0];
            options.outHeight = c[1];
            assertEquals(c[4], AppUtility.calculateInSampleSize(options, c[2], c[3]));
        }
    }

    @Test
    public void backClosesOnePanelAtATimeThenTheEditor() throws Exception {
        ShapeActivity activity = open(photo(RED, RED, 0));
        click(activity, R.id.btn_shapeList);
        click(activity, R.id.btn_shapes);
        click(activity, R.id.btn_editbg);
        // Each back press closes one thing. First it leaves photo editing, bringing btn_editbg
        // back, then it closes the shape list, the shapes panel, the patterns and the opacity bar.
        // Only after that does it finish.
        activity.onBackPressed();
        assertFalse(activity.shapeEditing);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_editbg).getVisibility());
        assertEquals(View.VISIBLE, activity.shapeListPanel.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.shapeListPanel.getVisibility());
        assertEquals(View.VISIBLE, activity.shapesPanel.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.shapesPanel.getVisibility());
        click(activity, R.id.btn_pattern);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.patternsPanel.getVisibility());
        click(activity, R.id.btn_opacity);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_border).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsAndInterstitialWaitsForAdlaunch() throws Exception {
        Uri photo = photo(RED, RED, 0);
        long now = System.currentTimeMillis();
        // adlaunch is set an hour ahead, a second past, and to 0. The interstitial must exist only
        // once that time has passed, while the banner goes into adsLayout in all three cases.
        for (long time : new long[] {now + 3600000, now - 1000, 0}) {
            AppUtility.interstitialAd = null;
            AppUtility.putLongPref("adlaunch", time);
            ShapeActivity activity = open(photo);
            assertSame(activity.findViewById(R.id.adsLayout), AppUtility.adView.getParent());
            assertEquals(time > now, AppUtility.interstitialAd == null);
            assertTrue(time > now || AppUtility.interstitialAd.a());
        }
    }
}
