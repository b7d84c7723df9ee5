package com.lannerel.instashape;

import android.view.View;

class MoveDownClickListener implements View.OnClickListener
{
    final ShapeActivity activity;
    
    MoveDownClickListener(ShapeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Applies action 4 directly; the edit bar's buttons send no tracker event.
        this.activity.shapeImage.applyTransform(4);
    }
}
