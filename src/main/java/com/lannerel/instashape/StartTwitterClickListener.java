/*
 * Clears the "locked" preference and sets StartActivity.unlockPending on the press, before opening
 * the maker's Twitter page with an ACTION_VIEW intent. The unlock does not depend on the page
 * opening.
 */
package com.lannerel.instashape;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class StartTwitterClickListener
  implements View.OnClickListener
{
  final StartActivity activity;

  StartTwitterClickListener(StartActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Twitter", null).a());
    AppUtility.putBoolPref("locked", false);
    StartActivity.unlockPending = true;
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setData(Uri.parse("https://twitter.com/examplemaker"));
    this.activity.startActivity(intent);
  }
}
