/*
 * Robolectric tests that tap each control of StartActivity and check what follows: the intent it
 * starts, the toast it shows, the preference it writes through AppUtility, or the log line it
 * emits. Most tests build the screen with start(), click a view, then read the next started intent
 * from the shadow activity, or feed a result back with receiveResult. To reach the failure branch
 * of the same button, a test changes the environment and clicks again. It might remove resolvable
 * apps, unmount storage, or register a media provider. Preferences, toasts and logs are shared
 * state read through static accessors.
 */
package com.lannerel.instashape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.lannerel.instashape.utility.AppUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /** The system's media provider, which turns the camera's file:// target into a content:// one. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media" + arg));
            return out;
        }

        /**
         * Returning true marks the provider as started, so setupContentProvider can register it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining operations are never exercised here and report nothing found or changed.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * JUnit makes a new test instance per test method, so each test gets its own controller. Both
     * start() and the recreate or pause calls in the tests act on this one.
     */
    private final ActivityController<StartActivity> controller =
            Robolectric.buildActivity(StartActivity.class);

    private StartActivity start() {
        // setup() drives the activity through create, start, resume and visible before it is
        // returned.
        return controller.setup().get();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void noOtherApps() {
        // With activity checking on, startActivity throws ActivityNotFoundException when no
        // installed activity resolves the intent. That sends the next click to the activity's
        // error branch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void versionLabelAndSixthTapUnlocks() {
        TextView version = start().findViewById(R.id.version);
        assertEquals(text(R.string.version) + " 1.0", version.getText().toString());
        // Five taps must change nothing; the unlock is tied to the sixth tap.
        for (int i = 0; i < 5; i++) {
            version.performClick();
        }
        // Passing true as the default means an unset key also reads as locked.
        assertTrue(AppUtility.getBoolPref("locked", true));
        assertNull(ShadowToast.getLatestToast());
        version.performClick();
        assertFalse(AppUtility.getBoolPref("locked", true));
        assertEquals(text(R.string.ulcoked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOpenPreferencesStoredWhereTheAppReadsThem() {
        StartActivity start = start();
        start.findViewById(R.id.settings).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        ListView list = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get()
                .getListView();
        // Keys, defaults and list positions are paired by index, so the preference list must show
        // these three items in this order.
        String[] keys = {"picresizing", "exportfilter", "instapng"};
        boolean[] defaults = {false, true, false};
        for (int i = 0; i < keys.length; i++) {
            // the box shows the default AppUtility assumes, and a tap reaches AppUtility
            assertEquals(defaults[i], AppUtility.getBoolPref(keys[i], !defaults[i]));
            // Clicking the row flips its checkbox, which must land under the same key AppUtility
            // reads.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            assertEquals(!defaults[i], AppUtility.getBoolPref(keys[i], defaults[i]));
        }
    }

    @Test
    public void galleryPickOpensEditorOrSaysDataError() {
        StartActivity start = start();
        start.findViewById(R.id.gallery_button).performClick();
        // The gallery is started for a result with request code 8.
        ShadowActivity.IntentForResult started = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(8, started.requestCode);
        Intent chooser = started.intent;
        // Clearing the queue makes the next getNextStartedActivity return the editor intent rather
        // than this chooser.
        shadowOf(start).clearNextStartedActivities();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // receiveResult matches the result to the intent that was started for it, so the chooser
        // itself is passed back.
        shadowOf(start).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        Intent edit = shadowOf(start).getNextStartedActivity();
        assertEquals(ShapeActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(uri, edit.getParcelableExtra("uri"));
        // A successful result without data must start nothing and show data_error instead.
        shadowOf(start).receiveResult(chooser, Activity.RESULT_OK, null);
        assertNull(shadowOf(start).getNextStartedActivity());
        assertEquals(text(R.string.data_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraShotOpensEditorAfterRecreationOrSaysWhyNot() {
        StartActivity start = start();
        start.findViewById(R.id.camera_button).performClick();
        // Before any camera app is known, the click only shows no_camera_app.
        assertEquals(text(R.string.no_camera_app), ShadowToast.getTextOfLatestToast());
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Shoot");
        shadowOf(start.getPackageManager()).addActivityIfNotPresent(camera);
        // An activity with an ACTION_IMAGE_CAPTURE filter in the default category makes the
        // capture intent resolvable.
        shadowOf(start.getPackageManager()).addIntentFilterForActivity(camera, filter);
        // Unmounted storage leaves no place for the photo, so the click must show save_image_error
        // and start nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        start.findViewById(R.id.camera_button).performClick();
        assertEquals(text(R.string.save_image_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        start.findViewById(R.id.camera_button).performClick();
        ShadowActivity.IntentForResult shoot = shadowOf(start).getNextStartedActivityForResult();
        // The capture runs with request code 88, distinct from the gallery's 8.
        assertEquals(88, shoot.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.intent.getAction());
        File file = new File(AppUtility.getCachePath(), "CameraTemp.jpg");
        // The temp file must exist before the camera starts.
        assertTrue(file.exists());
        assertEquals(Uri.parse("content://media" + file.getPath()),
                shoot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(start).clearNextStartedActivities();
        StartActivity recreated = controller.recreate().get();
        shadowOf(recreated).receiveResult(shoot.intent, Activity.RESULT_OK, null);
        Intent edit = shadowOf(recreated).getNextStartedActivity();
        assertEquals(ShapeActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Uri.fromFile(file), edit.getParcelableExtra("uri"));
    }

    @Test
    public void shareOffersTheAppLink() {
        StartActivity start = start();
        start.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the share_app_text string with the package name appended.
        assertEquals(text(R.string.share_app_text) + "com.lannerel.instashape",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreOpensTheMakersAppsOrSaysNoStore() {
        StartActivity start = start();
        start.findViewById(R.id.more).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:ExampleDeveloper", intent.getDataString());
        // After this, no app resolves the store intent, so the second click must show rate_error.
        noOtherApps();
        start.findViewById(R.id.more).performClick();
        assertEquals(text(R.string.rate_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheStorePageOrSaysNoStore() {
        StartActivity start = start();
        start.findViewById(R.id.rate).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.lannerel.instashape", intent.getDataString());
        // The same no-store path as for the more button, with the same rate_error message.
        noOtherApps();
        start.findViewById(R.id.rate).performClick();
        assertEquals(text(R.string.rate_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactWritesAMailOrSaysNoMailApp() {
        StartActivity start = start();
        start.findViewById(R.id.contact).performClick();
        Intent chooser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getScheme());
        assertEquals(text(R.string.email_receiver), mail.getData().getSchemeSpecificPart());
        assertEquals(text(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // With no mail app resolvable, the chooser cannot start and no_mail_app is shown.
        noOtherApps();
        start.findViewById(R.id.contact).performClick();
        assertEquals(text(R.string.no_mail_app), ShadowToast.getTextOfLatestToast());
    }

    // fb: the screen comes back as it was; tw: it comes back recreated
    @Test
    public void socialPagesUnlockAndSayItOnceBack() {
        StartActivity start = start();
        start.findViewById(R.id.fb).performClick();
        assertEquals("https://www.facebook.com/examplemaker",
                shadowOf(start).getNextStartedActivity().getDataString());
        assertFalse(AppUtility.getBoolPref("locked", true));
        // The unlock toast appears when the screen resumes, not when the link opens.
        controller.pause().resume();
        assertEquals(text(R.string.ulcoked), ShadowToast.getTextOfLatestToast());

        // Relocking lets the second link show its own unlock.
        AppUtility.putBoolPref("locked", true);
        start.findViewById(R.id.tw).performClick();
        assertEquals("https://twitter.com/examplemaker",
                shadowOf(start).getNextStartedActivity().getDataString());
        assertFalse(AppUtility.getBoolPref("locked", true));
        controller.recreate();
        // Two toasts so far means the recreated screen announced the second unlock once.
        assertEquals(2, ShadowToast.shownToastCount());
        controller.pause().resume();
        // A further resume adds no toast, so each unlock is announced only once.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void screenViewAndButtonEventsReachTheTracker() {
        start().findViewById(R.id.rate).performClick();
        // Entry 0 is the screen view sent as the screen starts. Entry 1 is the button event from
        // the click, and it carries the same screen name.
        assertEquals("{&cd=/ChooseScreen, &t=appview, &tid=UA-00000000-0}",
                ShadowLog.getLogsForTag("Analytics").get(0).msg);
        assertEquals("{&cd=/ChooseScreen, &ea=button_press, &ec=ui_action, &el=Rate, &t=event, "
                + "&tid=UA-00000000-0}",
                ShadowLog.getLogsForTag("Analytics").get(1).msg);
    }

    @Test
    public void exitFinishesAndEndsTheBanner() {
        AdView banner = new AdView(RuntimeEnvironment.getApplication());
        // Giving the banner a parent makes its later removal observable.
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(banner);
        AppUtility.adView = banner;
        // The EXIT extra makes the activity finish during setup itself.
        ActivityController<StartActivity> exit = Robolectric.buildActivity(StartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartActivity.class).putExtra("EXIT", true))
                .setup();
        assertTrue(exit.get().isFinishing());
        // Destroying the finished screen must end the banner. AppUtility.adView is cleared and the
        // banner is detached from its layout.
        exit.destroy();
        assertNull(AppUtility.adView);
        assertNull(banner.getParent());
    }
}
