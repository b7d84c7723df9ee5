package com.lannerel.instashape;

import android.view.View;

class ShapeStyleTenClickListener
  implements View.OnClickListener
{
  final ShapeActivity activity;

  ShapeStyleTenClickListener(ShapeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    // Applies style 10 directly; style buttons send no tracker event.
    this.activity.shapeImage.applyTransform(10);
  }
}
