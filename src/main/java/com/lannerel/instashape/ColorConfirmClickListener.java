/*
 * OK handler of the colour dialog: copies the picked colour onto the shape's borders, clears the
 * pattern choice and stores the colour under preference "sc".
 */
package com.lannerel.instashape;

import android.content.DialogInterface;

import com.lannerel.instashape.utility.AppUtility;

class ColorConfirmClickListener implements DialogInterface.OnClickListener
{
	final ChooseColorClickListener parent;
	/**
	 * The picker dialog itself, needed because the DialogInterface passed to onClick has no
	 * getColor.
	 */
	private final ColorPickerDialog dialog;
	
	ColorConfirmClickListener(ChooseColorClickListener parent, ColorPickerDialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}
		
	@Override
	public void onClick(DialogInterface dialog2, int which)
	{
		parent.activity.shapeImage.setBordersColor(dialog.getColor());		            				        	
		// patternId 0 marks a plain colour. PatternItemClickListener sets a pattern id here
		// instead.
		parent.activity.patternId = 0;                				        	
		AppUtility.putIntPref("sc",dialog.getColor());					        	
	}
}
