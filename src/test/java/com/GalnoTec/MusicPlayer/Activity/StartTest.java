/*
 * Robolectric tests that start the app from its launcher intent, through the splash screen to the
 * app-choice fragment and the activity each choice starts. They also cover the offline path, where
 * a dialog must be answered before the choice appears. Static, package-visible helpers build the
 * launched splash and advance the main looper past its delay. They then click a choice and build
 * the next activity from the intent that was recorded, so other test classes in the package can
 * chain the same steps. A stub server runs for the whole class so that network lookups made during
 * start-up get an answer.
 */
package com.GalnoTec.MusicPlayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;

import com.GalnoTec.MusicPlayer.Application.MyApplication;
import com.GalnoTec.MusicPlayer.Fragment.AppSelectionFragment;
import com.GalnoTec.MusicPlayer.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import player.Activitys.MainActivity;

/**
 * The start as the launcher opens it: splash, the interstitial that never fills, the app choice,
 * and each choice's screen; offline, the dialog first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs once before any test in the class; the address lookup test expects this server to
     * answer with the local address.
     */
    @BeforeClass
    public static void server() {
        stub.StubServer.start();
    }

    @Test
    public void theApplicationLooksUpItsAddressOnTheServerForEveryCall() throws Exception {
        // The application object is shared with the launches in the other tests, so its address
        // starts at the "0" placeholder until the lookup's answer is stored.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The start does not wait for the lookup: its answer is stored when the main looper runs.
        assertEquals("0", app.getIpAddress());
        // Idles the main looper until the answer arrives, giving up after 20 seconds.
        await(() -> !"0".equals(app.getIpAddress()));
        assertEquals("127.0.0.1", app.getIpAddress());
    }

    /**
     * Builds the splash from the intent the package manager reports as the launcher. The assertion
     * also checks that the manifest's launcher entry is SplashScreenActivity.
     */
    static SplashScreenActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ComponentName component = launcher.getComponent();
        assertEquals(SplashScreenActivity.class.getName(), component.getClassName());
        return Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
    }

    /**
     * Moves the main looper's clock 1.6 seconds ahead so the splash's delayed step runs, then runs
     * whatever that step posted. The test fails unless the fragment tagged "frag_tag" is attached
     * and visible.
     */
    static AppSelectionFragment waitForChoice(SplashScreenActivity splash) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        ShadowLooper.idleMainLooper();
        AppSelectionFragment choice = (AppSelectionFragment) splash.getSupportFragmentManager().findFragmentByTag("frag_tag");
        assertNotNull("app choice shown", choice);
        assertTrue(choice.isVisible());
        return choice;
    }

    /** The part the app choice opens with that button. */
    static <T extends Activity> T pick(int button, Class<T> screen) {
        // Chains the whole start: launch, wait for the choice, click the button, then build the
        // activity it started.
        waitForChoice(launch()).getView().findViewById(button).performClick();
        return next(screen);
    }

    /** The intent of the last activity of that class that the app started. */
    static Intent started(Class<?> screen) {
        // Idling first lets any posted startActivity call run before the queue is read.
        ShadowLooper.idleMainLooper();
        Intent next;
        // Pops started intents off the application's queue in order and drops any with no
        // component or of another class. The loop stops at a match, and an empty queue fails the
        // assertNotNull with the screen's name.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(screen.getSimpleName() + " started", next);
        } while (next.getComponent() == null || !screen.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /**
     * Builds the screen with the intent it was started with, so its extras reach onCreate.
     */
    static <T extends Activity> T next(Class<T> screen) {
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /** Picks a drawer item of a home screen (lyrics or music) and builds the screen it opens. */
    static <T extends Activity> T fromDrawer(Activity home, int item, Class<T> screen) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // The drawer's item action has queued the start by now; next idles and picks out the
        // intent for this class.
        return next(screen);
    }

    /**
     * Registers the manifest's receivers, which this Robolectric set-up leaves out, so that broadcasts
     * reach them as on a device (boot for those the manifest declares for it).
     */
    static void registerManifestReceivers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager manager = app.getPackageManager();
        List<String> boot = new ArrayList<>();
        // Names of the receivers the manifest declares for boot completed; only these get that
        // action in their filter.
        for (ResolveInfo info : manager.queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0))
            boot.add(info.activityInfo.name);
        // Each receiver in the package gets a new instance by reflection. Class.forName and
        // newInstance need a public no-argument constructor and throw without one.
        for (ActivityInfo receiver : manager.getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers) {
            IntentFilter filter = new IntentFilter();
            if (boot.contains(receiver.name))
                filter.addAction(Intent.ACTION_BOOT_COMPLETED);
            app.registerReceiver((BroadcastReceiver) Class.forName(receiver.name).newInstance(), filter);
        }
    }

    /**
     * Polls for up to 20 seconds, idling the main looper and sleeping 20 ms between tries so
     * background threads can post their results. The final assertion fails with "in time" if the
     * condition never held, and the last idle runs work posted as it completed.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("in time", done.getAsBoolean());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the started intent from the splash's own shadow, so only a start made by the splash
     * counts, and the choice must also finish the splash.
     */
    private void assertOpens(int button, Class<? extends Activity> screen) {
        SplashScreenActivity splash = launch();
        waitForChoice(splash).getView().findViewById(button).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Building the target from that intent checks that the screen can actually start with it.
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
        // With no active network the app sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreenActivity splash = launch();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // After the same 1.6 seconds that show the choice when online, no choice is attached yet.
        assertTrue(splash.getSupportFragmentManager().findFragmentByTag("frag_tag") == null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only after the positive button does the choice fragment appear.
        waitForChoice(splash);
    }
}
