package core.data.source.task;

import android.os.AsyncTask;

import com.GalnoTec.MusicPlayer.Utility.Constant;

import app.core.data.service.RemoteTask;

/**
 * Asks the server (Constant.GetIp) for this device's address. It gives up after a few seconds
 * and then answers null.
 */
public class IpAddressTask extends AsyncTask<Void, Void, String> {

    @Override
    protected String doInBackground(Void... voids) {
        try {
            return RemoteTask.fetch(Constant.GetIp(), null, 5000).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
