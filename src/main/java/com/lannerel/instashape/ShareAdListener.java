/*
 * Ad listener for the share screen: a() is left empty, while b() passes a "Click On Add"
 * button-press label to the tracker.
 */
package com.lannerel.instashape;

import com.lannerel.instashape.utility.AppUtility;

class ShareAdListener extends com.google.android.gms.ads.AdListener
{
    final ShareActivity activity;
    
    ShareAdListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a()
    {
    }

    @Override
    public void b()
    {
        AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Click On Add", null).a());
    }
}
