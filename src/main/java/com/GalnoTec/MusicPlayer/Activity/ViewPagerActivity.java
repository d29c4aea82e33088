/*
 * Reads a Dialogue list, a category and a start position from the intent extras. It shows the
 * category in the header and pages the dialogues through DialoguePagerAdapter, starting at that
 * position. The arrows move one page and the home icon acts as back.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.MusicPlayer.Adapter.DialoguePagerAdapter;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.R;

import java.util.ArrayList;

import app.data.content.model.Dialogue;

/**
 * Full-screen dialogue pages from the list in the intent, opened at the tapped position; the
 * arrows turn the pages.
 */
public class ViewPagerActivity extends BaseActivity {
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.iv_left_arrow)
    ImageView iv_left_arrow;
    @BindView(R.id.iv_right_arrow)
    ImageView iv_right_arrow;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        // bind must follow setContentView, since it looks up the annotated views in the inflated
        // layout.
        ButterKnife.bind(this);
        // getExtras returns null when the intent carries no extras, so callers must supply the
        // list, category and position.
        Bundle extras = getIntent().getExtras();
        ArrayList<Dialogue> dialogues = extras.getParcelableArrayList("Parcel_key_of_intent");
        String category = extras.getString("Selected_category");
        iv_search.setVisibility(View.GONE);
        tv_header_name.setText(category);
        viewPager.setAdapter(new DialoguePagerAdapter(this, dialogues, category));
        // A missing position reads as 0, the first page.
        viewPager.setCurrentItem(extras.getInt("Selected_position"));
        iv_left_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCurrentItem clamps to the adapter's range, so left on the first page and
                // right on the last page do nothing.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });
        iv_right_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
    }

    @OnClick(R.id.iv_back_home)
    public void SetBack() {
        onBackPressed();
    }
}
