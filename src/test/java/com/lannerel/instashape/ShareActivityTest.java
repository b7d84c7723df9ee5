/*
 * Robolectric tests for ShareActivity, the screen reached after the editor saves its image. Each
 * test opens the screen with a "fileUri" extra that points at the editor's cache file, then clicks
 * buttons or replays lifecycle steps. The tests check the intents it starts, its toasts and
 * dialogs, and the preferences it writes. State shared between tests and the activity lives in
 * AppUtility's static fields (adView, interstitialAd) and its preferences, so setUp resets the
 * interstitial and rewrites the image before each test. Helpers wrap the repeated steps: opening,
 * gallery saving, dialog clicking, the store-fallback round trip and chooser unwrapping.
 */
package com.lannerel.instashape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * 48 * 60 * 60 * 1000 = 172,800,000 ms. Tests subtract it from now so the stored first launch
     * is exactly old enough for the rating prompt.
     */
    private static final long HOURS_48 = 48 * 60 * 60 * 1000L;

    /**
     * Gives each test a fresh directory for files that must not sit at the cache path, such as the
     * photo handed to the editor.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The Robolectric application, used to resolve expected strings and to reach the shadow
     * package manager.
     */
    private Application app;
    /**
     * The cache image every opened screen is pointed at; tests delete it to force failures or to
     * prove it was rewritten.
     */
    private File image;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The static field outlives a single test, and a loaded interstitial takes the place of
        // the rating prompt, so a leftover one would change later tests.
        AppUtility.interstitialAd = null;
        // Where the editor's save writes the image it hands to this screen.
        image = new File(AppUtility.getCachePath(), "tempInsta.jpeg");
        // The cache directory may not exist yet in a fresh environment, and the photo cannot be
        // written without it.
        image.getParentFile().mkdirs();
        TestSupport.photo(image, Color.RED, Color.BLUE, 0);
    }

    /**
     * setup() runs the lifecycle through resume, so every call here also counts as one resume for
     * the launch_count preference.
     */
    private ActivityController<ShareActivity> open() {
        return Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("fileUri", Uri.fromFile(image))).setup();
    }

    @Test
    public void opensWithEditorsSavedFileAndMovesBannerOver() throws Exception {
        ActivityController<ShareActivity> firstScreen = open();
        ShareActivity first = firstScreen.get();
        AdView banner = AppUtility.adView;
        // On first open the shared banner is expected as the first child of this layout, and the
        // layout is expected to be visible.
        ViewGroup firstAds = first.findViewById(R.id.adsLayoutFirst);
        assertSame(banner, firstAds.getChildAt(0));
        assertEquals(View.VISIBLE, firstAds.getVisibility());

        // Deleting the file first means the later length check can only pass if the editor's save
        // wrote it again.
        image.delete();
        Uri photo = TestSupport.photo(folder.newFile("photo.jpg"), Color.GREEN, Color.GREEN, 0);
        TestSupport.deferTasks();
        ShapeActivity editor = Robolectric.buildActivity(ShapeActivity.class,
                new Intent().putExtra("uri", photo)).setup().get();
        // The deferred work from the editor's setup is run here, before the banner's parent is
        // checked.
        TestSupport.runTasks();
        ViewGroup editorAds = editor.findViewById(R.id.adsLayout);
        // Opening the editor moves the one banner out of the first share screen and into the
        // editor's own layout.
        assertSame(editorAds, banner.getParent());
        editor.findViewById(R.id.btn_done).performClick();
        TestSupport.runTasks();

        // Builds the next screen from the exact intent the editor started, as real navigation
        // would, rather than from open().
        ActivityController<ShareActivity> screen = Robolectric.buildActivity(ShareActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup();
        ShareActivity activity = screen.get();
        assertEquals(Uri.fromFile(image), activity.savedImageUri);
        assertTrue(image.length() > 0);
        ViewGroup ads = activity.findViewById(R.id.adsLayoutFirst);
        assertSame(banner, AppUtility.adView);
        assertSame(banner, ads.getChildAt(0));
        assertEquals(View.VISIBLE, ads.getVisibility());
        // The banner was taken out of the editor's layout rather than copied, so that layout is
        // left empty.
        assertEquals(0, editorAds.getChildCount());

        // the first screen, once ended, is not kept alive by the banner; the banner ends with the last
        WeakReference<ShareActivity> left = new WeakReference<>(first);
        // Every strong reference to the first screen is dropped after destroy. If the banner still
        // held it through its old parent or context, the weak reference would survive the
        // collections below.
        firstScreen.pause().stop().destroy();
        firstScreen = null;
        first = null;
        firstAds = null;
        // System.gc() is only a request, so it is retried up to five times and the loop stops as
        // soon as the reference clears.
        for (int i = 0; i < 5 && left.get() != null; i++) {
            System.gc();
        }
        assertNull(left.get());
        // Destroying the older screen must not take the banner away from the screen that now shows
        // it.
        assertSame(banner, ads.getChildAt(0));
        screen.pause().stop().destroy();
        // Destroying the last screen detaches the banner and clears the static slot, so no ended
        // activity keeps it.
        assertNull(banner.getParent());
        assertNull(AppUtility.adView);
    }

    /** Clicks share_gallery and returns the copy it names after the time of the click. */
    private File saveToGallery(ShareActivity activity, String ext) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "InstaShape");
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String before = format.format(new Date());
        TestSupport.deferTasks();
        activity.findViewById(R.id.share_gallery).performClick();
        // Runs the work deferred by the click so the copy exists before it is looked for.
        TestSupport.runTasks();
        File copy = new File(dir, "SI_" + before + ext);
        return copy.exists() ? copy : new File(dir, "SI_" + format.format(new Date()) + ext);
    }

    @Test
    public void saveCopiesImageToGalleryAndScansIt() throws Exception {
        // Marks external storage as mounted so the public Pictures directory can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShareActivity activity = open().get();
        byte[] bytes = Files.readAllBytes(image.toPath());

        File jpeg = saveToGallery(activity, ".jpeg");
        // The copy matches the cache file byte for byte. The .png case below checks the same, so
        // the extension only changes the name.
        assertArrayEquals(bytes, Files.readAllBytes(jpeg.toPath()));
        assertEquals(app.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        // The loading view is expected to be hidden again once the save finishes.
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());

        AppUtility.putBoolPref("instapng", true);
        File png = saveToGallery(activity, ".png");
        assertArrayEquals(bytes, Files.readAllBytes(png.toPath()));
        // Both copies are handed to the media scanner, so the gallery can list them.
        assertEquals(Set.of(jpeg.toString(), png.toString()),
                ShadowMediaScannerConnection.getSavedPaths());

        // With the source gone the copy fails: the error toast is shown and no third path is
        // scanned.
        image.delete();
        saveToGallery(activity, ".png");
        assertEquals(app.getString(R.string.save_image_error), ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowMediaScannerConnection.getSavedPaths().size());
    }

    /**
     * Registers the package with the shadow package manager so the activity treats that app as
     * installed.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Clicks the latest dialog's button, checking its label, and sees the dialog close. */
    private void clickDialogButton(int which, int label) {
        // Works on whichever AlertDialog was shown most recently, so it must be called right after
        // the click that opens it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(label), dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        // The click's dismiss is handled through the main looper, so the looper is idled before
        // checking that the dialog closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** Without the app: later closes the dialog; install opens its store page, or rate_error. */
    private void assertOffersStore(ShareActivity activity, View button, int message, String pkg) {
        // Round one: "later" only closes the dialog and starts nothing.
        button.performClick();
        CharSequence shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
        assertEquals(app.getString(message), shown.toString());
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE, R.string.install_later);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Round two: "install" opens the app's market page through ACTION_VIEW.
        button.performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE, R.string.install);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + pkg), store.getData());

        // With activity checking on, an intent no installed activity can handle fails to start.
        // Round three therefore shows that the failure becomes the rate_error toast instead of a
        // crash, and the checking is turned off again afterwards.
        shadowOf(app).checkActivities(true);
        button.performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE, R.string.install);
        assertEquals(app.getString(R.string.rate_error), ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);
    }

    @Test
    public void instagramSendsImageOrOffersStore() {
        ShareActivity activity = open().get();
        View button = activity.findViewById(R.id.share_instagram);
        assertOffersStore(activity, button, R.string.install_instagram, "com.instagram.android");

        // Once the package exists, the same button skips the dialog and sends straight to that
        // app.
        install("com.instagram.android");
        button.performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals("image/*", send.getType());
        // The stream is the file URI of the cache image.
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void twitterSendsImageWithLinkOrOffersStore() {
        ShareActivity activity = open().get();
        View button = activity.findViewById(R.id.share_twitter);
        assertOffersStore(activity, button, R.string.install_twiter, "com.twitter.android");

        install("com.twitter.android");
        button.performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.twitter.android", send.getPackage());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The text is the localized twitter_text, one space, and the app's Play Store web link.
        assertEquals(app.getString(R.string.twitter_text)
                + " https://play.google.com/store/apps/details?id=com.lannerel.instashape",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Clicks the button and returns the intent offered in the chooser it starts. */
    private Intent chosen(ShareActivity activity, int button, int title) {
        activity.findViewById(button).performClick();
        // Chooser intents wrap the real send intent in EXTRA_INTENT, so it is unwrapped here for
        // the callers to check.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
        return send;
    }

    @Test
    public void emailOffersJpegWithSubject() {
        Intent send = chosen(open().get(), R.id.share_email, R.string.share_text_title);
        assertEquals("image/jpeg", send.getType());
        assertEquals("InstaShape Photo", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void moreOffersImageToAnyApp() {
        Intent send = chosen(open().get(), R.id.share_more, R.string.share_image);
        assertEquals("image/*", send.getType());
    }

    @Test
    public void newPicksImageAndOpensEditor() {
        ShareActivity activity = open().get();
        activity.findViewById(R.id.btn_new).performClick();
        // The picker is started for result with request code 8 inside a chooser whose wrapped
        // intent is GET_CONTENT.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(8, pick.requestCode);
        Intent get = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());

        // An OK result with no data shows data_error, starts the same pick intent object again and
        // keeps this screen open.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
        assertSame(pick.intent, shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A picked URI is passed to ShapeActivity under the "uri" extra, and this screen then
        // finishes.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShapeActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(picked, editor.getParcelableExtra("uri"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeEndsBannerAndClosesApp() {
        ShareActivity activity = open().get();
        AdView banner = AppUtility.adView;
        activity.findViewById(R.id.btn_close).performClick();
        // Closing detaches the shared banner before leaving.
        assertNull(banner.getParent());
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("EXIT", false));
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
        // With EXIT set and CLEAR_TOP, StartActivity is expected to finish as soon as it is
        // created, which ends the app.
        assertTrue(Robolectric.buildActivity(StartActivity.class, start).setup().get().isFinishing());
    }

    @Test
    public void loadedInterstitialShowsOnResumeInsteadOfRatingPrompt() {
        // Count 2 plus a 48-hour-old first launch means this open's resume would reach count 3 and
        // qualify for the rating prompt.
        AppUtility.putLongPref("launch_count", 2);
        AppUtility.putLongPref("date_firstlaunch", System.currentTimeMillis() - HOURS_48);
        AppUtility.interstitialAd = new InterstitialAd(app);
        AppUtility.interstitialAd.loadAd(new AdRequest.Builder().build());
        long before = System.currentTimeMillis();
        open();
        assertFalse(AppUtility.interstitialAd.a());
        long adLaunch = AppUtility.getLongPref("adlaunch", 0L);
        // adlaunch is expected one hour (3,600,000 ms) after the resume. It is bounded by the
        // clock before open plus one hour and the clock now plus one hour.
        assertTrue(adLaunch >= before + 3600000 && adLaunch <= System.currentTimeMillis() + 3600000);
        // The interstitial took the prompt's place, so no dialog was shown.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    // Each resume counts; the first records its time; the prompt needs 3 counts and 48 h since.
    @Test
    public void ratingPromptWaitsForThirdCountAnd48Hours() {
        long before = System.currentTimeMillis();
        ActivityController<ShareActivity> share = open();
        long first = AppUtility.getLongPref("date_firstlaunch", 0L);
        assertTrue(first >= before && first <= System.currentTimeMillis());
        assertEquals(1, AppUtility.getLongPref("launch_count", 0L));

        // Moving the first launch back 48 hours leaves only the count in the way: the resume at
        // count 2 stays quiet and the one at count 3 prompts.
        AppUtility.putLongPref("date_firstlaunch", System.currentTimeMillis() - HOURS_48);
        share.pause().resume();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        share.pause().resume();
        assertEquals(3, AppUtility.getLongPref("launch_count", 0L));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().dismiss();

        // One minute short of 48 hours, so this resume shows no new dialog even with the count
        // past 3.
        AppUtility.putLongPref("date_firstlaunch", System.currentTimeMillis() - HOURS_48 + 60000);
        share.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        AppUtility.putLongPref("date_firstlaunch", System.currentTimeMillis() - HOURS_48);
        // dontshowagain blocks the prompt even when both the count and the age would allow it.
        AppUtility.putBoolPref("dontshowagain", true);
        share.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void ratingPromptButtons() {
        AppUtility.putLongPref("launch_count", 2);
        AppUtility.putLongPref("date_firstlaunch", System.currentTimeMillis() - HOURS_48);
        ActivityController<ShareActivity> share = open();
        ShareActivity activity = share.get();
        long before = System.currentTimeMillis();
        // "Later" restarts the 48-hour wait by storing the current time and leaves dontshowagain
        // unset.
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL, R.string.rate_later);
        long first = AppUtility.getLongPref("date_firstlaunch", 0L);
        assertTrue(first >= before && first <= System.currentTimeMillis());
        assertFalse(AppUtility.getBoolPref("dontshowagain", false));

        // Pushing the date back again is enough for the next resume to prompt once more.
        AppUtility.putLongPref("date_firstlaunch", System.currentTimeMillis() - HOURS_48);
        share.pause().resume();
        // "Never" sets dontshowagain and starts no activity.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE, R.string.rate_never);
        assertTrue(AppUtility.getBoolPref("dontshowagain", false));
        assertNull(shadowOf(activity).getNextStartedActivity());

        AppUtility.putBoolPref("dontshowagain", false);
        share.pause().resume();
        // "Rate now" opens this app's market page and also sets dontshowagain.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE, R.string.rate_now);
        assertTrue(AppUtility.getBoolPref("dontshowagain", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.lannerel.instashape"), store.getData());

        AppUtility.putBoolPref("dontshowagain", false);
        shadowOf(app).checkActivities(true);
        share.pause().resume();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE, R.string.rate_now);
        // When the market intent cannot start, rate_error is shown, but dontshowagain stays set.
        assertEquals(app.getString(R.string.rate_error), ShadowToast.getTextOfLatestToast());
        assertTrue(AppUtility.getBoolPref("dontshowagain", false));
    }
}
