/*
 * Opens a mail chooser from the start screen. The mailto Uri is built from the email_receiver
 * string, and the email_subject string goes in as the subject. After the press goes to the
 * tracker, starting the chooser is tried, and an ActivityNotFoundException becomes a no_mail_app
 * toast.
 */
package com.lannerel.instashape;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class ContactClickListener implements View.OnClickListener
{
  final StartActivity activity;

  ContactClickListener(StartActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Contact", null).a());
    Intent contactIntent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", this.activity.getString(R.string.email_receiver), null));
    contactIntent.putExtra("android.intent.extra.SUBJECT", this.activity.getString(R.string.email_subject));
    try
    {
      this.activity.startActivity(Intent.createChooser(contactIntent, this.activity.getString(R.string.send_via)));
      return;
    }
    catch (ActivityNotFoundException e)
    {
      AppUtility.showLongToast(R.string.no_mail_app);
    }
  }
}
