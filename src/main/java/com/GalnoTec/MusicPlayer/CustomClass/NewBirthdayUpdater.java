package com.GalnoTec.MusicPlayer.CustomClass;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.data.local.database.ActorRepository;

/**
 * Starts a new birthday update (the caller has reset its flags and counters): saves its start as
 * update time 4, then downloads as ContinueBirthdayUpdater does.
 */
public class NewBirthdayUpdater {

    public NewBirthdayUpdater(Context context) {
        new ActorRepository(context).saveUpdateTime(4, new SimpleDateFormat("dd-MM-yyy HH:mm:ss").format(new Date()));
        new ContinueBirthdayUpdater(context);
    }
}
