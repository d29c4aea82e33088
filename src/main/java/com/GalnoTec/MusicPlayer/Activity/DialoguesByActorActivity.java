/*
 * Shows an actor list built from rows cached under the type tag ActorByDialogues and, for a chosen
 * actor, that actor's dialogues fetched page by page from the server. Actors come through
 * PersonListTask. A first page that parses replaces the cache. While online and without VPN, each
 * parsed page then requests the next one at the running row count, until the server answers with
 * its no-record string and the actors are marked synced in PreferenceUtils. Dialogues come through
 * SongFetchTask into lv_dialogues, and each row is also written to ActorRepository so the same
 * actor can be shown offline. The loadingMore flag and the two offsets are shared by the fetch
 * callbacks and the scroll listener, so every request and reply must keep them in step.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.MusicPlayer.Adapter.ActorAdapter;
import com.GalnoTec.MusicPlayer.Adapter.DialogueAdapter;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.Application.MyApplication;
import com.GalnoTec.MusicPlayer.CustomClass.PinnedHeader.PinnedHeaderListView;
import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import app.data.local.database.ActorRepository;
import app.music.data.model.ActorItem;
import app.data.content.model.Dialogue;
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
 * Both fetch tasks report back to this activity through the two listener interfaces. The callbacks
 * tell a first page from a following one by fetchType, either LOAD_FROM_SERVER_METHOD or
 * LOAD_MORE_DATA_METHOD.
 */
public class DialoguesByActorActivity extends BaseActivity implements PersonListTask.ActorFetchListener, SongFetchTask.SongFetchListener {
    /**
     * The views below are injected by ButterKnife.bind in onCreate, so none of them may be touched
     * before that call.
     */
    @BindView(R.id.iv_search_back)
    ImageView iv_search_back;

    /**
     * ll_search and ll_main are shown one at a time: ll_search is the panel with the filterable
     * actor list, and ll_main is the panel with the chosen actor's dialogues.
     */
    @BindView(R.id.ll_search)
    LinearLayout ll_search;

    @BindView(R.id.et_search)
    EditText et_search;
    /**
     * The actor list gets its adapter, filter, scroll listener and click listener in loadActors.
     */
    @BindView(R.id.pin_listview)
    PinnedHeaderListView pinnedHeaderListView;
    /**
     * The loading footer is added to this list once in setupViews and is shown only while a next
     * page is being requested.
     */
    @BindView(R.id.lv_dialogues)
    ListView lv_dialogues;
    @BindView(R.id.swipe_refresh_hint)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;
    @BindView(R.id.ll_hint_list)
    LinearLayout ll_hint_list;
    @BindView(R.id.ll_dialog_list)
    LinearLayout ll_dialog_list;
    @BindView(R.id.tv_header_name)
    TextView tv_header;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    /**
     * ll_no_data, ll_no_internet and ll_no_record are states of the dialogue panel. The two views
     * ending in _name below are states of the actor list.
     */
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    @BindView(R.id.ll_no_data_name)
    LinearLayout ll_no_data_name;
    @BindView(R.id.ll_no_internet_name)
    LinearLayout ll_no_internet_name;
    /**
     * The banner is created in onCreate and destroyed in onDestroy.
     */
    private AdView adView;

