package com.lannerel.instashape.color;

/**
 * Told of every colour that the picker takes.
 */
public interface ColorChangeListener {
    void onColorChanged(int color);
}
