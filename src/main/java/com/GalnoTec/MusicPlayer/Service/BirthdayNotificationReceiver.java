/*
 * Posts a birthday notification for an actor or a singer from a broadcast. onReceive copies the
 * name, header, profile detail, type, birth date and id extras into fields, makes sure the channel
 * exists on Android O and later, and builds a default detail text when the given one is empty. It
 * then dispatches on type. The two show methods build the same custom-layout notification from
 * those fields and differ only in the profile activity they open and the extra key they use.
 */
package com.GalnoTec.MusicPlayer.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.GalnoTec.MusicPlayer.Activity.ActorProfileActivity;
import com.GalnoTec.MusicPlayer.Activity.SingerProfileActivity;
import com.GalnoTec.MusicPlayer.Activity.SplashScreenActivity;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;

public class BirthdayNotificationReceiver extends BroadcastReceiver {

    /**
     * These fields carry values from onReceive to the show methods and are overwritten on each
     * broadcast.
     */
    AppUtils appUtils;
    String personName = "";
    String profileDetail = "";
    String header = "";
    String type = "";
    String birthDate = "";
    /**
     * Replaced by the id extra in onReceive; it serves as both the notification id and the
     * PendingIntent request code.
     */
    int id = 10;
    /**
     * Channel id shared by createChannel and the O+ builders; notifications posted on O and later
     * need it to match a created channel.
     */
    String channelId = "my_channel_02";
    String logTag = "_*_*_*_";

    private void createChannel(Context context) {
        // Re-creating a channel that already exists leaves the user's settings for it in place, so
        // calling this on every broadcast changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(logTag, "Birthday Channel");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The user-visible name of the channel.
            CharSequence name = "Birthday notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
            // Configure the notification channel.
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            // The pattern alternates off and on durations in ms, starting with a 100 ms wait.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }

    }

    public void showActorNotification(Context context, String title, String message) {
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, ActorProfileActivity.class);
        // The profile activity receives the person's name under Actor_name plus a true
        // isFromNotification flag.
        intent.putExtra("Actor_name", personName);
        intent.putExtra("isFromNotification", true);

        Log.d(logTag, "id:" + id + " receiver " + title);

        RemoteViews customView = new RemoteViews(context.getPackageName(),
                R.layout.notification_layout);
        customView.setTextViewText(R.id.tv_name, title);
        customView.setTextViewText(R.id.tv_song_name, message);


        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, so a repeated id reuses one intent carrying the latest name.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap largeIconBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();

