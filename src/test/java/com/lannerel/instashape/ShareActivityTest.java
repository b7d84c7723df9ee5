package com.lannerel.instashape;

import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.lannerel.instashape.utility.AppUtility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void opensWithSavedFileAndShowsBanner() throws Exception {
        Uri saved = Uri.fromFile(folder.newFile("tempInsta.jpeg"));
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("fileUri", saved)).setup().get();
        assertSame(saved, activity.savedImageUri);
        ViewGroup ads = activity.findViewById(R.id.adsLayoutFirst);
        assertSame(AppUtility.interstitialAd, ads.getChildAt(0));
    }
}
