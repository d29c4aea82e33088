package app.helpers;

import android.app.Activity;

import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;

/**
 * The update check of the player screen: the package of the newer app that the lyrics part's
 * version check stored.
 */
public class ActivityHelper {
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /** The package to open in the store for an update; "" for none. */
    public String getUpdatePackage() {
        return PreferenceUtils.getUpdateLink(activity);
    }
}
