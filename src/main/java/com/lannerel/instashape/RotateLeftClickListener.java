package com.lannerel.instashape;

import android.view.View;

class RotateLeftClickListener implements View.OnClickListener
{
    final ShapeActivity activity;
    
    RotateLeftClickListener(ShapeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Applies action 5 directly; the edit bar's buttons send no tracker event.
        this.activity.shapeImage.applyTransform(5);
    }
}
