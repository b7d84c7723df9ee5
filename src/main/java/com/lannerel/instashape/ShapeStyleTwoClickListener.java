package com.lannerel.instashape;

import android.view.View;

class ShapeStyleTwoClickListener implements View.OnClickListener
{
    final ShapeActivity activity;
    
    ShapeStyleTwoClickListener(ShapeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Applies style 2 directly; style buttons send no tracker event.
        this.activity.shapeImage.applyTransform(2);
    }
}
