/*
 * Clears the "locked" preference and sets StartActivity.unlockPending as soon as the button is
 * pressed. Only then does it open the maker's Facebook page with an ACTION_VIEW intent, so the
 * unlock does not depend on the page opening.
 */
package com.lannerel.instashape;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class StartFacebookClickListener implements View.OnClickListener
{
    final StartActivity activity;
    
    StartFacebookClickListener(StartActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Facebook", null).a());
        AppUtility.putBoolPref("locked", false);
        StartActivity.unlockPending = true;
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://www.facebook.com/examplemaker"));
        this.activity.startActivity(intent);
    }
}
