/*
 * Robolectric tests that run the app's network tasks against StubServer and check what reaches
 * each listener. StubServer is started once for the class on local ports. Most listeners append a
 * one-character tag plus the raw reply to replies. await runs the main looper until the expected
 * count arrives and then asserts that count exactly, so both missing and extra callbacks fail. The
 * tag then selects which parse and content checks apply. One test also reads the server's request
 * logs and the mails StubMail captured.
 */
package app.core.data.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.GalnoTec.MusicPlayer.CustomClass.NewBirthdayUpdater;
import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.core.data.model.DialogueParser;
import app.core.data.model.ErrorCode;
import app.core.data.request.SongRequest;
import app.data.common.model.Movie;
import app.data.local.database.ActorRepository;
import app.data.local.model.DialogueItem;
import app.music.data.task.PersonListTask;
import app.music.data.task.SongFetchTask;
import core.data.source.task.IpAddressTask;
import stub.StubMail;
import stub.StubServer;

/**
 * Each remote task against the stand-in server (stubs/server): its reply reaches the listener on
 * the main thread and parses into models.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteTasksTest {

    /**
     * Passed to the tasks as their package argument.
     */
    private static final String PKG = "com.GalnoTec.MusicPlayer";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new instance for each test method, so every test starts with an empty list.
     */
    private final List<String> replies = new ArrayList<>();

    /** Other test runs on this machine may hold the ports for a while: this JVM's server must get them (its logs and mails are read). */
    @BeforeClass
    public static void startServer() throws Exception {
        // Polls every 300 ms, for up to 180 s, until both the HTTP and mail ports can be bound;
        // the server is started once the wait ends either way.
        for (long end = System.currentTimeMillis() + 180000; System.currentTimeMillis() < end && !(free(StubServer.PORT) && free(StubMail.port())); )
            Thread.sleep(300);
        StubServer.start();
    }

    private static boolean free(int port) {
        // Binding and at once closing a loopback socket shows the port is free at that moment; an
        // IOException means it is held.
        try (ServerSocket socket = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper until done holds (at most 20 s). */
    private static void until(BooleanSupplier done) throws InterruptedException {
        // Each pass runs the callbacks posted to the main looper, such as listener calls, then
        // sleeps 20 ms so background work can move on; the loop ends early once done holds.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void await(int count) throws InterruptedException {
        until(() -> replies.size() >= count);
        // Asserting the exact count makes an extra reply fail too, and the list itself is the
        // failure message.
        assertEquals(replies.toString(), count, replies.size());
    }

    private static List<Movie> movies(String reply) throws Exception {
        List<Movie> movies = new ArrayList<>();
        JSONArray array = new JSONArray(reply);
        for (int i = 0; i < array.length(); i++)
            movies.add(DialogueParser.parseMovie(array.getJSONObject(i)));
        return movies;
    }

    @Test
    public void movieTasksPageAndParseMovies() throws Exception {
        // The second task differs by a far larger last text argument and its request type 2; its
        // reply is expected to be the quoted no-record text.
        MovieFetchTask first = new MovieFetchTask(PKG, "ip", "30", "0", 1);
        MovieFetchTask end = new MovieFetchTask(PKG, "ip", "30", "100000", 2);
        for (MovieFetchTask task : new MovieFetchTask[]{first, end}) {
            task.listener = new MovieFetchTask.MovieFetchListener() {
                public void onFetchFinish(String response, int type, ErrorCode code) {
                    replies.add(type + response);
                }

                public void onFetchError(String response, int type, ErrorCode code) {
                }
            };
            task.execute();
        }
        SearchTask search = new SearchTask(PKG, "ip", "a", "30", "0", 1);
        search.listener = new SearchTask.SearchListener() {
            public void onSearchError(String response, int type, ErrorCode code) {
            }

            public void onSearchFinish(String response, int type, ErrorCode code) {
                replies.add("S" + response);
            }
        };
        search.execute();
        new MovieDetailTask(PKG, "ip", "1", new MovieDetailTask.MovieDetailListener() {
            public void onMovieDetailFinish(String response, ErrorCode code) {
                replies.add("D" + response);
            }

            public void onMovieDetailError(String response, ErrorCode code) {
            }
        }).execute();
        // For a date written yyyy-MM-dd, characters 8 onward are the day and characters 5 to 7 the
        // month.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        new TodayReleaseTask(PKG, "ip", today.substring(8), today.substring(5, 7), "30", "0", new TodayReleaseTask.TodayReleaseListener() {
            public void onTodayReleaseError(String response, ErrorCode code) {
            }

            public void onTodayReleaseFinish(String response, ErrorCode code) {
                replies.add("T" + response);
            }
        }).execute();
        new MovieByDateTask(PKG, "ip", today, today, "30", "0", new MovieByDateTask.MovieByDateListener() {
            public void onMovieByDateFinish(String response, ErrorCode code) {
                replies.add("B" + response);
            }

            public void onMovieByDateError(String response, ErrorCode code) {
            }
        }).execute();
        // Six replies: two movie pages, the search, the detail, today's releases and releases by
        // date.
        await(6);
        for (String reply : replies) {
            // The reply tagged 2 is only the quoted no-record string; every other reply is a JSON
            // array of movies.
            if (reply.startsWith("2")) {
                assertEquals("2\"No Record Found\"", reply);
                continue;
            }
            for (Movie movie : movies(reply.substring(1))) {
                assertTrue(reply, movie.getMovieName().length() > 0);
                // today.substring(4) is "-MM-dd", so today's releases may be from any year but
                // must fall on this month and day.
                if (reply.startsWith("T"))
                    assertTrue(movie.getReleaseDate(), movie.getReleaseDate().endsWith(today.substring(4)));
                // A by-date query whose start and end are both today must return only movies
                // released today.
                if (reply.startsWith("B"))
                    assertEquals(today, movie.getReleaseDate());
            }
        }
        Movie detail = null;
        for (String reply : replies)
            if (reply.startsWith("D"))
                detail = movies(reply.substring(1)).get(0);
        assertEquals(1, detail.getRecordId());
        assertTrue(detail.getDirector().length() > 0 && !detail.getActors().isEmpty());
    }

    @Test
    public void personAndSongTasksReachTheirListeners() throws Exception {
        // Request address and parameters come from the Constant helpers.
        PersonListTask persons = new PersonListTask(Constant.GetAllActorCountByMovieType(),
                Constant.buildActorRequestParams(PKG, "ip", Constant.startLimit, "0"), Constant.LOAD_FROM_SERVER_METHOD);
        persons.listener = new PersonListTask.ActorFetchListener() {
            public void onActorFetchFinish(String response, int requestType, ErrorCode code) {
                replies.add("P" + response);
            }

            public void onFetchThrow(String error, int requestType, ErrorCode code) {
            }
        };
        persons.execute();
        SongFetchTask.SongFetchListener songs = new SongFetchTask.SongFetchListener() {
            public void onSongFetchFinish(String response, int requestType, ErrorCode code) {
                replies.add("S" + response);
            }

            public void onDialoguesFetched(String response, int requestType, ErrorCode code) {
                replies.add("D" + response);
            }

            public void onFetchError(String error, int requestType, ErrorCode code) {
            }
        };
        // Both tasks share one listener, so the tag shows which callback, song or dialogue, each
        // reply came through.
        SongFetchTask byActor = new SongFetchTask(PKG, "ip", "Arjun Mehra", Constant.GetSongByActorName(), "20", "0", 1);
        SongFetchTask dialogues = new SongFetchTask(PKG, "ip", "Arjun Mehra", "20", "0", 1);
        byActor.listener = songs;
        dialogues.listener = songs;
        byActor.execute();
        dialogues.execute();
        // No execute call follows, yet the four replies awaited below include its M reply.
        new SongRequest(PKG, "ip", "1", (response, from, code) -> replies.add("M" + response), (error, from, code) -> {
        });
        await(4);
        // M and S replies both fall to the default branch and must parse as songs with a name and
        // lyrics.
        for (String reply : replies) {
            String body = reply.substring(1);
            switch (reply.charAt(0)) {
                case 'D':
                    assertTrue(body, new JSONArray(body).getJSONObject(0).optString("Star").contains("Arjun"));
                    break;
                case 'P':
                    assertTrue(new JSONArray(body).getJSONObject(0).has("Actors_SC_ID"));
                    break;
                default:
                    DialogueItem song = DialogueParser.parse(new JSONArray(body).getJSONObject(0));
                    assertTrue(song.getSongName().length() > 0 && song.getLyrics().length() > 0);
            }
        }
    }

    @Test
    public void birthdayUpdaterPagesActorsThenSingersIntoTheDatabase() throws Exception {
        String limit = Constant.startLimit;
        // A value of 3 makes the updater page through the lists. The old value is put back in
        // finally because Constant is static and shared with the other tests.
        Constant.startLimit = "3";
        try {
            // until waits for the updater to set this back to false.
            Constant.updateStarted = true;
            new NewBirthdayUpdater(context);
            until(() -> !Constant.updateStarted);
        } finally {
            Constant.startLimit = limit;
        }
        ActorRepository db = new ActorRepository(context);
        assertTrue(PreferenceUtils.isUpdatePassDone(context));
        // With pages of 3, both lists take more than one page, so these totals show the paging
        // reached the end.
        assertEquals(Arrays.asList("Aditi Sharma", "Karan Malhotra", "Nisha Verma", "Pooja Menon", "Rahul Joshi", "Tarun Bhatt"),
                Arrays.asList(db.getSingers()));
        assertEquals(8, db.getActors().length);
        assertEquals(8, PreferenceUtils.getActorUpdateOffset(context));
        assertEquals(1, db.getUpdateTimes(4).size());
    }

    @Test
    public void appTasksStoreTheVersionAndSendReports() throws Exception {
        // get blocks until the task's result is ready.
        assertEquals("127.0.0.1", new IpAddressTask().execute().get());
        VersionCheckTask version = new VersionCheckTask("ip", PKG, context);
        version.listener = response -> replies.add("V" + response);
        version.execute();
        AppInfoTask apps = new AppInfoTask("ip", PKG, "20", "0", 1);
        apps.listener = (response, type, code) -> replies.add("A" + response);
        apps.execute();
        // These two are neither executed nor given a listener; their effect is checked below
        // through StubServer.logs and StubMail.messages.
        new LogTask("ip", "E", "2 " + PKG, "RemoteTasksTest", "log message", "", "process", "", "");
        new ErrorLogTask(Constant.errorPrefix + "2 " + PKG, "error report");
        // Only the version and app-info replies come through listeners.
        await(2);
        for (String reply : replies)
            assertTrue(reply, new JSONArray(reply.substring(1)).getJSONObject(0).has(reply.startsWith("A") ? "App_Name" : "VersionCode"));
        assertTrue(PreferenceUtils.isVersionCheckDone(context));
        // The version reply must also have been saved to preferences.
        assertEquals("2.1", PreferenceUtils.getVersionCode(context));
        List<?> logs = StubServer.logs();
        List<StubMail.Message> mails = StubMail.messages();
        // Logs and mails arrive apart from the listener replies, so they get their own wait of up
        // to 10 s.
        for (long end = System.currentTimeMillis() + 10000; (logs.isEmpty() || mails.isEmpty()) && System.currentTimeMillis() < end; )
            Thread.sleep(50);
        // Checks the latest log entry, since earlier tests may have logged too.
        assertTrue(logs.toString(), ((Map<?, ?>) logs.get(logs.size() - 1)).containsValue("log message"));
        assertTrue(mails.get(0).subject().startsWith(Constant.errorPrefix));
    }
}
