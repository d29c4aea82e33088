/*
 * Lets the user pick a singer from a stored, searchable pinned-header list and then browse that
 * singer's songs page by page. On create, the stored singer update time is compared with the
 * launch time to decide whether the local singer table is stale. The table is then either shown
 * from the database or refilled through PersonListTask: a method 1 answer replaces the stored
 * rows, and method 2 answers chain further pages until the server replies "No Record Found", which
 * marks the list loaded. Picking a singer starts a SongFetchTask with method 1, and scrolling near
 * the end requests method 2 pages that append. The two offsets, isLoading and the visible panels
 * are shared state that the click handlers and the task callbacks keep adjusting.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Adapter.ActorAdapter;
import com.GalnoTec.MusicPlayer.Adapter.SongListAdapter;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.Application.MyApplication;
import com.GalnoTec.MusicPlayer.CustomClass.PinnedHeader.PinnedHeaderListView;
import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import app.data.common.callback.ItemClickListener;
import app.data.local.database.ActorRepository;
import app.music.data.model.ActorItem;
import app.data.local.model.DialogueItem;
import app.core.data.model.DialogueParser;
import app.core.data.model.ErrorCode;
import app.music.data.task.PersonListTask;
import app.music.data.task.SongFetchTask;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the callbacks of both task types. Each task gets this activity as its listener and
 * passes back the method code it was created with: 1 for a first page that replaces what is shown,
 * 2 for a following page that appends.
 */
