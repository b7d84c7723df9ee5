/*
 * Cancel button of the colour dialog: does nothing, so borders, pattern id and the stored
 * preference stay unchanged while the dialog closes.
 */
package com.lannerel.instashape;

import android.content.DialogInterface;

class ColorCancelClickListener implements DialogInterface.OnClickListener
{
	final ChooseColorClickListener parent;
	ColorCancelClickListener(ChooseColorClickListener parent)
	{
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
