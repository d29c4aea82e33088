/*
 * Reads three text fields when the send button is tapped and, once all are filled and the device
 * is online, builds an ErrorLogTask whose subject is Constant.songRequestPrefix followed by the
 * song and whose body lists song, movie, requester and package name. The task's listener turns its
 * result into a toast and closes the screen on success.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;

import app.core.data.service.ErrorLogTask;

/** Request song of the drawer: the song, movie and the user's name are mailed to the app's team. */
public class RequestLyricsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_lyrics);
        final EditText song = findViewById(R.id.et_request_song);
        final EditText movie = findViewById(R.id.et_request_movie);
        final EditText name = findViewById(R.id.et_request_name);
        final AppUtils appUtils = new AppUtils(this);
        findViewById(R.id.btn_request_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a field holding only spaces counts as empty in the check
                // below.
                String songName = song.getText().toString().trim();
                String movieName = movie.getText().toString().trim();
                String userName = name.getText().toString().trim();
                // The checks run in order, so an offline user with a blank field sees the
                // empty-field toast, not the no-internet one.
                if (songName.isEmpty() || movieName.isEmpty() || userName.isEmpty()) {
                    appUtils.showToast(getString(R.string.song_request_empty));
                } else if (!appUtils.isInternetConnected()) {
                    appUtils.showToast(getString(R.string.no_internet));
                } else {
                    ErrorLogTask task = new ErrorLogTask(Constant.songRequestPrefix + songName,
                            "Song: " + songName + "\nMovie: " + movieName + "\nRequested by: " + userName + "\nApp: " + getPackageName());
                    task.listener = new ErrorLogTask.ErrorLogListener() {
                        @Override
                        public void onErrorLogSent(boolean sent) {
                            appUtils.showToast(getString(sent ? R.string.song_request_sent : R.string.song_request_failed));
                            // On failure the screen stays open with the typed values, so the user
                            // can tap send again.
                            if (sent)
                                finish();
                        }
                    };
                }
            }
        });
    }
}
