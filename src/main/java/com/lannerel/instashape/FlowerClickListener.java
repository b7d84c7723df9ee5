/*
 * Opens shape grid 2 in panel 6 once "locked" is false. While locked, including when the
 * preference was never set (default true), it shows the news dialog instead. The tracker gets the
 * shared "Shapes" label.
 */
package com.lannerel.instashape;

import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class FlowerClickListener implements View.OnClickListener
{
    final ShapeActivity activity;
    
    FlowerClickListener(ShapeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Shapes", null).a());
        if (AppUtility.getBoolPref("locked", true))
        {
            this.activity.showNewsDialog();
            return;
        }
        this.activity.switchPanel(6);
        this.activity.loadShapeGrid(2);
    }
}
