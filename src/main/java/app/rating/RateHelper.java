/*
 * Launch counting and the dialog share one private preferences store. init() is called once per
 * launch and raises the count. showRateDialogIfNeeded() compares the count with LAUNCHES. The
 * dialog's buttons then either set "done" or reset the count to zero.
 */
package app.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.GalnoTec.MusicPlayer.R;

/**
 * Asks for a store rating once the app has been opened LAUNCHES times in this version. "Rate now"
 * and "No thanks" end the asking; "Later" starts the count again.
 */
public class RateHelper {
    /**
     * With 5, the fifth launch counted by init() is the first on which showRateDialogIfNeeded()
     * shows the dialog.
     */
    private static final int LAUNCHES = 5;
    private final Activity activity;
    private final String packageName, appName, version;
    private final SharedPreferences prefs;

    public RateHelper(Activity activity, String packageName, String appName, String version) {
        this.activity = activity;
        this.packageName = packageName;
        this.appName = appName;
        this.version = version;
        // All state is kept under the keys "version", "launches" and "done" in this store.
        prefs = activity.getSharedPreferences("rate_helper", Activity.MODE_PRIVATE);
    }

    /** Counts this launch; a new version counts from zero. */
    public void init() {
        SharedPreferences.Editor editor = prefs.edit();
        // Edits collect in one editor that is applied at the end, so the read below still sees the
        // old stored version. clear() also drops "done", so each new version asks again.
        if (!version.equals(prefs.getString("version", null)))
            editor.clear().putString("version", version);
        // On a first run or a new version the stored version differs, giving 0 + 1 = 1. Otherwise
        // a stored 3 becomes 4.
        editor.putInt("launches", (version.equals(prefs.getString("version", null)) ? prefs.getInt("launches", 0) : 0) + 1).apply();
    }

    public void showRateDialogIfNeeded() {
        // This reads the count that init() stores, so the current launch only counts if init() ran
        // first. After "Later" the count is 0, so the dialog returns on the fifth launch after
        // that.
        if (!prefs.getBoolean("done", false) && prefs.getInt("launches", 0) >= LAUNCHES)
            showRateDialog();
    }

    public void showRateDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("Rate " + appName)
                .setMessage("If you enjoy " + appName + ", please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate now", (d, w) -> {
                    // "done" is stored before the store page is opened.
                    prefs.edit().putBoolean("done", true).apply();
                    // The store address is a string resource with the package name appended.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.play_store_link) + packageName)));
                })
                .setNeutralButton("Later", (d, w) -> prefs.edit().putInt("launches", 0).apply())
                .setNegativeButton("No thanks", (d, w) -> prefs.edit().putBoolean("done", true).apply())
                .show();
    }
}
