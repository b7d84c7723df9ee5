/*
 * Shows a titled AlertDialog at once. Its positive, neutral and negative buttons hand the click to
 * a RateClickListener built with the context, a FirstLaunchClickListener and a
 * DontShowClickListener.
 */
package com.lannerel.instashape.utility;

import android.app.AlertDialog;
import android.content.Context;

import com.lannerel.instashape.R;

/**
 * The rating prompt: rate now, remind later, or never ask again.
 */
public class RateAppPrompt {

    public static void showRateDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new RateClickListener(context))
                .setNeutralButton(R.string.rate_later, new FirstLaunchClickListener())
                .setNegativeButton(R.string.rate_never, new DontShowClickListener())
                .show();
    }
}
