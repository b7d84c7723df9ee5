/*
 * Builds an alert dialog around a colour picker view inflated from dialog_color_picker, with an
 * old-colour panel fixed at the starting colour, a new-colour panel that follows the picker, and
 * seven preset swatches whose listeners set the picker's colour. The dialog registers itself as
 * the picker's change listener, so every change refreshes the new panel and is passed on to
 * colorChangeListener when one is set. Callers add their own buttons and read the final choice
 * with getColor. The row holding the old panel is padded on both sides by the picker's drawing
 * offset, rounded to whole pixels.
 */
package com.lannerel.instashape;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannerel.instashape.color.ColorChangeListener;
import com.lannerel.instashape.color.ColorPanelView;
import com.lannerel.instashape.color.ColorPickerView;

public class ColorPickerDialog extends AlertDialog implements ColorChangeListener {	
	
	private ColorPanelView oldColorPanel;
	private ColorPanelView newColorPanel;
	/**
	 * Package-visible so the swatch listeners can set its colour directly.
	 */
	ColorPickerView colorPicker;
	private ColorChangeListener colorChangeListener;
	
	/**
	 * The colour becomes both the fixed old-panel colour and the picker's starting colour.
	 */
	protected ColorPickerDialog(Context context, int color) {
		super(context);
		setupWindow(color);
	}
	
	private void setupWindow(int color) {
		// Requests a 32-bit RGBA pixel format for the dialog window before its content is added.
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setupContent(color);
	}
	
	private void setupContent(int color) {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.dialog_color_picker, null);
		setView(layout);
		colorPicker = (ColorPickerView)layout.findViewById(R.id.color_picker_view);
		oldColorPanel = (ColorPanelView)layout.findViewById(R.id.old_color_panel);
		newColorPanel = (ColorPanelView)layout.findViewById(R.id.new_color_panel);

		((LinearLayout)oldColorPanel.getParent()).setPadding(Math.round(colorPicker.getDrawingOffset()), 0,
				Math.round(colorPicker.getDrawingOffset()), 0);
		// Registered before setColor below, so any change notice that call sends already reaches
		// onColorChanged.
		colorPicker.setOnColorChangedListener(this);
		oldColorPanel.setColor(color);
		colorPicker.setColor(color, true);
		
		ImageView img;
		
		img = (ImageView)layout.findViewById(R.id.black_color);
		img.setOnClickListener(new BlackColorClickListener(this));
		
		img = (ImageView)layout.findViewById(R.id.white_color);
		img.setOnClickListener(new WhiteColorClickListener(this));
		
		img = (ImageView)layout.findViewById(R.id.red_color);
		img.setOnClickListener(new RedColorClickListener(this));
		
		img = (ImageView)layout.findViewById(R.id.orange_color);
		img.setOnClickListener(new OrangeColorClickListener(this));
		
		img = (ImageView)layout.findViewById(R.id.green_color);
		img.setOnClickListener(new GreenColorClickListener(this));
		
		img = (ImageView)layout.findViewById(R.id.blue_color);
		img.setOnClickListener(new BlueColorClickListener(this));
		
		img = (ImageView)layout.findViewById(R.id.violet_color);
		img.setOnClickListener(new VioletColorClickListener(this));
	}
	
	public int getColor() {
		return colorPicker.getColor();
	}
	
	@Override
	public void onColorChanged(int color) {
		newColorPanel.setColor(color);
		if (colorChangeListener != null) {
			colorChangeListener.onColorChanged(color);
		}
	}
	
	public void setAlphaSliderVisible(boolean visible) {
		colorPicker.setAlphaSliderVisible(visible);
	}
}
