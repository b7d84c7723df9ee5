/*
 * Opens PreferencesActivity from the start screen through an explicit intent, after the press goes
 * to the tracker under the "Settings" label. The start activity is not finished, so it stays
 * beneath the settings screen.
 */
package com.lannerel.instashape;

import android.content.Intent;
import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class SettingsClickListener implements View.OnClickListener
{
    final StartActivity activity;
    
    SettingsClickListener(StartActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Settings", null).a());
        Intent intent = new Intent(this.activity, PreferencesActivity.class);
        this.activity.startActivity(intent);
    }
}
