/*
 * Restores background work when a broadcast arrives. Below Android O it restarts
 * NotificationService if that service is enabled in preferences. When birthday notifications or
 * the daily reminder are enabled, it also schedules a daily repeating alarm to DailyAlarmReceiver
 * unless one already exists.
 */
package com.GalnoTec.MusicPlayer.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;

import java.util.Calendar;

public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("_Boot_complet_receiver_","received");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (PreferenceUtils.isNotificationServiceEnabled(context)) {
                // Stopping first means the start that follows brings up a new instance that runs
                // onCreate again.
                context.stopService(new Intent(context, NotificationService.class));
                context.startService(new Intent(context, NotificationService.class));
            }
        }

        if(PreferenceUtils.isBirthdayNotificationEnabled(context) || PreferenceUtils.isDailyReminderEnabled(context)){
        Intent alarm = new Intent(context, DailyAlarmReceiver.class);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists; a match needs request
        // code 123 and an equal DailyAlarmReceiver intent, so other code that schedules this alarm
        // must use both.
        boolean alarmRunning = (PendingIntent.getBroadcast(context, 123, alarm, PendingIntent.FLAG_NO_CREATE) != null);
        if (!alarmRunning) {
            Log.d("_Boot_complet_receiver_","not Working");

            PendingIntent pendingAlarm = PendingIntent.getBroadcast(context, 123, alarm, PendingIntent.FLAG_UPDATE_CURRENT);
            Calendar calendar = Calendar.getInstance();
            // Sets the next 1:00 AM: today's, or tomorrow's if that time has passed. The alarm
            // then repeats daily.
            calendar.set(Calendar.HOUR, 1);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // Calendar.HOUR is the 12-hour field, so together with AM_PM set to AM this yields
            // 01:00.
            calendar.set(Calendar.AM_PM, Calendar.AM);
            if (calendar.before(Calendar.getInstance()))
                calendar.add(Calendar.DATE, 1);
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP wakes the device, and the alarm repeats every INTERVAL_DAY from the first
            // trigger.
            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingAlarm);
        }else{
            Log.d("_Boot_complet_receiver_","Working");

        }
        }
    }
}
