/*
 * Opens the colour dialog for the shape's borders after logging the click and switching the
 * activity to panel 2.
 */
package com.lannerel.instashape;

import android.content.DialogInterface;
import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

//Choose color click listener
class ChooseColorClickListener implements View.OnClickListener
{
	final ShapeActivity activity;
	ChooseColorClickListener(ShapeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Choose Color", null).a());		
		activity.switchPanel(2);

		// Seeded with the current border colour, which the dialog also puts in its old-colour
		// panel.
		ColorPickerDialog dialog = new ColorPickerDialog(activity, activity.shapeImage.getBordersColor());
		dialog.setAlphaSliderVisible(false);
		// The confirm listener keeps this dialog so it can read the picked colour; OK applies it,
		// while Cancel leaves the shape as it was.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,activity.getString(R.string.btn_ok),new ColorConfirmClickListener(this,dialog));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,activity.getString(R.string.btn_cancel),new ColorCancelClickListener(this));
		dialog.show();
	}
}
