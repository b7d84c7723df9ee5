/*
 * Black swatch in ColorPickerDialog: sets the dialog's picker to the black_color resource, passing
 * true just as the dialog does when it seeds the picker.
 */
package com.lannerel.instashape;

import android.view.View;

class BlackColorClickListener implements View.OnClickListener
{
	final ColorPickerDialog dialog;
	BlackColorClickListener(ColorPickerDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.colorPicker.setColor(dialog.getContext().getResources().getColor(R.color.black_color), true);
	}
}
