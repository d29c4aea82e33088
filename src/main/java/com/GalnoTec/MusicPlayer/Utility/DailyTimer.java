/*
 * Reports whether at least 24 whole hours have passed since the time stored by
 * PreferenceUtils.getSavedTime.
 */
package com.GalnoTec.MusicPlayer.Utility;

import android.content.Context;

import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;

import java.util.Calendar;

public class DailyTimer
{
    public static boolean isDayElapsed(Context context)
    {
       long timeNow = Calendar.getInstance().getTimeInMillis();
        long timeSpan = (timeNow - PreferenceUtils.getSavedTime(context));
        long dayInHours = 24;
        // Integer division drops partial hours, so 23 h 59 min gives 23 and false. A saved time in
        // the future gives a negative span and false.
        long hours = timeSpan / (60 * 60 * 1000);
        return hours >= dayInHours;
    }
}
