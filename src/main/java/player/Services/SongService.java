/*
 * Runs as a foreground service whose notification shows the current song with previous, play/pause
 * and next actions. Each action comes back here as a start intent, and onStartCommand turns it
 * into a performClick on the matching view in MainViews, then rebuilds the notification. While the
 * service lives, the static instance lets refresh work from anywhere. QueueController.handler
 * points at a main-thread handler that refreshes on any message, and both are cleared in
 * onDestroy. Play state is read from Notifier's current action text, not from the player.
 */
package player.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.GalnoTec.MusicPlayer.R;

import app.dialogs.MainViews;
import app.dialogs.Notifier;
import app.dialogs.QueueController;
import app.player.PlayerManager;
import player.Activitys.MainActivity;

/**
 * Keeps playback in the foreground with a notification showing the song and previous, play or
 * pause, and next actions. An action presses the same button of the player screen.
 */
public class SongService extends Service {
    /**
     * Intent actions for the three notification buttons, matched in onStartCommand.
     */
    public static final String ACTION_PREVIOUS = "player.previous", ACTION_TOGGLE = "player.toggle", ACTION_NEXT = "player.next";
    private static final String CHANNEL = "playback";
    /**
     * Set in onCreate and cleared in onDestroy, so refresh does nothing while the service is not
     * running.
     */
    private static SongService instance;

    /** Shows the current song and play state in the notification, if the service runs. */
    public static void refresh() {
        // Posting again with the same id 1 replaces the notification already shown.
        if (instance != null)
            instance.startForeground(1, instance.buildNotification());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Any message sent to this handler refreshes the notification on the main thread; its
        // content is ignored.
        QueueController.handler = new Handler(Looper.getMainLooper(), msg -> {
            refresh();
            return true;
        });
        // Notification channels exist only from API 26; low importance keeps the notification
        // silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            getSystemService(NotificationManager.class).createNotificationChannel(
                    new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or an action that matches none, presses nothing and only refreshes.
        String action = intent == null ? null : intent.getAction();
        // Toggle clicks the pause view while the media player is playing and the play view
        // otherwise. A MainViews view that is not set yet leaves button null, so nothing is
        // clicked.
        View button = ACTION_PREVIOUS.equals(action) ? MainViews.previous : ACTION_NEXT.equals(action) ? MainViews.next
                : ACTION_TOGGLE.equals(action) ? (PlayerManager.getInstance().getMediaPlayer().isPlaying() ? MainViews.pause : MainViews.play) : null;
        if (button != null)
            button.performClick();
        // On the first start this is also what puts the service in the foreground.
        refresh();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        instance = null;
        QueueController.handler = null;
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each button gets its own request code and action. FLAG_UPDATE_CURRENT updates an existing
     * matching PendingIntent, and FLAG_IMMUTABLE keeps the sender from altering the intent.
     */
    private PendingIntent actionIntent(String action, int code) {
        return PendingIntent.getService(this, code, new Intent(this, SongService.class).setAction(action),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private android.app.Notification buildNotification() {
        // Action text equal to the play string counts as playing here; that chooses the pause icon
        // and label and makes the notification ongoing.
        boolean playing = getString(R.string.play).equals(Notifier.getAction());
        // Prefers the text already on the player screen and falls back to PlayerManager when those
        // views are unset.
        String title = MainViews.song != null ? MainViews.song.getText().toString() : PlayerManager.getInstance().getSongTitle();
        String artist = MainViews.artist != null ? MainViews.artist.getText().toString() : PlayerManager.getInstance().getArtistName();
        return new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.ic_music_note)
                .setContentTitle(title)
                .setContentText(artist)
                .setOngoing(playing)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE))
                .addAction(R.drawable.ic_previous, "Previous", actionIntent(ACTION_PREVIOUS, 1))
                .addAction(playing ? R.drawable.ic_pause : R.drawable.ic_play, getString(playing ? R.string.pause : R.string.play), actionIntent(ACTION_TOGGLE, 2))
                .addAction(R.drawable.ic_next, "Next", actionIntent(ACTION_NEXT, 3))
                .build();
    }
}
