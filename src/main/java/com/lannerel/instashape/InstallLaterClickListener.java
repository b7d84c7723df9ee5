/*
 * Negative button of the install-Twitter prompt: it only cancels the dialog, and the stored owner
 * listener goes unread.
 */
package com.lannerel.instashape;

import android.content.DialogInterface;

class InstallLaterClickListener implements DialogInterface.OnClickListener
{
    final ShareTwitterClickListener owner;
    
    InstallLaterClickListener(ShareTwitterClickListener listener)
    {
        this.owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton)
    {
        dialog.cancel();
    }
}
