package com.lannerel.instashape;

import android.view.View;

class MoveUpClickListener implements View.OnClickListener
{
    final ShapeActivity activity;
    
    MoveUpClickListener(ShapeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Applies action 2 directly; the edit bar's buttons send no tracker event.
        this.activity.shapeImage.applyTransform(2);
    }
}
