/*
 * Shows a fixed help screen: after binding, initViews sets the header, hides the search icon and
 * fills the list with four help strings, in order, through the help adapter. The home icon calls
 * onBackPressed.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.MusicPlayer.Adapter.HowToUseAdapter;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.R;

import java.util.ArrayList;

public class HelpActivity extends BaseActivity {


    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.lv_help)
    ListView lv_help;

    Context context;
    HowToUseAdapter helpAdapter;
    ArrayList<String> helpItems;

    private void initViews()
    {
        // Stored for the adapter, which receives the activity as its context.
        context = this;
        tv_header_name.setText("Help");
        iv_search.setVisibility(View.GONE);
        lv_help.setDivider(null);

        PreferenceUtils.applyTheme(this);

        helpItems = new ArrayList<>();
        helpItems.add(getString(R.string.help_1));
        helpItems.add(getString(R.string.help_2));
        helpItems.add(getString(R.string.help_3));
        helpItems.add(getString(R.string.help_4));
        helpAdapter = new HowToUseAdapter(context,helpItems);
        lv_help.setAdapter(helpAdapter);
    }

    @OnClick(R.id.iv_back_home)
    public void SetBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        // initViews reads the bound views, so it must come after ButterKnife.bind.
        initViews();
    }


}
