/*
 * Sets a bundled asset font on the text view when it is constructed.
 */
package com.GalnoTec.MusicPlayer.CustomClass;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView in the app's lyrics font (assets/fonts/Montserrat-Medium.ttf). */
public class Custom_font_textview extends AppCompatTextView {

    public Custom_font_textview(Context context) {
        this(context, null);
    }

    public Custom_font_textview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Skipped in the layout editor's preview, where app assets may not load. A new Typeface is
        // loaded from assets for each view created.
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Medium.ttf"));
        }
    }
}
