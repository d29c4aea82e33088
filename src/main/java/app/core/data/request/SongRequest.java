package app.core.data.request;

import com.GalnoTec.MusicPlayer.Utility.Constant;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

import app.core.data.listener.OnErrorListener;
import app.core.data.listener.OnResponseListener;
import app.core.data.service.RemoteTask;

/**
 * Fetches the songs of one movie (Constant.GetSongByMovieId). It starts itself.
 */
public class SongRequest extends RemoteTask {

    private final OnResponseListener responseListener;
    private final OnErrorListener errorListener;

    public SongRequest(String packageName, String ip, String movieId, OnResponseListener responseListener,
                       OnErrorListener errorListener) {
        super(Constant.GetSongByMovieId(), new ArrayList<NameValuePair>());
        params.add(new BasicNameValuePair("PackageName", packageName));
        params.add(new BasicNameValuePair("IPAddress", ip));
        params.add(new BasicNameValuePair("MovieType", Constant.GetType()));
        params.add(new BasicNameValuePair("MovieId", movieId));
        this.responseListener = responseListener;
        this.errorListener = errorListener;
        execute();
    }

    @Override
    protected void onPostExecute(String response) {
        if (response != null)
            responseListener.onResponse(response, 1, errorCode);
        else
            errorListener.onErrorResponse(error, 1, errorCode);
    }
}
