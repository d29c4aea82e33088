/*
 * Walks the settings, theme, help, about, more-apps and error-report screens as a user reaches
 * them from the app's start. Each test drives real activities under Robolectric through shared
 * helpers from StartTest and StartRulesTest. Those helpers pick a home screen, follow drawer items
 * and build the next activity from the intent the previous one started. Shared state is the
 * application's preferences, the shadow notification manager and the logs and mails that
 * StubServer and StubMail collect. That server is started and the manifest receivers are
 * registered before every test.
 */
package com.GalnoTec.MusicPlayer.Activity;

import static com.GalnoTec.MusicPlayer.Activity.StartRulesTest.attr;
import static com.GalnoTec.MusicPlayer.Activity.StartTest.await;
import static com.GalnoTec.MusicPlayer.Activity.StartTest.fromDrawer;
import static com.GalnoTec.MusicPlayer.Activity.StartTest.next;
import static com.GalnoTec.MusicPlayer.Activity.StartTest.pick;
import static com.GalnoTec.MusicPlayer.Activity.StartTest.registerManifestReceivers;
import static com.GalnoTec.MusicPlayer.Activity.StartTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Service.DailyAlarmReceiver;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import de.hdodenhof.circleimageview.CircleImageView;
import player.Activitys.MainActivity;
import stub.StubMail;
import stub.StubServer;

