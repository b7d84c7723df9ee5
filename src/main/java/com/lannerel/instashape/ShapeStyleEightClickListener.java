package com.lannerel.instashape;

import android.view.View;

class ShapeStyleEightClickListener implements View.OnClickListener
{
    final ShapeActivity activity;
    
    ShapeStyleEightClickListener(ShapeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Applies style 8 directly; style buttons send no tracker event.
        this.activity.shapeImage.applyTransform(8);
    }
}
