/*
 * Shares the saved image straight to the Twitter app when its package is installed, and otherwise
 * asks the user to install it. The direct path pins the SEND intent to that package, so no chooser
 * shows. It adds a text made of the twitter_text string followed by a store link for this app's
 * package. The prompt's positive button goes to InstallTwitterClickListener and its negative one
 * to InstallLaterClickListener.
 */
package com.lannerel.instashape;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class ShareTwitterClickListener implements View.OnClickListener
{
    final ShareActivity activity;
    ShareTwitterClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Share Twitter", null).a());
        if (AppUtility.isPackageInstalled("com.twitter.android"))
        {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setPackage("com.twitter.android");
            intent.setType("image/*");
            String str = this.activity.getResources().getString(R.string.twitter_text) + " https://play.google.com/store/apps/details?id=" + this.activity.getPackageName();
            intent.putExtra("android.intent.extra.TEXT", str);
            intent.putExtra("android.intent.extra.STREAM", this.activity.savedImageUri);
            this.activity.startActivity(intent);
            return;
        }
        // Twitter app is missing: offer to install it
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        // Both button listeners are given this listener, through which they can reach the share
        // activity.
        builder.setMessage(this.activity.getResources().getString(R.string.install_twiter)).setPositiveButton(this.activity.getResources().getString(R.string.install), new InstallTwitterClickListener(this)).setNegativeButton(this.activity.getResources().getString(R.string.install_later), new InstallLaterClickListener(this));
        builder.create().show();
    }
}
