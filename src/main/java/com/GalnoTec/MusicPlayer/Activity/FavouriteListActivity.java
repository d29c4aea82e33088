/*
 * Lists the user's favourite dialogue items from the local repository, with a search row that
 * filters the list as the user types and a banner ad. onCreate binds the views, loads the ad and
 * calls loadFavourites; onResume reloads again, so loading runs on first show and on every return.
 * loadFavourites either builds a fresh adapter through setupAdapter or clears the list so the
 * no-data view shows. The search icon swaps the header row for the search row, and the cancel and
 * back icons undo that in steps.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.MusicPlayer.Adapter.FilterableSongAdapter;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.R;

import app.data.common.callback.ItemClickListener;
import app.data.local.database.ActorRepository;
import app.data.local.model.DialogueItem;

import java.util.ArrayList;

public class FavouriteListActivity extends BaseActivity
{

    ArrayList<DialogueItem> favourites = new ArrayList<>();
    FilterableSongAdapter favouriteAdapter;

    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.lv_song_activity)
    ListView listView;
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;

    ActorRepository dbHelper;
    Context appContext;


    /**
     * Both are refetched by the keyboard helpers on every call, so they only hold the latest
     * value.
     */
    InputMethodManager inputMethodManager;
    View focusedView;

    Filter searchFilter;
    TextWatcher searchWatcher;


    private com.facebook.ads.AdView bannerAd;



    private void loadFavourites() {
        // A new repository is created on every load, including each resume.
        dbHelper = new ActorRepository(appContext);

        tv_header_name.setText(R.string.favourite_song_header);

        // Set before any adapter, so a null adapter leaves the no-data layout visible.
        listView.setEmptyView(ll_nodata);
        listView.setDivider(null);
        favourites = dbHelper.getFavourites();
        try {
            // An empty result clears the adapter, so the no-data view appears in place of the
            // last removed favourite.
            if (favourites.size() > 0)
                setupAdapter();
            else
                listView.setAdapter(null);
        }
        catch (Exception e)
        {
            // Any failure while counting or binding, such as a null result from the repository,
            // falls back to the empty view.
            listView.setAdapter(null);
            listView.setEmptyView(ll_nodata);
        }
    }

    @OnClick(R.id.iv_search_back)
    public void SetSearchBack()
    {
        hideKeyboard();
        ll_main.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        et_search.setText("");
    }

    /**
     * Builds the adapter over the current favourites with a click listener that does nothing, then
     * reapplies whatever text is already in the search box, so a reload keeps the list filtered.
     */
    public void setupAdapter() {
        favouriteAdapter = new FilterableSongAdapter(favourites, appContext, new ItemClickListener() {
            @Override
            public void onItemClick(DialogueItem item, int position) {
            }
        });
        searchFilter = favouriteAdapter.getFilter();
        listView.setAdapter(favouriteAdapter);
        // Search text is lowercased and trimmed, so "  Love " filters as "love".
        searchFilter.filter(et_search.getText().toString().toLowerCase().trim());
        // The watcher of an earlier call is removed first, so each keystroke filters once.
        et_search.removeTextChangedListener(searchWatcher);
        searchWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchFilter.filter(s.toString().toLowerCase().trim());
                listView.setFilterText(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_search.addTextChangedListener(searchWatcher);
    }

    @OnClick(R.id.btn_back)
    public void okay_press()
    {
        onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_list);
        ButterKnife.bind(this);

        // The placement id comes from a string resource; the view is added to banner_container,
        // which must be a LinearLayout for the cast, and then loaded.
        bannerAd = new com.facebook.ads.AdView(this, getString(R.string.fb_banner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

        adContainer.addView(bannerAd);
        bannerAd.loadAd();
        // Set before loadFavourites, which passes it to the repository and the adapter.
        appContext = this;
        loadFavourites();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            // On the first resume no adapter exists yet, so this throws and the exception is only
            // printed; later resumes drop the old adapter before loadFavourites builds another.
            favouriteAdapter.notifyDataSetChanged();
            favouriteAdapter = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadFavourites();
    }

    public void hideKeyboard() {
        focusedView = getCurrentFocus();
        // Without a focused view there is no window token, so nothing is hidden.
        if (focusedView != null) {
            inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }
    public void showKeyboard() {
        focusedView = getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state, so if the keyboard is already open this
            // call closes it.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }


    @OnClick(R.id.iv_search_canclce)
    public void setSearchCancel()
    {
        // Works in two stages: with text such as "abc" the first tap clears it and the watcher
        // refilters with an empty string; a tap on the empty box then closes the search row.
        if (et_search.getText().toString().matches(""))
            SetSearchBack();
        else
            et_search.setText("");
    }

    @OnClick(R.id.iv_search)
    public void setSearchLayout()
    {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        // Focus comes first because showKeyboard acts only when some view has focus.
        et_search.requestFocus();
        showKeyboard();
    }

    @OnClick(R.id.iv_back_home)
    public void setIvBack()
    {
        onBackPressed();
    }




}
