/*
 * Dialog button handler that sets the dontshowagain preference and then dismisses the dialog.
 */
package com.lannerel.instashape.utility;

import android.content.DialogInterface;

class DontShowClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtility.putBoolPref("dontshowagain", true);
        dialog.cancel();
    }
}
