/*
 * Ad listener bound to the editor activity; a() does nothing, and b() logs a "Click On Add"
 * button_press with the tracker.
 */
package com.lannerel.instashape;

import com.lannerel.instashape.utility.AppUtility;

class AdEventListener extends com.google.android.gms.ads.AdListener
{
	final ShapeActivity activity;
	AdEventListener(ShapeActivity activity)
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
