/*
 * Applies transform code 11 to the shape image, with no click logging and no panel change.
 */
package com.lannerel.instashape;

import android.view.View;

class ZoomOutClickListener implements View.OnClickListener
{
	final ShapeActivity activity;
	ZoomOutClickListener(ShapeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.shapeImage.applyTransform(11);
	}
}
