package com.lannerel.instashape;

import android.view.View;

import com.lannerel.instashape.task.SaveImageTask;
import com.lannerel.instashape.utility.AppUtility;

class ShareSaveClickListener implements View.OnClickListener
{
	final ShareActivity activity;
	ShareSaveClickListener(ShareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Share Save Gallery", null).a());		
		//setup loading state to show a progress dialog and start the task
		//to save the image in the device
		activity.setLoadingState(1, activity.getResources().getString(R.string.saving));
		// ShareSaveCallback clears the loading state on both the success path and the failure
		// path.
		new SaveImageTask(activity.savedImageUri, new ShareSaveCallback(this)).execute();
	}
}
