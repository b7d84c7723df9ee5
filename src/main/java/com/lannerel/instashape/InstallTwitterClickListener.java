/*
 * A dialog button handler that opens the store details page for the package in the uri. The intent
 * goes through the ShareTwitterClickListener's activity, so that listener must hold a live
 * activity when the button is pressed.
 */
package com.lannerel.instashape;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lannerel.instashape.utility.AppUtility;

/**
 * Install button of the Twitter dialog: opens the app's store page.
 */
class InstallTwitterClickListener implements DialogInterface.OnClickListener
{
    final ShareTwitterClickListener owner;
    
    InstallTwitterClickListener(ShareTwitterClickListener listener)
    {
        this.owner = listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        try
        {
            this.owner.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.twitter.android")));
        }
        catch (ActivityNotFoundException e)
        {
            AppUtility.showLongToast(R.string.rate_error);
        }
    }
}
