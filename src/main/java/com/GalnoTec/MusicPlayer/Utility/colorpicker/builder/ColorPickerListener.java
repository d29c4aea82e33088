/*
 * Called by the picker dialog's positive button with the chosen colour.
 */
package com.GalnoTec.MusicPlayer.Utility.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerListener {
    void onColorSelected(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
