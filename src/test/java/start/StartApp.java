/*
 * Drives the app through its first screens under Robolectric: start opens the launch activity,
 * lets the splash run, may click a button on the choice screen, then follows up to five more
 * started activities. Each activity goes through open, which builds it and calls save to render a
 * numbered PNG; the shot counter they share gives the files their capture order.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.GalnoTec.MusicPlayer.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: the README's start command (mvn -B test -Dtest=StartApp [-Dpick=music|lyrics]).
 * Starts the app from its launcher activity with the stand-in server and media store running, runs the main looper
 * through the splash, prints each activity it opens and saves a screenshot of each under
 * target/start/. Run alone: its graphics mode makes a Robolectric sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Rises with each screenshot, so the file names sort in the order the screens were captured.
     */
    private int shot;

    @BeforeClass
    public static void server() {
        stub.StubServer.start();
    }

    @Test
    public void start() throws Exception {
        stubs.mediastore.MediaStoreStandIn.install();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(intent);
        // Advancing the main looper's clock by 1600 ms lets delayed posts from the first screen
        // run before the choice screen is checked.
        idle(1600);
        View choice = activity.findViewById(R.id.fl_container);
        // The choice screen is recognised by a fragment tagged frag_tag; when it is absent, the
        // loop below follows whatever the first activity started.
        if (activity instanceof FragmentActivity
                && ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("frag_tag") != null) {
            save(activity, "app-choice");
            // With no pick property the run ends after the choice screenshot. music clicks
            // btn_music, and any other non-empty value clicks btn_lyrics.
            String pick = System.getProperty("pick", "");
            View button = choice.findViewById(pick.equals("music") ? R.id.btn_music : R.id.btn_lyrics);
            if (pick.isEmpty())
                return;
            button.performClick();
        }
        // Each call takes the next intent that the current activity started; a null result ends
        // the loop before its limit of five.
        for (int i = 0; i < 5 && (intent = shadowOf(activity).getNextStartedActivity()) != null; i++) {
            activity = open(intent);
            idle(1000);
        }
    }

    private Activity open(Intent intent) throws Exception {
        // The intent must name an explicit component, because the activity class is loaded by that
        // name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        System.out.println("opened " + type.getName());
        // A further 100 ms lets posted startup work settle before the screenshot.
        idle(100);
        save(activity, type.getSimpleName());
        return activity;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // A fixed 480 by 800 pixel layout gives every screenshot the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + (++shot) + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
