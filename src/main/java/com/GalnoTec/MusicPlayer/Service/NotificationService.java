package com.GalnoTec.MusicPlayer.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started below API 26 when notifications are on: runs the daily birthday and release check once
 * (as the daily alarm does), then stops.
 */
public class NotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sendBroadcast(new Intent(this, DailyAlarmReceiver.class));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
