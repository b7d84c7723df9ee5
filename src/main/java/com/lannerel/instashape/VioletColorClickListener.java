/*
 * Swatch button in the color picker dialog: a tap sets the dialog's picker to the violet_color
 * resource, passing true to setColor.
 */
package com.lannerel.instashape;

import android.view.View;

class VioletColorClickListener
  implements View.OnClickListener
{
  final ColorPickerDialog dialog;

  VioletColorClickListener(ColorPickerDialog colorPickerDialog)
  {
    this.dialog = colorPickerDialog;
  }

  @Override
  public void onClick(View v)
  {
    this.dialog.colorPicker.setColor(this.dialog.getContext().getResources().getColor(R.color.violet_color), true);
  }
}
