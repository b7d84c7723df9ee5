/*
 * "Later" button of the install prompt built in ShareInstagramClickListener: cancels the dialog,
 * which fires any cancel listener on it, and does nothing else.
 */
package com.lannerel.instashape;

import android.content.DialogInterface;

class InstallCancelClickListener implements	DialogInterface.OnClickListener
{
	final ShareInstagramClickListener parent;
	InstallCancelClickListener(ShareInstagramClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
};
