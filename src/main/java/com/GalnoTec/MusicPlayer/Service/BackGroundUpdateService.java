/*
 * Hands off birthday updates in the background. A countdown restarts whenever AppUtils asks to
 * postpone, and when it ends the code picks one of the two updaters by the time stored under key
 * 4, which is seeded with the current time on the first run. A new update first clears the actor,
 * singer and pass progress flags and both offsets. Below Android O the service stops after each
 * run and onDestroy starts it again, so the delay and choice repeat.
 */
package com.GalnoTec.MusicPlayer.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.GalnoTec.MusicPlayer.CustomClass.ContinueBirthdayUpdater;
import com.GalnoTec.MusicPlayer.CustomClass.NewBirthdayUpdater;
import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;

import app.data.local.database.ActorRepository;
import app.data.local.model.Genre;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Waits Constant.updateDelayMinutes, then starts either a continuing or a new birthday update, based on how
 * old stored update time 4 is.
 */
public class BackGroundUpdateService extends Service {

    AppUtils appUtils;
    DateFormat dateFormat;
    /**
     * Countdown length in ms; the long literals keep the product from overflowing int. Example: 30
     * minutes gives 1,800,000.
     */
    private long intervalMillis = Constant.updateDelayMinutes * 60L * 1000L;
    Context context = this;
    String logTag = "BackGroundUpdateService";
    Calendar calendar;
    String currentTime;
    ActorRepository database;
    String updateStart;
    ArrayList<Genre> records;
    CountDownTimer timer;

    @Override
    public void onCreate() {
        appUtils = new AppUtils(context);
        Log.d(logTag, "onCreate BackGround service");
        // Ticks every two minutes, so postponement is checked at most that often.
        timer = new CountDownTimer(intervalMillis, 1000 * 60 * 2) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (appUtils.shouldPostponeUpdate(context)) {
                    // cancel then start restarts from the full interval, so the update fires only
                    // after a whole interval with no postpone tick.
                    cancel();
                    start();
                }
            }

            @Override
            public void onFinish() {
                database = new ActorRepository(context);
                calendar = Calendar.getInstance();
                // The same formatter writes currentTime and later parses both times, so the stored
                // value must match this pattern.
                dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
                currentTime = dateFormat.format(calendar.getTime());

                // Seeding key 4 on the first run gives getUpdateTimes(4) a record to read; when
                // the first record read back is that same time, the difference is zero and the
                // new-update branch runs.
                if (PreferenceUtils.isFirstUpdate(context)) {
                    PreferenceUtils.setFirstUpdate(context,false);
                    database.saveUpdateTime(4, currentTime);
                }

                records = database.getUpdateTimes(4);
                updateStart = records.get(0).getDate();
                try {
                    // Days are truncated. Example: 3 days 5 hours gives 3 and continues, 7 days 23
                    // hours gives 7 and still continues, and 8 days starts a new update. A stored
                    // time later than now gives a negative difference and also continues.
                    long difference = dateFormat.parse(currentTime).getTime() - dateFormat.parse(updateStart).getTime();
                    // Continue the running update within a week of the stored time, otherwise start a new one
                    if (TimeUnit.MILLISECONDS.toDays(difference) <= 7 && difference != 0) {
                        // Setting updateStarted before starting an updater keeps a second one from
                        // starting while the flag stays set.
                        if (!Constant.updateStarted) {

                            Constant.updateStarted = true;
                            Log.d(logTag, "BackGroundUpdateContinue");

                            new ContinueBirthdayUpdater(context);
                        }
                    } else {
                        if (!Constant.updateStarted) {
                            // Progress preferences and offsets are reset before the updater is
                            // built, so it starts from offset 0 with nothing marked done.
                            PreferenceUtils.setActorUpdateDone(context, false);
                            PreferenceUtils.setSingerUpdateDone(context, false);
                            PreferenceUtils.setUpdatePassDone(context, false);
                            PreferenceUtils.setActorUpdateOffset(context, 0);
                            PreferenceUtils.setSingerUpdateOffset(context, 0);

                            Constant.updateStarted = true;
                            Log.d(logTag, "BackGroundUpdateNew");

                            new NewBirthdayUpdater(context);
                        }
                    }
                } catch (ParseException e) {
                    // On a parse failure neither updater starts and updateStarted keeps its value.
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    // Stopping here leads to onDestroy, which below O starts the service again
                    // with a fresh countdown.
                    stopService(new Intent(BackGroundUpdateService.this, BackGroundUpdateService.class));
                }
            }
        };
        timer.start();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and its countdown again.
        return START_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(logTag, " on task removed");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // One-shot PendingIntent, request code 1, that starts this service again.
            PendingIntent pendingIntent = PendingIntent.getService(this.getApplicationContext(), 1, new Intent(this.getApplicationContext(), BackGroundUpdateService.class).setPackage(this.getPackageName()), PendingIntent.FLAG_ONE_SHOT);

            AlarmManager alarm = (AlarmManager) this.getApplicationContext().getSystemService(Context.ALARM_SERVICE);

            // ELAPSED_REALTIME does not wake the device, so the restart five seconds later may
            // wait until it is awake.
            alarm.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 5000, pendingIntent);

            super.onTaskRemoved(rootIntent);
        }
    }


    @Override
    public void onDestroy() {
        Log.d(logTag, " on destroy");
        // The countdown ends with the service, so a recreated service runs only its own.
        timer.cancel();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(new Intent(BackGroundUpdateService.this, BackGroundUpdateService.class));
        }
        super.onDestroy();
    }

}
