package com.GalnoTec.MusicPlayer.Utility;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;

/**
 * The photo sticker's text and its style, kept in memory for the process. The custom-text screen
 * hands its rendered text back through the custom text index (-1 = none) and drawable.
 */
public class TextSettings {

    private static TextSettings instance;
    private CharSequence text;
    private int textColor = Color.WHITE;
    private float lineSpacing = 90;
    private int fontIndex;
    private int textStyle;
    private int gravity = Gravity.CENTER;
    private int customTextIndex = -1;
    private Drawable customTextDrawable;
    private boolean finishRequested;
    private boolean pending;

    public static synchronized TextSettings getInstance() {
        if (instance == null)
            instance = new TextSettings();
        return instance;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(SpannableStringBuilder text) {
        this.text = text;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** The spacing slider's position: 90 gives a line height of 1.0. */
    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public int getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }

    public int getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(int textStyle) {
        this.textStyle = textStyle;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getCustomTextIndex() {
        return customTextIndex;
    }

    public void setCustomTextIndex(int index) {
        customTextIndex = index;
    }

    public Drawable getCustomTextDrawable() {
        return customTextDrawable;
    }

    public void setCustomTextDrawable(Drawable drawable) {
        customTextDrawable = drawable;
    }

    public boolean isFinishRequested() {
        return finishRequested;
    }

    public void setFinishRequested(boolean finishRequested) {
        this.finishRequested = finishRequested;
    }

    /** Set when the text settings changed and the lyrics list must be reloaded. */
    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
