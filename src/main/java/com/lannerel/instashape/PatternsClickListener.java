/*
 * Logs a Patterns button click and switches the activity to panel 7 through switchPanel.
 */
package com.lannerel.instashape;

import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class PatternsClickListener implements View.OnClickListener
{
	final ShapeActivity activity;
	PatternsClickListener(ShapeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Patterns", null).a());		
		activity.switchPanel(7);
	}
}
