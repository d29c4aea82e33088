/*
 * Runs the launch screen. It reports an error passed in the starting intent, restarts background
 * services and the daily alarm, and does one-time settings and version checks. After a short delay
 * it opens the screen chosen by the select_app string resource. onCreate calls initViews,
 * startBackgroundServices and checkNetwork in that order, and the middle step uses the fields the
 * first one sets. Without a network, the GIF dialog task is started with this activity as its
 * listener, and onDataLoaded resumes navigation; with a network, navigation is scheduled at once.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.Application.MyApplication;
import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.Fragment.AppSelectionFragment;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Service.BackGroundUpdateService;
import com.GalnoTec.MusicPlayer.Service.DailyAlarmReceiver;
import com.GalnoTec.MusicPlayer.Service.NotificationService;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import app.core.data.service.ErrorLogTask;
import lyrics.app.core.task.GifDialogClass;
import app.core.data.service.LogTask;
import app.core.data.service.VersionCheckTask;
import lyrics.app.core.ui.OnDataLoadedListener;

import java.util.Calendar;

import player.Activitys.MainActivity;

public class SplashScreenActivity extends BaseActivity implements OnDataLoadedListener {

    RelativeLayout splashLayout;
    TextView splashText;
    ImageView splashImage;
    private Animation waveAnimation;
    Context context;
    AppUtils helper;
    MyApplication application;

    String logTag = "_*_*_*_";

    /**
     * Kept as a field so the listener callbacks can show the ad once it has loaded.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        context = this;

        initViews();

        startBackgroundServices();

        checkNetwork();
    }

    private void checkNetwork() {
        if (!PreferenceUtils.isNetworkAvailable(SplashScreenActivity.this)) {
            GifDialogClass gifDialogClass = new GifDialogClass(SplashScreenActivity.this);
            gifDialogClass.listener = SplashScreenActivity.this;
            gifDialogClass.execute();
        } else {
            navigateAfterDelay();
        }
    }

    private void initViews() {
        application = (MyApplication) getApplication();
        splashText = (TextView) findViewById(R.id.tv_splash);
        splashImage = (ImageView) findViewById(R.id.iv_splash);
        splashLayout = (RelativeLayout) findViewById(R.id.rl_splash);
        waveAnimation = AnimationUtils.loadAnimation(this, R.anim.wave_scale);
        helper = new AppUtils(SplashScreenActivity.this);
        try {
            // Reporting runs only when is_error is true, the device is connected and the message
            // is non-empty. A missing error extra makes length() throw, and the catch below prints
            // the trace with nothing reported.
            if (getIntent().getBooleanExtra("is_error", false)) {
                String error_msg = getIntent().getStringExtra("error");

                if (helper.isConnected()) {
                    if (error_msg.length() > 0) {
                        new LogTask(application.getIpAddress()
                                , "E"
                                , "2 " + getPackageName()
                                , context.getClass().toString() // error location
                                , error_msg                     // error msg
                                , "", ""
                                , "", "");
                        new ErrorLogTask(Constant.errorPrefix + "2 " + getPackageName()
                                , helper.buildErrorReport(SplashScreenActivity.this
                                , error_msg)
                                    .toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void navigateAfterDelay() {
        // Handler() binds to the calling thread's looper, which is the main thread when called
        // from onCreate, so the runnable runs there about 1500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any select_app value other than the three cases does nothing, and the splash
                // screen stays up.
                switch (getResources().getString(R.string.select_app)) {
                    case "Music":
                        // finish takes the splash off the back stack, so back from the next screen
                        // does not return here.
                        startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                        finish();
                        break;

                    case "Lyrics":
                        startActivity(new Intent(SplashScreenActivity.this, NavigationDrawerActivity.class));
                        finish();
                        break;

                    case "Both":
                        interstitialAd = new InterstitialAd(SplashScreenActivity.this, getString(R.string.fb_intrestitial));
                        interstitialAd.loadAd();
                        // Once loaded, the ad is shown. A load error or closing the ad leads to
                        // the app-selection fragment, so the user reaches it with or without an
                        // ad.
                        interstitialAd.setAdListener(new InterstitialAdListener() {

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                showAppSelectionFragment();
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                interstitialAd.show();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }

                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                showAppSelectionFragment();
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        }, 1500);
    }

    private void startBackgroundServices() {
        splashText.startAnimation(waveAnimation);

        // Before Android 8.0 each service is stopped and then started, which restarts it if it is
        // already running; the notification service is restarted only while notifications are
        // enabled. From 8.0 on, no service is started here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (PreferenceUtils.isNotificationEnabled(SplashScreenActivity.this)) {
                stopService(new Intent(SplashScreenActivity.this, NotificationService.class));
                startService(new Intent(SplashScreenActivity.this, NotificationService.class));
            }
            stopService(new Intent(SplashScreenActivity.this, BackGroundUpdateService.class));
            startService(new Intent(SplashScreenActivity.this, BackGroundUpdateService.class));
        }

        // Either setting is enough, and both lead to the same DailyAlarmReceiver alarm.
        if (PreferenceUtils.isBirthdayNotificationEnabled(SplashScreenActivity.this)
                || PreferenceUtils.isDailyReminderEnabled(SplashScreenActivity.this)) {
            Intent alarmIntent;

            alarmIntent = new Intent(SplashScreenActivity.this, DailyAlarmReceiver.class);
            // Schedule the daily alarm only when it is not already pending
            boolean isWorking = (PendingIntent.getBroadcast(SplashScreenActivity.this,
                    123, alarmIntent, PendingIntent.FLAG_NO_CREATE) != null);

            if (!isWorking) {
                Log.d(logTag, "not Working");
                // Both getBroadcast calls must use request code 123 and an equal intent, or the
                // FLAG_NO_CREATE lookup would not find this alarm.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(SplashScreenActivity.this,
                        123, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The first trigger is the next 1:00:00 AM, keeping the current milliseconds.
                // Launched at 3:20 PM, today's has passed, so the alarm fires at 1 AM tomorrow and
                // then every 24 hours.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR, 1);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.AM_PM, Calendar.AM);
                if (calendar.before(Calendar.getInstance()))
                    calendar.add(Calendar.DATE, 1);
                AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
                // RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm fires.
                alarm.setRepeating(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            } else {
                Log.d(logTag, "Working");
            }
        }

        splashText.setVisibility(View.VISIBLE);

        // One-time migration: stored versions below 2 are raised to 2 and the update flag is
        // cleared, so later launches skip this.
        if (PreferenceUtils.getSettingsVersion(SplashScreenActivity.this) < 2) {
            PreferenceUtils.setSettingsVersion(SplashScreenActivity.this, 2);
            PreferenceUtils.setUpdateFlag(context, false);
        }

        // Runs only until isVersionCheckDone reports true, and only while connected. In a debug
        // build the return skips just the task, since it is the method's last step.
        if (!PreferenceUtils.isVersionCheckDone(SplashScreenActivity.this)
                && helper.isConnected()) {
            if (helper.isDebugBuild())
                return;
            new VersionCheckTask(application.getIpAddress(), getPackageName(), this).execute();
        }
    }

    @Override
    public void onDataLoaded() {
        navigateAfterDelay();
    }

    private void showAppSelectionFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The "frag_tag" lookup lets a later call reuse a fragment that was already added instead
        // of adding another.
        AppSelectionFragment alertFragment = (AppSelectionFragment) fragmentManager.
                findFragmentByTag("frag_tag");

        if (alertFragment == null) {
            alertFragment = new AppSelectionFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fl_container, alertFragment, "frag_tag");
            // commitAllowingStateLoss does not throw if the activity has already saved its state,
            // which late ad callbacks can hit; the fragment state may then be lost.
            fragmentTransaction.commitAllowingStateLoss();
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A separate transaction shows the fragment whether it was just added or found already
        // present.
        fragmentTransaction.show(alertFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
