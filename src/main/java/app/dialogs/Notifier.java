package app.dialogs;

import player.Services.SongService;

/**
 * Tells the playback notification whether the player plays (the play string) or is paused (the
 * pause string). setAction, sendAction and updateNotification are one call under its callers'
 * names.
 */
public class Notifier {
    private static String action = "";

    public static String getAction() {
        return action;
    }

    public static void setAction(String value) {
        action = value;
        SongService.refresh();
    }

    public static void sendAction(String value) {
        setAction(value);
    }

    public static void updateNotification(String value) {
        setAction(value);
    }
}
