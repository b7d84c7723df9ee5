/*
 * Leaves the share screen by going back to StartActivity. When an ad view exists its a() is
 * called, then an intent with CLEAR_TOP and EXIT true is started and this activity finishes.
 */
package com.lannerel.instashape;

import android.content.Intent;
import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class ShareCloseClickListener
  implements View.OnClickListener
{
  final ShareActivity activity;

  ShareCloseClickListener(ShareActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Share Close", null).a());
    if (AppUtility.adView != null)
      AppUtility.adView.a();
    Intent startIntent = new Intent(this.activity, StartActivity.class);
    // With CLEAR_TOP, a StartActivity already in the task has the activities above it removed
    // instead of a new copy being stacked.
    startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startIntent.putExtra("EXIT", true);
    this.activity.startActivity(startIntent);
    this.activity.finish();
  }
}
