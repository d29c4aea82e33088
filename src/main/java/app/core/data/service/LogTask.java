/*
 * Builds a request of nine named parameters from the constructor's arguments and starts it at once
 * through RemoteTask's background fetch; the reply body is ignored and a failure is only logged
 * with the error text doInBackground left behind.
 */
package app.core.data.service;

import com.GalnoTec.MusicPlayer.Utility.Constant;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * Sends one log record to the server (Constant.AddLogRecordDetail). It starts itself.
 */
public class LogTask extends RemoteTask {

    /**
     * NAMES[i] is paired with the i-th constructor argument, so a new parameter must go at the
     * same index here and in the values array.
     */
    private static final String[] NAMES = {"IPAddress", "LogType", "AppName", "Location", "Message",
            "Detail", "Process", "DeviceInfo", "Extra"};

    public LogTask(String ip, String type, String app, String location, String message, String detail,
                   String process, String deviceInfo, String extra) {
        super(Constant.AddLogRecordDetail(), new ArrayList<NameValuePair>());
        String[] values = {ip, type, app, location, message, detail, process, deviceInfo, extra};
        for (int i = 0; i < NAMES.length; i++)
            params.add(new BasicNameValuePair(NAMES[i], values[i]));
        // The task starts inside the constructor, so callers must not call execute again, because
        // an AsyncTask can run only once.
        execute();
    }

    @Override
    protected void onPostExecute(String result) {
        // Null means doInBackground caught an exception and stored its text in error.
        if (result == null)
            android.util.Log.w("LogTask", "log record not sent: " + error);
    }
}
