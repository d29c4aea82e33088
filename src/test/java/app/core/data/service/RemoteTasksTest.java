package app.core.data.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.data.model.DialogueParser;
import app.core.data.model.ErrorCode;
import app.core.data.request.SongRequest;
import app.data.common.model.Movie;
import app.data.local.model.DialogueItem;
import app.music.data.task.ActorFetchTask2;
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

    private static final String PKG = "com.GalnoTec.MusicPlayer";
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> replies = new ArrayList<>();

    /** Other test runs on this machine may hold the ports for a while: this JVM's server must get them (its logs and mails are read). */
    @BeforeClass
    public static void startServer() throws Exception {
        for (long end = System.currentTimeMillis() + 180000; System.currentTimeMillis() < end && !(free(StubServer.PORT) && free(StubMail.port())); )
            Thread.sleep(300);
        StubServer.start();
    }

    private static boolean free(int port) {
        try (ServerSocket socket = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void await(int count) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; replies.size() < count && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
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
        await(4);
        for (String reply : replies) {
            if (reply.startsWith("2"))
                assertEquals("2\"No Record Found\"", reply);
            else
                assertTrue(reply, movies(reply.substring(1)).get(0).getMovieName().length() > 0);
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
        new ActorFetchTask(PKG, "ip", Constant.AllProfileActorNameByType(), "100000", 22, new ActorFetchTask.ActorFetchListener() {
            public void onActorFetchFinish(String response, int type, ErrorCode code) {
                replies.add("A" + response);
            }

            public void onFetchThrow(String response, int type, ErrorCode code) {
            }
        }).execute();
        ActorFetchTask2 persons = new ActorFetchTask2(Constant.GetAllActorCountByMovieType(),
                Constant.buildActorRequestParams(PKG, "ip", Constant.startLimit, "0"), Constant.LOAD_FROM_SERVER_METHOD);
        persons.listener = new ActorFetchTask2.ActorFetchListener() {
            public void onActorFetchFinish(String response, int method, ErrorCode code) {
                replies.add("P" + response);
            }

            public void onFetchThrow(String error, int method, ErrorCode code) {
            }
        };
        persons.execute();
        SongFetchTask.SongFetchListener songs = new SongFetchTask.SongFetchListener() {
            public void onSongFetchFinish(String response, int method, ErrorCode code) {
                replies.add("S" + response);
            }

            public void onDialoguesFetched(String response, int method, ErrorCode code) {
                replies.add("D" + response);
            }

            public void onFetchError(String error, int method, ErrorCode code) {
            }
        };
        SongFetchTask byActor = new SongFetchTask(PKG, "ip", "Arjun Mehra", Constant.GetSongByActorName(), "20", "0", 1);
        SongFetchTask dialogues = new SongFetchTask(PKG, "ip", "Arjun Mehra", "20", "0", 1);
        byActor.listener = songs;
        dialogues.listener = songs;
        byActor.execute();
        dialogues.execute();
        new SongRequest(PKG, "ip", "1", (response, from, code) -> replies.add("M" + response), (error, from, code) -> {
        });
        await(5);
        for (String reply : replies) {
            String body = reply.substring(1);
            switch (reply.charAt(0)) {
                case 'A':
                    assertEquals("[]\n", body);
                    break;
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
    public void appTasksStoreTheVersionAndSendReports() throws Exception {
        assertEquals("127.0.0.1", new IpAddressTask().execute().get());
        new VersionCheckTask("ip", PKG, context).execute();
        AppInfoTask apps = new AppInfoTask("ip", PKG, "20", "0", 1);
        apps.listener = (response, type, code) -> replies.add(response);
        apps.execute();
        new LogTask("ip", "E", "2 " + PKG, "RemoteTasksTest", "log message", "", "process", "", "");
        new ErrorLogTask(Constant.errorPrefix + "2 " + PKG, "error report");
        await(1);
        assertTrue(new JSONArray(replies.get(0)).getJSONObject(0).has("App_Name"));
        for (long end = System.currentTimeMillis() + 10000; !PreferenceUtils.isVersionCheckDone(context) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("2.1", PreferenceUtils.getVersionCode(context));
        List<?> logs = StubServer.logs();
        List<StubMail.Message> mails = StubMail.messages();
        for (long end = System.currentTimeMillis() + 10000; (logs.isEmpty() || mails.isEmpty()) && System.currentTimeMillis() < end; )
            Thread.sleep(50);
        assertTrue(logs.toString(), ((Map<?, ?>) logs.get(logs.size() - 1)).containsValue("log message"));
        assertTrue(mails.get(0).subject().startsWith(Constant.errorPrefix));
    }
}
