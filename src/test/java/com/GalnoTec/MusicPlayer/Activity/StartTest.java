package com.GalnoTec.MusicPlayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;

import com.GalnoTec.MusicPlayer.Fragment.AppSelectionFragment;
import com.GalnoTec.MusicPlayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import player.Activitys.MainActivity;

/**
 * The start as the launcher opens it: splash, the interstitial that never fills, the app choice,
 * and each choice's screen; offline, the dialog first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() {
        stub.StubServer.start();
    }

    private SplashScreenActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ComponentName component = launcher.getComponent();
        assertEquals(SplashScreenActivity.class.getName(), component.getClassName());
        return Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
    }

    private AppSelectionFragment waitForChoice(SplashScreenActivity splash) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        ShadowLooper.idleMainLooper();
        AppSelectionFragment choice = (AppSelectionFragment) splash.getSupportFragmentManager().findFragmentByTag("frag_tag");
        assertNotNull("app choice shown", choice);
        assertTrue(choice.isVisible());
        return choice;
    }

    private void assertOpens(int button, Class<? extends Activity> screen) {
        SplashScreenActivity splash = launch();
        waitForChoice(splash).getView().findViewById(button).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(screen.isInstance(Robolectric.buildActivity(screen, next).setup().get()));
    }

    @Test
    public void theChoiceOpensTheMusicPlayer() {
        assertOpens(R.id.btn_music, MainActivity.class);
    }

    @Test
    public void theChoiceOpensTheLyricsPart() {
        assertOpens(R.id.btn_lyrics, NavigationDrawerActivity.class);
    }

    @Test
    public void offlineTheDialogLetsTheUserGoOn() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreenActivity splash = launch();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(splash.getSupportFragmentManager().findFragmentByTag("frag_tag") == null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForChoice(splash);
    }
}
