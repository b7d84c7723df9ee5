/*
 * Starts saving the edited image: shows a loading state, then renders the full result with
 * ShapeRenderTask from the pattern id, shape id, source image Uri and preview size.
 */
package com.lannerel.instashape;

import android.view.View;

import com.lannerel.instashape.task.ShapeRenderTask;
import com.lannerel.instashape.utility.AppUtility;

//Save Image click listener
class SaveImageClickListener implements View.OnClickListener
{
	final ShapeActivity activity;
	SaveImageClickListener(ShapeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Save Image", null).a());		

		activity.setLoading(1, activity.getResources().getString(R.string.saving));	            			
		// SaveImageCallback continues the chain, and the loading state stays on until it or
		// SaveUriCallback clears it.
		new ShapeRenderTask(activity.patternId, activity.shapeId, ShapeActivity.imageUri, activity.shapeImage.getPreviewSize(), true, new SaveImageCallback(
				this)).execute();			
	}
}
