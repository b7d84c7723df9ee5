/*
 * Reset button: logs the click, shows panel 4, puts the opacity slider and its label back at 100%
 * and resets the shape image.
 */
package com.lannerel.instashape;

import android.view.View;
import android.widget.SeekBar;

import com.lannerel.instashape.utility.AppUtility;

class ResetClickListener implements View.OnClickListener
{
	final ShapeActivity activity;
	ResetClickListener(ShapeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Reset", null).a());		
		activity.switchPanel(4);
		((SeekBar)activity.findViewById(R.id.opacity)).setProgress(100);
		activity.borderSizeText.setText("100%");
		// Zero is what OpacitySeekBarListener computes for progress 100 (255 minus 300, clamped).
		activity.imageOpacity=0;
		activity.shapeImage.reset();					
	}
}
