package com.lannerel.instashape;

import android.view.View;

class RedColorClickListener
  implements View.OnClickListener
{
  final ColorPickerDialog view;

  RedColorClickListener(ColorPickerDialog colorPickerDialog)
  {
    this.view = colorPickerDialog;
  }

  @Override
  public void onClick(View v)
  {
    // Value comes from the red_color resource, so changing it needs no code change.
    this.view.colorPicker.setColor(this.view.getContext().getResources().getColor(R.color.red_color), true);
  }
}
