package com.lannerel.instashape;

import android.view.View;

class MoveLeftClickListener implements View.OnClickListener
{
    final ShapeActivity activity;
    
    MoveLeftClickListener(ShapeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Applies action 1 directly; the edit bar's buttons send no tracker event.
        this.activity.shapeImage.applyTransform(1);
    }
}
