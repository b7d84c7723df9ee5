package com.lannerel.instashape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.widget.TextView;

import com.lannerel.instashape.utility.AppUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void opensAndShowsVersion() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.version);
        assertEquals("Version 1.0", version.getText().toString());
    }

    @Test
    public void settingsOpenPreferencesStoredWhereTheAppReadsThem() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.settings).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        PreferencesActivity prefs = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
        assertFalse(AppUtility.getBoolPref("instapng", false));
        ((CheckBoxPreference) prefs.findPreference("instapng")).setChecked(true);
        assertTrue(AppUtility.getBoolPref("instapng", false));
    }
}
