/*
 * Shows a dialog that the back key cannot close, so only its two buttons end it. The listener
 * field is read when a button closes the dialog, and it may stay null.
 */
package lyrics.app.core.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import com.GalnoTec.MusicPlayer.R;

import lyrics.app.core.ui.OnDataLoadedListener;

/**
 * The "no internet" dialog of the start. Retry asks again while still offline; going on (or
 * retrying once online) closes it and tells the listener.
 */
public class GifDialogClass {
    public OnDataLoadedListener listener;
    private final Activity activity;

    public GifDialogClass(Activity activity) {
        this.activity = activity;
    }

    public void execute() {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.no_internet)
                .setMessage(R.string.offline_message)
                .setCancelable(false)
                .setPositiveButton(R.string.go_on, null)
                .setNegativeButton(R.string.retry, null)
                .create();
        // Buttons exist only once the dialog is shown, and a listener set on the button itself
        // keeps the dialog from closing on its own, which lets retry leave it open while offline.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> goOn(dialog));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                    // While offline the tap does nothing and the dialog stays.
                    if (isOnline()) {
                        goOn(dialog);
                    }
                });
            }
        });
        dialog.show();
    }

    private void goOn(AlertDialog dialog) {
        dialog.dismiss();
        if (listener != null) {
            listener.onDataLoaded();
        }
    }

    private boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
