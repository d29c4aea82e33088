/*
 * Tests of the actor and singer name lists, the profile and wiki screens, upcoming birthdays and
 * the daily birthday alarm. Most tests start from the lyrics home and wait until the actor and
 * singer names are marked as fetched in preferences, then open the profile tabs from the drawer.
 * Fragment lists are measured and laid out by hand so their rows exist for reading and tapping.
 * Rows are read through text, which returns null for a missing or hidden view. The alarm test
 * fires the scheduled PendingIntent itself, reads the posted notifications, then checks that a
 * boot broadcast schedules the alarm again.
 */
package com.GalnoTec.MusicPlayer.Activity;

import static com.GalnoTec.MusicPlayer.Activity.StartTest.await;
import static com.GalnoTec.MusicPlayer.Activity.StartTest.fromDrawer;
import static com.GalnoTec.MusicPlayer.Activity.StartTest.next;
import static com.GalnoTec.MusicPlayer.Activity.StartTest.pick;
import static com.GalnoTec.MusicPlayer.Activity.StartTest.registerManifestReceivers;
import static com.GalnoTec.MusicPlayer.Activity.StartTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import com.google.android.material.tabs.TabLayout;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.Fragment.Profile.ActorNameListFragment;
import com.GalnoTec.MusicPlayer.Fragment.Profile.SingerNameListFragment;
import com.GalnoTec.MusicPlayer.Fragment.UpcomingBirthday.ActorBirthdayListFragment;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Service.DailyAlarmReceiver;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.google.android.material.appbar.AppBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.local.database.ActorRepository;
import media.player.data.model.Actor;
import media.player.data.model.Singer;

