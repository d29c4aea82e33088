package com.GalnoTec.MusicPlayer.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter.MoreAppRvAdapter;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.R;

import app.data.api.model.MoreApp;
import app.data.local.database.ActorRepository;

import java.util.ArrayList;

/**
 * The promoted apps saved from the server by the lyrics home; a tap opens the app's store page.
 */
public class MoreAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        ((TextView) findViewById(R.id.tv_header_name)).setText(R.string.more_apps_title);
        findViewById(R.id.iv_search).setVisibility(View.GONE);
        findViewById(R.id.iv_back_home).setOnClickListener(v -> onBackPressed());
        ActorRepository database = new ActorRepository(this);
        ArrayList<MoreApp> apps = database.getMoreApps();
        database.close();
        int cardWidth = getResources().getDisplayMetrics().widthPixels / 3;
        RecyclerView list = findViewById(R.id.rv_more_app);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(new MoreAppRvAdapter(this, apps, false, cardWidth, cardWidth));
        findViewById(R.id.ll_no_record).setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
