package com.lannerel.instashape;

import android.view.View;

class ToolClickListener11 implements View.OnClickListener
{
	final ShapeActivity activity;
	ToolClickListener11(ShapeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// Passes action code 11 straight to shapeImage, with no tracking or panel switch.
		activity.shapeImage.applyTransform(11);
	}
}