    /**
     * These are the rows of the dialogue list. A first page or the offline cache replaces them,
     * and each next page appends to them.
     */
    ArrayList<Dialogue> dialogues;
    ProgressDialog progressDialog;
    /**
     * This is the last next-page request. It is kept so that loadDialogues can cancel it when a
     * new actor is chosen.
     */
    SongFetchTask moreTask;
    DialogueAdapter dialogueAdapter;
    ActorRepository dbHelper;
    Context context;
    MyApplication app;
    AppUtils connectivity;
    InputMethodManager inputMethodManager;
    View focusedView;
    LayoutInflater inflater;
    ArrayList<ActorItem> actors;
    Calendar calendar;
    DateFormat dateFormat;
    String currentDate;
    ActorAdapter actorAdapter;
    /**
     * These are scratch holders for the reply being parsed, and both fetch callbacks share them.
     */
    JSONObject currentItem;
    JSONArray responseArray;
    /**
     * This is the number of dialogue rows already received for the current actor, and it is sent
     * as the start of the next page.
     */
    int dialogueOffset = 0;
    /**
     * This is the same count for actor rows. It is reset to zero before each first-page request.
     */
    int actorOffset = 0;
    /**
     * This flag gates scroll paging. It is true while a request is pending and after the server
     * reports no more rows. It goes back to false when a reply or an error arrives.
     */
    boolean loadingMore = false;
    View footerView;
    LayoutInflater footerInflater;
    /**
     * The trimmed name is sent in dialogue requests and used for the offline lookup, while
     * actorName keeps the untrimmed form for titles.
     */
    String trimmedActorName = "";
    boolean isDetailShown;
    String actorName;
    /**
     * Maps one reply object to an ActorItem. optInt and optString give 0 or an empty string for
     * missing keys, so a sparse object still parses. The type tag set here is the same one that
     * loadActors and the first-page handler use to select and delete cached rows.
     */
    private ActorItem parseActor(JSONObject item) {
        ActorItem actor = new ActorItem();
        actor.id = item.optInt("Dialogues_ID");
        // Html.fromHtml turns entity-encoded names into plain text before they are shown and
        // stored.
        actor.name = Html.fromHtml(item.optString("Name")).toString();
        actor.dialogueCount = item.optInt("DialougesCount");
        actor.songCount = -1;
        actor.movieCount = item.optInt("MovieCount");
        actor.imageUrl = "null";
        actor.thumbnailUrl = "null";
        actor.entryDate = item.optString("Entry_Date");
        actor.modifiedDate = item.optString("Modified_Date");
        actor.type = "ActorByDialogues";
        return actor;
    }

    /**
     * Maps one reply object to a Dialogue, decoding HTML in its text fields.
     */
    private Dialogue parseDialogue(JSONObject item) {
        Dialogue dialogue = new Dialogue();
        dialogue.id = item.optInt("Dia_Id");
        dialogue.movieId = item.optInt("MovieId");
        dialogue.movieName = Html.fromHtml(item.optString("MovieName")).toString();
        dialogue.movieType = item.optString("MovieType");
        dialogue.dialogueHindi = Html.fromHtml(item.optString("Dialogues_Hindi")).toString();
        dialogue.dialogueEnglish = Html.fromHtml(item.optString("Dialogues_English")).toString();
        dialogue.star = Html.fromHtml(item.optString("Star")).toString();
        dialogue.category = Html.fromHtml(item.optString("Category")).toString();
        dialogue.releaseDate = Html.fromHtml(item.optString("Release_Date")).toString();
        dialogue.modifiedDate = Html.fromHtml(item.optString("ModifiedDate")).toString();
        // This later assignment leaves releaseDate as the raw string from the reply, replacing the
        // decoded value set a few lines above.
        dialogue.releaseDate = item.optString("Release_Date");
        return dialogue;
    }

