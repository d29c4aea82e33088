/*
 * Groups helpers the screens call through an instance bound to one Context: connectivity and VPN
 * checks on ConnectivityManager, Snackbar and Toast messages, error reports sent through LogTask,
 * formatting of "yyyy-MM-dd" release dates and "MM/dd/yyyy" birth dates, day and night periods, a
 * repeating reminder alarm, audio file lookups and permission requests. Many public methods are
 * second names that forward to one implementation, so changing that implementation changes every
 * name. The date helpers share parse, reformat and daysToBirthday, which turn unreadable input
 * into a fallback value instead of throwing.
 */
package com.GalnoTec.MusicPlayer.Utility;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.core.data.model.ErrorCode;
import app.core.data.service.LogTask;
import app.data.common.model.SongEntry;
import app.data.local.database.ActorRepository;

/**
 * Helpers shared by the screens: network and VPN state, messages, error reports, dates of releases
 * ("yyyy-MM-dd") and birthdays ("MM/dd/yyyy"), files and permissions.
 */
public class AppUtils {

    /**
     * Matched as lower-case suffixes of a path in isAudioFile; adding a type needs only a new
     * entry.
     */
    private static final String[] AUDIO_TYPES = {".mp3", ".wav", ".m4a", ".aac", ".ogg", ".flac", ".amr", ".wma", ".3gp", ".opus"};
    private final Context context;

    public AppUtils(Context context) {
        this.context = context;
    }

    // Network

    public boolean isNetworkAvailable() {
        NetworkInfo info = connectivity().getActiveNetworkInfo();
        // False when there is no active network or it is not yet connected.
        return info != null && info.isConnected();
    }

    public boolean isConnected() {
        return isNetworkAvailable();
    }

    public boolean isInternetConnected() {
        return isNetworkAvailable();
    }

