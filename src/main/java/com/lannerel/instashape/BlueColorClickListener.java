package com.lannerel.instashape;

import android.view.View;

class BlueColorClickListener
  implements View.OnClickListener
{
  final ColorPickerDialog view;

  BlueColorClickListener(ColorPickerDialog colorPickerDialog)
  {
    this.view = colorPickerDialog;
  }

  @Override
  public void onClick(View v)
  {
    // Value comes from the blue_color resource, so changing it needs no code change.
    this.view.colorPicker.setColor(this.view.getContext().getResources().getColor(R.color.blue_color), true);
  }
}
