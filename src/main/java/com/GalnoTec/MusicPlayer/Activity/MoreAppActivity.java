/*
 * Shows promoted apps in a three-column grid that is always filled from the local database. When
 * the database holds none, AppInfoTask fetches the list from the server, saveApps stores each
 * entry, and showApps reads the database again to display it. showApps's return value decides
 * whether that fetch happens at all.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter.MoreAppRvAdapter;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.Application.MyApplication;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.data.service.AppInfoTask;
import app.data.api.model.MoreApp;
import app.data.local.database.ActorRepository;

import java.util.ArrayList;

/**
 * The promoted apps saved by the lyrics home, or fetched from the server and saved when there are
 * none yet; a tap opens the app's store page.
 */
public class MoreAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        DialoguesByCategoryActivity.setupHeader(this, getString(R.string.more_apps_title));
        ((RecyclerView) findViewById(R.id.rv_more_app)).setLayoutManager(new GridLayoutManager(this, 3));
        // The server is asked only when the database returned no apps.
        if (!showApps()) {
            AppInfoTask task = new AppInfoTask(((MyApplication) getApplication()).getIpAddress(),
                    getPackageName(), Constant.initialLimit, "0", 1);
            // errorCode and requestType are ignored; whatever the response is goes to saveApps.
            task.listener = (response, requestType, errorCode) -> saveApps(response);
            task.execute();
        }
    }

    private boolean showApps() {
        // A repository is opened and closed for each read.
        ActorRepository database = new ActorRepository(this);
        ArrayList<MoreApp> apps = database.getMoreApps();
        database.close();
        // Each card is a square a third of the screen wide; for example, 1080 px wide gives 360 ×
        // 360 cards.
        int cardWidth = getResources().getDisplayMetrics().widthPixels / 3;
        ((RecyclerView) findViewById(R.id.rv_more_app)).setAdapter(new MoreAppRvAdapter(this, apps, false, cardWidth, cardWidth));
        // The no-record view shows whenever the list is empty, including after a fetch that saved
        // nothing.
        findViewById(R.id.ll_no_record).setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
        return !apps.isEmpty();
    }

    private void saveApps(String response) {
        ActorRepository database = new ActorRepository(this);
        try {
            // A parse error stops the loop. Entries inserted before it remain stored and are shown
            // by the showApps call below.
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject app = array.getJSONObject(i);
                database.insertMoreApp(app.optInt("Assignapp_ID"), text(app, "Assignapp_Package"), text(app, "App_Name"),
                        text(app, "App_Package"), text(app, "App_Link"), app.optString("App_Icon"),
                        app.optString("PriorityID"), text(app, "Description"), app.optString("EntryDate"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closed after the loop whether or not parsing failed. showApps then re-reads the
        // database; since it never fetches, an empty result does not trigger another request.
        database.close();
        showApps();
    }

    private static String text(JSONObject json, String key) {
        // Turns HTML markup and entities in the field into plain text; a missing key yields an
        // empty string.
        return Html.fromHtml(json.optString(key)).toString();
    }
}
