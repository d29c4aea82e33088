/*
 * Requests one page at the given offset, sized by Constant.startLimit. Unlike SongRequest, it
 * doesn't start itself, so the caller must execute it.
 */
package app.core.data.service;

import com.GalnoTec.MusicPlayer.Utility.Constant;

import app.core.data.model.ErrorCode;

/**
 * Fetches a page of actor profiles (name, birth date, id) from the given URL.
 */
public class ActorFetchTask extends RemoteTask {

    private final ActorFetchListener listener;

    public interface ActorFetchListener {
        void onActorFetchFinish(String response, int requestType, ErrorCode errorCode);

        void onFetchThrow(String response, int requestType, ErrorCode errorCode);
    }

    public ActorFetchTask(String packageName, String ip, String url, String offset, int requestType,
                          ActorFetchListener listener) {
        super(url, params(packageName, ip, Constant.startLimit, offset));
        this.requestType = requestType;
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(String response) {
        // The response goes to reply together with both listener methods.
        reply(response, listener::onActorFetchFinish, listener::onFetchThrow);
    }
}
