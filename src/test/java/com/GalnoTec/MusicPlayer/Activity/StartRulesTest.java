/*
 * Robolectric tests of two start-up rules. The saved theme index and day/night flag decide which
 * primary colour and light-theme flag a newly built screen resolves. The daily timer reports a day
 * elapsed only once 24 hours have passed since the saved time. Each check writes preferences
 * through PreferenceUtils first and only then builds or queries, so the order of those calls
 * matters.
 */
package com.GalnoTec.MusicPlayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.DailyTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules the theme and the daily dialog rest on. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Resolves the attribute against the screen's theme and returns the raw data. Passing true
     * follows a colour reference to the colour itself, so the result can be compared with
     * ContextCompat.getColor values. An attribute that is not found leaves data at its initial 0.
     */
    static int attr(Activity screen, int attr) {
        TypedValue value = new TypedValue();
        screen.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    @Test
    public void theThemeIndexAndDarkModePickTheStyle() {
        List<Integer> colors = new ArrayList<>();
        // The five primary colours in theme order, so theme n is checked against colors.get(n -
        // 1).
        for (int id : new int[]{R.color.colorPrimary_one, R.color.colorPrimary_two, R.color.colorPrimary_three,
                R.color.colorPrimary_four, R.color.colorPrimary_five})
            colors.add(ContextCompat.getColor(context, id));
        // Twelve combinations: theme 0 passes if it resolves to any of the five colours, while
        // theme 3, for example, must resolve exactly to colors.get(2).
        for (int theme = 0; theme <= 5; theme++)
            for (int dark = 0; dark <= 1; dark++) {
                PreferenceUtils.setSelectedTheme(context, theme);
                PreferenceUtils.setDayNightMode(context, dark);
                // A fresh HelpActivity per combination, so its theme is chosen from the
                // preferences just written.
                HelpActivity screen = Robolectric.buildActivity(HelpActivity.class).setup().get();
                int primary = attr(screen, R.attr.colorPrimary);
                assertTrue(theme + "/" + dark, theme == 0 ? colors.contains(primary) : colors.get(theme - 1) == primary);
                // Dark flag 0 must give a non-zero isLightTheme and flag 1 must give zero.
                assertEquals(theme + "/" + dark, dark == 0, attr(screen, R.attr.isLightTheme) != 0);
            }
    }

    @Test
    public void theDailyGateOpensTwentyFourHoursAfterTheDialogShowed() {
        // One day is 24 × 3600 × 1000 = 86,400,000 ms.
        long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
        // Before any time is saved, the gate reports open.
        assertTrue(DailyTimer.isDayElapsed(context));
        // Saved one minute short of a day ago, so 86,340,000 ms have passed and the gate stays
        // closed.
        PreferenceUtils.setSavedTime(context, now - day + 60 * 1000);
        assertFalse(DailyTimer.isDayElapsed(context));
        // Exactly one day ago also counts as elapsed, so the boundary is inclusive.
        PreferenceUtils.setSavedTime(context, now - day);
        assertTrue(DailyTimer.isDayElapsed(context));
    }
}
