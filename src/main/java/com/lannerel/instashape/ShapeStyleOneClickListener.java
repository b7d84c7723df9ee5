package com.lannerel.instashape;

import android.view.View;

class ShapeStyleOneClickListener implements View.OnClickListener
{
    final ShapeActivity activity;
    
    ShapeStyleOneClickListener(ShapeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Applies style 1 directly; style buttons send no tracker event.
        this.activity.shapeImage.applyTransform(1);
    }
}
