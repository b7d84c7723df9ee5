/*
 * Dialog button handler that stores the current time in date_firstlaunch, then dismisses the
 * dialog.
 */
package com.lannerel.instashape.utility;

import android.content.DialogInterface;

class FirstLaunchClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtility.putLongPref("date_firstlaunch", System.currentTimeMillis());
        dialog.cancel();
    }
}