public class SingerSongsSearchActivity extends BaseActivity implements PersonListTask.ActorFetchListener, SongFetchTask.SongFetchListener
{
    /**
     * Panel shown after a singer is picked. onBackPressed tests its visibility to choose between
     * closing the activity and going back to the search panel.
     */
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    /**
     * Singer search panel. Every shown toggle sets this panel and ll_main to opposite
     * visibilities, so only one of them shows at a time.
     */
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    /**
     * Anchor view passed to every connectionHelper.showMessage call in this activity.
     */
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;
    /**
     * showHintList and showDialogList switch this container and ll_dialog_list, showing one at a
     * time.
     */
    @BindView(R.id.ll_hint_list)
    LinearLayout ll_hint_list;
    @BindView(R.id.ll_dialog_list)
    LinearLayout ll_dialog_list;
    /**
     * Song list for the selected singer, with a loading footer and paging driven by the scroll
     * listener set in showSongList.
     */
    @BindView(R.id.lv_dialogues)
    ListView lv_dialogues;
    /**
     * Singer list, filled from the database by showSingerList and grown in place by method 2
     * singer pages.
     */
    @BindView(R.id.pin_listview)
    PinnedHeaderListView pinnedHeaderListView;
    /**
     * Song error view for a failed first page that has no cached songs, or for a method 1 fetch
     * error.
     */
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    /**
     * Song view for a first page answered with "No Record Found", and for fetch errors other than
     * method 1.
     */
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    /**
     * Song view shown when offline with no cached songs for the selected singer.
     */
    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;
    /**
     * Singer list counterpart of ll_no_data: shown on a parse failure or a thrown method 1 error,
     * with the swipe layout hidden.
     */
    @BindView(R.id.ll_no_data_name)
    LinearLayout ll_no_data_name;
    /**
     * Shown when the first singer page reports no records; the stored table is then left
     * unchanged.
     */
    @BindView(R.id.ll_no_record_name)
    LinearLayout ll_no_record_name;
    /**
     * Shown by showSingerList when the database has no singers and there is no network.
     */
    @BindView(R.id.ll_no_internet_name)
    LinearLayout ll_no_internet_name;
    @BindView(R.id.tv_header_name)
    TextView tv_header;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_search_back)
    ImageView iv_search_back;
    /**
     * Wraps the singer list; a pull clears the loaded flag and restarts the singer download from
     * offset 0.
     */
    @BindView(R.id.swipe_refresh_hint)
    SwipeRefreshLayout swipeRefreshLayout;

    private AdView adView;

    AppUtils connectionHelper;
    MyApplication myApplication;
    Context context;
    ActorRepository databaseHelper;
    ArrayList<ActorItem> singerList;
    ArrayList<DialogueItem> searchResults;
    /**
     * isLoading guards the scroll listener against asking for another page. It is true while a
     * song request is pending, and it stays true after the server reports no more records, which
     * stops paging for that list.
     */
    boolean isListShown, isLoading;
    String launchTime;
    /**
     * Trimmed name of the selected singer. Retries, next-page requests and the song cache in the
     * database all key on it.
     */
    String currentSinger = "";
    /**
     * Count of songs held in searchResults, sent as the offset of the next page. Each parsed song
     * adds one, so after a first page that yields 20 items the next request starts at 20.
     */
    int songOffset = 0;
    /**
     * Count of singers received since the last reset to 0, sent as the offset in every
     * PersonListTask request so each method 2 page continues where the previous one ended.
     */
    int singerOffset = 0;
    /**
     * Scratch values reused by every parse loop in the callbacks.
     */
    JSONArray jsonArray;
    JSONObject currentJson;
    Calendar calendar;
    DateFormat dateFormat;
    LayoutInflater layoutInflater, systemLayoutInflater;
    SongListAdapter songAdapter;
    /**
     * Latest next-page task, kept so that loadSongsForSinger can cancel it when a new list
     * replaces the old one.
     */
    SongFetchTask moreTask;
    ActorAdapter singerAdapter;
    ProgressDialog progressDialog;
    /**
     * footerView is the song list's loading footer, and nameFooterView (below) is the singer
     * list's. Each is shown only while another page may still arrive.
     */
    View focusedView, footerView;
    View nameFooterView;
    InputMethodManager inputMethodManager;
    Handler handler;
    /**
     * Posted by showLoadingDialog to lift the dialog's temporary non-cancelable state.
     */
    Runnable makeCancelableTask;
    String logTag = "#############";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogues_by_actor);
        ButterKnife.bind(this);
        // The shared layout speaks of dialogues; an actor or singer without songs is told of songs.
        ((TextView) findViewById(R.id.tv_no_record)).setText(R.string.song_no_record);

        // The banner is built with the unit id from resources, added to banner_container and then
        // loaded. onDestroy releases it.
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

        initialize();
        // Must run after initialize(), which sets dateFormat and launchTime; the parse below
        // uses both.
        checkUpdateInterval();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }
    /**
     * Sets up the helpers, the search panel, the dialog, the footers and the swipe listener. The
     * only network work it can start is from the swipe listener when the user pulls.
     */
    private void initialize() {
        myApplication=(MyApplication)getApplication();
        context=this;
        databaseHelper=new ActorRepository(this);

        // The activity always opens on the singer search panel.
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        et_search.setHint(getResources().getString(R.string.singer_hint));
        // This only sets the keyboard's action label; no editor-action listener is attached in
        // this activity.
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        handler = new Handler();

        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
        // launchTime is formatted with the same dateFormat used to parse both it and the stored
        // update time, so the two compare in one format. fetchOrShowSingers stores this value as
        // the new update time.
        launchTime = dateFormat.format(calendar.getTime());

        connectionHelper = new AppUtils(this);

        iv_search_back.setImageResource(R.drawable.btn_back);
        iv_search_back.setPadding(10, 10, 10, 10);

        lv_dialogues.setDivider(null);

        // The dialog starts cancelable. showLoadingDialog makes it non-cancelable for a while, and
        // makeCancelableTask restores this setting.
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);

        systemLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = systemLayoutInflater.inflate(R.layout.listview_loading_layout,null);
        // The singer list gets its own footer: one view can sit in only one list.
        nameFooterView = systemLayoutInflater.inflate(R.layout.listview_loading_layout, null);
        // Adding only when no footer exists keeps a single loading footer on the song list.
        if(lv_dialogues.getFooterViewsCount() <= 0) {
            lv_dialogues.addFooterView(footerView);
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the spinner is simply stopped and the current list stays.
                if (connectionHelper.isNetworkAvailable()) {
                    if (connectionHelper.isVpnActive()) {
                        swipeRefreshLayout.setRefreshing(false);
                        connectionHelper.showMessage(linearlayout, getResources().getString(R.string.vpn_detected));
                    }
                    else
                    {
                        // With the flag cleared, fetchOrShowSingers keeps refetching until a
                        // method 2 chain ends with "No Record Found" again. The method 1 answer
                        // then deletes and replaces the stored singers.
                        PreferenceUtils.setSingerListLoaded(SingerSongsSearchActivity.this,false);
                        singerOffset=0;

                        showLoadingDialog();
                        PersonListTask task = new PersonListTask(
                                Constant.GetAllSingerCountByMovieType(),
                                Constant.buildDialogueParams(Constant.GetAppPackage(context),myApplication.getIpAddress(),Constant.startLimit,String.valueOf(singerOffset)),
                                1
                        );
                        task.listener = SingerSongsSearchActivity.this;
                        task.execute();
                    }
                } else swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Lets the user cancel the loading dialog again after a delay
        makeCancelableTask = new Runnable() {
            @Override
            public void run() {
                progressDialog.setCancelable(true);
            }
        };
    }
    /**
     * Retries use currentSinger, so they repeat the last selected singer's first page.
     */
    @OnClick({R.id.ll_no_internet, R.id.btn_retry})
    public void SetRetryInternet() {
        loadSongsForSinger(currentSinger);
    }

    /**
     * Retry views on the singer error screens rerun fetchOrShowSingers, which clears those views
     * and checks the loaded flag and the network again.
     */
    @OnClick({R.id.ll_no_data_name, R.id.btn_retry_name, R.id.iv_retry, R.id.btn_retry_nointernet_name})
    public void SetRetryInternetName() {
        fetchOrShowSingers();
    }
    @OnClick(R.id.ll_no_record_name)
    public void SetRetryName() {
        fetchOrShowSingers();
    }
    /**
     * Both the search back icon and the okay button act like the system back key.
     */
    @OnClick({R.id.iv_search_back, R.id.btn_okay})
    public void setIvSearchBack() {
        onBackPressed();
    }

    /**
     * Returns to the search panel with the singer list visible. The song list keeps its content
     * until the next singer is chosen.
     */
    @OnClick(R.id.iv_back)
    public void setIvBack() {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        showHintList();
    }

    /**
     * Same as going back, but it also focuses the search field and raises the keyboard to start
     * typing at once.
     */
    @OnClick(R.id.iv_search)
    public void setSearchLayout() {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        showHintList();
        et_search.requestFocus();
        showKeyboard();
    }

    /**
     * Clearing the text fires the search TextWatcher, which resets the filter. That watcher is
     * attached only once showSingerList has found stored singers.
     */
    @OnClick(R.id.iv_search_cancel)
    public void iv_search_cancel() {
        et_search.setText("");
    }

    /**
     * Retries the first page of the current singer, as SetRetryInternet does.
     */
    @OnClick(R.id.ll_retry)
    public void setRetry() {
        loadSongsForSinger(currentSinger);
    }

    /**
     * Back works in two steps: from the song panel it returns to the search panel, and from the
     * search panel it closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (ll_main.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            ll_main.setVisibility(View.GONE);
            ll_search.setVisibility(View.VISIBLE);
            showHintList();
        }
    }

    /**
     * Shows the singers stored in the database. When none are stored, it starts a method 1 fetch
     * if online and no VPN is active, or shows the no-internet view if offline. onActorFetchFinish
     * calls it again after saving a first page.
     */
    private void showSingerList() {
        ll_no_internet_name.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        // Rows are read back from the database rather than from the in-memory list, so this shows
        // exactly what the latest method 1 answer stored.
        singerList = databaseHelper.getArtistsByType("Singer");

        if(singerList.size() > 0) {
            layoutInflater = LayoutInflater.from(this);
            singerAdapter = new ActorAdapter(this,singerList,layoutInflater,false);
            int normalTextColor,backgroundColor;

            // Theme mode 0 takes the background from the theme's colorBackground attribute; any
            // other mode uses the fixed night colors.
            if(PreferenceUtils.getThemeMode(this) == 0)
            {
                normalTextColor = getResources().getColor(R.color.text_color_black);
                // Uses the static helper on ActorSongSearchActivity to turn the theme attribute
                // into a color resource id.
                backgroundColor = getResources().getColor(ActorSongSearchActivity.resolveThemeAttr(SingerSongsSearchActivity.this, android.R.attr.colorBackground));
            }
            else
            {
                normalTextColor = getResources().getColor(R.color.night_white);
                backgroundColor = getResources().getColor(R.color.night_background);
            }

            singerAdapter.setTextColor(normalTextColor);
            singerAdapter.setBackgroundColor(backgroundColor);

            pinnedHeaderListView.setPinnedHeaderView(layoutInflater.inflate(R.layout.pinned_header_listview_side_header,pinnedHeaderListView,false));
            pinnedHeaderListView.setAdapter(singerAdapter);
            // The adapter also listens to scrolling, which keeps the pinned header in step with
            // the visible section.
            pinnedHeaderListView.setOnScrollListener(singerAdapter);
            pinnedHeaderListView.setEnableHeaderTransparencyChanges(false);

            // The footer is attached once and starts hidden. onActorFetchFinish shows it while
            // further singer pages load, and the text watcher shows it for an empty query.
            if(pinnedHeaderListView.getFooterViewsCount() <= 0) {
                pinnedHeaderListView.addFooterView(nameFooterView);
            }
            nameFooterView.setVisibility(View.GONE);

            pinnedHeaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // On a row click the search panel is swapped for the song panel and the header
                    // shows the singer's name; the keyboard is hidden before loading starts.
                    isListShown = false;
                    ll_main.setVisibility(View.VISIBLE);
                    ll_search.setVisibility(View.GONE);
                    tv_header.setText(singerAdapter.getArtist(position).getName()+getResources().getString(R.string.s_song_list));

                    et_search.setText("");
                    hideKeyboard();
                    // The trimmed name is the one used for requests and the song cache, while the
                    // header shows the name as stored.
                    currentSinger = singerAdapter.getArtist(position).getName().trim();
                    songOffset = 0;

                    // show() is used here rather than showLoadingDialog, so the dialog stays
                    // cancelable while the first song page loads.
                    progressDialog.show();
                    loadSongsForSinger(currentSinger);

                    showDialogList();
                }
            });
            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Filtering runs on the lower-cased query text, and the adapter is also told
                    // whether the query is empty.
                    singerAdapter.getFilter().filter(charSequence.toString().toLowerCase());
                    singerAdapter.setQueryEmpty(TextUtils.isEmpty(charSequence));
                    // Fast scroll and the loading footer appear only for an empty query, where the
                    // full list is shown.
                    if(charSequence.length() == 0)
                    {
                        pinnedHeaderListView.setFastScrollEnabled(true);
                        pinnedHeaderListView.setFastScrollAlwaysVisible(true);
                        nameFooterView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        pinnedHeaderListView.setFastScrollEnabled(false);
                        pinnedHeaderListView.setFastScrollAlwaysVisible(false);
                        nameFooterView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        else
        {
            // The database holds no singers, so the download starts from offset 0.
            if (connectionHelper.isNetworkAvailable()) {
                if (connectionHelper.isVpnActive()) {
                    connectionHelper.showMessage(linearlayout, getResources().getString(R.string.vpn_detected));
                }
                else
                {
                    progressDialog.show();
                    singerOffset = 0;
                    PersonListTask task = new PersonListTask(
                            Constant.GetAllSingerCountByMovieType(),
                            Constant.buildDialogueParams(Constant.GetAppPackage(context),myApplication.getIpAddress(),Constant.startLimit,String.valueOf(singerOffset)),
                            1
                    );
                    task.listener = SingerSongsSearchActivity.this;
                    task.execute();
                }
            }
            else
            {
                ll_no_internet_name.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        }
    }
    /**
     * First clears the singer error views. It then shows the stored list if the list is marked
     * loaded or the device is offline. Otherwise, if no VPN is active, it starts a method 1 fetch
     * from singerOffset and stores launchTime as the new update time.
     */
    private void fetchOrShowSingers() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data_name.setVisibility(View.GONE);
        ll_no_record_name.setVisibility(View.GONE);
        ll_no_internet_name.setVisibility(View.GONE);

        // Offline with an empty table, showSingerList ends on the no-internet view; online with an
        // unloaded list, the request below runs.
        if (PreferenceUtils.isSingerListLoaded(this) || !connectionHelper.isNetworkAvailable()) showSingerList();
        else {
            if (connectionHelper.isVpnActive()) {
                connectionHelper.showMessage(linearlayout, getResources().getString(R.string.vpn_detected));
            }
            else
            {
                showLoadingDialog();
                PersonListTask task = new PersonListTask(
                    Constant.GetAllSingerCountByMovieType(),
                    Constant.buildDialogueParams(Constant.GetAppPackage(context),myApplication.getIpAddress(),Constant.startLimit,String.valueOf(singerOffset)),
                    1
                );
                task.listener = SingerSongsSearchActivity.this;
                task.execute();
                // The update time is stamped when the request starts, not when the chain
                // completes.
                PreferenceUtils.setSingerUpdateTime(this, launchTime);
            }
        }
    }
    /**
     * Whole days between launch and the stored update time, truncated. For example, a gap of 49
     * hours gives 2. At or beyond Constant.cacheExpiryDays days, the list is marked not loaded,
     * forcing a refetch. On a ParseException the flag is left as it was, and the list is still
     * shown or fetched.
     */
    private void checkUpdateInterval() {
        long daysDifference = 0;
        try {
            Date currentDate = dateFormat.parse(launchTime);
            Date lastDate = dateFormat.parse(PreferenceUtils.getSingerUpdateTime(this));
            long difference = currentDate.getTime() - lastDate.getTime();
            daysDifference = TimeUnit.MILLISECONDS.toDays(difference);
            if (daysDifference >= Constant.cacheExpiryDays) PreferenceUtils.setSingerListLoaded(this, false);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        fetchOrShowSingers();
    }

    /**
     * Builds one singer from a server object. Missing numeric keys become 0 and missing text keys
     * become empty strings through optInt and optString. The name is HTML-decoded so entities show
     * as plain characters.
     */
    private ActorItem parseSinger(JSONObject jsonObject)
    {
        ActorItem singerItem = new ActorItem();

        singerItem.id = jsonObject.optInt("Artist_SC_ID");
        singerItem.name  = Html.fromHtml(jsonObject.optString("Name")).toString();
        singerItem.songCount  = jsonObject.optInt("SongCount");
        // Every singer row stores -1 as its dialogue count and "Singer" as its type;
        // showSingerList and deleteArtistsByType select rows by that type.
        singerItem.dialogueCount = -1;
        singerItem.movieCount = jsonObject.optInt("MovieCount");
        singerItem.firstMovie = jsonObject.optString("First_Movie");
        singerItem.lastMovie = jsonObject.optString("Last_Movie");
        singerItem.entryDate = jsonObject.optString("Entry_Date");
        singerItem.modifiedDate = jsonObject.optString("Modified_Date");
        singerItem.type  = "Singer";

        return  singerItem;
    }

    /**
     * Requests the next song page with method 2 from songOffset and keeps the task so that a new
     * selection can cancel it. Offline, it hides the footer and shows a message without setting
     * isLoading, so a later scroll tries again.
     */
    private void loadMoreSongs() {
        if (connectionHelper.isNetworkAvailable()) {
            if (connectionHelper.isVpnActive()) {
                connectionHelper.showMessage(linearlayout, getResources().getString(R.string.vpn_detected));
            }
            else
            {
                // isLoading is set before the task runs, so further onScroll calls during the
                // request start no duplicate page.
                isLoading = true;
                footerView.setVisibility(View.VISIBLE);
                SongFetchTask task = new SongFetchTask(
                    Constant.GetAppPackage(context),
                    myApplication.getIpAddress(),
                    currentSinger,
                    Constant.GetSongBySingerName(),
                    Integer.toString(Constant.pageSize),
                    Integer.toString(songOffset),
                    2
                );
                task.listener = SingerSongsSearchActivity.this;
                task.execute();
                moreTask = task;
            }
        } else {
            footerView.setVisibility(View.GONE);
            connectionHelper.showMessage(linearlayout, getResources().getString(R.string.no_internet));
        }
    }
    /**
     * The dialog cannot be cancelled for 7000 ms (7 seconds), then makeCancelableTask makes it
     * cancellable. Removing the pending callback first means repeated calls restart the 7 seconds
     * instead of stacking.
     */
    private void showLoadingDialog() {
        progressDialog.setCancelable(false);
        progressDialog.show();
        handler.removeCallbacks(makeCancelableTask);
        handler.postDelayed(makeCancelableTask, 7000);
    }


    @Override
    public void onSongFetchFinish(String response, int method, ErrorCode errorCode) {
        progressDialog.dismiss();
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        lv_dialogues.setVisibility(View.VISIBLE);
        // isLoading is cleared here for every answer. The no-record branches set it back to true,
        // which stops paging.
        isLoading = false;

        switch (method) {
            case 1:
                searchResults = new ArrayList<>();
                searchResults.clear();
                try {
                    // The raw text is checked before any JSON parsing. A first page with no
                    // records shows ll_no_record in place of the list.
                    if (response.contains("No Record Found")) {
                        lv_dialogues.setVisibility(View.GONE);
                        ll_no_record.setVisibility(View.VISIBLE);
                        footerView.setVisibility(View.GONE);
                        isLoading = true;
                        return;
                    }

                    jsonArray = new JSONArray(response);
                    // The singer is saved once, keyed by name and type, so its songs can be found
                    // later when offline.
                    if(!databaseHelper.isArtistSaved(currentSinger,"Singer")) {
                        databaseHelper.saveArtist(currentSinger,"Singer");
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        currentJson = jsonArray.getJSONObject(i);
                        if (currentJson != null) {
                            DialogueItem item = DialogueParser.parse(currentJson);
                            searchResults.add(item);
                            databaseHelper.insertSong(item, " ", " ", false);
                            songOffset++;
                        }
                    }
                    showSongList();
                } catch (Exception e) {
                    e.printStackTrace();
                    connectionHelper.reportError(myApplication.getIpAddress(), e.toString(), "OnProcessFinish->Constant.LOAD_FROM_SERVER_METHOD:", errorCode);
                    // Load from Database
                    try {
                        searchResults = databaseHelper.getSongsBySinger(currentSinger);
                        // The next page starts after the cached songs shown.
                        songOffset = searchResults.size();
                        if (searchResults.size() > 0)
                            showSongList();
                        else {
                            ll_no_data.setVisibility(View.VISIBLE);
                            lv_dialogues.setVisibility(View.GONE);
                        }
                    } catch (Exception e1) {
                        connectionHelper.showMessage(linearlayout, getResources().getString(R.string.something_went_wrong));
                    }
                }
                break;
            case 2:
                try {
                    // No further pages: the footer hides and isLoading stays true, so scrolling
                    // requests nothing more until loadSongsForSinger starts a fresh list.
                    if (response.contains("No Record Found")) {
                        footerView.setVisibility(View.GONE);
                        isLoading = true;
                        return;
                    }

                    jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        currentJson = jsonArray.getJSONObject(i);
                        if (currentJson != null) {
                            DialogueItem dialogueItem = DialogueParser.parse(currentJson);
                            searchResults.add(dialogueItem);
                            // A failed save is logged and skipped while the count still advances,
                            // so songOffset keeps matching the items held in memory.
                            try {
                                databaseHelper.insertSong(dialogueItem, " ", " ", false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            songOffset++;
                        }
                    }

                    // Keep the scroll position while the list grows
                    int index = lv_dialogues.getFirstVisiblePosition();
                    // The first visible index and its pixel offset are read before notifying, then
                    // reapplied to restore that position.
                    View v = lv_dialogues.getChildAt(0);
                    int top = (v == null) ? 0 : (v.getTop());
                    songAdapter.notifyDataSetChanged();
                    lv_dialogues.setSelectionFromTop(index, top);

                } catch (Exception e) {
                    Log.d(logTag, "Error: " + e.toString());
                    connectionHelper.reportError(myApplication.getIpAddress(), e.toString(), "OnProcessFinish -> Constant.LOAD_MORE_DATA_METHOD:", errorCode);
                }
                break;
        }
    }
    @Override
    public void onFetchError(String error, int method, ErrorCode errorCode) {
        progressDialog.dismiss();
        connectionHelper.reportError(myApplication.getIpAddress(),error,"OnError",errorCode);
        switch (method) {
            case 1:
                ll_no_data.setVisibility(View.VISIBLE);
                break;
            default:
                ll_no_record.setVisibility(View.VISIBLE);
                break;
        }
        lv_dialogues.setVisibility(View.GONE);
    }
    @Override
    public void onFetchThrow(String throwable, int method, ErrorCode errorCode)
    {
        connectionHelper.showMessage(linearlayout, getResources().getString(R.string.something_went_wrong));
        progressDialog.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        connectionHelper.reportError(myApplication.getIpAddress(), throwable, "OnErrorThrow", errorCode);
        switch (method) {
            case 1:
                ll_no_data_name.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows the song list container in place of the singer list container.
     */
    public void showDialogList() {
        ll_hint_list.setVisibility(View.GONE);
        ll_dialog_list.setVisibility(View.VISIBLE);
    }
    /**
     * Shows the singer list container in place of the song list container.
     */
    public void showHintList() {
        ll_hint_list.setVisibility(View.VISIBLE);
        ll_dialog_list.setVisibility(View.GONE);
    }
    /**
     * Wraps searchResults in a new adapter whose row clicks do nothing, and installs the paging
     * scroll listener. Method 2 later adds to searchResults and notifies this adapter.
     */
    public void showSongList() {
        showDialogList();
        songAdapter = new SongListAdapter(searchResults, this, new ItemClickListener() {
            @Override
            public void onItemClick(DialogueItem dialogueItem, int position) {}
        });
        lv_dialogues.setAdapter(null);
        lv_dialogues.setAdapter(songAdapter);
        lv_dialogues.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {}
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The sum reaches totalItemCount - 3 when three rows or fewer remain below the
                // last visible one, so loading starts before the end is reached.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 3) {
                    // For example, with 21 rows and 10 visible, loading starts once the first
                    // visible index reaches 8, since 8 + 10 = 18 = 21 - 3.
                    if (!isLoading) loadMoreSongs();
                }
            }
        });
    }
    @Override
    public void onActorFetchFinish(String response,int method,ErrorCode errorCode) {
        swipeRefreshLayout.setRefreshing(false);
        progressDialog.dismiss();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data_name.setVisibility(View.GONE);
        ll_no_record_name.setVisibility(View.GONE);
        ll_no_internet_name.setVisibility(View.GONE);

        switch (method)
        {
            case 1:
                // An empty first page shows the no-record view and leaves the stored singers
                // untouched.
                if (response.contains("No Record Found"))
                {
                    ll_no_record_name.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    return;
                }

                try
                {
                    jsonArray = new JSONArray(response);
                    singerList = new ArrayList<>();
                    // The old rows are deleted only after the response has parsed as an array, so
                    // an unparsable answer keeps the previous table.
                    databaseHelper.deleteArtistsByType("Singer");

                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        currentJson = jsonArray.getJSONObject(i);
                        if (currentJson != null)
                        {
                            ActorItem singerItem = parseSinger(currentJson);
                            singerList.add(singerItem);
                            databaseHelper.insertArtist(singerItem.id,singerItem.name,singerItem.songCount,singerItem.dialogueCount,singerItem.movieCount, singerItem.firstMovie,singerItem.lastMovie, singerItem.entryDate,singerItem.modifiedDate,singerItem.type);
                            singerOffset++;
                        }
                    }
                    // showSingerList rebuilds the adapter from the rows just saved.
                    showSingerList();

                    // Keep fetching the next pages in the background
                    if(connectionHelper.isNetworkAvailable()){
                        if (connectionHelper.isVpnActive()) {
                            connectionHelper.showMessage(linearlayout, getResources().getString(R.string.vpn_detected));
                        }
                        else {
                            // The footer signals that more singers are on the way while the method
                            // 2 chain runs.
                            nameFooterView.setVisibility(View.VISIBLE);
                            PersonListTask autoFetchTask = new PersonListTask(
                                Constant.GetAllSingerCountByMovieType(),
                                Constant.buildDialogueParams(Constant.GetAppPackage(context),myApplication.getIpAddress(),Constant.startLimit,String.valueOf(singerOffset)),
                                2
                            );
                            autoFetchTask.listener = this;
                            autoFetchTask.execute();
                        }
                    }
                    else nameFooterView.setVisibility(View.GONE);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    ll_no_data_name.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    connectionHelper.reportError(myApplication.getIpAddress(),e.toString(),"OnResultCome -> LOAD_FROM_SERVER_METHOD",errorCode);
                }
                break;
            case 2:
                // End of the chain: the loaded flag is set, so later launches read the database
                // until checkUpdateInterval finds the list expired.
                if (response.contains("No Record Found"))
                {
                    nameFooterView.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    // Only this branch sets the flag to true. A chain stopped by going offline, a
                    // VPN or a parse error leaves it false, so the next launch downloads again.
                    PreferenceUtils.setSingerListLoaded(this,true);
                }
                else
                {
                    try
                    {
                        jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            currentJson = jsonArray.getJSONObject(i);
                            if (currentJson != null)
                            {
                                ActorItem singerItem = parseSinger(currentJson);
                                // singerList grows in memory and is handed back to the adapter
                                // with setItems, since showSingerList is not called again for
                                // method 2.
                                singerList.add(singerItem);
                                databaseHelper.insertArtist(singerItem.id,singerItem.name,singerItem.songCount,singerItem.dialogueCount,singerItem.movieCount, singerItem.firstMovie,singerItem.lastMovie, singerItem.entryDate,singerItem.modifiedDate,singerItem.type);
                                singerOffset++;
                            }
                        }

                        // Only the first visible index is restored, not its pixel offset, so the
                        // list may move by part of a row.
                        int index = pinnedHeaderListView.getFirstVisiblePosition();
                        singerAdapter.setItems(singerList);
                        singerAdapter.notifyDataSetChanged();
                        pinnedHeaderListView.setSelection(index);

                        if (connectionHelper.isNetworkAvailable())
                        {
                            if (connectionHelper.isVpnActive())
                            {
                                connectionHelper.showMessage(linearlayout, getResources().getString(R.string.vpn_detected));
                            }
                            else
                            {
                                PersonListTask task = new PersonListTask(
                                    Constant.GetAllSingerCountByMovieType(),
                                    Constant.buildDialogueParams(Constant.GetAppPackage(context),myApplication.getIpAddress(),Constant.startLimit,String.valueOf(singerOffset)),
                                    2
                                );
                                task.listener = SingerSongsSearchActivity.this;
                                task.execute();
                            }
                        }
                        else nameFooterView.setVisibility(View.GONE);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        connectionHelper.showMessage(linearlayout,getResources().getString(R.string.something_went_wrong));
                        connectionHelper.reportError(myApplication.getIpAddress(),e.toString(),"OnResultCome -> LOAD_MORE_DATA_METHOD",errorCode);
                    }
                }
                break;
        }
    }
    /**
     * Hides the soft keyboard through the focused view's window token; with no focused view it
     * does nothing.
     */
    public void hideKeyboard() {
        focusedView = SingerSongsSearchActivity.this.getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }
    /**
     * Toggles the soft keyboard only when some view holds focus, as after
     * et_search.requestFocus().
     */
    public void showKeyboard() {
        focusedView = SingerSongsSearchActivity.this.getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
    /**
     * Online: requests the first page as method 1 and clears the list until the callback
     * shows the results. Offline: shows cached songs, or the no-internet view when none are
     * cached.
     */
    public void loadSongsForSinger(String singerName) {
        // A next page still loading belongs to the list replaced here: it is dropped, not appended.
        if (moreTask != null && moreTask.cancel(true)) isLoading = false;
        ll_no_internet.setVisibility(View.GONE);
        lv_dialogues.setVisibility(View.VISIBLE);
        if (connectionHelper.isNetworkAvailable()) {
            if (connectionHelper.isVpnActive()) {
                connectionHelper.showMessage(linearlayout, getResources().getString(R.string.vpn_detected));
            }
            else {
                footerView.setVisibility(View.GONE);
                // isLoading stays true until the first page answers, so scrolling cannot request a
                // second page in between.
                isLoading = true;
                // A fresh list starts at the first song, also on a retry.
                songOffset = 0;
                SongFetchTask task = new SongFetchTask(Constant.GetAppPackage(context), myApplication.getIpAddress(), singerName,
                        Constant.GetSongBySingerName(), Integer.toString(Constant.pageSize), Integer.toString(songOffset), 1);
                task.listener = SingerSongsSearchActivity.this;
                task.execute();
                // The old adapter is detached while the new first page loads; showSongList
                // attaches a new one.
                lv_dialogues.setAdapter(null);
            }
        } else {
            progressDialog.dismiss();
            lv_dialogues.setAdapter(null);
            footerView.setVisibility(View.GONE);
            // Load From Database
            try {
                // The cache is read by currentSinger rather than by the parameter, and every
                // caller in this activity passes currentSinger, so the two match.
                searchResults = databaseHelper.getSongsBySinger(currentSinger);
                // The next online page would continue after the cached songs shown.
                songOffset = searchResults.size();
                if(searchResults.size() > 0) {
                    showSongList();
                } else {
                    connectionHelper.showMessage(linearlayout, getResources().getString(R.string.no_internet));
                    ll_no_internet.setVisibility(View.VISIBLE);
                    lv_dialogues.setVisibility(View.GONE);
                }
            }
            catch (Exception e) {
                // On a database failure the current views stay as they were and only the
                // no-internet message is shown.
                connectionHelper.showMessage(linearlayout, getResources().getString(R.string.no_internet));
            }
        }
    }
}
