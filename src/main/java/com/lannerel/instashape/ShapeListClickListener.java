/*
 * Logs a Shape List button click and switches the activity to panel 5 through switchPanel.
 */
package com.lannerel.instashape;

import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class ShapeListClickListener implements View.OnClickListener
{
	final ShapeActivity activity;
	ShapeListClickListener(ShapeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Shape List", null).a());		
		activity.switchPanel(5);
	}
}