/**
 * Profiles, upcoming birthdays and the daily birthday notification, from the app's start against
 * the stand-in server (Arjun Mehra's birthday is today there).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {
    /**
     * The shared application is used for preferences, the repository, the system services and
     * broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        stub.StubServer.start();
        // Manifest receivers are registered so that the alarm and boot broadcasts reach the app's
        // receivers.
        registerManifestReceivers();
    }

    /** The lyrics home, once it has saved the actor and singer names from the server. */
    private NavigationDrawerActivity homeWithNames() throws InterruptedException {
        NavigationDrawerActivity home = pick(R.id.btn_lyrics, NavigationDrawerActivity.class);
        // Both fetched flags must be set, otherwise the lists would be built before the names were
        // saved.
        await(() -> PreferenceUtils.isActorsFetched(app) && PreferenceUtils.isSingersFetched(app));
        return home;
    }

    private static RecyclerView list(FragmentActivity screen, Class<?> page, int id) {
        // The list is found through the fragment of the given class. If no such fragment is
        // attached, the test fails with an AssertionError.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments())
            if (page.isInstance(fragment)) {
                RecyclerView list = fragment.getView().findViewById(id);
                // A 1000 by 4000 layout is tall enough for every row these tests read to be laid
                // out.
                list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1000, 4000);
                return list;
            }
        throw new AssertionError(page + " not shown");
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Returning null for a hidden view lets tests assert that a row shows no header.
        return view == null || view.getVisibility() != View.VISIBLE ? null : view.getText().toString();
    }

    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aNameOnTheProfileTabsOpensTheProfileAndItsWikiPage() throws Exception {
        ProfileTabActivity tabs = fromDrawer(homeWithNames(), R.id.nav_profile_tab, ProfileTabActivity.class);
        RecyclerView names = list(tabs, ActorNameListFragment.class, R.id.rv_name_list);
        // Eight actor names are expected from the server.
        assertEquals(8, names.getAdapter().getItemCount());
        View ananya = names.getChildAt(0), arjun = names.getChildAt(1);
        assertEquals("Ananya Iyer", text(ananya, R.id.tv_single_raw));
        // The first name of a letter shows that letter as its header. The next name with the same
        // letter shows none, and its tv_actor text is empty.
        assertEquals("A", text(ananya, R.id.header_text));
        assertEquals(null, text(arjun, R.id.header_text));
        assertEquals("", text(arjun, R.id.tv_actor));
        tap(arjun);
        ActorProfileActivity profile = next(ActorProfileActivity.class);
        TextView detail = profile.findViewById(R.id.tv_profile_detail);
        await(() -> detail.length() > 0);
        assertTrue(detail.getText().toString().startsWith("Arjun Mehra is a made-up actor"));
        assertTrue(((TextView) profile.findViewById(R.id.tv_movies)).getText().toString().contains("Wild Summer & Sons"));
        // The white title sits on the header, not across its lower edge.
        assertTrue(profile.findViewById(R.id.toolbar).getBottom() <= profile.findViewById(R.id.app_bar).getBottom());
        View avatar = profile.findViewById(R.id.iv_avatar);
        // The avatar's height is read while the header is expanded. Collapsing without animation
        // must leave a smaller layout height.
        int size = avatar.getHeight();
        ((AppBarLayout) profile.findViewById(R.id.app_bar)).setExpanded(false, false);
        ShadowLooper.idleMainLooper();
        assertTrue("the avatar shrinks with the header", size > 0 && avatar.getLayoutParams().height < size);
        profile.findViewById(R.id.btn_wiki).performClick();
        WikiLinkActivity wiki = next(WikiLinkActivity.class);
        // The wiki page loaded is the base link from Constant.WikipediaLink() followed by the name
        // with an underscore in place of the space.
        assertEquals(Constant.WikipediaLink() + "Arjun_Mehra", shadowOf((android.webkit.WebView) wiki.findViewById(R.id.web_view_wiki_link)).getLastLoadedUrl());
    }

    @Test
    public void theNameListsHoldSavedNamesWithoutABirthDate() throws Exception {
        NavigationDrawerActivity home = homeWithNames();
        Actor actor = new Actor();
        actor.name = "Bina Roy";
        Singer singer = new Singer();
        singer.name = "Anil Sen";
        ActorRepository database = new ActorRepository(app);
        // Names inserted straight into the repository have no birth date, yet they must still
        // appear in both name lists.
        database.insertActor(actor);
        database.insertSinger(singer);
        ProfileTabActivity tabs = fromDrawer(home, R.id.nav_profile_tab, ProfileTabActivity.class);
        assertEquals("Bina Roy", text(list(tabs, ActorNameListFragment.class, R.id.rv_name_list).getChildAt(2), R.id.tv_single_raw));
        assertEquals("Anil Sen", text(list(tabs, SingerNameListFragment.class, R.id.rv_name_list).getChildAt(1), R.id.tv_single_raw));
    }

    @Test
    public void aOneLetterSingerNameShowsItsNameAndLetter() throws Exception {
        NavigationDrawerActivity home = homeWithNames();
        Singer singer = new Singer();
        // A one-letter name is its own header letter, so the name and the header both read "B".
        singer.name = "B";
        new ActorRepository(app).insertSinger(singer);
        ProfileTabActivity tabs = fromDrawer(home, R.id.nav_profile_tab, ProfileTabActivity.class);
        View b = list(tabs, SingerNameListFragment.class, R.id.rv_name_list).getChildAt(1);
        assertEquals("B", text(b, R.id.tv_single_raw));
        assertEquals("B", text(b, R.id.header_text));
    }

    @Test
    public void theBackArrowOfTheProfileTabsGoesBackAndTheCakeStaysRight() {
        // This test does not wait for the names, because it checks only the header and the tabs.
        ProfileTabActivity tabs = fromDrawer(pick(R.id.btn_lyrics, NavigationDrawerActivity.class), R.id.nav_profile_tab, ProfileTabActivity.class);
        View header = (View) tabs.findViewById(R.id.iv_back_home).getParent();
        // The header is laid out 1000 pixels wide, so the cake icon's right edge at 1000 means it
        // sits at the far right.
        header.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, 1000, 200);
        assertEquals(1000, tabs.findViewById(R.id.iv_birthday).getRight());
        // The selected tab reads white on the bar.
        assertEquals(Color.WHITE, ((TabLayout) tabs.findViewById(R.id.tab_layout)).getTabTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0));
        // A down and an up event at (10, 10) tap the left end of the header, where the back arrow
        // is. After the looper runs, the screen is finishing.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            header.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void upcomingBirthdaysAreGroupedByMonthFromThisOne() throws Exception {
        ProfileTabActivity tabs = fromDrawer(homeWithNames(), R.id.nav_profile_tab, ProfileTabActivity.class);
        tabs.findViewById(R.id.iv_birthday).performClick();
        UpcomingBirthdayActivity birthdays = next(UpcomingBirthdayActivity.class);
        RecyclerView rows = list(birthdays, ActorBirthdayListFragment.class, R.id.rv_upcoming_birthday);
        List<Integer> months = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            String header = text(rows.getChildAt(i), R.id.tv_header);
            if (header != null)
                months.add(Constant.monthNames.indexOf(header));
        }
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // The first header must be the current month.
        assertEquals(month, (int) months.get(0));
        for (int i = 1; i < months.size(); i++)
            assertTrue(months.toString(), (months.get(i) - month + 12) % 12 > (months.get(i - 1) - month + 12) % 12);
        // Child 0 is the current month's header, so child 1 is its first person.
        View first = rows.getChildAt(1);
        assertEquals("Arjun Mehra", text(first, R.id.tv_single_raw));
        assertEquals("Today", text(first, R.id.tv_count));
        // Tapping the row opens the profile with the name in "Actor_name". Tapping the row's image
        // opens the birthday card instead.
        tap(first);
        assertEquals("Arjun Mehra", started(ActorProfileActivity.class).getStringExtra("Actor_name"));
        tap(first.findViewById(R.id.iv_actor));
        BirthdayCardActivity card = next(BirthdayCardActivity.class);
        assertEquals("Happy birthday, Arjun Mehra!", ((TextView) card.findViewById(R.id.tv_card_text)).getText().toString());
        card.findViewById(R.id.btn_share).performClick();
        // Sharing starts a chooser, and the actual share intent is inside it under EXTRA_INTENT.
        Intent share = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Happy birthday, Arjun Mehra!", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The 01:00 alarm of the splash and of boot (request 123). */
    private ShadowAlarmManager.ScheduledAlarm dailyAlarm() {
        // The alarm is found by its PendingIntent, which must target DailyAlarmReceiver with
        // request code 123. The method returns null when no alarm matches.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (DailyAlarmReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())
                    && shadowOf(alarm.operation).getRequestCode() == 123)
                return alarm;
        return null;
    }

    @Test
    public void theDailyAlarmPostsTodaysBirthdaysOpeningTheProfileAndBootArmsItAgain() throws Exception {
        homeWithNames();
        ShadowAlarmManager.ScheduledAlarm alarm = dailyAlarm();
        // The alarm must repeat once a day. Sending its operation runs the receiver at once.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        Notification birthday = null;
        List<String> titles = new ArrayList<>();
        // Every notification title is collected for the failure message. The notification kept is
        // the last one whose title matches the birthday.
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            titles.add(n.extras.getString(Notification.EXTRA_TITLE));
            if (titles.get(titles.size() - 1).equals("Birthday of Arjun Mehra"))
                birthday = n;
        }
        // Besides this birthday, the notifications must include a second birthday and the release
        // reminder.
        assertTrue(titles.toString(), titles.contains("Birthday of Pooja Menon") && titles.contains("Released today"));
        // The birthday notification's content intent opens the profile, marked as coming from a
        // notification, and the profile then loads its detail text.
        birthday.contentIntent.send();
        ActorProfileActivity profile = next(ActorProfileActivity.class);
        assertTrue(profile.getIntent().getBooleanExtra("isFromNotification", false));
        TextView detail = profile.findViewById(R.id.tv_profile_detail);
        await(() -> detail.length() > 0);
        assertTrue(detail.getText().toString().startsWith("Arjun Mehra is a made-up actor"));

        // A reboot loses the alarm; with only the release reminder on, boot arms it again.
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        alarm.operation.cancel();
        assertNull(dailyAlarm());
        PreferenceUtils.setBirthdayNotificationEnabled(app, false);
        // The boot broadcast must schedule the daily alarm again while birthday notifications are
        // turned off.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertNotNull(dailyAlarm());
    }
}
