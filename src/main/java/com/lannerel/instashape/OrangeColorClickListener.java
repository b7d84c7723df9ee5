package com.lannerel.instashape;

import android.view.View;

class OrangeColorClickListener
  implements View.OnClickListener
{
  final ColorPickerDialog view;

  OrangeColorClickListener(ColorPickerDialog colorPickerDialog)
  {
    this.view = colorPickerDialog;
  }

  @Override
  public void onClick(View v)
  {
    // Value comes from the orange_color resource, so changing it needs no code change.
    this.view.colorPicker.setColor(this.view.getContext().getResources().getColor(R.color.orange_color), true);
  }
}
