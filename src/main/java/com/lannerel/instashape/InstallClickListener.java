/*
 * A dialog button handler that asks the system to view the store details page for the package in
 * the uri. It starts that page through the activity held by the ShareInstagramClickListener that
 * built it.
 */
package com.lannerel.instashape;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lannerel.instashape.utility.AppUtility;

/**
 * Install button of the Instagram dialog: opens the app's store page.
 */
class InstallClickListener implements DialogInterface.OnClickListener
{
	final ShareInstagramClickListener parent;
	InstallClickListener(ShareInstagramClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			parent.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instagram.android")));
		} catch (ActivityNotFoundException e) {
			AppUtility.showLongToast(R.string.rate_error);
		}
	}
}
