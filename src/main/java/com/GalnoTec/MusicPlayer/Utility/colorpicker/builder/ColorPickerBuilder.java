/*
 * Chains settings onto one AlertDialog.Builder and one ColorPickerView made for the same context;
 * build creates the dialog without showing it. The view's colour is read only when the positive
 * button is clicked, so the listener gets whatever was touched last.
 */
package com.GalnoTec.MusicPlayer.Utility.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.GalnoTec.MusicPlayer.Utility.colorpicker.ColorPickerView;

/**
 * Builds an alert dialog around a ColorPickerView; the positive button reports the picked colour.
 */
public class ColorPickerBuilder {
    private final AlertDialog.Builder builder;
    private final ColorPickerView pickerView;

    /**
     * Reached only through with.
     */
    private ColorPickerBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        pickerView = new ColorPickerView(context);
        builder.setView(pickerView);
    }

    public static ColorPickerBuilder with(Context context) {
        return new ColorPickerBuilder(context);
    }

    public ColorPickerBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerBuilder initialColor(int color) {
        // Also sets the swatch shown before any touch.
        pickerView.setSelectedColor(color);
        return this;
    }

    public ColorPickerBuilder wheelType(ColorPickerView.ColorPalette palette) {
        pickerView.setPalette(palette);
        return this;
    }

    public ColorPickerBuilder density(int density) {
        // Values below 2 become 2.
        pickerView.setDensity(density);
        return this;
    }

    public ColorPickerBuilder setPositiveButton(CharSequence text, final ColorPickerListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = pickerView.getSelectedColor();
                // The single picked colour is also passed as a one-element array.
                listener.onColorSelected(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // The listener is handed straight to the dialog, which closes after the click.
        builder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * The wheel has no lightness or alpha slider, so this has nothing to show or hide.
     */
    public ColorPickerBuilder showSlider(boolean show) {
        return this;
    }

    public AlertDialog build() {
        // Buttons set after this call do not reach the dialog returned.
        return builder.create();
    }
}
