package com.lannerel.instashape;

import android.view.View;

class ShapeStyleFiveClickListener implements View.OnClickListener
{
    final ShapeActivity activity;
    
    ShapeStyleFiveClickListener(ShapeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Applies style 5 directly; style buttons send no tracker event.
        this.activity.shapeImage.applyTransform(5);
    }
}
