/*
 * Lets the user replace the photo: logs the click, switches to panel 2 and opens a chooser for any
 * image type through ACTION_GET_CONTENT.
 */
package com.lannerel.instashape;

import android.content.Intent;
import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

//New Image Click Listener
class NewImageClickListener implements View.OnClickListener
{
	final ShapeActivity activity;
	NewImageClickListener(ShapeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{

		AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "New Image", null).a());		
		activity.switchPanel(2);
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// Request code 8 is the same code StartActivity uses for gallery picks; the chosen Uri
		// comes back through this activity's onActivityResult.
		activity.startActivityForResult(Intent.createChooser(intent, activity.getResources().getString(R.string.pick_new_image)), 8);
	}
}
