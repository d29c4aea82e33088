package com.GalnoTec.MusicPlayer.CustomClass.ScaleRateBar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRatingBar;

/**
 * A read-only star bar showing a rating (five stars, half steps).
 */
public class BaseRatingBar extends AppCompatRatingBar {

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumStars(5);
        setStepSize(0.5f);
        setIsIndicator(true);
    }
}
