/*
 * Shares the saved image to Instagram: if the app is installed, the file Uri is sent to it
 * directly; otherwise a prompt asks the user to install it, with InstallClickListener on the
 * install button and InstallCancelClickListener on the later button.
 */
package com.lannerel.instashape;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class ShareInstagramClickListener implements View.OnClickListener
{
	final ShareActivity activity;
	ShareInstagramClickListener(ShareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Share Instagram", null).a());		
		if (AppUtility.isPackageInstalled("com.instagram.android"))
		{
			//if the instagram app is installed, create and call the intent
			Intent shareIntent = new Intent();		
			// Setting the package sends the intent only to the Instagram app, so no app chooser
			// appears.
			shareIntent.setPackage("com.instagram.android");
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			// savedImageUri must already point at the saved image, since it is sent as the shared
			// stream.
			shareIntent.putExtra(Intent.EXTRA_STREAM, activity.savedImageUri);
			activity.startActivity(shareIntent);
		}
		else
		{	        			
			//if the instagram app is not installed, show a dialog
			//asking to install it
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(activity.getResources().getString(R.string.install_instagram))
			.setPositiveButton(activity.getResources().getString(R.string.install), new InstallClickListener(
					this));
			builder.setNegativeButton(activity.getResources().getString(R.string.install_later),
					new InstallCancelClickListener(this));
			AlertDialog dlg = builder.create();
			dlg.show();
		}    			

	}
}
