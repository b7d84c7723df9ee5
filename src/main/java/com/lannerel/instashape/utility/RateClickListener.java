/*
 * Dialog button handler that opens the app's market page and stops further prompts.
 */
package com.lannerel.instashape.utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lannerel.instashape.R;

class RateClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    RateClickListener(Context ctx) {
        context = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The flag is saved before launching, so it stays set even when no app handles the
            // market uri and only the error toast appears; the dialog closes either way.
            AppUtility.putBoolPref("dontshowagain", true);
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException m) {
            AppUtility.showLongToast(R.string.rate_error);
        }
        dialog.cancel();
    }
}
