package com.lannerel.instashape;

import android.view.View;

class ZoomInClickListener
  implements View.OnClickListener
{
  final ShapeActivity activity;

  ZoomInClickListener(ShapeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    // Applies action 10 directly; the edit bar's buttons send no tracker event.
    this.activity.shapeImage.applyTransform(10);
  }
}
