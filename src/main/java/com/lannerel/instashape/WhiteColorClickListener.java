/*
 * Swatch button in the color picker dialog: a tap sets the dialog's picker to the white_color
 * resource, passing true to setColor.
 */
package com.lannerel.instashape;

import android.view.View;

class WhiteColorClickListener
  implements View.OnClickListener
{
  final ColorPickerDialog dialog;

  WhiteColorClickListener(ColorPickerDialog colorPickerDialog)
  {
    this.dialog = colorPickerDialog;
  }

  @Override
  public void onClick(View v)
  {
    this.dialog.colorPicker.setColor(this.dialog.getContext().getResources().getColor(R.color.white_color), true);
  }
}
