/*
 * Robolectric tests of the dialogue screens, each reached by picking its item in the lyrics home's
 * navigation drawer. A server is started before every test, and the await helper drives the main
 * looper until the screen's network replies have reached the views. fromDrawer, openArjunMehra and
 * arjunMehrasFirstPage take a test to an actor's first page of dialogues. The text helper flattens
 * a view tree into one string that the tests search. The tests cover paging, the row menu, the
 * cache used while offline, the retry panels, the categories and movies screens, and filtering.
 */
package com.GalnoTec.MusicPlayer.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The dialogue screens as the lyrics drawer opens them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DialoguesTest {

    /**
     * Runs before each test so that every screen built in the test finds the server already
     * listening.
     */
    @Before
    public void server() {
        stub.StubServer.start();
    }

    /**
     * Polls the condition for up to 60 s of wall time. Each round advances the main looper by 20
     * ms and sleeps 20 ms of real time, so posted tasks run and background threads get time to
     * deliver replies. If the condition is still false at the deadline, the assertion fails the
     * test.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is fixed once, when the loop starts, and the condition is tested before
        // each round, so an already true condition costs nothing.
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            // A frame's time, so that layout passes run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Sleeps in real time because Robolectric's virtual clock does not move network
            // threads forward.
            Thread.sleep(20);
        }
        assertTrue("reply in time", done.getAsBoolean());
        // Runs anything the last reply posted, so views are up to date before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a drawer item of the lyrics home and builds the screen it starts. */
    static <T extends Activity> T fromDrawer(int item, Class<T> screen) {
        NavigationDrawerActivity home = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The home screen may start other activities while it sets up, so started intents are
        // discarded until one names the wanted screen class.
        while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Builds the screen from the captured intent so that it receives the extras the drawer
        // item put there.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The actor list of the dialogue screen once loaded; taps the actor with the most dialogues. */
    static void openArjunMehra(DialoguesByActorActivity screen) throws InterruptedException {
        ListView actors = screen.findViewById(R.id.pin_listview);
        // The actor list is filled by a network reply, so it is empty until the wait ends.
        await(() -> actors.getAdapter() != null && actors.getAdapter().getCount() > 0);
        for (int i = 0; i < actors.getAdapter().getCount(); i++) {
            // text() puts a '|' after each TextView's text, so this matches only a text that ends
            // with the wanted name.
            if (text(actors.getAdapter().getView(i, null, actors)).contains("Arjun Mehra|")) {
                // A null view is passed; the row position doubles as the item id.
                actors.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("Arjun Mehra listed");
    }

    /** Opens Arjun Mehra's dialogues and waits for their first page (20 rows and the footer). */
    static ListView arjunMehrasFirstPage(DialoguesByActorActivity screen) throws InterruptedException {
        openArjunMehra(screen);
        ListView list = screen.findViewById(R.id.lv_dialogues);
        // When a ListView has footer views, its adapter count includes them, which is why 21
        // stands for 20 dialogue rows plus the footer.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        return list;
    }

    /**
     * Walks the tree depth first and appends each visible TextView's text followed by '|'. For
     * example, a row with visible texts "A" and "B" gives "A|B|". A view that is not VISIBLE hides
     * its whole subtree, and a Button counts too because it extends TextView.
     */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        // The instanceof check sits in the loop condition, so a plain view ends the loop before
        // any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    static Intent next(Activity activity) {
        // Idling first lets a click whose activity start was posted to the main looper finish; the
        // result is null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void anActorsDialoguesPageThroughToTheSwipeCards() throws Exception {
        DialoguesByActorActivity screen = fromDrawer(R.id.nav_dialogues_by_actor, DialoguesByActorActivity.class);
        ListView list = arjunMehrasFirstPage(screen);
        assertEquals("Arjun Mehra's Dialogues", ((TextView) screen.findViewById(R.id.tv_header_name)).getText().toString());
        // Scrolling to the end asks for the second page (2 more rows), then the end marker.
        screen.loadMoreDialogues();
        // 23 counts 22 dialogues plus the footer, which by then shows the end marker.
        await(() -> list.getAdapter().getCount() == 23);

        ListAdapter rows = list.getAdapter();
        View row = rows.getView(3, null, list);
        String shown = text(row);
        // Besides the actor name, some text on the row contains " | " with spaces around it, which
        // the '|' separators added by text() never have.
        assertTrue(shown, shown.contains("Arjun Mehra|") && shown.contains(" | "));
        row.findViewById(R.id.ll_dialog_box).performClick();
        Intent pages = next(screen);
        // The pager opens at the row position that was tapped.
        assertEquals(3, pages.getIntExtra("Selected_position", -1));
        ViewPagerActivity pager = Robolectric.buildActivity(ViewPagerActivity.class, pages).setup().get();
        ViewPager viewPager = pager.findViewById(R.id.viewpager);
        // The pager has one page per loaded dialogue (22), without the footer.
        assertEquals(22, viewPager.getAdapter().getCount());
        assertEquals(3, viewPager.getCurrentItem());
        pager.findViewById(R.id.iv_right_arrow).performClick();
        assertEquals(4, viewPager.getCurrentItem());

        // The pager keeps only some pages as child views, so the page for row 4 is found by
        // matching the text of that row's first TextView. split("\\|")[0] takes the part before
        // the first separator.
        View page = null;
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            if (text(viewPager.getChildAt(i)).contains(text(rows.getView(4, null, list)).split("\\|")[0])) {
                page = viewPager.getChildAt(i);
            }
        }
        // Back, page arrow, WhatsApp, Facebook and share each show their own colour (the one most of the icon has).
        Set<Integer> colours = new HashSet<>();
        for (View button : new View[] {pager.findViewById(R.id.iv_back_home), pager.findViewById(R.id.iv_left_arrow),
                page.findViewById(R.id.iv_whatsapp_share), page.findViewById(R.id.iv_facebook), page.findViewById(R.id.iv_share)}) {
            Bitmap icon = ((BitmapDrawable) ((ImageView) button).getDrawable()).getBitmap();
            Map<Integer, Integer> count = new HashMap<>();
            for (int x = 0; x < icon.getWidth(); x++)
                for (int y = 0; y < icon.getHeight(); y++) count.merge(icon.getPixel(x, y), Color.alpha(icon.getPixel(x, y)), Integer::sum);
            // The colour with the largest alpha-weighted total stands for the icon.
            colours.add(Collections.max(count.entrySet(), Map.Entry.comparingByValue()).getKey());
        }
        // Five distinct dominant colours mean no two of the five buttons share one.
        assertEquals(5, colours.size());
        page.findViewById(R.id.ll_dialog_box).performClick();
        SwipeStackActivity cards = Robolectric.buildActivity(SwipeStackActivity.class, next(pager)).setup().get();
        ViewGroup stack = cards.findViewById(R.id.swipeStack);
        // A ViewGroup draws its last child on top, so the last child is the card shown first.
        View top = stack.getChildAt(stack.getChildCount() - 1);
        // The stack starts at the tapped dialogue, not at the first one.
        assertTrue(text(top).startsWith(text(rows.getView(4, null, list)).split("\\|")[0]));
    }

    @Test
    public void aFlingPastTheEndOfTheDialoguesAsksForTheNextPage() throws Exception {
        DialoguesByActorActivity screen = fromDrawer(R.id.nav_dialogues_by_actor, DialoguesByActorActivity.class);
        ListView list = arjunMehrasFirstPage(screen);
        // Every row in view: the point three rows before the end is passed, never met.
        shadowOf(list).getOnScrollListener().onScroll(list, 0, 21, 21);
        // The listener call alone must trigger the second page, taking the count from 21 to 23.
        await(() -> list.getAdapter().getCount() == 23);
    }

    @Test
    public void aRowsMenuSendsOrCopiesTheDialogueAndItsNameOpensTheProfile() throws Exception {
        DialoguesByActorActivity screen = fromDrawer(R.id.nav_dialogues_by_actor, DialoguesByActorActivity.class);
        openArjunMehra(screen);
        ListView list = screen.findViewById(R.id.lv_dialogues);
        // Rows become child views only after layout, so the test waits for them before reading row
        // texts.
        await(() -> list.getChildCount() > 1);
        View row = list.getChildAt(1);
        String hindi = ((TextView) row.findViewById(R.id.tv_dialogues_hindi)).getText().toString();
        String english = ((TextView) row.findViewById(R.id.tv_dialogues_english)).getText().toString();
        row.findViewById(R.id.iv_more).performClick();
        // The row menu is a popup window, so its content is taken from the latest popup the
        // application shows.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String[] apps = {"com.whatsapp", "com.facebook.katana"};
        // Menu children 1 and 2 must send to the two packages in apps. Child 3 wraps the send in a
        // chooser, whose EXTRA_INTENT holds the real send intent. All three send only the Hindi
        // text.
        for (int i = 1; i <= 3; i++) {
            menu.getChildAt(i).performClick();
            Intent sent = next(screen);
            if (i < 3) {
                assertEquals(apps[i - 1], sent.getPackage());
            } else {
                assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            assertEquals(hindi, sent.getStringExtra(Intent.EXTRA_TEXT));
        }
        menu.getChildAt(4).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy joins the Hindi and English texts with ".\n", so "X" and "Y" become "X.\nY".
        assertEquals(hindi + ".\n" + english, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row.findViewById(R.id.tv_actor_name).performClick();
        Intent profile = next(screen);
        assertEquals(ActorProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("Arjun Mehra", profile.getStringExtra("Actor_name"));
    }

    @Test
    public void offlineTheCachedActorsAndDialoguesShowAndAnExpiredCacheIsFetchedAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DialoguesByActorActivity screen = fromDrawer(R.id.nav_dialogues_by_actor, DialoguesByActorActivity.class);
        openArjunMehra(screen);
        ListView online = screen.findViewById(R.id.lv_dialogues);
        // Waiting for the synced flag as well ensures the actors are stored before the network is
        // cut.
        await(() -> online.getAdapter() != null && PreferenceUtils.isActorsSynced(app));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network info, the screens treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DialoguesByActorActivity offline = fromDrawer(R.id.nav_dialogues_by_actor, DialoguesByActorActivity.class);
        openArjunMehra(offline);
        ListView cached = offline.findViewById(R.id.lv_dialogues);
        // While offline the dialogue list must hold as many rows as it did online, read from the
        // cache.
        assertEquals(online.getAdapter().getCount(), cached.getAdapter().getCount());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // A last sync date long in the past makes the cache count as expired.
        PreferenceUtils.setLastSyncDate(app, "01-01-2000 00:00:00");
        fromDrawer(R.id.nav_dialogues_by_actor, DialoguesByActorActivity.class);
        // Opening the screen again must fetch again and store today's date in dd-MM-yyyy form.
        assertTrue(PreferenceUtils.getLastSyncDate(app).startsWith(new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date())));
    }

    @Test
    public void cachedDialoguesPageOnWithoutDuplicatesAndARetryShowsTheFirstPageAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DialoguesByActorActivity online = fromDrawer(R.id.nav_dialogues_by_actor, DialoguesByActorActivity.class);
        openArjunMehra(online);
        ListView first = online.findViewById(R.id.lv_dialogues);
        // This online load fills the cache with the first 20 dialogues.
        await(() -> first.getAdapter() != null && first.getAdapter().getCount() == 21);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DialoguesByActorActivity screen = fromDrawer(R.id.nav_dialogues_by_actor, DialoguesByActorActivity.class);
        openArjunMehra(screen);
        ListView list = screen.findViewById(R.id.lv_dialogues);
        // The adapter itself is counted here, without the footer, so the 20 rows come from the
        // cache.
        assertEquals(20, screen.dialogueAdapter.getCount());
        // Back online, scrolling to the end goes on after the 20 cached rows.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        screen.loadMoreDialogues();
        await(() -> list.getAdapter().getCount() > 21);
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (int i = 0; i < screen.dialogueAdapter.getCount(); i++) {
            shown.add(text(screen.dialogueAdapter.getView(i, null, list)));
        }
        assertEquals(22, screen.dialogueAdapter.getCount());
        // 22 rows with 22 different texts mean the second page followed the cached rows without
        // repeating any.
        assertEquals(22, shown.size());
        // The retry button asks for the first page again.
        screen.findViewById(R.id.iv_re_open).performClick();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void theNoInternetPanelsRetryButtonsLoadTheNamesAndTheDialogues() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DialoguesByActorActivity screen = fromDrawer(R.id.nav_dialogues_by_actor, DialoguesByActorActivity.class);
        // With no network, the names panel shows the no-internet view before any actors load.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_internet_name).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        screen.findViewById(R.id.btn_retry_nointernet_name).performClick();
        ListView actors = screen.findViewById(R.id.pin_listview);
        await(() -> actors.getAdapter() != null && actors.getAdapter().getCount() > 0);
        // Going offline after the names load leaves the actor tap to show the dialogue panel's
        // no-internet view.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openArjunMehra(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_internet).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        screen.findViewById(R.id.btn_retry).performClick();
        ListView list = screen.findViewById(R.id.lv_dialogues);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 21);
        // The OK button under "No dialogues found" goes back like its check icon.
        screen.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After OK, the screen is back on its search view.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_search).getVisibility());
    }

    @Test
    public void categoriesAndMoviesOpenTheirDialogues() throws Exception {
        DialoguesByCategoryActivity categories = fromDrawer(R.id.nav_dialogues_by_category, DialoguesByCategoryActivity.class);
        ListView list = categories.findViewById(R.id.lv_dlg_items);
        // The categories list is filled from a reply, so the test waits for its four entries.
        await(() -> list.getAdapter().getCount() == 4);
        // Each category entry shows its name followed by its dialogue count in brackets.
        assertEquals("Angry (7)", list.getAdapter().getItem(0));
        // Position 1 is the second category, whose screen is titled "Funny".
        list.performItemClick(null, 1, 1);
        DialoguesActivity funny = Robolectric.buildActivity(DialoguesActivity.class, next(categories)).setup().get();
        RecyclerView rows = funny.findViewById(R.id.rv_dlg_dialogues);
        await(() -> rows.getAdapter().getItemCount() == 7);
        assertEquals("Funny", ((TextView) funny.findViewById(R.id.tv_header_name)).getText().toString());

        DialoguesByMovieNameActivity movies = fromDrawer(R.id.nav_dialogues_by_movie_name, DialoguesByMovieNameActivity.class);
        ListView movieList = movies.findViewById(R.id.lv_dlg_items);
        await(() -> movieList.getAdapter().getCount() > 0);
        View movie = movieList.getAdapter().getView(0, null, movieList);
        String name = ((TextView) movie.findViewById(R.id.tv_single_raw)).getText().toString();
        movie.findViewById(R.id.ll_main_single_raw).performClick();
        DialoguesActivity ofMovie = Robolectric.buildActivity(DialoguesActivity.class, next(movies)).setup().get();
        // The movie row may show more than the name, so the header must only be a prefix of the
        // row text.
        assertTrue(name.startsWith(((TextView) ofMovie.findViewById(R.id.tv_header_name)).getText().toString()));
        assertTrue(((RecyclerView) ofMovie.findViewById(R.id.rv_dlg_dialogues)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void searchingAnActorsDialoguesWithACapitalFindsThem() throws Exception {
        DialoguesByActorActivity screen = fromDrawer(R.id.nav_dialogues_by_actor, DialoguesByActorActivity.class);
        ListView list = arjunMehrasFirstPage(screen);
        // A one-element array lets the lambda set a flag it cannot reassign as a local variable.
        boolean[] done = {false};
        // Filtering runs asynchronously and reports through this listener, so the test waits for
        // it.
        screen.dialogueAdapter.getFilter().filter("Funny", count -> done[0] = true);
        await(() -> done[0]);
        assertEquals(5, screen.dialogueAdapter.getCount());
        // The matching rows show their category in brackets at the end of a text.
        assertTrue(text(screen.dialogueAdapter.getView(4, null, list)).contains("(Funny)|"));
    }
}
