package com.lannerel.instashape;

import android.view.View;

class FlipHorizontalClickListener implements View.OnClickListener
{
    final ShapeActivity activity;
    
    FlipHorizontalClickListener(ShapeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Applies action 8 directly; the edit bar's buttons send no tracker event.
        this.activity.shapeImage.applyTransform(8);
    }
}
