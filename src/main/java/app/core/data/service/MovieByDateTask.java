/*
 * Requests the movies of a date range: the common paging parameters plus FromDate and ToDate go to
 * RemoteTask, and onPostExecute hands the body or the error text to the listener, dropping the
 * request type.
 */
package app.core.data.service;

import com.GalnoTec.MusicPlayer.Utility.Constant;

import app.core.data.model.ErrorCode;

/**
 * Fetches a page of the movies released between two dates, both included (Constant.GetMovieByDate).
 */
public class MovieByDateTask extends RemoteTask {

    private final MovieByDateListener listener;

    public interface MovieByDateListener {
        void onMovieByDateFinish(String response, ErrorCode errorCode);

        void onMovieByDateError(String response, ErrorCode errorCode);
    }

    public MovieByDateTask(String packageName, String ip, String fromDate, String toDate, String limit, String offset,
                           MovieByDateListener listener) {
        // The extra arguments alternate name and value, so each name must precede its value;
        // RemoteTask.params drops a trailing name that has no value.
        super(Constant.GetMovieByDate(), params(packageName, ip, limit, offset, "FromDate", fromDate, "ToDate", toDate));
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(String response) {
        // The listener is called without a null check, so the constructor must receive one.
        reply(response, (text, type, code) -> listener.onMovieByDateFinish(text, code),
                (text, type, code) -> listener.onMovieByDateError(text, code));
    }
}
