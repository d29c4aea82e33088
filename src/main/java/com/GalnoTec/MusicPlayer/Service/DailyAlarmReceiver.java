/*
 * Runs the daily birthday and release check when its broadcast arrives. onReceive stops at once
 * while notifications are off; otherwise it opens one ActorRepository, sends one
 * BirthdayNotificationReceiver broadcast per actor or singer whose birth date falls on today's
 * month and day, and posts a single notification listing today's releases, each part under its own
 * setting. The repository is closed only after both parts, and NotificationService reaches the
 * same path by broadcasting to this receiver.
 */
package com.GalnoTec.MusicPlayer.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.GalnoTec.MusicPlayer.Activity.DirectMovieListActivity;
import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.Constant;

import app.data.common.model.Movie;
import app.data.local.database.ActorRepository;
import media.player.data.model.Actor;
import media.player.data.model.Singer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The daily 01:00 alarm: today's actor and singer birthdays go to BirthdayNotificationReceiver
 * (birthday notification setting), and today's releases make one notification (daily reminder setting);
 * nothing while notifications are off.
 */
public class DailyAlarmReceiver extends BroadcastReceiver {
    /**
     * One fixed id, so a later release notification replaces the earlier one instead of piling up;
     * it also serves as the PendingIntent request code.
     */
    static final int RELEASE_NOTIFICATION_ID = 1;
    private static final String RELEASE_CHANNEL = "my_channel_03";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checked before the repository is opened, so with notifications off no database work is
        // done.
        if (!PreferenceUtils.isNotificationEnabled(context)) {
            return;
        }
        ActorRepository database = new ActorRepository(context);
        Calendar today = Calendar.getInstance();
        // Today's "MM/dd", compared with the first five chars of each stored "MM/dd/yyyy" birth
        // date.
        String monthDay = new SimpleDateFormat("MM/dd", Locale.US).format(today.getTime());
        if (PreferenceUtils.isBirthdayNotificationEnabled(context)) {
            // Each birthday broadcast gets its own id, counted from 100 across actors then
            // singers: two actors and one singer today get 100, 101 and 102.
            int id = 100;
            // The query bound is the 0-based Calendar.MONTH followed by "/01/0000"; which people
            // match today is decided by the startsWith checks in the loops.
            String from = today.get(Calendar.MONTH) + "/01/0000";
            for (Actor actor : database.getActorBirthdays(from)) {
                if (actor.getBirthDate().startsWith(monthDay)) {
                    sendBirthday(context, actor.getName(), actor.getBirthDate(), "Actor", id++);
                }
            }
            for (Singer singer : database.getSingerBirthdays(from)) {
                if (singer.getBirthDate().startsWith(monthDay)) {
                    sendBirthday(context, singer.getName(), singer.getBirthDate(), "Singer", id++);
                }
            }
        }
        if (PreferenceUtils.isDailyReminderEnabled(context)) {
            // Release dates are matched in "yyyy-MM-dd" form.
            ArrayList<Movie> movies = database.getMoviesByDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(today.getTime()));
            if (!movies.isEmpty()) {
                showReleases(context, movies);
            }
        }
        database.close();
    }

    private void sendBirthday(Context context, String name, String birthDate, String type, int id) {
        Intent birthday = new Intent(context, BirthdayNotificationReceiver.class);
        birthday.putExtra("name", name);
        birthday.putExtra("header", context.getString(R.string.birthday_header, name));
        birthday.putExtra("Profile_detail", "");
        birthday.putExtra("type", type);
        birthday.putExtra("birth_date", birthDate);
        birthday.putExtra("id", id);
        context.sendBroadcast(birthday);
    }

    private void showReleases(Context context, ArrayList<Movie> movies) {
        ArrayList<Integer> ids = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        for (Movie movie : movies) {
            ids.add(movie.movieId);
            // Names are joined with ", ": movies A and B give "A, B".
            names.append(names.length() == 0 ? "" : ", ").append(movie.movieName);
        }
        Intent list = new Intent(context, DirectMovieListActivity.class);
        list.putIntegerArrayListExtra("ID_LIST", ids);
        // FLAG_UPDATE_CURRENT swaps the new ID_LIST extra into any existing PendingIntent with
        // this request code, so a tap opens today's list rather than an older one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, RELEASE_NOTIFICATION_ID, list, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating an existing channel again does not add a
        // second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(RELEASE_CHANNEL, "Today's releases", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(RELEASE_NOTIFICATION_ID, new NotificationCompat.Builder(context, RELEASE_CHANNEL)
                .setSmallIcon(Constant.notificationIcon)
                .setContentTitle(context.getString(R.string.today_releases))
                .setContentText(names)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }
}
