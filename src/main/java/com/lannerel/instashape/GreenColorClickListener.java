package com.lannerel.instashape;

import android.view.View;

class GreenColorClickListener
  implements View.OnClickListener
{
  final ColorPickerDialog view;

  GreenColorClickListener(ColorPickerDialog colorPickerDialog)
  {
    this.view = colorPickerDialog;
  }

  @Override
  public void onClick(View v)
  {
    // Value comes from the green_color resource, so changing it needs no code change.
    this.view.colorPicker.setColor(this.view.getContext().getResources().getColor(R.color.green_color), true);
  }
}
