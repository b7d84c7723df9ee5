/*
 * Lets the user pick any image through a GET_CONTENT chooser titled pick_image. The pick is
 * started for a result with request code 8, distinct from the camera button's 88, after the press
 * goes to the tracker.
 */
package com.lannerel.instashape;

import android.content.Intent;
import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class GalleryClickListener implements View.OnClickListener
{
    final StartActivity activity;
    
    GalleryClickListener(StartActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Gallery", null).a());
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        this.activity.startActivityForResult(Intent.createChooser(intent, this.activity.getResources().getString(R.string.pick_image)), 8);
    }
}
