/*
 * Backs every setting with one private SharedPreferences file named "settings", behind typed
 * static getters and setters. Each accessor goes through get(), which reads the stored map and
 * falls back to a default. put() picks the editor call from the value's runtime type and saves
 * with apply(). Defaults live only in the getters, so reading never writes the file.
 */
package com.GalnoTec.MusicPlayer.CustomClass;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.GalnoTec.MusicPlayer.Utility.Constant;

/**
 * The app's settings and flags. Each setting has one key, also where callers read or write it
 * under more than one name.
 */
public class PreferenceUtils {

    /**
     * Shared by the theme getters and setter below.
     */
    private static final String THEME = "theme";
    /**
     * Shared by all the dark-mode getters and the setter.
     */
    private static final String DARK_MODE = "dark_mode";
    /**
     * Default returned for any date string never stored, in day-month-year and time form.
     */
    private static final String NO_DATE = "01-01-2000 00:00:00";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file to this app. The system caches the instance per name, so
        // calling this on each access does not reread the disk.
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** The stored value of the key, or def; def's type is the key's type. */
    @SuppressWarnings("unchecked")
    private static <T> T get(Context context, String key, T def) {
        // The stored value is cast to the caller's type without a check. A key stored as an
        // Integer but read with a Long default therefore throws ClassCastException where the
        // result is used, not here.
        Object value = prefs(context).getAll().get(key);
        return value == null ? def : (T) value;
    }

    /** Stores a Boolean, Integer, Long or String value. */
    private static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Anything other than Boolean, Integer or Long is cast to String, so a Float fails with
        // ClassCastException. Setters with int parameters box to Integer and store ints.
        if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else
            editor.putString(key, (String) value);
        // apply updates the in-memory copy at once and writes the file in the background, so a get
        // right after a put already sees the new value.
        editor.apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when no network is active, which the null check turns
        // into false.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Colour theme: 0 = not chosen, 1..5 = theme_one..theme_five

    public static int getThemeIndex(Context context) {
        return get(context, THEME, 0);
    }

    /**
     * Same key as getThemeIndex; both return the same value.
     */
    public static int getSelectedTheme(Context context) {
        return getThemeIndex(context);
    }

    public static void setSelectedTheme(Context context, int theme) {
        put(context, THEME, theme);
    }

