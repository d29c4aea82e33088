/*
 * Requests the movies released on a given day and month, adding Day and Month to the common paging
 * parameters, and passes the body or error text to a listener without the request type.
 */
package app.core.data.service;

import com.GalnoTec.MusicPlayer.Utility.Constant;

import app.core.data.model.ErrorCode;

/**
 * Fetches the movies released on a day of a month, in any year (Constant.GetTodayReleaseMovie).
 */
public class TodayReleaseTask extends RemoteTask {

    private final TodayReleaseListener listener;

    public interface TodayReleaseListener {
        void onTodayReleaseError(String response, ErrorCode errorCode);

        void onTodayReleaseFinish(String response, ErrorCode errorCode);
    }

    public TodayReleaseTask(String packageName, String ip, String day, String month, String limit, String offset,
                            TodayReleaseListener listener) {
        // Day and month are sent exactly as given, as separate strings, with no format check.
        super(Constant.GetTodayReleaseMovie(), params(packageName, ip, limit, offset, "Day", day, "Month", month));
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(String response) {
        // The listener must not be null, because it is called without a check.
        reply(response, (text, type, code) -> listener.onTodayReleaseFinish(text, code),
                (text, type, code) -> listener.onTodayReleaseError(text, code));
    }
}
