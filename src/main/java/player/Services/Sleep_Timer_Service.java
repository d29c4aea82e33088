/*
 * Expects MainActivity.timerDialog to exist already. The service sets up that dialog's minute arc,
 * 0 to 120, with a label that follows it, and wires its Start and Cancel buttons. Start posts the
 * sleep runnable on the main thread after the chosen minutes. When the runnable fires it pauses
 * playback, through the player screen's pause button when that view exists, and then stops the
 * service. Cancel and onDestroy both remove any pending run.
 */
package player.Services;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.GalnoTec.MusicPlayer.R;

import app.dialogs.MainViews;
import app.dialogs.Notifier;
import app.player.PlayerManager;
import player.Activitys.MainActivity;
import player.CustomViews.SeekArc;

/**
 * Sleep timer: wires MainActivity.timerDialog (minutes on a SeekArc, Start, Cancel) and pauses
 * playback when the chosen time has passed.
 */
public class Sleep_Timer_Service extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Clicking the on-screen pause button lets the screen update itself. Otherwise, if the media
     * player is still playing, it is paused directly and the shared play flag and notification
     * action are set to match. When neither check finds playback, only the service stops.
     */
    private final Runnable sleep = new Runnable() {
        public void run() {
            if (MainViews.pausePlayer != null && PlayerManager.getInstance().isPlaying()) {
                MainViews.pausePlayer.performClick();
            } else if (PlayerManager.getInstance().getMediaPlayer().isPlaying()) {
                PlayerManager.getInstance().getMediaPlayer().pause();
                PlayerManager.getInstance().setPlaying(false);
                Notifier.setAction(getString(R.string.pause));
            }
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Dialog dialog = MainActivity.timerDialog;
        if (dialog == null)
            return START_NOT_STICKY;
        final SeekArc minutes = dialog.findViewById(R.id.seekArc_timer);
        final TextView label = dialog.findViewById(R.id.tv_timer_minutes);
        // Gives a two-hour range with one step per minute.
        minutes.setMax(120);
        minutes.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                label.setText(getString(R.string.timer_minutes, progress));
            }

            public void onStartTrackingTouch(SeekArc seekArc) {
            }

            public void onStopTrackingTouch(SeekArc seekArc) {
            }
        });
        // Sets the same value again so the listener writes the label at once, before any touch.
        minutes.setProgress(minutes.getProgress());
        dialog.findViewById(R.id.btn_timer_start).setOnClickListener(v -> {
            // Removing first means a second Start restarts the wait instead of adding another
            // timer. Progress 45 waits 2,700,000 ms; progress 0 runs it at once.
            handler.removeCallbacks(sleep);
            handler.postDelayed(sleep, minutes.getProgress() * 60000L);
            Toast.makeText(this, label.getText(), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });
        dialog.findViewById(R.id.btn_timer_cancel).setOnClickListener(v -> {
            handler.removeCallbacks(sleep);
            dialog.dismiss();
            stopSelf();
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Otherwise a pending timer would still run on the main looper after the service is gone.
        handler.removeCallbacks(sleep);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
