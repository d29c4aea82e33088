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
        default void onSongFetchFinish(String response, int method, ErrorCode errorCode) {
        }

        default void onDialoguesFetched(String response, int method, ErrorCode errorCode) {
        }

        void onFetchError(String error, int method, ErrorCode errorCode);
    }

    public SongFetchTask(String packageName, String ip, String name, String url, String limit, String offset, int method) {
        super(url, params(packageName, ip, limit, offset, "Name", name));
        requestType = method;
        this.dialogues = false;
    }

    public SongFetchTask(String packageName, String ip, String actorName, String limit, String offset, int method) {
        super(Constant.GetDialoguesByActorName(), params(packageName, ip, limit, offset, "Name", actorName));
        requestType = method;
        this.dialogues = true;
    }

    @Override
    protected void onPostExecute(String response) {
        if (listener != null)
            reply(response, dialogues ? listener::onDialoguesFetched : listener::onSongFetchFinish, listener::onFetchError);
    }
}
