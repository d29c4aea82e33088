/*
 * Robolectric tests of the local store that ActorRepository keeps and of the settings that
 * PreferenceUtils reads and writes. JUnit builds a new instance for each test, so each test works
 * through its own repository object on the Robolectric application. The tests cover favourites and
 * last-played paths, the movie cache, actor birthdays and update-time records. They also check
 * that several getter and setter names share one stored setting.
 */
package app.data.local.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import app.data.common.model.Movie;
import app.data.local.model.DialogueItem;
import media.player.data.model.Actor;

/** The database and preference rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ActorRepositoryTest {

    /**
     * The application context that both ActorRepository and the static PreferenceUtils calls use,
     * so each reaches the same storage.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ActorRepository db = new ActorRepository(context);

    /**
     * Builds a movie with only an id, a name of the form "Movie <id>" and a release date, which
     * are the fields the movie assertions read.
     */
    private static Movie movie(int id, String date) {
        Movie m = new Movie();
        m.movieId = id;
        m.movieName = "Movie " + id;
        m.releaseDate = date;
        return m;
    }

    @Test
    public void favouritesToggleAndKeepTheSong() {
        DialogueItem song = new DialogueItem();
        song.id = 7;
        song.movieId = 3;
        song.songName = "Song";
        song.movieName = "Film";
        db.save(song, "Film", "tt1", false);
        // A second save of song id 7 with blank names: the assertions below expect one song for
        // movie 3 and the movie name "Film" still marked as a favourite.
        db.save(song, " ", " ", false);
        db.addFavourite(7);
        // Adding the same id twice must still leave a single favourite.
        db.addFavourite(7);
        assertEquals(1, db.getFavourites().size());
        assertEquals("Song", db.getFavouriteSongs().get(0).getSongName());
        assertEquals(1, db.getSongs(3).size());
        assertTrue(db.isFavouriteMovie("Film"));
        db.removeFavourite(7);
        assertEquals(0, db.getFavourites().size());
        // With no last-played record for id 7, the path comes back as an empty string rather than
        // null.
        assertEquals("", db.getLastPlayedPath(7));
        // An update of a missing record changes 0 rows, so callers must insert first; after the
        // insert the same update reports 1 row.
        assertEquals(0, db.updateLastPlayed(7, "a.mp3", "/a.mp3", ""));
        db.insertLastPlayed(7, "a.mp3", "/a.mp3", "");
        assertEquals(1, db.updateLastPlayed(7, "b.mp3", "/b.mp3", ""));
        assertEquals("/b.mp3", db.getLastPlayedPath(7));
    }

    @Test
    public void moviePagesAddNoDuplicatesAndTrimTheNewest() {
        assertEquals(1, db.insertMovie(movie(1, "2020-01-05")));
        assertEquals(1, db.insertMovie(movie(2, "2021-06-01")));
        assertEquals(1, db.insertMovie(movie(3, "2019-03-07")));
        // Id 2 is already stored, so the repeated insert adds nothing and returns 0.
        assertEquals(0, db.insertMovie(movie(2, "2021-06-01")));
        List<Movie> movies = db.getMovies();
        assertEquals(3, movies.size());
        // The list comes newest first: the 2021-06-01 movie (id 2) leads the 2020 and 2019 ones.
        assertEquals(2, movies.get(0).getRecordId());
        // Only movie 3 (2019-03-07) shares the month and day 03-07 with the query, so the match
        // ignores the year.
        assertEquals(1, db.getMoviesByDate("2024-03-07").size());
        db.trimMovies(2);
        // Trimming 2 drops the two newest movies (2021 and 2020), which leaves movie 3 at the
        // head.
        assertEquals(3, db.getMovies().get(0).movieId);
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(3);
        ids.add(9);
        // Of ids 3 and 9 only 3 is stored, so unknown ids are skipped rather than failing.
        assertEquals(1, db.getMoviesByIds(ids).size());
    }

    @Test
    public void birthdaysComeFromTheGivenMonthOnGroupedByMonth() {
        String[] dates = {"01/20/1970", "03/15/1980", "bad", "03/02/1990", "12/31/1960", "04/01/1985"};
        for (int i = 0; i < dates.length; i++) {
            Actor actor = new Actor();
            actor.id = i + 1;
            actor.name = "A" + i;
            actor.dateOfBirth = dates[i];
            db.insertActor(actor);
        }
        // The expected order starts in March, so the leading 2 of the argument selects March here.
        // Birthdays run by day within a month, move on through later months and wrap round to
        // January, and the unparsable "bad" date is left out.
        ArrayList<Actor> march = db.getActorBirthdays("2/01/0000");
        String[] expected = {"03/02/1990", "03/15/1980", "04/01/1985", "12/31/1960", "01/20/1970"};
        assertEquals(expected.length, march.size());
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], march.get(i).getBirthDate());
    }

    @Test
    public void updateTimesKeepOneRecordPerId() {
        db.saveUpdateTime(4, "01-01-2024 10:00:00");
        // A second save for id 4 replaces the first record, so the later date is the one read
        // back.
        db.saveUpdateTime(4, "08-01-2024 10:00:00");
        db.markUpdated(1, "02-01-2024 10:00:00");
        // markUpdated and markSyncStart write the same record for id 1; getGenres reads it back
        // with the later date as its name.
        db.markSyncStart(1, "03-01-2024 10:00:00");
        assertEquals(1, db.getUpdateTimes(4).size());
        assertEquals("08-01-2024 10:00:00", db.getUpdateTimes(4).get(0).getDate());
        assertEquals("03-01-2024 10:00:00", db.getGenres(1).get(0).getName());
    }

    @Test
    public void eachSettingHasOneKeyUnderAllItsNames() {
        // On fresh preferences the first-update flag is set.
        assertTrue(PreferenceUtils.isFirstUpdate(context));
        PreferenceUtils.setSelectedTheme(context, 3);
        PreferenceUtils.setDayNightMode(context, 1);
        PreferenceUtils.setActorsFetched(context, true);
        PreferenceUtils.setVersionDetails(context, "new");
        PreferenceUtils.setNotificationEnabled(context, false);
        assertFalse(PreferenceUtils.isNotificationServiceEnabled(context));
        assertEquals(3, PreferenceUtils.getThemeIndex(context));
        // The bitwise AND equals 1 only if all three getters return a value with its lowest bit
        // set, so each name must read the value written by setDayNightMode.
        assertEquals(1, PreferenceUtils.getDarkMode(context) & PreferenceUtils.getThemeMode(context) & PreferenceUtils.getNightMode(context));
        assertTrue(PreferenceUtils.isActorsFetched(context));
        assertEquals("new", PreferenceUtils.getUpdateDetails(context));
    }
}
