package app.core.data.service;

import android.os.AsyncTask;

import com.GalnoTec.MusicPlayer.Utility.Constant;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.core.data.model.ErrorCode;

/**
 * One request to the app's server: the parameters go to the URL of a Constant getter with
 * Constant.httpMethod, and the reply body comes back as it is. onPostExecute runs on the main
 * thread with the body, or with null and error/errorCode set.
 */
public abstract class RemoteTask extends AsyncTask<Void, Void, String> {

    static final int TIMEOUT_MILLIS = 30 * 1000;

    protected final String url;
    protected final List<NameValuePair> params;
    protected String error;
    protected ErrorCode errorCode = ErrorCode.NONE;
    protected int requestType;

    /** A listener method: the reply body or the error text, the request type, how the call ended. */
    protected interface Callback {
        void call(String text, int requestType, ErrorCode errorCode);
    }

    protected RemoteTask(String url, List<NameValuePair> params) {
        this.url = url;
        this.params = params;
    }

    /** The five parameters of Constant's builders, plus the given name/value pairs. */
    protected static ArrayList<NameValuePair> params(String pkg, String ip, String limit, String offset, String... extra) {
        ArrayList<NameValuePair> list = Constant.buildMovieParams(pkg, ip, limit, offset);
        for (int i = 0; i + 1 < extra.length; i += 2)
            list.add(new BasicNameValuePair(extra[i], extra[i + 1]));
        return list;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            return fetch(url, params, TIMEOUT_MILLIS);
        } catch (HttpStatusException e) {
            error = e.getMessage();
            errorCode = ErrorCode.HTTP_ERROR;
        } catch (Exception e) {
            error = e.toString();
            errorCode = ErrorCode.NETWORK_ERROR;
        }
        return null;
    }

    /** For onPostExecute: the body to done, or after a failure the error text to failed. */
    protected void reply(String response, Callback done, Callback failed) {
        if (response != null)
            done.call(response, requestType, errorCode);
        else
            failed.call(error, requestType, errorCode);
    }

    public static String fetch(String url, List<NameValuePair> params, int timeoutMillis) throws IOException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.getName(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(query.length() == 0 ? url
                : url + (url.contains("?") ? "&" : "?") + query).openConnection();
        try {
            connection.setRequestMethod(Constant.httpMethod);
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK)
                throw new HttpStatusException("HTTP " + status + " from " + url);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                body.write(buffer, 0, n);
            in.close();
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    static class HttpStatusException extends IOException {
        HttpStatusException(String message) {
            super(message);
        }
    }
}
