/*
 * Robolectric tests of ActorAdapter's letter-sectioned name list, its pinned-header states and its
 * name filter, on adapters built from plain names. The filter computes off the main thread and
 * publishes through the main looper, so the checks poll and idle until the count settles. The last
 * test checks that a new list loaded during an active filter is filtered at once by the same
 * query.
 */
package com.GalnoTec.MusicPlayer.Adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;

import com.GalnoTec.MusicPlayer.CustomClass.PinnedHeader.PinnedHeaderListView.PinnedHeaderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.music.data.model.ActorItem;

/** The A-Z name list: letter sections, the pinned header's state, and the name filter. */
@RunWith(RobolectricTestRunner.class)
public class ActorAdapterTest {

    /**
     * Items carry only a name, the one field the sectioning and the filter read here.
     */
    private static ArrayList<ActorItem> names(String... names) {
        ArrayList<ActorItem> items = new ArrayList<>();
        for (String name : names) {
            ActorItem item = new ActorItem();
            item.name = name;
            items.add(item);
        }
        return items;
    }

    private static ActorAdapter adapter(String... names) {
        Context context = RuntimeEnvironment.getApplication();
        // Each call builds a new list, so tests share no items.
        return new ActorAdapter(context, names(names), LayoutInflater.from(context), false);
    }

    /** The filter works on its own thread and publishes on the main one. */
    private static void settle(ActorAdapter adapter, int count) throws InterruptedException {
        // Up to 100 tries of 20 ms, about 2 seconds, idling the main looper each time so the
        // published result is applied.
        for (int i = 0; i < 100 && adapter.getCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, adapter.getCount());
    }

    @Test
    public void namesAreSectionedByFirstLetterAndTheHeaderIsPushedAtASectionEnd() {
        // "Aditi" and "Arjun" fill A at positions 0–1 and "Kavya" is K at 2. "9 Stars" and the
        // empty name both fall under "#" at 3–4, so section 1 starts at 2 and position 4 lies in
        // section 2.
        ActorAdapter adapter = adapter("Aditi", "Arjun", "Kavya", "9 Stars", "");
        assertArrayEquals(new Object[]{"A", "K", "#"}, adapter.getSections());
        assertEquals(2, adapter.getPositionForSection(1));
        assertEquals(2, adapter.getSectionForPosition(4));
        // Position 0 is inside section A, so its header simply shows. Position 1 is A's last row,
        // so the next header pushes it up.
        assertEquals(PinnedHeaderAdapter.PINNED_HEADER_VISIBLE, adapter.getPinnedHeaderState(0));
        assertEquals(PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP, adapter.getPinnedHeaderState(1));
        adapter.setSectionHeadersEnabled(false);
        // With section headers turned off, the pinned header is gone whatever the position.
        assertEquals(PinnedHeaderAdapter.PINNED_HEADER_GONE, adapter.getPinnedHeaderState(0));
    }

    @Test
    public void theFilterKeepsMatchingNamesAndAnEmptyQueryRestoresAll() throws Exception {
        ActorAdapter adapter = adapter("Aditi Sharma", "Karan Malhotra", "Nisha Verma");
        // "ar" is in "Sharma" and "Karan" but not "Nisha Verma", so two names stay, in their
        // original order.
        adapter.getFilter().filter("ar");
        settle(adapter, 2);
        assertEquals("Karan Malhotra", adapter.getArtist(1).getName());
        adapter.getFilter().filter("");
        // An empty query brings back all three.
        settle(adapter, 3);
    }

    @Test
    public void namesLoadedWhileFilteredKeepTheFilter() throws Exception {
        ActorAdapter adapter = adapter("Rehana Khan", "Aditi Sharma");
        // "reh" matches only "Rehana Khan".
        adapter.getFilter().filter("reh");
        settle(adapter, 1);
        // The next page of names arrives while the box still says "reh".
        adapter.setItems(names("Rehana Khan", "Aditi Sharma", "Karan Malhotra", "Rehman Ali"));
        // No settle is needed: setItems applies the current query at once, so of four names only
        // "Rehana Khan" and "Rehman Ali" stay, in load order.
        assertEquals(2, adapter.getCount());
        assertEquals("Rehman Ali", adapter.getArtist(1).getName());
    }
}