        NotificationCompat.Builder notificationBuilder;
        // The branches differ only in passing channelId, which the O+ builder needs; every other
        // setting is identical.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(context, channelId);
            notificationBuilder.setSmallIcon(Constant.cakeIcon);// notification icon;
            notificationBuilder.setAutoCancel(true);// remove on click
            notificationBuilder.setLargeIcon(largeIconBitmap);//notification large icon
            notificationBuilder.setContentTitle(title);// notification Text;
            notificationBuilder.setContentIntent(pendingIntent);//set intent
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
            // Wait 1051 ms, vibrate 1051 ms, wait 524 ms, vibrate 524 ms.
            notificationBuilder.setVibrate(new long[]{1051, 1051, 524, 524});
        } else {
            notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder.setSmallIcon(Constant.cakeIcon);// notification icon;
            notificationBuilder.setAutoCancel(true);// remove on click
            notificationBuilder.setLargeIcon(largeIconBitmap);//notification large icon
            notificationBuilder.setContentTitle(title);// notification Text;
            notificationBuilder.setContentIntent(pendingIntent);//set intent
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
            notificationBuilder.setVibrate(new long[]{1051, 1051, 524, 524});
        }

        notificationBuilder.setColor(context.getResources().getColor(R.color.background_color));
        // The same RemoteViews, with the title in tv_name and the message in tv_song_name, is used
        // collapsed and expanded.
        notificationBuilder.setCustomContentView(customView);
        notificationBuilder.setCustomBigContentView(customView);
        notificationBuilder.setContentText(message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(message);
            notificationBuilder.setStyle(bigTextStyle);
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The back stack takes SplashScreenActivity's declared parent chain, with the profile
        // intent on top.
        stackBuilder.addParentStack(SplashScreenActivity.class);
        stackBuilder.addNextIntent(intent);

        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);
        // This replaces the content intent set in the builder branches, so a tap opens the profile
        // through the back stack.
        notificationBuilder.setContentIntent(resultPendingIntent);

        // Posting with an id already shown replaces that notification rather than adding another.
        mNotifyMgr.notify(id, notificationBuilder.build());
    }

    public void showSingerNotification(Context context, String title, String message) {
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, SingerProfileActivity.class);
        // Singer profiles get the name under Singer_name instead of Actor_name; the flag is the
        // same.
        intent.putExtra("Singer_name", personName);
        intent.putExtra("isFromNotification", true);

        Log.d(logTag, "id:" + id + " receiver " + title);

        RemoteViews customView = new RemoteViews(context.getPackageName(),
                R.layout.notification_layout);
        customView.setTextViewText(R.id.tv_name, title);
        customView.setTextViewText(R.id.tv_song_name, message);

        // Request code id with FLAG_UPDATE_CURRENT: a later broadcast with the same id updates
        // this intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap largeIconBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap();

        NotificationCompat.Builder notificationBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = new NotificationCompat.Builder(context, channelId);
            notificationBuilder.setSmallIcon(Constant.cakeIcon);// notification icon;
            notificationBuilder.setAutoCancel(true);// remove on click
            notificationBuilder.setLargeIcon(largeIconBitmap);//notification large icon
            notificationBuilder.setContentTitle(title);// notification Text;
            notificationBuilder.setContentIntent(pendingIntent);//set intent
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
            notificationBuilder.setVibrate(new long[]{1051, 1051, 524, 524});
        } else {
            notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder.setSmallIcon(Constant.cakeIcon);// notification icon;
            notificationBuilder.setAutoCancel(true);// remove on click
            notificationBuilder.setLargeIcon(largeIconBitmap);//notification large icon
            notificationBuilder.setContentTitle(title);// notification Text;
            notificationBuilder.setContentIntent(pendingIntent);//set intent
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
            notificationBuilder.setVibrate(new long[]{1051, 1051, 524, 524});
        }

        notificationBuilder.setColor(context.getResources().getColor(R.color.background_color));
        notificationBuilder.setCustomContentView(customView);
        notificationBuilder.setCustomBigContentView(customView);
        notificationBuilder.setContentText(message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(message);
            notificationBuilder.setStyle(bigTextStyle);
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(SplashScreenActivity.class);
        stackBuilder.addNextIntent(intent);

        // This back-stack intent overrides the earlier content intent, so a tap opens
        // SingerProfileActivity over SplashScreenActivity's parents.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(resultPendingIntent);

        // Distinct id extras give separate notifications; an equal id replaces the one shown.
        mNotifyMgr.notify(id, notificationBuilder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        this.personName = intent.getExtras().getString("name");
        this.header = intent.getExtras().getString("header");
        this.profileDetail = intent.getExtras().getString("Profile_detail");
        this.type = intent.getExtras().getString("type");
        this.birthDate = intent.getExtras().getString("birth_date");
        // getInt yields 0 when the id extra is absent, and getString yields null for a missing
        // string.
        this.id = intent.getExtras().getInt("id");
        appUtils = new AppUtils(context);

        // The channel must exist before anything is posted on O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context);
        }

        // A null detail is passed through unchanged; only an empty one is replaced.
        if (profileDetail != null) {
            if (profileDetail.isEmpty()) {
                // Built as the name, the turn_in_to text, the age from appUtils.getAge(birthDate),
                // then the lets_recall_memmory text.
                profileDetail = personName + context.getResources().getString(R.string.turn_in_to) + appUtils.getAge(birthDate) + context.getResources().getString(R.string.lets_recall_memmory);
            }
        }

        // Any type other than "Actor" or "Singer" posts nothing.
        if (type.equals("Actor")) {
            showActorNotification(context, header, profileDetail);
        } else if (type.equals("Singer")) {
            showSingerNotification(context, header, profileDetail);
        }

    }
}
