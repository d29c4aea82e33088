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
        void onActorFetchFinish(String response, int requestType, ErrorCode errorCode);

        void onFetchThrow(String error, int requestType, ErrorCode errorCode);
    }

    public PersonListTask(String url, ArrayList<NameValuePair> params, int requestType) {
        super(url, params);
        this.requestType = requestType;
    }

    @Override
    protected void onPostExecute(String response) {
        if (listener != null)
            reply(response, listener::onActorFetchFinish, listener::onFetchThrow);
    }
}
