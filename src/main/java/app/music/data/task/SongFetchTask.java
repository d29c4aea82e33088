/*
 * Sends one paged request carrying package name, IP, limit, offset and a Name parameter. The
 * constructor used fixes the URL and the dialogues flag, and the flag picks which listener method
 * gets a successful response, while failures reach onFetchError either way.
 */
package app.music.data.task;

import com.GalnoTec.MusicPlayer.Utility.Constant;

import app.core.data.model.ErrorCode;
import app.core.data.service.RemoteTask;

/**
 * Fetches a page of one person's songs from the given URL, or, built without a URL, of one actor's
 * dialogues (Constant.GetDialoguesByActorName). A failure goes to onFetchError.
 */
public class SongFetchTask extends RemoteTask {

    public SongFetchListener listener;
    private final boolean dialogues;

    public interface SongFetchListener {
        /**
         * Default no-op bodies let a listener implement only the callback its task uses; a
         * response routed to a method left unoverridden is dropped.
         */
        default void onSongFetchFinish(String response, int requestType, ErrorCode errorCode) {
        }

        default void onDialoguesFetched(String response, int requestType, ErrorCode errorCode) {
        }

        void onFetchError(String error, int requestType, ErrorCode errorCode);
    }

    public SongFetchTask(String packageName, String ip, String name, String url, String limit, String offset, int requestType) {
        super(url, params(packageName, ip, limit, offset, "Name", name));
        this.requestType = requestType;
        this.dialogues = false;
    }

    public SongFetchTask(String packageName, String ip, String actorName, String limit, String offset, int requestType) {
        super(Constant.GetDialoguesByActorName(), params(packageName, ip, limit, offset, "Name", actorName));
        this.requestType = requestType;
        this.dialogues = true;
    }

    @Override
    protected void onPostExecute(String response) {
        // With no listener the result is discarded, so listener must be set before the task
        // finishes.
        if (listener != null)
            reply(response, dialogues ? listener::onDialoguesFetched : listener::onSongFetchFinish, listener::onFetchError);
    }
}
