package com.lannerel.instashape;

import android.content.Intent;
import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class ShareMoreClickListener implements View.OnClickListener
{
    final ShareActivity activity;
    
    ShareMoreClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Share More", null).a());
        Intent intent = new Intent("android.intent.action.SEND");
        // Any image type and no text or subject, so every app accepting an image stream can
        // appear, not just mail apps.
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", this.activity.savedImageUri);
        this.activity.startActivity(Intent.createChooser(intent, this.activity.getResources().getString(R.string.share_image)));
    }
}
