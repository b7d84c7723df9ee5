/*
 * Counts version taps on the start screen. Once the count has reached 5, a tap clears the "locked"
 * preference and shows a toast.
 */
package com.lannerel.instashape;

import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class SecretUnlockClickListener implements View.OnClickListener
{
    final StartActivity activity;
    
    SecretUnlockClickListener(StartActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Secret Unlock", null).a());
        // Unlocks after enough taps
        if (this.activity.versionTapCount >= 5)
        {
            AppUtility.putBoolPref("locked", false);
            AppUtility.showLongToast(R.string.ulcoked);
            return;
        }
        // Taps are counted only below the threshold, so starting from 0 the sixth tap unlocks; the
        // count is never reset here.
        this.activity.versionTapCount++;
    }
}
