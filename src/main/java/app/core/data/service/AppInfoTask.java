package app.core.data.service;

import com.GalnoTec.MusicPlayer.Utility.Constant;

import app.core.data.model.ErrorCode;

/**
 * Fetches a page of the apps the server promotes (Constant.GetMoreApp). A failed request hands
 * null to the listener.
 */
public class AppInfoTask extends RemoteTask {

    public AppInfoListener listener;

    public interface AppInfoListener {
        void onAppInfoFinish(String response, int requestType, ErrorCode errorCode);
    }

    public AppInfoTask(String ip, String packageName, String limit, String offset, int requestType) {
        super(Constant.GetMoreApp(), params(packageName, ip, limit, offset));
        this.requestType = requestType;
    }

    @Override
    protected void onPostExecute(String response) {
        if (listener != null)
            listener.onAppInfoFinish(response, requestType, errorCode);
    }
}
