/*
 * Gives every screen that extends it a colour theme chosen from a stored index of one to five and
 * a stored dark-mode flag, applied in onCreate before the activity's own setup. It also offers
 * helpers to open the navigation drawer screen, restart the app from its splash screen, or rebuild
 * the current screen so it re-reads those settings.
 */
package com.GalnoTec.MusicPlayer.Application;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.GalnoTec.MusicPlayer.Activity.NavigationDrawerActivity;
import com.GalnoTec.MusicPlayer.Activity.SplashScreenActivity;
import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.R;

import java.util.Random;

public abstract class BaseActivity extends AppCompatActivity {

    protected void startNavigationDrawer() {
        Intent intent = new Intent(getApplicationContext(), NavigationDrawerActivity.class);
        // CLEAR_TOP finishes the screens above an existing NavigationDrawerActivity in this task
        // rather than stacking another copy on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.appear,R.anim.disappear);
    }

    /**
     * Starts the app again from its launcher screen in a new task, so every screen takes the saved
     * colour theme.
     */
    public void restartApp() {
        Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /** Rebuilds this screen so that onCreate applies the saved day/night variant of the theme. */
    public void applyThemeMode() {
        recreate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 0 means no theme chosen yet: pick one of the five at random
        int theme = PreferenceUtils.getThemeIndex(this);
        if (theme == 0) {
            // nextInt(5) gives 0 to 4, so theme becomes 1 to 5; the pick is not stored here, so
            // each new screen may get a different one.
            theme = new Random().nextInt(5) + 1;
        }

        // An index outside 1 to 5 matches no case, which leaves the theme declared for the
        // activity.
        switch (theme) {
            case 1:
                if (PreferenceUtils.getDarkMode(this) == 1) {
                    setTheme(R.style.theme_one_dark);
                }else{
                    setTheme(R.style.theme_one);
                }
                break;
            case 2:
                if (PreferenceUtils.getDarkMode(this) == 1) {
                    setTheme(R.style.theme_two_dark);
                }else{
                    setTheme(R.style.theme_two);
                }
                break;
            case 3:
                if (PreferenceUtils.getDarkMode(this) == 1) {
                    setTheme(R.style.theme_three_dark);
                }else{
                    setTheme(R.style.theme_three);
                }
                break;
            case 4:
                if (PreferenceUtils.getDarkMode(this) == 1) {
                    setTheme(R.style.theme_four_dark);
                }else{
                    setTheme(R.style.theme_four);
                }
                break;
            case 5:
                if (PreferenceUtils.getDarkMode(this) == 1) {
                    setTheme(R.style.theme_five_dark);
                }else{
                    setTheme(R.style.theme_five);
                }
                break;
        }
        // setTheme has to come before super.onCreate so the theme is in place before any view or
        // window decor is built.
        super.onCreate(savedInstanceState);
    }
}
