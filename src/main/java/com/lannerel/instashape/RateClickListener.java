package com.lannerel.instashape;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class RateClickListener implements View.OnClickListener
{
    final StartActivity activity;
    
    RateClickListener(StartActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Rate", null).a());
        try
        {
            // The market scheme needs a store app; without one startActivity throws and the catch
            // shows rate_error instead.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.activity.getPackageName()));
            this.activity.startActivity(intent);
            return;
        }
        catch (ActivityNotFoundException e)
        {
            AppUtility.showLongToast(R.string.rate_error);
        }
    }
}