/** Settings, themes, help, about, more apps and error reports, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Application context that every test reads preferences, strings and system services from; the
     * shadow permissions and started activities are tracked on this same object.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        // The server is started before the receivers are registered, so any receiver that reaches
        // the network during a test finds it running.
        StubServer.start();
        registerManifestReceivers();
    }

    @Test
    public void theSwitchesReachTheirReadersAndTheChosenThemeShowsAfterTheRestart() throws Exception {
        NavigationDrawerActivity home = pick(R.id.btn_lyrics, NavigationDrawerActivity.class);
        // Waits until the actor data is marked fetched, so the later screens do not race that
        // first load.
        await(() -> PreferenceUtils.isActorsFetched(app));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        // Builds the settings screen from the intent the drawer item started, which confirms that
        // the drawer really opened SettingActivity.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, started(SettingActivity.class)).setup();
        int[] switches = {R.id.sw_notification, R.id.sw_daily_alarm, R.id.sw_daily_reminder, R.id.sw_auto_play};
        // Expected starting states, index for index with the switches above: on, on, on and off
        // for auto play.
        boolean[] defaults = {true, true, true, false};
        for (int i = 0; i < switches.length; i++) {
            CompoundButton button = settings.get().findViewById(switches[i]);
            assertEquals(defaults[i], button.isChecked());
            button.performClick();
        }
        // A second settings screen, built without an intent, can only show what the clicks
        // persisted, so every switch must now read the opposite of its default.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int i = 0; i < switches.length; i++)
            assertEquals(!defaults[i], ((CompoundButton) again.findViewById(switches[i])).isChecked());
        // Notifications and both daily switches are now off, so the daily alarm broadcast must
        // post nothing.
        app.sendBroadcast(new Intent(app, DailyAlarmReceiver.class));
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        // Auto play started off and was clicked once, so it now reads true.
        assertTrue(PreferenceUtils.isAutoPlay(app));

        settings.get().findViewById(R.id.tv_theme).performClick();
        ThemeSelectActivity themes = next(ThemeSelectActivity.class);
        themes.findViewById(R.id.rl_three).performClick();
        int three = ContextCompat.getColor(app, R.color.colorPrimary_three);
        // A border width of 8 on the third theme's circle marks it as the chosen one, and the
        // header takes that theme's primary colour.
        assertEquals(8, ((CircleImageView) themes.findViewById(R.id.civ_three)).getBorderWidth());
        assertEquals(three, ((ColorDrawable) themes.findViewById(R.id.rl_header).getBackground()).getColor());
        themes.findViewById(R.id.tv_apply_theme).performClick();
        // Applying the theme restarts from the splash, and FLAG_ACTIVITY_CLEAR_TASK drops the old
        // screens so that they do not keep the previous theme.
        Intent restart = started(SplashScreenActivity.class);
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, restart).setup().get();
        // The rebuilt splash resolves colorPrimary to the third theme's colour and is still a
        // light theme.
        assertEquals(three, attr(splash, R.attr.colorPrimary));
        assertTrue(attr(splash, R.attr.isLightTheme) != 0);
        // Night mode swaps light for dark but keeps the chosen colour, which the two checks after
        // idling the looper confirm on the settings screen.
        settings.get().findViewById(R.id.sw_night_mode).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(three, attr(settings.get(), R.attr.colorPrimary));
        assertEquals(0, attr(settings.get(), R.attr.isLightTheme));
    }

    @Test
    public void reloadingTheListsInTheSettingsReloadsTheLyricsHomeOnItsReturn() throws Exception {
        StartTest.waitForChoice(StartTest.launch()).getView().findViewById(R.id.btn_lyrics).performClick();
        ActivityController<NavigationDrawerActivity> home = Robolectric.buildActivity(NavigationDrawerActivity.class, started(NavigationDrawerActivity.class)).setup();
        // The first lyrics load must finish before settings are opened, or the dialog check after
        // the reload could see the first load instead.
        await(() -> !home.get().progressDialog.isShowing());
        SettingActivity settings = fromDrawer(home.get(), R.id.nav_setting, SettingActivity.class);
        settings.findViewById(R.id.tv_reload_lyrics).performClick();
        assertEquals(app.getString(R.string.reload_lyrics_done), ShadowToast.getTextOfLatestToast());
        // The reload is flagged in settings and picked up when the home resumes, so the progress
        // dialog shows again.
        home.pause().resume();
        assertTrue(home.get().progressDialog.isShowing());
        await(() -> !home.get().progressDialog.isShowing());
        // A second resume finds no pending reload and shows no dialog, so the reload runs only
        // once.
        home.pause().resume();
        assertFalse(home.get().progressDialog.isShowing());
    }

    @Test
    public void helpAboutAndMoreAppsFromTheDrawers() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MoreAppActivity more = fromDrawer(pick(R.id.btn_music, MainActivity.class), R.id.nav_more_app, MoreAppActivity.class);
        RecyclerView apps = more.findViewById(R.id.rv_more_app);
        // The list reaches three entries from the server asynchronously.
        await(() -> apps.getAdapter().getItemCount() == 3);
        // Measuring and laying out the RecyclerView is what makes it create child views; without
        // it getChildAt(0) would be null.
        apps.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 1000, 1000);
        apps.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.quiztime", shadowOf(more).getNextStartedActivity().getDataString());

        NavigationDrawerActivity home = pick(R.id.btn_lyrics, NavigationDrawerActivity.class);
        HelpActivity help = fromDrawer(home, R.id.nav_how_to_use, HelpActivity.class);
        ListView items = help.findViewById(R.id.lv_help);
        // The help list has four entries, and the first row's text must match help_1.
        assertEquals(4, items.getAdapter().getCount());
        TextView first = items.getAdapter().getView(0, null, items).findViewById(R.id.tv_help_text);
        assertEquals(help.getString(R.string.help_1), first.getText().toString());
        AboutUsActivity about = fromDrawer(home, R.id.nav_about_us, AboutUsActivity.class);
        assertEquals("Version 2.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.tv_store_link).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void anErrorGivenToTheSplashIsLoggedOnTheServerAndMailed() throws Exception {
        // System.nanoTime makes the message unique, so logs and mails left by earlier tests cannot
        // satisfy the checks.
        String error = "java.lang.IllegalStateException: report test " + System.nanoTime();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashScreenActivity.class, launcher.putExtra("is_error", true).putExtra("error", error)).setup();
        // Both deliveries are asynchronous, so the test waits until the server log holds the
        // message and a mail contains it.
        await(() -> StubServer.logs().stream().anyMatch(log -> ((Map<?, ?>) log).containsValue(error))
                && StubMail.messages().stream().anyMatch(mail -> mail.data.contains(error)));
        for (StubMail.Message mail : StubMail.messages())
            if (mail.data.contains(error))
                assertEquals(Constant.errorPrefix + "2 " + app.getPackageName(), mail.subject());
    }

    @Test
    public void aCrashOpensTheSplashInANewTaskWithTheError() {
        // Calls the installed default handler directly, as a crash on the main thread would.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("crash test", new java.net.UnknownHostException("invented.host")));
        Intent crash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), crash.getComponent().getClassName());
        assertTrue(crash.getBooleanExtra("is_error", false));
        assertTrue(crash.getStringExtra("error").contains("java.lang.RuntimeException: crash test"));
        assertTrue((crash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // After starting the splash with the error in a new task, the handler has also killed the
        // process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
