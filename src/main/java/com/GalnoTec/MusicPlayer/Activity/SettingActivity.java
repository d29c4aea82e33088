/*
 * Binds five switches to PreferenceUtils getters and setters so each toggle writes its preference
 * at once, and wires two text rows: one opens ThemeSelectActivity and one marks a lyrics reload as
 * pending in the shared TextSettings instance.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.TextSettings;

/**
 * The settings PreferenceUtils holds: notifications, the daily birthday alarm and release
 * reminder (armed at the next start), auto play, night mode; the colour theme screen, and a reload
 * of the lyrics list.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        DialoguesByCategoryActivity.setupHeader(this, getString(R.string.settings_title));
        bind(R.id.sw_notification, PreferenceUtils.isNotificationEnabled(this), (b, on) -> PreferenceUtils.setNotificationEnabled(this, on));
        bind(R.id.sw_daily_alarm, PreferenceUtils.isBirthdayNotificationEnabled(this), (b, on) -> PreferenceUtils.setBirthdayNotificationEnabled(this, on));
        bind(R.id.sw_daily_reminder, PreferenceUtils.isDailyReminderEnabled(this), (b, on) -> PreferenceUtils.setDailyReminderEnabled(this, on));
        bind(R.id.sw_auto_play, PreferenceUtils.isAutoPlay(this), (b, on) -> PreferenceUtils.setAutoPlay(this, on));
        // Night mode is stored as the int 1 when on and 0 when off, so any stored value other than
        // 1 shows the switch off. applyThemeMode runs only after the new value is saved.
        bind(R.id.sw_night_mode, PreferenceUtils.getDayNightMode(this) == 1, (b, on) -> {
            PreferenceUtils.setDayNightMode(this, on ? 1 : 0);
            applyThemeMode();
        });
        findViewById(R.id.tv_theme).setOnClickListener(v -> startActivity(new Intent(this, ThemeSelectActivity.class)));
        findViewById(R.id.tv_reload_lyrics).setOnClickListener(v -> {
            // This only sets the pending flag; the toast appears at once, whether or not a reload
            // has run yet.
            TextSettings.getInstance().setPending(true);
            Toast.makeText(this, R.string.reload_lyrics_done, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * The checked state is set before the listener is attached, so loading the stored value does
     * not fire the listener and write that value back.
     */
    private void bind(int id, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton button = findViewById(id);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(listener);
    }
}
