/*
 * Logs a Rotate click, switches to panel 2 and applies transform code 12 to the shape image, where
 * the rotate tool uses code 7.
 */
package com.lannerel.instashape;

import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class RotateClickListener implements View.OnClickListener
{
	final ShapeActivity activity;
	RotateClickListener(ShapeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Rotate", null).a());		
		activity.switchPanel(2);
		activity.shapeImage.applyTransform(12);
	}
}
