/*
 * Offers the saved image as a JPEG email attachment through a chooser titled share_text_title. The
 * subject and body are both fixed to "InstaShape Photo". The recipient array holds one empty
 * string, not an address.
 */
package com.lannerel.instashape;

import android.content.Intent;
import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class ShareEmailClickListener implements View.OnClickListener
{
    final ShareActivity activity;
    
    ShareEmailClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Share Email", null).a());
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/jpeg");
        intent.putExtra("android.intent.extra.EMAIL", new String[] { "" });
        intent.putExtra("android.intent.extra.SUBJECT", "InstaShape Photo");
        intent.putExtra("android.intent.extra.TEXT", "InstaShape Photo");
        // savedImageUri is read at tap time, so the stream carries whatever value the share
        // activity holds at that moment.
        intent.putExtra("android.intent.extra.STREAM", this.activity.savedImageUri);
        this.activity.startActivity(Intent.createChooser(intent, this.activity.getResources().getString(R.string.share_text_title)));
    }
}
