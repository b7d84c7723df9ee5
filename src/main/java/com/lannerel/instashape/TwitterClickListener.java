/*
 * Twitter counterpart of FacebookClickListener: logs the click, sets preference "locked" to false,
 * raises ShapeActivity.unlockPending and opens the developer's Twitter page through a VIEW intent.
 */
package com.lannerel.instashape;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class TwitterClickListener implements View.OnClickListener
{
	final ShapeActivity activity;
	TwitterClickListener(ShapeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Twitter", null).a());		
		AppUtility.putBoolPref("locked", false);
		ShapeActivity.unlockPending = true;
		Intent intent = new Intent("android.intent.action.VIEW"); 
		intent.setData(Uri.parse("https://twitter.com/ExampleDeveloper"));
		activity.startActivity(intent);	
	}
}
