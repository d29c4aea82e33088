package app.music.data.task;

import org.apache.http.NameValuePair;

import java.util.ArrayList;

import app.core.data.model.ErrorCode;
import app.core.data.service.RemoteTask;

/**
 * Fetches a page of a person list (actors, singers or dialogue actors, with counts) from the given
 * URL. A failure goes to onFetchThrow.
 */
public class ActorFetchTask2 extends RemoteTask {

    public ActorFetchListener listener;
    private final int method;

    public interface ActorFetchListener {
        void onActorFetchFinish(String response, int method, ErrorCode errorCode);

        void onFetchThrow(String error, int method, ErrorCode errorCode);
    }

    public ActorFetchTask2(String url, ArrayList<NameValuePair> params, int method) {
        super(url, params);
        this.method = method;
    }

    @Override
    protected void onPostExecute(String response) {
        if (listener == null)
            return;
        if (response != null)
            listener.onActorFetchFinish(response, method, errorCode);
        else
            listener.onFetchThrow(error, method, errorCode);
    }
}
