/*
 * Swatch button in the color picker dialog: a tap sets the picker to the red_color resource,
 * passing true to setColor.
 */
package com.lannerel.instashape;

import android.view.View;

class RedColorClickListener
  implements View.OnClickListener
{
  final ColorPickerDialog dialog;

  RedColorClickListener(ColorPickerDialog colorPickerDialog)
  {
    this.dialog = colorPickerDialog;
  }

  @Override
  public void onClick(View v)
  {
    this.dialog.colorPicker.setColor(this.dialog.getContext().getResources().getColor(R.color.red_color), true);
  }
}
