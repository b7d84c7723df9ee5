package com.lannerel.instashape;

import android.view.View;

class RotateRightClickListener implements View.OnClickListener
{
    final ShapeActivity activity;
    
    RotateRightClickListener(ShapeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Applies action 6 directly; the edit bar's buttons send no tracker event.
        this.activity.shapeImage.applyTransform(6);
    }
}
