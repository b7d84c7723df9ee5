package com.lannerel.instashape;

import android.view.View;

class ShapeStyleNineClickListener
  implements View.OnClickListener
{
  final ShapeActivity activity;

  ShapeStyleNineClickListener(ShapeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    // Applies style 9 directly; style buttons send no tracker event.
    this.activity.shapeImage.applyTransform(9);
  }
}