    public boolean isVpnActive() {
        Network network = connectivity().getActiveNetwork();
        // No active network gives null capabilities and so false.
        NetworkCapabilities capabilities = network == null ? null : connectivity().getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public boolean isVpnConnected() {
        return isVpnActive();
    }

    /** The background update waits while the device is offline. */
    public boolean shouldPostponeUpdate(Context context) {
        return !isNetworkAvailable();
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    // Messages and logs

    public void showMessage(View anchor, String message) {
        Snackbar.make(anchor, message, Snackbar.LENGTH_LONG).show();
    }

    public void showSnackbar(View anchor, String message) {
        showMessage(anchor, message);
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String message) {
        showMessage(message);
    }

    public void showError(String message) {
        showMessage(message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    /** Sends an error to the server's log. */
    public void logError(String ip, String message, String where, ErrorCode errorCode) {
        // Fields in order: level "E", "2 " plus the package, the context's class, the message, the
        // error code's name, the place, the device model with its API level, and an empty last
        // field.
        new LogTask(ip, "E", "2 " + context.getPackageName(), context.getClass().toString(), message,
                String.valueOf(errorCode), where, Build.MODEL + " / API " + Build.VERSION.SDK_INT, "");
    }

    public void reportError(String ip, String message, String where, ErrorCode errorCode) {
        logError(ip, message, where, errorCode);
    }

    public StringBuilder buildLog(Context context, String process, String exception) {
        // The process line comes after the error line of the base report.
        StringBuilder report = buildErrorReport(context, exception);
        report.append("Process: ").append(process).append('\n');
        return report;
    }

    public StringBuilder buildErrorReport(Context context, String error) {
        StringBuilder report = new StringBuilder();
        report.append("Package: ").append(context.getPackageName()).append('\n');
        try {
            // The version line is left out when the package manager cannot find this package; the
            // rest of the report is still built.
            report.append("Version: ").append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName).append('\n');
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        report.append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", Android ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n");
        report.append("Time: ").append(new Date()).append('\n');
        report.append("Error: ").append(error).append('\n');
        return report;
    }

    public boolean isDebugBuild() {
        // True when the installed build is marked debuggable.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // Release dates ("yyyy-MM-dd")

    private static Date parse(String pattern, String date) {
        try {
            // A new formatter per call; unparsable text or null yields null instead of an
            // exception.
            return new SimpleDateFormat(pattern, Locale.US).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    private static String reformat(String date, String pattern) {
        Date parsed = parse("yyyy-MM-dd", date);
        // Text that is not "yyyy-MM-dd" comes back unchanged, and null as "": "2015-03-07" with
        // "yyyy" gives "2015", "soon" gives "soon".
        return parsed == null ? (date == null ? "" : date) : new SimpleDateFormat(pattern, Locale.US).format(parsed);
    }

    /** "07 Mar 2015". */
    public String formatDate(String date) {
        return reformat(date, "dd MMM yyyy");
    }

    public String convertDate(String date) {
        return formatDate(date);
    }

    public String formatReleaseYear(String date) {
        return getYear(date);
    }

    /** "07 Mar". */
    public String formatCalendarDate(String date) {
        return reformat(date, "dd MMM");
    }

    public String formatHtmlTitle(String name, String date) {
        // Bold name then a smaller date, e.g. "<b>X</b> <small>2015</small>".
        return "<b>" + name + "</b> <small>" + date + "</small>";
    }

    public String getYear(String date) {
        return reformat(date, "yyyy");
    }

    public String formatYear(String date) {
        return getYear(date);
    }

    /** Released today or within the last Constant.maxDaysBack days. */
    public boolean isNew(String releaseDate) {
        Date date = parse("yyyy-MM-dd", releaseDate);
        if (date == null)
            return false;
        // Whole days since midnight of the release date, truncated: a release dated yesterday
        // gives 1 at any hour today.
        long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - date.getTime());
        // The range is inclusive at both ends; day 0 is the release date itself.
        return days >= 0 && days <= Constant.maxDaysBack;
    }

    /** True when a song of the movie is a favourite. */
    public boolean isFavourite(String movieName) {
        // Opens a new repository on each call.
        return new ActorRepository(context).isFavouriteMovie(movieName);
    }

    /** "m:ss". */
    public String formatTime(int millis) {
        // Integer division drops leftover milliseconds and minutes are not wrapped into hours:
        // 125000 gives "2:05", 3725000 gives "62:05".
        int seconds = millis / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    // Birthdays ("MM/dd/yyyy": month in chars 0-1, day in chars 3-4)

    /** 0-based, as Calendar.MONTH. */
    public int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public boolean isBirthdayToday(String birthDate) {
        // Zero days means the month and day match today.
        return daysToBirthday(birthDate) == 0;
    }

    /** The age at the next birthday (today's included), or "" without a birth year. */
    public String getAge(String birthDate) {
        int days = daysToBirthday(birthDate);
        try {
            // Chars 6-9 hold the year; a short string or non-numeric year throws and falls to ""
            // below.
            int year = Integer.parseInt(birthDate.substring(6, 10));
            Calendar next = Calendar.getInstance();
            // The date of the next birthday, which may fall next year: on 30 Dec 2015 for
            // "01/02/1990", days is 3, next lands in 2016 and the age is "26".
            next.add(Calendar.DAY_OF_YEAR, days);
            // A year of 0 or a date daysToBirthday rejects gives "".
            return year > 0 && days >= 0 ? String.valueOf(next.get(Calendar.YEAR) - year) : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** "Today", "Tomorrow" or "in N days" until the next birthday. */
    public String getDayCount(String birthDate) {
        int days = daysToBirthday(birthDate);
        // Negative means an unreadable date and gives "".
        return days < 0 ? "" : days == 0 ? "Today" : days == 1 ? "Tomorrow" : "in " + days + " days";
    }

    /** The days until the birthday for a birth date, otherwise the count as it is. */
    public String formatCount(String count) {
        // A plain count such as "12" fails the date pattern, so it is returned as it is.
        return daysToBirthday(count) >= 0 ? getDayCount(count) : count;
    }

    private static int daysToBirthday(String birthDate) {
        // Needs two month digits starting 0 or 1, any separator char, then two day digits starting
        // 0-3; -1 means no usable date.
        if (birthDate == null || !birthDate.matches("[01]\\d.[0-3]\\d.*"))
            return -1;
        Calendar today = Calendar.getInstance();
        Calendar next = Calendar.getInstance();
        // This year's birthday at midnight; Calendar is lenient, so a day past the month's end
        // rolls into the next month.
        next.set(today.get(Calendar.YEAR), Integer.parseInt(birthDate.substring(0, 2)) - 1, Integer.parseInt(birthDate.substring(3, 5)), 0, 0, 0);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        // Birthdays already passed this year move to next year; the day-of-year check keeps
        // today's birthday at 0.
        if (next.before(today) && next.get(Calendar.DAY_OF_YEAR) != today.get(Calendar.DAY_OF_YEAR))
            next.add(Calendar.YEAR, 1);
        // Rounding absorbs an hour gained or lost to daylight saving and the milliseconds, which
        // are not reset: today 7 Mar with "03/09" gives 2.
        return (int) Math.round((next.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
    }

    // Day and night periods: the day runs 06:00-18:00

    public boolean isDayMode(Context context) {
        // Shifting back 6 hours maps 06:00-17:59 to 00:00-11:59, so 05:00 counts as the night
        // before.
        return periodStart().get(Calendar.HOUR_OF_DAY) < 12;
    }

    /** An id of the current day or night period. */
    public int getCurrentPeriod() {
        Calendar start = periodStart();
        // Year mod 100 times 1000, plus twice the day of year, plus 1 for night: 14:00 on 7 Mar
        // 2015 (day 66) gives 15000 + 132 = 15132, and 03:00 on 8 Mar gives 15133, the night of 7
        // Mar.
        return start.get(Calendar.YEAR) % 100 * 1000 + start.get(Calendar.DAY_OF_YEAR) * 2 + (start.get(Calendar.HOUR_OF_DAY) < 12 ? 0 : 1);
    }

    private static Calendar periodStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, -6);
        return calendar;
    }

    /** Repeats the daily reminder (DailyAlarmReceiver) at 09:00 while it is enabled. */
    public static void scheduleAlarm(Context context, int requestCode) {
        // Does nothing while the daily reminder is off; no existing alarm is cancelled here.
        if (!PreferenceUtils.isDailyReminderEnabled(context))
            return;
        Intent intent = new Intent().setClassName(context, "com.GalnoTec.MusicPlayer.Service.DailyAlarmReceiver");
        // The same request code yields an equal PendingIntent, so AlarmManager replaces an earlier
        // alarm instead of adding a second.
        PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 9);
        time.set(Calendar.MINUTE, 0);
        // When 09:00 has already passed today, the first trigger moves to tomorrow.
        if (time.before(Calendar.getInstance()))
            time.add(Calendar.DAY_OF_YEAR, 1);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .setInexactRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pending);
    }

    // Files, media and permissions

    /** Where the promoted apps' icons are kept. */
    public File getIconDirectory() {
        File dir = new File(Constant.appStorageDir, "icons");
        // Created on each call if missing; the File is returned even when creation fails.
        dir.mkdirs();
        return dir;
    }

    public File getImageDir() {
        return getIconDirectory();
    }

    public int getImageMaxWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** ARGB colours for text. */
    public static ArrayList<Integer> getColorList() {
        // A new mutable list on each call, fourteen entries: nine Color constants then five ARGB
        // literals.
        return new ArrayList<>(Arrays.asList(Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
                Color.CYAN, Color.MAGENTA, Color.GRAY, 0xFFFF9800, 0xFF9C27B0, 0xFF795548, 0xFFE91E63, 0xFF009688));
    }

    public static boolean isAudioFile(String path) {
        // Null counts as no audio file; lowercasing lets "SONG.MP3" match ".mp3".
        String name = path == null ? "" : path.toLowerCase(Locale.US);
        for (String type : AUDIO_TYPES)
            if (name.endsWith(type))
                return true;
        return false;
    }

    public static boolean isMusicFile(String name) {
        return isAudioFile(name);
    }

    public void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Reads until read returns 0 or -1; neither stream is closed or flushed here.
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
    }

    /** The device's music ("Song": every audio file the media store marks as music). */
    public ArrayList<SongEntry> getSongList(Context context, String kind) {
        ArrayList<SongEntry> songs = new ArrayList<>();
        // Only rows the media store flags as music, ordered by title; columns 0-2 are title, path
        // and artist.
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        // A null cursor leaves the list empty.
        while (c != null && c.moveToNext()) {
            SongEntry song = new SongEntry();
            song.setName(c.getString(0));
            song.setPath(c.getString(1));
            song.setArtist(c.getString(2));
            songs.add(song);
        }
        if (c != null)
            c.close();
        return songs;
    }

    public void refreshMedia(Context context) {
        // Asks the media scanner about the external storage root path.
        MediaScannerConnection.scanFile(context, new String[]{Environment.getExternalStorageDirectory().getPath()}, null, null);
    }

    public void setActionBarTitle(ActionBar actionBar, String title) {
        actionBar.setTitle(title);
    }

    /** True when writing to storage is allowed; otherwise asks for it with the request code. */
    public static boolean checkStoragePermission(Activity activity, int requestCode) {
        return askFor(activity, requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkPermission(Activity activity, int requestCode) {
        return checkStoragePermission(activity, requestCode);
    }

    /** Request 51 is for the camera, any other for reading pictures. */
    public boolean requestPermissionIfNeeded(Activity activity, int requestCode) {
        // Only request code 51 asks for the camera; the answer to a request arrives in the
        // activity's onRequestPermissionsResult with this code.
        return askFor(activity, requestCode, requestCode == 51 ? Manifest.permission.CAMERA : Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static boolean askFor(Activity activity, int requestCode, String permission) {
        // Granted returns true at once; otherwise the system dialog is requested and false is
        // returned before the user answers.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED)
            return true;
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
