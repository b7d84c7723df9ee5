package com.lannerel.instashape;

import android.view.View;

class WhiteColorClickListener
  implements View.OnClickListener
{
  final ColorPickerDialog view;

  WhiteColorClickListener(ColorPickerDialog colorPickerDialog)
  {
    this.view = colorPickerDialog;
  }

  @Override
  public void onClick(View v)
  {
    // Value comes from the white_color resource, so changing it needs no code change.
    this.view.colorPicker.setColor(this.view.getContext().getResources().getColor(R.color.white_color), true);
  }
}
