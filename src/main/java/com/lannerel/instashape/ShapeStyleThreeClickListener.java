package com.lannerel.instashape;

import android.view.View;

class ShapeStyleThreeClickListener implements View.OnClickListener
{
    final ShapeActivity activity;
    
    ShapeStyleThreeClickListener(ShapeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Applies style 3 directly; style buttons send no tracker event.
        this.activity.shapeImage.applyTransform(3);
    }
}
