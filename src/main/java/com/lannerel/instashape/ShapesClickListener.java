/*
 * Opens shape grid 1 in panel 6 after the press goes to the tracker. Unlike the other grid buttons
 * that send the same "Shapes" label, it ignores the "locked" preference.
 */
package com.lannerel.instashape;

import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class ShapesClickListener implements View.OnClickListener
{
    final ShapeActivity activity;
    
    ShapesClickListener(ShapeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Shapes", null).a());
        this.activity.switchPanel(6);
        this.activity.loadShapeGrid(1);
    }
}
