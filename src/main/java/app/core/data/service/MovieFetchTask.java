/*
 * Requests a page of movies and passes the body or error text to a listener, along with the
 * request type the caller chose.
 */
package app.core.data.service;

import com.GalnoTec.MusicPlayer.Utility.Constant;

import app.core.data.model.ErrorCode;

/**
 * Fetches a page of movies (Constant.GetAllMovie).
 */
public class MovieFetchTask extends RemoteTask {

    /**
     * Public and not set by the constructor: callers must assign it before the reply arrives, or
     * onPostExecute drops the reply.
     */
    public MovieFetchListener listener;

    public interface MovieFetchListener {
        void onFetchFinish(String response, int requestType, ErrorCode errorCode);

        void onFetchError(String response, int requestType, ErrorCode errorCode);
    }

    public MovieFetchTask(String packageName, String ip, String limit, String offset, int requestType) {
        super(Constant.GetAllMovie(), params(packageName, ip, limit, offset));
        // Kept in RemoteTask and passed back to both listener methods so a caller can tell its
        // requests apart.
        this.requestType = requestType;
    }

    @Override
    protected void onPostExecute(String response) {
        if (listener != null)
            reply(response, listener::onFetchFinish, listener::onFetchError);
    }
}
