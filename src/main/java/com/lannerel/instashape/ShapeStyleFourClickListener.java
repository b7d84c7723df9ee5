package com.lannerel.instashape;

import android.view.View;

class ShapeStyleFourClickListener implements View.OnClickListener
{
    final ShapeActivity activity;
    
    ShapeStyleFourClickListener(ShapeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Applies style 4 directly; style buttons send no tracker event.
        this.activity.shapeImage.applyTransform(4);
    }
}
