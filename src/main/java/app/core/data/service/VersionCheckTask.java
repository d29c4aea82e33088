/*
 * Requests the newest version record for a package and reports it in two ways. The public listener
 * field gets the raw body. A context given at construction lets onPostExecute parse the JSON array
 * and store, through PreferenceUtils, the version code, details, app link, check time and
 * show-update flag. Both may be active on one task. A failed request reaches neither and leaves
 * every preference unchanged.
 */
package app.core.data.service;

import android.content.Context;
import android.text.Html;

import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Asks the server for this app's newest version (Constant.GetVersionCodeByAppPackageName). Built
 * with a listener it hands the reply over; built with a Context it stores the version itself and
 * marks the check done.
 */
public class VersionCheckTask extends RemoteTask {

    public VersionCheckListener listener;
    /**
     * Holds the application context rather than the caller's, and stays null when the two-argument
     * constructor is used.
     */
    private Context context;

    public interface VersionCheckListener {
        void onVersionCheckFinish(String response);
    }

    public VersionCheckTask(String ip, String packageName) {
        super(Constant.GetVersionCodeByAppPackageName(), new ArrayList<NameValuePair>());
        // Only these two parameters are sent, unlike the common paging set used by the other
        // tasks.
        params.add(new BasicNameValuePair("PackageName", packageName));
        params.add(new BasicNameValuePair("IPAddress", ip));
    }

    public VersionCheckTask(String ip, String packageName, Context context) {
        this(ip, packageName);
        // context must not be null, because getApplicationContext is called on it directly.
        this.context = context.getApplicationContext();
    }

    @Override
    protected void onPostExecute(String response) {
        // On failure the listener is not told, and the check is not marked done.
        if (response == null)
            return;
        // When both are set, the listener gets the raw body before the preferences are written.
        if (listener != null)
            listener.onVersionCheckFinish(response);
        if (context == null)
            return;
        try {
            // A body that is not a JSON array throws here; the catch below then skips
            // setVersionCheckDone.
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                // Each element overwrites the stored values, so with several elements the last one
                // wins; an empty array stores nothing but still marks the check done.
                PreferenceUtils.setVersionCode(context, json.optString("VersionCode"));
                String details = Html.fromHtml(json.optString("VersionDetails")).toString();
                String link = Html.fromHtml(json.optString("App_Link")).toString();
                // Html.fromHtml turns markup into plain text first; a blank result keeps the
                // stored details or link instead of erasing it.
                if (details.trim().length() > 0)
                    PreferenceUtils.setVersionDetails(context, details);
                if (link.trim().length() > 0)
                    PreferenceUtils.setAppLink(context, link);
                // This is the same "dd-MM-yyy HH:mm:ss" pattern as the update_time records, and
                // three y letters still print the whole year.
                PreferenceUtils.setLastUpdateDate(context, new SimpleDateFormat("dd-MM-yyy HH:mm:ss").format(new Date()));
                PreferenceUtils.setShowUpdate(context, true);
            }
            // Reached only if every element was read without an exception.
            PreferenceUtils.setVersionCheckDone(context, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
