/*
 * Requests a page of singer data from a caller-supplied URL and passes the body or error text,
 * with the request type, to a listener given at construction.
 */
package app.core.data.service;

import com.GalnoTec.MusicPlayer.Utility.Constant;

import app.core.data.model.ErrorCode;

/**
 * Fetches a page of singer profiles (name, birth date, id) from the given URL.
 */
public class SingerFetchTask extends RemoteTask {

    private final SingerFetchListener listener;

    public interface SingerFetchListener {
        void onSingerFetchFinish(String response, int requestType, ErrorCode errorCode);

        void onFindError(String response, int requestType, ErrorCode errorCode);
    }

    public SingerFetchTask(String packageName, String ip, String url, String offset, int requestType,
                           SingerFetchListener listener) {
        // Only offset varies between pages: the limit is always Constant.startLimit and the URL
        // comes from the caller rather than a Constant getter.
        super(url, params(packageName, ip, Constant.startLimit, offset));
        this.requestType = requestType;
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(String response) {
        // The listener is not null-checked, and a failure goes to onFindError.
        reply(response, listener::onSingerFetchFinish, listener::onFindError);
    }
}
