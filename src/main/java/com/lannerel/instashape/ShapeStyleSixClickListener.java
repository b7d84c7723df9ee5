package com.lannerel.instashape;

import android.view.View;

class ShapeStyleSixClickListener implements View.OnClickListener
{
    final ShapeActivity activity;
    
    ShapeStyleSixClickListener(ShapeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Applies style 6 directly; style buttons send no tracker event.
        this.activity.shapeImage.applyTransform(6);
    }
}
