/*
 * Switches the shape activity into shape editing on the first finger-down. It sets transform 2 on
 * the shape view, sets shapeEditing, switches to panel 9 and shows the edit bar. Later touches
 * change nothing, and returning false leaves every event to the view's own handling.
 */
package com.lannerel.instashape;

import android.view.MotionEvent;
import android.view.View;

class ShapeTouchListener
  implements View.OnTouchListener
{
  final ShapeActivity activity;

  ShapeTouchListener(ShapeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    switch (event.getAction() & MotionEvent.ACTION_MASK)
    {
    case MotionEvent.ACTION_DOWN:
      // First touch down switches into shape editing mode
      if (!this.activity.shapeEditing)
      {
        this.activity.shapeImage.setTransform(2);
        this.activity.shapeEditing = true;
        this.activity.switchPanel(9);
        this.activity.shapeEditBar.setVisibility(View.VISIBLE);
      }
      break;
    default:
      break;
    }
    return false;
  }
}