    /**
     * Creates the helpers that the rest of the activity reads: the application, the repository,
     * the date format, the connectivity checks, the progress dialog and the list footer. It also
     * starts the screen in the search panel. checkCacheExpiry depends on the currentDate and
     * dateFormat set here.
     */
    private void setupViews() {
        app = (MyApplication) getApplication();
        context = this;
        dbHelper = new ActorRepository(this);
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        et_search.setHint(getResources().getString(R.string.actor_hint));
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
        // currentDate is taken once, at creation. It serves both as "now" in the expiry check and
        // as the sync date that refreshActors stores.
        currentDate = dateFormat.format(calendar.getTime());
        connectivity = new AppUtils(this);
        lv_dialogues.setDivider(null);
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        footerInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = footerInflater.inflate(R.layout.listview_loading_layout, null);
        // The footer is added only when the list has none yet, so a repeated call does not stack a
        // second footer.
        if (lv_dialogues.getFooterViewsCount() <= 0) {
            lv_dialogues.addFooterView(footerView);
        }
        // A pull reloads the actors from page zero. When offline or on a VPN connection, it only
        // stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (connectivity.isNetworkAvailable()) {
                    if (connectivity.isVpnConnected()) {
                        swipeRefreshLayout.setRefreshing(false);
                        connectivity.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
                    } else {
                        // Marking the actors synced before the request makes later refreshActors
                        // calls read the cache instead of fetching again.
                        PreferenceUtils.setActorsSynced(DialoguesByActorActivity.this,true);
                        actorOffset = 0;
                        PersonListTask actorFetchTask = new PersonListTask(Constant.GetAllActorDialoguesCountByMovieType(),
                                Constant.buildActorRequest(Constant.GetAppPackage(DialoguesByActorActivity.this.context),
                                        app.getIpAddress(), Constant.ACTOR_PAGE_SIZE,
                                        String.valueOf(actorOffset)), Constant.LOAD_FROM_SERVER_METHOD);
                        actorFetchTask.listener = DialoguesByActorActivity.this;
                        actorFetchTask.execute();
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Builds the actor list from cached rows. When the cache is empty, it requests a first page if
     * online and VPN-free, and otherwise shows the no-internet view. A reply that parses then
     * calls this method again after filling the cache.
     */
    private void loadActors() {
        actors = dbHelper.getActorsByType("ActorByDialogues");
        if (actors.size() > 0) {
            inflater = LayoutInflater.from(this);
            actorAdapter = new ActorAdapter(this, actors, inflater, true);
            int tvColor;
            int bgColor;
            // Theme mode 0 uses black text on the theme's own colorBackground. Any other mode uses
            // the night text and background colours.
            if (PreferenceUtils.getThemeMode(this) == 0) {
                tvColor = ContextCompat.getColor(this, R.color.text_color_black);
                actorAdapter.setTextColor(tvColor);
                bgColor = ContextCompat.getColor(this, ActorSongSearchActivity.resolveThemeAttr(this, android.R.attr.colorBackground));
            } else {
                tvColor = ContextCompat.getColor(this, R.color.night_white);
                actorAdapter.setTextColor(tvColor);
                bgColor = ContextCompat.getColor(this, R.color.night_background);

            }
            actorAdapter.setBackgroundColor(bgColor);
            pinnedHeaderListView.setPinnedHeaderView(inflater.inflate(R.layout.pinned_header_listview_side_header, pinnedHeaderListView, false));
            pinnedHeaderListView.setAdapter(actorAdapter);
            pinnedHeaderListView.setOnScrollListener(actorAdapter);
            pinnedHeaderListView.setEnableHeaderTransparencyChanges(false);
            // Choosing an actor switches to the dialogue panel and sets the title. It also clears
            // the search text, which refilters with an empty query, and then starts that actor's
            // first dialogue page.
            pinnedHeaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    isDetailShown = false;
                    ll_main.setVisibility(View.VISIBLE);
                    ll_search.setVisibility(View.GONE);
                    tv_header.setText(actorAdapter.getActor(position).getName() + getResources().getString(R.string.s_as_dialogues));
                    actorName = actorAdapter.getActor(position).getName();
                    et_search.setText("");
                    hideKeyboard();
                    trimmedActorName = actorAdapter.getActor(position).getName().trim();
                    // The offset is reset here and again inside loadDialogues, whose offline
                    // branch sets it to the cached row count instead.
                    dialogueOffset = 0;
                    progressDialog.show();
                    loadDialogues(trimmedActorName);
                    showDialogueList();
                }
            });

            // Each keystroke refilters the adapter with the lower-cased query. Fast scroll is
            // offered only for the full, unfiltered list.
            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    actorAdapter.getFilter().filter(s.toString().toLowerCase());
                    actorAdapter.setQueryEmpty(TextUtils.isEmpty(s));
                    if (s.length() == 0) {
                        pinnedHeaderListView.setFastScrollEnabled(true);
                        pinnedHeaderListView.setFastScrollAlwaysVisible(true);
                    } else {
                        pinnedHeaderListView.setFastScrollEnabled(false);
                        pinnedHeaderListView.setFastScrollAlwaysVisible(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            // With an empty cache, a first page is requested only when online and without VPN.
            // When offline, the no-internet view replaces the list.
            if (connectivity.isNetworkAvailable()) {
                if (connectivity.isVpnConnected()) {
                    connectivity.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
                } else {
                    progressDialog.show();
                    actorOffset = 0;
                    PersonListTask actorFetchTask = new PersonListTask(Constant.GetAllActorDialoguesCountByMovieType(),
                            Constant.buildActorRequest(Constant.GetAppPackage(context),
                                    app.getIpAddress(), Constant.ACTOR_PAGE_SIZE,
                                    String.valueOf(actorOffset)), Constant.LOAD_FROM_SERVER_METHOD);
                    actorFetchTask.listener = this;
                    actorFetchTask.execute();
                }
            } else {
                ll_no_internet_name.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses between the cache and the server. If the synced flag is set or there is no network,
     * it reads the cache; otherwise it requests a first page and stores currentDate as the last
     * sync date. It clears the actor-list error views first, so the retry buttons can call it
     * directly.
     */
    private void refreshActors() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data_name.setVisibility(View.GONE);
        ll_no_internet_name.setVisibility(View.GONE);
        // For example, when offline with an unsynced cache it still calls loadActors, and that
        // shows the no-internet view if the cache is empty.
        if (PreferenceUtils.isActorsSynced(this) || !connectivity.isNetworkAvailable()) {
            loadActors();
        } else {
            if (connectivity.isVpnConnected()) {
                connectivity.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
            } else {
                progressDialog.show();
                actorOffset = 0;
                PersonListTask actorFetchTask = new PersonListTask(Constant.GetAllActorDialoguesCountByMovieType(),
                        Constant.buildActorRequest(Constant.GetAppPackage(context),
                                app.getIpAddress(), Constant.ACTOR_PAGE_SIZE,
                                String.valueOf(actorOffset)), Constant.LOAD_FROM_SERVER_METHOD);
                actorFetchTask.listener = this;
                actorFetchTask.execute();
                // The sync date is stored when the request starts, not when it succeeds. A swipe
                // refresh does not store one.
                PreferenceUtils.setLastSyncDate(this, currentDate);
            }
        }
    }

    /**
     * Clears the synced flag once the stored sync date is at least CACHE_EXPIRY_DAYS old, then
     * refreshes either way. TimeUnit.toDays truncates, so a gap of 2 days 23 hours counts as 2. A
     * ParseException is only printed, and the flag stays as it was before refreshActors runs.
     */
    private void checkCacheExpiry() {
        try {
            Date now = dateFormat.parse(currentDate);
            Date lastSync = dateFormat.parse(PreferenceUtils.getLastSyncDate(this));
            long difference = now.getTime() - lastSync.getTime();
        long days = TimeUnit.MILLISECONDS.toDays(difference);
        if (days >= Constant.CACHE_EXPIRY_DAYS) {
            PreferenceUtils.setActorsSynced(this, false);
        }
    }catch(ParseException e)

    {
        e.printStackTrace();
    }
        refreshActors();
}


    /**
     * The retry buttons of the actor-list error views start the cache-or-server choice over.
     */
    @OnClick ({R.id.iv_retry, R.id.iv_retry_name, R.id.btn_retry_name, R.id.btn_retry_nointernet_name})
    public void SetRetryName(){
        refreshActors();
    };

    /**
     * The dialogue retry buttons request the current actor's first page again, or read that
     * actor's cache when offline.
     */
    @OnClick ({R.id.iv_re_open_name, R.id.btn_retry, R.id.iv_re_open})
    public void setRetry(){
        loadDialogues(trimmedActorName);
    }

    /**
     * Both OK buttons act as back, so from the dialogue panel they return to the search panel.
     */
    @OnClick ({R.id.iv_ok, R.id.btn_ok})
    public void SetOkay(){
        onBackPressed();
    }

    /**
     * Returns to the search panel with the hint list and focuses the search box. requestFocus runs
     * first because toggleKeyboard acts only when some view has focus.
     */
    @OnClick (R.id.iv_search)
    public void setSearchLayout(){
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        showHintList();
        et_search.requestFocus();
        toggleKeyboard();
    }
    //region Listview Searching section

    @OnClick (R.id.iv_back)
    public void setIvBack(){
        // Makes the same panel switch as the search icon, but without focusing the box or opening
        // the keyboard.
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        showHintList();
    }
    @OnClick (R.id.iv_search_back)
    public void setIvSearchBack(){
        onBackPressed();
    }
    @OnClick (R.id.iv_search_cancel)
    public void iv_search_cancel(){
        // Clearing the text fires the TextWatcher, once the actor list is loaded, which resets the
        // filter and turns fast scroll back on.
        et_search.setText("");
    }
    //endregion

    @Override
    public void onActorFetchFinish(String result, int fetchType, ErrorCode error) {
        // Every reply first stops both spinners and clears the actor-list error views. A following
        // page is appended, and the list is kept at its first visible row.
        swipeRefreshLayout.setRefreshing(false);
        progressDialog.dismiss();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data_name.setVisibility(View.GONE);
        ll_no_internet_name.setVisibility(View.GONE);
        switch (fetchType) {
            // first page: replaces the cached actors
            case Constant.LOAD_FROM_SERVER_METHOD:
                try {
                    // The reply is compared with the JSON string literal, quotes included. Any
                    // other text must parse as a JSON array, or the catch block shows the actor
                    // error view instead.
                    if (!result.equals("\"No Record Found\"")) {
                        responseArray = new JSONArray(result);
                        actors = new ArrayList<>();
                        // Cached actors are deleted only after the reply has parsed as an array,
                        // so a reply that is not an array leaves the cache as it was.
                        dbHelper.deleteActorsByType("ActorByDialogues");
                        for (int i = 0; i < responseArray.length(); i++) {
                            currentItem = responseArray.getJSONObject(i);
                            if (currentItem != null) {
                                ActorItem actorItem = parseActor(currentItem);
                                actors.add(actorItem);
                                dbHelper.insertActor(actorItem.id, actorItem.name, actorItem.songCount, actorItem.dialogueCount, actorItem.movieCount,
                                        actorItem.imageUrl, actorItem.thumbnailUrl, actorItem.entryDate, actorItem.modifiedDate, actorItem.type);
                                // actorOffset counts stored rows. With a first page of 50 actors,
                                // for example, the next request starts at 50.
                                actorOffset++;
                            }
                        }
                        // loadActors rebuilds the adapter from the cache just written, so the list
                        // shows the database rows rather than this local array.
                        loadActors();
                        if (connectivity.isNetworkAvailable()) {
                            if (connectivity.isVpnConnected()) {
                                connectivity.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
                            } else {
                                PersonListTask actorFetchTask = new PersonListTask(Constant.GetAllActorDialoguesCountByMovieType(),
                                        Constant.buildActorRequest(Constant.GetAppPackage(context),
                                                app.getIpAddress(), Constant.ACTOR_PAGE_SIZE,
                                                String.valueOf(actorOffset)), Constant.LOAD_MORE_DATA_METHOD);
                                actorFetchTask.listener = this;
                                actorFetchTask.execute();
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ll_no_data_name.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    connectivity.logError(app.getIpAddress(), e.toString(), "OnActorProfileResultCome: LOAD_FROM_SERVER_METHOD", error);
                }
                break;
            // following pages: appended until the server has no more records
            case Constant.LOAD_MORE_DATA_METHOD:
                try {
                    if (!result.equals("\"No Record Found\"")) {
                        responseArray = new JSONArray(result);
                        for (int i = 0; i < responseArray.length(); i++) {
                            currentItem = responseArray.getJSONObject(i);
                            if (currentItem != null) {
                                ActorItem actorItem = parseActor(currentItem);
                                actors.add(actorItem);
                                dbHelper.insertActor(actorItem.id, actorItem.name, actorItem.songCount, actorItem.dialogueCount,
                                        actorItem.movieCount, actorItem.imageUrl, actorItem.thumbnailUrl, actorItem.entryDate, actorItem.modifiedDate, actorItem.type);
                                actorOffset++;
                            }
                        }
                        // The first visible position is saved before the adapter data changes and
                        // restored afterwards, so appending a page does not move the list.
                        int index = pinnedHeaderListView.getFirstVisiblePosition();
                        actorAdapter.setItems(actors);
                        actorAdapter.notifyDataSetChanged();
                        pinnedHeaderListView.setSelection(index);
                        if (connectivity.isNetworkAvailable()) {
                            if (connectivity.isVpnConnected()) {
                                connectivity.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
                            } else {
                                PersonListTask actorFetchTask = new PersonListTask(Constant.GetAllActorDialoguesCountByMovieType(),
                                        Constant.buildActorRequest(Constant.GetAppPackage(context),
                                                app.getIpAddress(), Constant.ACTOR_PAGE_SIZE,
                                                String.valueOf(actorOffset)), Constant.LOAD_MORE_DATA_METHOD);
                                actorFetchTask.listener = this;
                                actorFetchTask.execute();
                            }

                        }
                    } else {
                        // Only a following page answered with the no-record string marks the
                        // actors as synced. The first-page branch never sets the flag.
                        PreferenceUtils.setActorsSynced(this, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    connectivity.logError(app.getIpAddress(), e.toString(), "OnActorProfileResultCome : LOAD_MORE_DATA_METHOD", error);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inside ll_main, swaps the hint list for the dialogue list; showHintList does the reverse.
     */
    public void showDialogueList() {
        ll_hint_list.setVisibility(View.GONE);
        ll_dialog_list.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only from the search panel. From the dialogue panel it returns
        // to the search panel with the hint list.
        if (ll_main.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            ll_main.setVisibility(View.GONE);
            ll_search.setVisibility(View.VISIBLE);
            showHintList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order here matters. ButterKnife.bind fills the views that setupViews uses, and
        // setupViews creates the date format, connectivity helper and progress dialog that
        // checkCacheExpiry and refreshActors need.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogues_by_actor);
        ButterKnife.bind(this);
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        setupViews();
        checkCacheExpiry();
    }

    @Override
    protected void onDestroy() {
        // The banner is released before the activity is destroyed.
        adView.destroy();
        super.onDestroy();
    }

    public void showHintList() {
        ll_hint_list.setVisibility(View.VISIBLE);
        ll_dialog_list.setVisibility(View.GONE);
    }

    /**
     * Starts the dialogue list for one actor. Online and without VPN, it requests the first page;
     * offline, it shows the cached rows. The online request uses the argument and the offline
     * lookup uses the trimmedActorName field; both callers pass that same field.
     */
    public void loadDialogues(String actorName) {
        // A next page still loading belongs to the list replaced here: it is dropped, not appended.
        if (moreTask != null && moreTask.cancel(true)) loadingMore = false;
        lv_dialogues.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        if (connectivity.isNetworkAvailable()) {
            // With a VPN, the request is skipped and only the progress dialog is closed.
            if (connectivity.isVpnConnected()) {
                progressDialog.dismiss();
                connectivity.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
            } else {
                // Always the first page, also when retried after a half-parsed reply.
                dialogueOffset = 0;
                SongFetchTask songFetchTask = new SongFetchTask(Constant.GetAppPackage(context),
                        app.getIpAddress(), actorName, Integer.toString(Constant.DIALOGUE_PAGE_SIZE),
                        Integer.toString(dialogueOffset), Constant.LOAD_FROM_SERVER_METHOD);
                songFetchTask.listener = this;
                songFetchTask.execute();
                footerView.setVisibility(View.GONE);
                // loadingMore stays true until the first page answers, so the scroll listener
                // cannot request a next page from an offset that has not been counted yet.
                loadingMore = true;
                // The old adapter is removed so that the previous actor's dialogues are not shown
                // while the new ones load.
                lv_dialogues.setAdapter(null);
                progressDialog.show();
            }
        } else {
            progressDialog.dismiss();
            lv_dialogues.setAdapter(null);
            try {
                // Offline, the list is read from the cache, and any exception only shows a
                // no-internet snackbar.
                dialogues = dbHelper.getDialoguesByActor(trimmedActorName);
                // Paging online later goes on after the cached rows instead of repeating them.
                dialogueOffset = dialogues.size();
                if (dialogues.size() > 0) {
                    setupDialogueList();
                } else {
                    lv_dialogues.setVisibility(View.GONE);
                    ll_no_internet.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                connectivity.showSnackbar(linearlayout, getResources().getString(R.string.no_internet));
            }
        }
    }

    /**
     * Builds a new adapter over dialogues and installs the paging scroll listener. It is used for
     * a first page and for cached rows, while next pages reuse the existing adapter.
     */
    public void setupDialogueList() {
        showDialogueList();
        dialogueAdapter = new DialogueAdapter(this, dialogues, actorName + getResources().getString(R.string.s_as_dialogues));
        lv_dialogues.setAdapter(null);
        lv_dialogues.setAdapter(dialogueAdapter);
        lv_dialogues.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Paging starts once first + visible reaches totalItemCount - 3, and
                // totalItemCount includes the footer view. With 20 dialogues plus the footer (21
                // items), it fires when first + visible >= 18. loadingMore stops a second request
                // from starting while one is pending.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 3 && !loadingMore) {
                    loadMoreDialogues();
                }
            }
        });
    }

    @Override
    public void onDialoguesFetched(String result, int fetchType, ErrorCode error) {
        // Each reply clears the pending flag and the dialogue error views before branching on
        // fetchType. The no-record check here uses contains, unlike the exact match in the actor
        // callback.
        progressDialog.dismiss();
        loadingMore = false;
        lv_dialogues.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        ll_no_internet.setVisibility(View.GONE);
        switch (fetchType) {
            // first page of dialogues
            case Constant.LOAD_FROM_SERVER_METHOD:
                if (result.contains("No Record Found")) {
                    ll_no_record.setVisibility(View.VISIBLE);
                    lv_dialogues.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                    // Setting loadingMore keeps the scroll listener from asking for more pages of
                    // an actor with no rows. The reply to the next first-page request clears it
                    // again.
                    loadingMore = true;
                    lv_dialogues.setAdapter(null);
                } else {
                    try {
                        responseArray = new JSONArray(result);
                        dialogues = new ArrayList<>();
                        dialogues.clear();
                        for (int i = 0; i < responseArray.length(); i++) {
                            currentItem = responseArray.getJSONObject(i);
                            if (currentItem != null) {
                                Dialogue dialogue = parseDialogue(currentItem);
                                dialogues.add(dialogue);
                                // Each row is also written to the repository, and that is what the
                                // offline branch of loadDialogues reads back.
                                dbHelper.insertDialogue(dialogue.id, dialogue.movieId, dialogue.movieName, dialogue.dialogueHindi, dialogue.getDialogueEnglish(), dialogue.star, dialogue.category, dialogue.modifiedDate, dialogue.releaseDate);
                                // The offset counts parsed rows, not pages. After a first page of
                                // 20 rows, the next request starts at 20. It goes back to zero
                                // whenever a first page is requested.
                                dialogueOffset++;
                            }
                        }
                        // A fresh adapter replaces any list left from a previous actor.
                        setupDialogueList();

                    } catch (Exception e) {
                        e.printStackTrace();
                        ll_no_data.setVisibility(View.VISIBLE);
                        lv_dialogues.setVisibility(View.GONE);
                        connectivity.logError(app.getIpAddress(), e.toString(), "OnResult -> Constant.LOAD_FROM_SERVER_METHOD", error);
                    }
                }
                break;
            // next page of dialogues, keeping the scroll position
            case Constant.LOAD_MORE_DATA_METHOD:
                if (result.contains("No Record Found")) {
                    footerView.setVisibility(View.GONE);
                    // When there are no more rows, loadingMore stays true, so further scrolling
                    // sends no requests until a new first page.
                    loadingMore = true;
                } else {
                    try {
                        responseArray = new JSONArray(result);
                        for (int i = 0; i < responseArray.length(); i++) {
                            currentItem = responseArray.getJSONObject(i);
                            if (currentItem != null) {
                                Dialogue dialogue = parseDialogue(currentItem);
                                dialogues.add(dialogue);
                                dbHelper.insertDialogue(dialogue.id, dialogue.movieId, dialogue.movieName, dialogue.dialogueHindi, dialogue.getDialogueEnglish(), dialogue.star, dialogue.category, dialogue.modifiedDate, dialogue.releaseDate);
                                dialogueOffset++;
                            }
                        }
                        // The position and pixel offset of the top row are saved because setting
                        // the adapter again resets the list position. For example, row 12 shown
                        // with its top at -40 px is put back at row 12 with 40 px scrolled off.
                        int index = lv_dialogues.getFirstVisiblePosition();
                        View v = lv_dialogues.getChildAt(0);
                        int top = (v == null) ? 0 : v.getTop();
                        lv_dialogues.setAdapter(dialogueAdapter);
                        dialogueAdapter.notifyDataSetChanged();
                        lv_dialogues.setSelectionFromTop(index, top);
                    } catch (Exception e) {
                        e.printStackTrace();
                        connectivity.logError(app.getIpAddress(), e.toString(), "OnResult -> Constant.LOAD_MORE_DATA_METHOD", error);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests the next page at dialogueOffset for trimmedActorName and shows the footer. With a
     * VPN or no network, loadingMore is left false, so a later scroll event tries again and shows
     * the snackbar again.
     */
    public void loadMoreDialogues() {
        if (connectivity.isNetworkAvailable()) {
            if (connectivity.isVpnConnected()) {
                connectivity.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
            } else {
                loadingMore = true;
                footerView.setVisibility(View.VISIBLE);
                SongFetchTask songFetchTask = new SongFetchTask(Constant.GetAppPackage(context),
                        app.getIpAddress(), trimmedActorName, Integer.toString(Constant.DIALOGUE_PAGE_SIZE),
                        Integer.toString(dialogueOffset), Constant.LOAD_MORE_DATA_METHOD);
                songFetchTask.listener = this;
                songFetchTask.execute();
                // The task is kept so that choosing another actor can cancel it before its rows
                // are appended to the new list.
                moreTask = songFetchTask;
            }
        } else {
            footerView.setVisibility(View.GONE);
            connectivity.showSnackbar(linearlayout, getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Hides the keyboard using the focused view's window token; with nothing focused it does
     * nothing.
     */
    public void hideKeyboard() {
        if ((focusedView = getCurrentFocus()) != null) {
            inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
                    0);
        }
    }

    public void toggleKeyboard() {
        if ((focusedView = getCurrentFocus()) != null) {
            inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // This call toggles the keyboard, so a keyboard that is already open is closed instead
            // of shown.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    0);
        }
    }

    @Override
    public void onFetchError(String message, int fetchType, ErrorCode error) {
        // Clears the pending flag and the footer so that scrolling can retry a failed next page. A
        // failed first page replaces the dialogue list with the no-data view.
        progressDialog.dismiss();
        loadingMore = false;
        footerView.setVisibility(View.GONE);
        connectivity.logError(app.getIpAddress(), message, "OnErrorOccure",error);
        if (fetchType == Constant.LOAD_FROM_SERVER_METHOD) {
            ll_no_data.setVisibility(View.VISIBLE);
            lv_dialogues.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFetchThrow(String message, int fetchType, ErrorCode error) {
        // Stops both spinners and logs the message. A first-page failure shows the actor-list
        // error view and hides the swipe layout.
        progressDialog.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        connectivity.logError(app.getIpAddress(), message, "OnErrorThrow",error);
        if (fetchType == Constant.LOAD_FROM_SERVER_METHOD) {
            ll_no_data_name.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }
}
