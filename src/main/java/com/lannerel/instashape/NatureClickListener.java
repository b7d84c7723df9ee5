/*
 * A tap switches the held ShapeActivity to panel 6 and then loads shape grid 3 into it. Before
 * that it makes the same tracker call, labelled "Shapes", as the other shape-grid buttons.
 */
package com.lannerel.instashape;

import android.view.View;

import com.lannerel.instashape.utility.AppUtility;

class NatureClickListener implements View.OnClickListener
{
    final ShapeActivity activity;
    
    NatureClickListener(ShapeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        AppUtility.getTracker().a(com.google.b.a.a.ap.a("ui_action", "button_press", "Shapes", null).a());
        // Opens without a lock check, unlike grids 2 and 5.
        this.activity.switchPanel(6);
        this.activity.loadShapeGrid(3);
    }
}
