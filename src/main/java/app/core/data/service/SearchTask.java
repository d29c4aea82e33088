/*
 * Searches movies by name with the common paging parameters, and passes the reply or error text
 * plus the caller's request type to an optional listener.
 */
package app.core.data.service;

import com.GalnoTec.MusicPlayer.Utility.Constant;

import app.core.data.model.ErrorCode;

/**
 * Searches the server's movies by name (Constant.GetMovieByMovieName).
 */
public class SearchTask extends RemoteTask {

    /**
     * Public and set after construction; while it is null the reply is dropped.
     */
    public SearchListener listener;

    public interface SearchListener {
        void onSearchError(String response, int requestType, ErrorCode errorCode);

        void onSearchFinish(String response, int requestType, ErrorCode errorCode);
    }

    public SearchTask(String packageName, String ip, String movieName, String limit, String offset, int requestType) {
        super(Constant.GetMovieByMovieName(), params(packageName, ip, limit, offset, "MovieName", movieName));
        // Echoed back to onSearchFinish or onSearchError unchanged.
        this.requestType = requestType;
    }

    @Override
    protected void onPostExecute(String response) {
        if (listener != null)
            reply(response, listener::onSearchFinish, listener::onSearchError);
    }
}
