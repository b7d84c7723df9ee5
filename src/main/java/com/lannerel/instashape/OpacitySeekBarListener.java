/*
 * Turns opacity slider moves into imageOpacity and the shape's opacity; the start and stop of
 * tracking are ignored.
 */
package com.lannerel.instashape;

import android.widget.SeekBar;

class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final ShapeActivity activity;
	OpacitySeekBarListener(ShapeActivity activity)
	{
		this.activity = activity;
	}

	public void onStopTrackingTouch(SeekBar seekBar) {}

	public void onStartTrackingTouch(SeekBar seekBar) {}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		activity.borderSizeText.setText(progress + "%");
		// Each percent takes 3 from 255: 50 gives 105, 85 or more reaches 0, and 100 would give
		// -45 before the clamp below.
		activity.imageOpacity = 255 - progress * 3;
		if (activity.imageOpacity < 0)
			activity.imageOpacity = 0;
		activity.shapeImage.setOpacity(activity.imageOpacity);
	}
}
