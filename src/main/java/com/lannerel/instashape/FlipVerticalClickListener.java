package com.lannerel.instashape;

import android.view.View;

class FlipVerticalClickListener
  implements View.OnClickListener
{
  final ShapeActivity activity;

  FlipVerticalClickListener(ShapeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    // Applies action 9 directly; the edit bar's buttons send no tracker event.
    this.activity.shapeImage.applyTransform(9);
  }
}
