/*
 * Sends one request for a movie's songs, with offset 0 and an extra MovieId parameter, and passes
 * the response to reply with the methods of both listeners.
 */
package app.core.data.request;

import com.GalnoTec.MusicPlayer.Utility.Constant;

import app.core.data.listener.OnErrorListener;
import app.core.data.listener.OnResponseListener;
import app.core.data.service.RemoteTask;

/**
 * Fetches the songs of one movie (Constant.GetSongByMovieId), all on one page. It starts itself.
 */
public class SongRequest extends RemoteTask {

    private final OnResponseListener responseListener;
    private final OnErrorListener errorListener;

    public SongRequest(String packageName, String ip, String movieId, OnResponseListener responseListener,
                       OnErrorListener errorListener) {
        super(Constant.GetSongByMovieId(), params(packageName, ip, Constant.startLimit, "0", "MovieId", movieId));
        this.responseListener = responseListener;
        this.errorListener = errorListener;
        // The listeners and requestType are set before execute starts the task, so they are in
        // place when the response is handled.
        requestType = 1;
        execute();
    }

    @Override
    protected void onPostExecute(String response) {
        reply(response, responseListener::onResponse, errorListener::onErrorResponse);
    }
}
