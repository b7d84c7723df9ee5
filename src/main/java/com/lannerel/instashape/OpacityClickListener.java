/*
 * Logs an Opacity click and switches the activity to panel 8; slider moves are handled by
 * OpacitySeekBarListener.
 */
package com.lannerel.instashape;

import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class OpacityClickListener implements View.OnClickListener
{
	final ShapeActivity activity;
	OpacityClickListener(ShapeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Opacity", null).a());		
		activity.switchPanel(8);
	}
}