    /** Colours the status bar with the chosen theme's dark colour. */
    public static void applyTheme(Activity activity) {
        int theme = getThemeIndex(activity);
        // The index goes straight into primaryDarkColors. Zero, negative values and indexes past
        // the list's end leave the status bar as it is; with six entries, for example, themes 1 to
        // 5 apply.
        if (theme > 0 && theme < Constant.primaryDarkColors.size())
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, Constant.primaryDarkColors.get(theme)));
    }

    // Dark mode: 1 = dark, 0 = day

    public static int getDarkMode(Context context) {
        // Day (0) is returned until a mode has been stored.
        return get(context, DARK_MODE, 0);
    }

    /**
     * getDayNightMode, getThemeMode and getNightMode all return this one stored value.
     */
    public static int getDayNightMode(Context context) {
        return getDarkMode(context);
    }

    public static int getThemeMode(Context context) {
        return getDarkMode(context);
    }

    public static int getNightMode(Context context) {
        return getDarkMode(context);
    }

    public static void setDayNightMode(Context context, int mode) {
        put(context, DARK_MODE, mode);
    }

    /** The period (AppUtils.getCurrentPeriod) in which the switch-to-day prompt was last shown. */
    public static int getDayModeMark(Context context) {
        // Returns -1 until a period has been stored.
        return get(context, "day_mode_mark", -1);
    }

    public static void setDayModeMark(Context context, int mark) {
        put(context, "day_mode_mark", mark);
    }

    /**
     * Counterpart of the day-mode mark under its own key, also -1 until set.
     */
    public static int getNightModeMark(Context context) {
        return get(context, "night_mode_mark", -1);
    }

    public static void setNightModeMark(Context context, int mark) {
        put(context, "night_mode_mark", mark);
    }

    // Settings screen

    public static boolean isNotificationEnabled(Context context) {
        // Notifications count as on until turned off.
        return get(context, "notification", true);
    }

    public static void setNotificationEnabled(Context context, boolean on) {
        put(context, "notification", on);
    }

    /**
     * Reads the same notification key as isNotificationEnabled.
     */
    public static boolean isNotificationServiceEnabled(Context context) {
        return isNotificationEnabled(context);
    }

    public static boolean isBirthdayNotificationEnabled(Context context) {
        // Stored under daily_alarm and on by default.
        return get(context, "daily_alarm", true);
    }

    public static void setBirthdayNotificationEnabled(Context context, boolean on) {
        put(context, "daily_alarm", on);
    }

    public static boolean isDailyReminderEnabled(Context context) {
        // Also on by default, under its own key.
        return get(context, "daily_reminder", true);
    }

    public static void setDailyReminderEnabled(Context context, boolean on) {
        put(context, "daily_reminder", on);
    }

    public static boolean isAutoPlay(Context context) {
        // Auto play is off until set.
        return get(context, "auto_play", false);
    }

    public static void setAutoPlay(Context context, boolean on) {
        put(context, "auto_play", on);
    }

    /** Days between two syncs of the movie list. */
    public static long getRefreshDays(Context context) {
        // No setter here. The default is a long, so whatever writes this key must store a long or
        // reading it fails.
        return get(context, "refresh_days", 1L);
    }

    public static int getSettingsVersion(Context context) {
        // Returns 0 until a version has been stored.
        return get(context, "settings_version", 0);
    }

    public static void setSettingsVersion(Context context, int version) {
        put(context, "settings_version", version);
    }

    /**
     * Writes update_flag, a key separate from the numbered update flags that the birthday updater
     * uses.
     */
    public static void setUpdateFlag(Context context, boolean flag) {
        put(context, "update_flag", flag);
    }

    // Version check

    public static boolean isVersionCheckDone(Context context) {
        // False until a check has been recorded.
        return get(context, "version_check_done", false);
    }

    public static void setVersionCheckDone(Context context, boolean done) {
        put(context, "version_check_done", done);
    }

    public static String getVersionCode(Context context) {
        // Version strings are empty until a check stores them.
        return get(context, "version_code", "");
    }

    public static void setVersionCode(Context context, String code) {
        put(context, "version_code", code);
    }

    /**
     * Stored under version_details; setVersionDetails writes the same key despite its different
     * name.
     */
    public static String getUpdateDetails(Context context) {
        return get(context, "version_details", "");
    }

    public static void setVersionDetails(Context context, String details) {
        put(context, "version_details", details);
    }

    /**
     * Paired with setAppLink on the app_link key.
     */
    public static String getUpdateLink(Context context) {
        return get(context, "app_link", "");
    }

    public static void setAppLink(Context context, String link) {
        put(context, "app_link", link);
    }

    public static String getLastUpdateDate(Context context) {
        // Returns NO_DATE until a date has been stored.
        return get(context, "last_update_date", NO_DATE);
    }

    public static void setLastUpdateDate(Context context, String date) {
        put(context, "last_update_date", date);
    }

    /** True while the update dialog may show. */
    public static boolean shouldShowUpdate(Context context) {
        // True until turned off, so the dialog is allowed by default.
        return get(context, "show_update", true);
    }

    public static void setShowUpdate(Context context, boolean show) {
        put(context, "show_update", show);
    }

    // First runs and tips

    public static boolean isFirstRun(Context context) {
        // True until setFirstRun(false) is stored.
        return get(context, "first_run", true);
    }

    public static void setFirstRun(Context context, boolean firstRun) {
        put(context, "first_run", firstRun);
    }

    public static boolean isIntroSeen(Context context) {
        // The intro, tutorial and tip flags below all start false.
        return get(context, "intro_seen", false);
    }

    public static void setIntroSeen(Context context, boolean seen) {
        put(context, "intro_seen", seen);
    }

    public static boolean isTutorialShown(Context context) {
        return get(context, "lyrics_tutorial", false);
    }

    public static void setTutorialShown(Context context, boolean shown) {
        put(context, "lyrics_tutorial", shown);
    }

    public static boolean isTipShown(Context context) {
        return get(context, "photo_dialogue_tip", false);
    }

    public static void setTipShown(Context context, boolean shown) {
        put(context, "photo_dialogue_tip", shown);
    }

    /**
     * Alias for isTipShown; it shares the photo_dialogue_tip key.
     */
    public static boolean isPhotoDialoguesTipShown(Context context) {
        return isTipShown(context);
    }

    /**
     * Alias for setTipShown on the same key.
     */
    public static void setPhotoDialoguesTipShown(Context context, boolean shown) {
        setTipShown(context, shown);
    }

    // Daily checks

    /** When the once-a-day dialog last showed (ms), read by DailyTimer. */
    public static long getSavedTime(Context context) {
        // Returns 0 until set, so an elapsed-time check on a first run sees the whole span since
        // the epoch.
        return get(context, "saved_time", 0L);
    }

    public static void setSavedTime(Context context, long time) {
        put(context, "saved_time", time);
    }

    public static long getLastDailyCheck(Context context) {
        // Milliseconds like saved_time, also 0 until set.
        return get(context, "last_daily_check", 0L);
    }

    public static void setLastDailyCheck(Context context, long time) {
        put(context, "last_daily_check", time);
    }

    // Downloaded lists: actor and singer profiles (drawer), person lists with counts

    public static boolean isActorsFetched(Context context) {
        // The fetched, cached and loaded flags for the downloaded lists all start false.
        return get(context, "actors_fetched", false);
    }

    public static void setActorsFetched(Context context, boolean fetched) {
        put(context, "actors_fetched", fetched);
    }

    public static boolean isSingersFetched(Context context) {
        return get(context, "singers_fetched", false);
    }

    public static void setSingersFetched(Context context, boolean fetched) {
        put(context, "singers_fetched", fetched);
    }

    public static boolean isActorsCached(Context context) {
        return get(context, "actors_cached", false);
    }

    public static void setActorsCached(Context context, boolean cached) {
        put(context, "actors_cached", cached);
    }

    public static String getActorSyncDate(Context context) {
        // Returns NO_DATE until the first sync stores a date.
        return get(context, "actor_sync_date", NO_DATE);
    }

    public static void setActorSyncDate(Context context, String date) {
        put(context, "actor_sync_date", date);
    }

    public static boolean isSingerListLoaded(Context context) {
        return get(context, "singers_loaded", false);
    }

    public static void setSingerListLoaded(Context context, boolean loaded) {
        put(context, "singers_loaded", loaded);
    }

    public static String getSingerUpdateTime(Context context) {
        // Returns NO_DATE until the singer list stores a time.
        return get(context, "singer_update_time", NO_DATE);
    }

    public static void setSingerUpdateTime(Context context, String time) {
        put(context, "singer_update_time", time);
    }

    public static boolean isActorsSynced(Context context) {
        // Stored under dialogue_actors_synced, a key separate from actors_fetched and
        // actors_cached.
        return get(context, "dialogue_actors_synced", false);
    }

    public static void setActorsSynced(Context context, boolean synced) {
        put(context, "dialogue_actors_synced", synced);
    }

    public static String getLastSyncDate(Context context) {
        // Returns NO_DATE until a sync has been recorded.
        return get(context, "dialogue_actors_sync_date", NO_DATE);
    }

    public static void setLastSyncDate(Context context, String date) {
        put(context, "dialogue_actors_sync_date", date);
    }

    // Birthday updater: actors done, singers done, whole pass done; offsets into the actor and singer lists

    public static boolean isFirstUpdate(Context context) {
        // True until the first update is recorded.
        return get(context, "first_update", true);
    }

    public static void setFirstUpdate(Context context, boolean first) {
        put(context, "first_update", first);
    }

    public static boolean isActorUpdateDone(Context context) {
        // Read by ContinueBirthdayUpdater to decide whether actors still need fetching. Its
        // store() sets the flag once a page comes back empty.
        return get(context, "update_flag_1", false);
    }

    public static void setActorUpdateDone(Context context, boolean flag) {
        put(context, "update_flag_1", flag);
    }

    public static boolean isSingerUpdateDone(Context context) {
        // Checked only after the actor flag is set; set when a singer page comes back empty.
        return get(context, "update_flag_2", false);
    }

    public static void setSingerUpdateDone(Context context, boolean flag) {
        put(context, "update_flag_2", flag);
    }

    public static boolean isUpdatePassDone(Context context) {
        // Set by the updater's next() once both lists are done.
        return get(context, "update_flag_3", false);
    }

    public static void setUpdatePassDone(Context context, boolean flag) {
        put(context, "update_flag_3", flag);
    }

    public static int getActorUpdateOffset(Context context) {
        // Count of actor profiles stored so far in the pass, sent as the next fetch offset. At 0,
        // store() clears the actor table before inserting.
        return get(context, "update_counter_1", 0);
    }

    public static void setActorUpdateOffset(Context context, int offset) {
        put(context, "update_counter_1", offset);
    }

    public static int getSingerUpdateOffset(Context context) {
        // Same role for singers; at 0, the singer table is cleared before the first page is
        // inserted.
        return get(context, "update_counter_2", 0);
    }

    public static void setSingerUpdateOffset(Context context, int offset) {
        put(context, "update_counter_2", offset);
    }
}
