/*
 * Applies transform code 7 to the shape image directly, with no click logging and no panel change.
 */
package com.lannerel.instashape;

import android.view.View;

class RotateToolClickListener implements View.OnClickListener
{
	final ShapeActivity activity;
	RotateToolClickListener(ShapeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.shapeImage.applyTransform(7);
	}
}
