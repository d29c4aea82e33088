/*
 * Keeps, per activity class, counts of starts and resumes and the time of the latest of each, in a
 * session_tracker preferences file.
 */
package com.GalnoTec.MusicPlayer.CustomClass;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Counts the starts and resumes of a screen, kept in its own preferences file.
 */
public class SessionTracker {

    private final SharedPreferences preferences;
    private final String name;

    public SessionTracker(Activity activity) {
        preferences = activity.getSharedPreferences("session_tracker", Context.MODE_PRIVATE);
        // Keys are prefixed with the class's simple name, e.g. MainActivity_starts and
        // MainActivity_starts_last. Activities with the same simple name in different packages
        // therefore share counters.
        name = activity.getClass().getSimpleName();
    }

    public void trackStart() {
        count(name + "_starts");
    }

    public void trackResume() {
        count(name + "_resumes");
    }

    private void count(String key) {
        // The first call for a key stores 1, since a missing count reads as 0.
        int count = preferences.getInt(key, 0) + 1;
        preferences.edit().putInt(key, count).putLong(key + "_last", System.currentTimeMillis()).apply();
        Log.d("SessionTracker", key + ": " + count);
    }
}
