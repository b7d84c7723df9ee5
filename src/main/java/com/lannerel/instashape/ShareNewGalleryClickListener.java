package com.lannerel.instashape;

import android.content.Intent;
import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class ShareNewGalleryClickListener implements View.OnClickListener
{
    final ShareActivity activity;
    
    ShareNewGalleryClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Share New Gallery", null).a());
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        // Result comes back to ShareActivity under request code 8, the same code the start
        // screen's gallery button uses.
        this.activity.startActivityForResult(Intent.createChooser(intent, this.activity.getResources().getString(R.string.pick_image)), 8);
    }
}
