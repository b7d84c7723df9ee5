package com.lannerel.instashape;

import android.view.View;

class VioletColorClickListener
  implements View.OnClickListener
{
  final ColorPickerDialog view;

  VioletColorClickListener(ColorPickerDialog colorPickerDialog)
  {
    this.view = colorPickerDialog;
  }

  @Override
  public void onClick(View v)
  {
    // Value comes from the violet_color resource, so changing it needs no code change.
    this.view.colorPicker.setColor(this.view.getContext().getResources().getColor(R.color.violet_color), true);
  }
}
