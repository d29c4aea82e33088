package app.music.data.task;

import org.apache.http.NameValuePair;

import java.util.ArrayList;

import app.core.data.model.ErrorCode;
import app.core.data.service.RemoteTask;

/**
 * Fetches a page of a person list (actors, singers or dialogue actors, with counts) from the given
 * URL. A failure goes to onFetchThrow.
 */
public class PersonListTask extends RemoteTask {

    public ActorFetchListener listener;

    public interface ActorFetchListener {
        void onActorFetchFinish(String response, int method, ErrorCode errorCode);

        void onFetchThrow(String error, int method, ErrorCode errorCode);
    }

    public PersonListTask(String url, ArrayList<NameValuePair> params, int method) {
        super(url, params);
        requestType = method;
    }

    @Override
    protected void onPostExecute(String response) {
        if (listener != null)
            reply(response, listener::onActorFetchFinish, listener::onFetchThrow);
    }
}
