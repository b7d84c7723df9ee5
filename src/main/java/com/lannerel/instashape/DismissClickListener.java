/*
 * Dialog button handler that only dismisses its dialog; the stored activity is not read here.
 */
package com.lannerel.instashape;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
	final ShapeActivity activity;
	DismissClickListener(ShapeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();	
	}
}
