package com.lannerel.instashape;

import android.view.View;

class MoveRightClickListener implements View.OnClickListener
{
    final ShapeActivity activity;
    
    MoveRightClickListener(ShapeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Applies action 3 directly; the edit bar's buttons send no tracker event.
        this.activity.shapeImage.applyTransform(3);
    }
}
