/*
 * Requests a single movie by id and passes the reply body, or the error text, to a listener given
 * at construction, without the request type.
 */
package app.core.data.service;

import com.GalnoTec.MusicPlayer.Utility.Constant;

import app.core.data.model.ErrorCode;

/**
 * Fetches one movie with its details (Constant.GetMovieByMovieId).
 */
public class MovieDetailTask extends RemoteTask {

    private final MovieDetailListener listener;

    public interface MovieDetailListener {
        void onMovieDetailFinish(String response, ErrorCode errorCode);

        void onMovieDetailError(String response, ErrorCode errorCode);
    }

    public MovieDetailTask(String packageName, String ip, String movieId, MovieDetailListener listener) {
        // Limit "1" and offset "0" are fixed here, because MovieId alone picks the movie.
        super(Constant.GetMovieByMovieId(), params(packageName, ip, "1", "0", "MovieId", movieId));
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(String response) {
        // No null check on listener, so it must not be null.
        reply(response, (text, type, code) -> listener.onMovieDetailFinish(text, code),
                (text, type, code) -> listener.onMovieDetailError(text, code));
    }
}
