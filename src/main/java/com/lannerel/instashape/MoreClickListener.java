/*
 * A tap on the start screen makes the tracker call labelled "More", then asks the system to open
 * the store search given in the uri through the held StartActivity.
 */
package com.lannerel.instashape;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

/**
 * Opens the store's list of the maker's apps.
 */
class MoreClickListener implements View.OnClickListener
{
    final StartActivity activity;
    
    MoreClickListener(StartActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "More", null).a());
        try
        {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:ExampleDeveloper")));
        }
        catch (ActivityNotFoundException e)
        {
            AppUtility.showLongToast(R.string.rate_error);
        }
    }
}
