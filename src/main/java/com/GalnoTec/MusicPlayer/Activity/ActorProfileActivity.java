/*
 * Fetches one actor's profile with a RemoteTask and fills the screen from the first object of the
 * returned JSON array. The name from the intent serves as toolbar title, as the "Name" request
 * parameter and as a wiki extra. nameExtra() and profileUrl() alone fix the extra key and the
 * endpoint, so overriding them changes both. wikiLink is set only when a response parses, at the
 * point where the wiki button is made visible.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.Application.MyApplication;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.Constant;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.core.data.service.RemoteTask;

/**
 * An actor's profile from the server (extra "Actor_name"): birth date, profile text, counts, movies
 * and a link to the wiki page. Opened from a notification, back returns to the app's start.
 */
public class ActorProfileActivity extends BaseActivity {
    String name;
    /**
     * This stays empty until showProfile parses a profile.
     */
    String wikiLink = "";

    protected String nameExtra() {
        return "Actor_name";
    }

    protected String profileUrl() {
        return Constant.ActorProfile();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        name = getIntent().getStringExtra(nameExtra());
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(name);
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_wiki).setOnClickListener(v -> {
            Intent wiki = new Intent(this, WikiLinkActivity.class);
            wiki.putExtra("WikiLinkKey", wikiLink);
            wiki.putExtra("MovieWikiLinkKey", name);
            startActivity(wiki);
        });
        // The shared parameters come first, then the actor's name is added under "Name".
        ArrayList<NameValuePair> params = Constant.buildMovieParams(Constant.GetAppPackage(this),
                ((MyApplication) getApplication()).getIpAddress(), "1", "0");
        params.add(new BasicNameValuePair("Name", name));
        // The raw response, possibly null, goes straight to showProfile, which chooses the message
        // for failures.
        new RemoteTask(profileUrl(), params) {
            @Override
            protected void onPostExecute(String response) {
                showProfile(response);
            }
        }.execute();
    }

    void showProfile(String response) {
        TextView detail = findViewById(R.id.tv_profile_detail);
        try {
            // Only element 0 is read. optString and optInt give "" or 0 for absent keys, so a
            // partial profile still fills every view.
            JSONObject profile = new JSONArray(response).getJSONObject(0);
            ((TextView) findViewById(R.id.tv_birth_date)).setText(profile.optString("DateOfBirth"));
            ((TextView) findViewById(R.id.tv_counts)).setText(getString(R.string.profile_counts,
                    profile.optInt("MovieCount"), profile.optInt("SongCount")));
            ((TextView) findViewById(R.id.tv_movies)).setText(Html.fromHtml(profile.optString("Movies")).toString());
            detail.setText(profile.optString("Profile"));
            wikiLink = profile.optString("Wiki_Link");
            findViewById(R.id.btn_wiki).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Any exception lands here, including one from a null response, text that is not an
            // array, or an empty array. A null response shows the no-internet text; everything
            // else shows no-profile.
            detail.setText(response == null ? R.string.no_internet : R.string.no_profile);
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification as the only activity in its task, back would leave the
        // app. The splash screen is started first, and this screen then finishes as usual.
        if (getIntent().getBooleanExtra("isFromNotification", false) && isTaskRoot()) {
            startActivity(new Intent(this, SplashScreenActivity.class));
        }
        super.onBackPressed();
    }
}
