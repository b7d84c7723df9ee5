/*
 * Shares a plain-text invitation as SEND text through a chooser titled share_text_title, after the
 * press goes to the tracker.
 */
package com.lannerel.instashape;

import android.content.Intent;
import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class ShareAppClickListener implements View.OnClickListener
{
    final StartActivity activity;
    
    ShareAppClickListener(StartActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Share", null).a());
        Intent shareAppIntent = new Intent("android.intent.action.SEND");
        shareAppIntent.setType("text/plain");
        // The package name is appended with no separator. For example, the text "Get it: " with
        // package "x.y" gives "Get it: x.y", so any spacing or link prefix must be in the string
        // resource.
        String shareText = this.activity.getResources().getString(R.string.share_app_text) + this.activity.getPackageName();
        shareAppIntent.putExtra("android.intent.extra.TEXT", shareText);
        this.activity.startActivity(Intent.createChooser(shareAppIntent, this.activity.getResources().getString(R.string.share_text_title)));
    }
}
