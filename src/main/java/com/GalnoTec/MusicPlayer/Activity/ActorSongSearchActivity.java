/*
 * Lets the user pick an actor from a filterable, sectioned list and then shows that actor's songs,
 * paging both lists from a server and keeping them in a local database for offline use. onCreate
 * binds the views, initialize builds the helpers, and refreshIfStale leads into loadActors.
 * loadActors either shows the stored actors through showActorList or starts a PersonListTask whose
 * result comes back in onActorFetchFinish. Tapping an actor stores actorName and calls loadSongs,
 * whose SongFetchTask result comes back in onSongFetchFinish and is shown by setupSongList.
 * Scrolling near the end of either list fetches the next page. The counters actorOffset and
 * loadedSongCount and the guards reachedEnd and isLoading are the state shared between these
 * calls.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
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
import com.GalnoTec.MusicPlayer.Adapter.SongListAdapter;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.Application.MyApplication;
import com.GalnoTec.MusicPlayer.CustomClass.PinnedHeader.PinnedHeaderCallback;
import com.GalnoTec.MusicPlayer.CustomClass.PinnedHeader.PinnedHeaderListView;
import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;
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

//this class will search dialogues by actor's name and show hint to select proper actor.

public class ActorSongSearchActivity extends BaseActivity implements PersonListTask.ActorFetchListener, SongFetchTask.SongFetchListener, PinnedHeaderCallback {
    @BindView(R.id.ll_dialog_list)
    LinearLayout ll_dialog_list;
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;
    @BindView(R.id.ll_hint_list)
    LinearLayout ll_hint_list;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_no_data_name)
    LinearLayout ll_no_data_name;
    @BindView(R.id.ll_no_internet_name)
    LinearLayout ll_no_internet_name;
    @BindView(R.id.lv_dialogues)
    ListView lv_dialogues;
    @BindView(R.id.tv_header_name)
    TextView tv_header;
    @BindView(R.id.et_search)
    EditText et_search;
    private AdView adView;
    @BindView(R.id.iv_search_back)
    ImageView iv_search_back;
    /**
     * dateFormat both formats currentDate and parses the stored sync date in refreshIfStale, so
     * both strings must follow the same pattern.
     */
    DateFormat dateFormat;
    SongListAdapter songAdapter;
    Context context;
    MyApplication myApplication;
    ArrayList<DialogueItem> songList;
    /**
     * loadedSongCount is the start offset sent with the next song page. It is reset to 0 for a
     * fresh list, raised by one for each parsed song, and set to the stored count when songs come
     * from the database.
     */
    int loadedSongCount = 0;
    /**
     * jsonArray and currentJson are scratch fields that both result handlers overwrite on each
     * response; they carry nothing between calls.
     */
    JSONArray jsonArray;
    JSONObject currentJson;
    InputMethodManager inputMethodManager;
    View focusedView;
    ProgressDialog progressDialog;
    /**
     * moreTask is the latest load-more song task, kept so that loadSongs can cancel it when a
     * different song list replaces the current one.
     */
    SongFetchTask moreTask;
    AppUtils connectionHelper;
    ActorAdapter actorAdapter;
    @BindView(R.id.pin_listview)
    PinnedHeaderListView pinnedHeaderListView;
    ActorRepository database;
    Calendar calendar;
    /**
     * currentDate is taken once in initialize. It serves as "now" in the staleness check and is
     * also the value saved as the actor sync date.
     */
    String currentDate;
    /**
     * actorOffset is the number of actors held so far and is sent as the offset of the next actor
     * page. For example, a first page of 20 actors leaves it at 20, so the next request asks from
     * offset "20".
     */
    int actorOffset = 0;
    LayoutInflater inflater, layoutInflater;
    View footerView;
    View nameFooterView;
    /**
     * isLoading blocks song paging from the scroll listener. It is true while a song fetch runs
     * and stays true after a "No Record Found" reply. The actor search watcher also sets it from
     * whether the box is empty. reachedEnd blocks actor paging in onScrollEnd in the same way.
     */
    boolean isLoading = false, reachedEnd = false;
    ArrayList<ActorItem> actorList;
    String actorName = "";
    String debugTag = "_ActorSongSearchActivity_";
    @BindView(R.id.swipe_refresh_hint)
    SwipeRefreshLayout swipeRefreshLayout;
    boolean actorSongListShown;


    /**
     * Uses optInt and optString, so a missing key gives 0 or an empty string instead of throwing.
     * Html.fromHtml turns markup and entities in the name and movie titles into plain text. The
     * type "Actor" is the same key that showActorList reads by and onActorFetchFinish deletes by.
     */
    private ActorItem parseActor(JSONObject json) {//this method will parse an actor JSON object into an actor item;
        ActorItem actor = new ActorItem();
        actor.id = json.optInt("Actors_SC_ID");
        actor.name = Html.fromHtml(json.optString("Name")).toString();
        actor.songCount = json.optInt("SongCount");
        actor.movieType = -1;
        actor.movieCount = json.optInt("MovieCount");
        actor.firstMovie = Html.fromHtml(json.optString("First_Movie")).toString();
        actor.lastMovie = Html.fromHtml(json.optString("Last_Movie")).toString();
        actor.entryDate = json.optString("Entry_Date");
        actor.modifiedDate = json.optString("Modified_Date");
        actor.type = "Actor";
        return actor;
    }


    /**
     * Must run after ButterKnife.bind, because it uses the bound views. It sets up the helpers
     * that every later load depends on, and the screen starts on the actor search panel with the
     * song panel hidden.
     */
    private void initialize() {//this method will initialize all the actor-song search related items;
        myApplication = (MyApplication) getApplication();
        context = this;
        database = new ActorRepository(this);
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
        currentDate = dateFormat.format(calendar.getTime());
        et_search.setHint(getResources().getString(R.string.actor_hint));
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        connectionHelper = new AppUtils(this);
        lv_dialogues.setDivider(null);
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = layoutInflater.inflate(R.layout.listview_loading_layout, null);
        // The actor list gets its own footer: one view can sit in only one list.
        nameFooterView = layoutInflater.inflate(R.layout.listview_loading_layout, null);
        // The count check adds the loading footer to the song list at most once.
        if (lv_dialogues.getFooterViewsCount() <= 0) {
            lv_dialogues.addFooterView(footerView);
        }

        // Pull-to-refresh always restarts the actor list from offset 0 as a first load. The
        // spinner is stopped here only when there is no network; in the other cases
        // onActorFetchFinish or onFetchThrow stops it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (connectionHelper.isNetworkAvailable()) {
                    if (connectionHelper.isVpnActive()) {
                        connectionHelper.showMessage(linearlayout, getResources().getString(R.string.vpn_detected));
                    } else {
                        // Clearing the cached flag before the fetch means that if the fetch does
                        // not succeed, the next loadActors call goes back to the server instead of
                        // using the stored list. onActorFetchFinish sets the flag again on
                        // success.
                        PreferenceUtils.setActorsCached(ActorSongSearchActivity.this, false);
                        actorOffset = 0;
                        PersonListTask actorFetchTask = new PersonListTask(Constant.GetAllActorCountByMovieType(),
                                Constant.buildActorRequestParams(Constant.GetAppPackage(context),
                                        myApplication.getIpAddress(),
                                        Constant.startLimit,
                                        String.valueOf(actorOffset)), Constant.LOAD_FROM_SERVER_METHOD);
                        actorFetchTask.listener = ActorSongSearchActivity.this;
                        actorFetchTask.execute();
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * When stored actors exist, this rebuilds the adapter and the list wiring from the database on
     * every call. onActorFetchFinish calls it after a first load, so freshly fetched actors are
     * also shown from the stored rows.
     */
    private void showActorList() {//this method will show the cached actor list, or fetch it when the cache is empty;
        ll_no_internet_name.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        actorList = database.getActorsByType("Actor");
        if (actorList.size() > 0) {
            // Matching the offset to the stored row count makes the next page continue after the
            // actors already shown.
            actorOffset = actorList.size();
            inflater = LayoutInflater.from(this);
            actorAdapter = new ActorAdapter(this, actorList, inflater, false);
            int bkgColor, headerBgColor;
            // Theme mode 0 takes the background from the theme's colorBackground attribute,
            // resolved to a resource id by resolveThemeAttr. Other modes use the fixed night
            // colors. Both paths end in ContextCompat.getColor, so both need a resource id and not
            // a raw color.
            if (PreferenceUtils.getThemeMode(this) == 0) {
                bkgColor = resolveThemeAttr(this, android.R.attr.colorBackground);
                headerBgColor = R.color.text_color_black;
                actorAdapter.setTextColor(ContextCompat.getColor(this, headerBgColor));
            } else {
                bkgColor = R.color.night_background;
                headerBgColor = R.color.night_white;
                actorAdapter.setTextColor(ContextCompat.getColor(this, headerBgColor));
            }
            int bgColor = ContextCompat.getColor(this, bkgColor);
            actorAdapter.setBackgroundColor(bgColor);

            // The adapter is also the list's scroll listener. This activity implements
            // PinnedHeaderCallback, and its onScrollEnd below is where actor paging starts.
            actorAdapter.listener = this;
            pinnedHeaderListView.setPinnedHeaderView(inflater.inflate(R.layout.pinned_header_listview_side_header,
                    pinnedHeaderListView,
                    false));
            pinnedHeaderListView.setAdapter(actorAdapter);
            pinnedHeaderListView.setOnScrollListener(actorAdapter);
            pinnedHeaderListView.setEnableHeaderTransparencyChanges(false);
            if (pinnedHeaderListView.getFooterViewsCount() <= 0) {
                pinnedHeaderListView.addFooterView(nameFooterView);
            }

            // The order matters here. Clearing the search box runs the text watcher, which sets
            // isLoading back to false; loadSongs then sets it to true again while the first page
            // is fetched. The progress dialog is shown before loadSongs so that the offline path
            // and the result handlers can dismiss it.
            pinnedHeaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                    actorSongListShown = false;
                    ll_main.setVisibility(View.VISIBLE);
                    ll_search.setVisibility(View.GONE);
                    tv_header.setText(actorAdapter.getActorAt(position).getName() +
                            getResources().getString(R.string.s_song_list));
                    et_search.setText("");
                    hideKeyboard();
                    // The trimmed actor name is kept in actorName. It is both the server query and
                    // the key for stored songs, and later paging and retry reuse it.
                    actorName = actorAdapter.getActorAt(position).getName().trim();
                    loadedSongCount = 0;
                    progressDialog.show();
                    loadSongs(actorName);
                    showDialogList();
                }
            });

            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // The filter gets the lowercased, trimmed text. Section headers and fast
                    // scroll are on only while the box is empty, so a filtered list is shown flat.
                    actorAdapter.getFilter().filter(charSequence.toString().toLowerCase().trim());
                    actorAdapter.setSectionHeadersEnabled(TextUtils.isEmpty(charSequence));
                    if (charSequence.length() == 0) {
                        pinnedHeaderListView.setFastScrollEnabled(true);
                        pinnedHeaderListView.setFastScrollAlwaysVisible(true);
                        isLoading = false;
                    } else {
                        isLoading = true;
                        pinnedHeaderListView.setFastScrollEnabled(false);
                        pinnedHeaderListView.setFastScrollAlwaysVisible(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        } else {
            // No stored actors: with a network, the first page is fetched from offset 0 and
            // onActorFetchFinish calls this method again to show it. Without a network, the
            // no-internet panel replaces the list.
            if (connectionHelper.isNetworkAvailable()) {
                if (connectionHelper.isVpnActive()) {
                    connectionHelper.showMessage(linearlayout, getResources().getString(R.string.vpn_detected));
                } else {
                    AppUtils.logDebug(debugTag, "else if");
                    progressDialog.show();
                    actorOffset = 0;
                    PersonListTask actorFetchTask = new PersonListTask(Constant.GetAllActorCountByMovieType(),
                            Constant.buildActorRequestParams(Constant.GetAppPackage(context),
                                    myApplication.getIpAddress(),
                                    Constant.startLimit,
                                    String.valueOf(actorOffset)), Constant.LOAD_FROM_SERVER_METHOD);
                    actorFetchTask.listener = ActorSongSearchActivity.this;
                    actorFetchTask.execute();
                }
            } else {
                ll_no_internet_name.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the actor error panels first, so the retry buttons can call it directly.
     */
    private void loadActors() {//this method will fetch the actor profile from server, if needed;
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_internet_name.setVisibility(View.GONE);
        ll_no_data_name.setVisibility(View.GONE);

        // When offline, the stored list is used even if it is marked stale; showActorList then
        // shows the no-internet panel if the store is empty.
        if (PreferenceUtils.isActorsCached(this) || !connectionHelper.isNetworkAvailable()) {
            showActorList();
        } else {
            if (connectionHelper.isVpnActive()) {
                connectionHelper.showMessage(linearlayout, getResources().getString(R.string.vpn_detected));
            } else {
                progressDialog.show();
                actorOffset = 0;
                PersonListTask actorFetchTask = new PersonListTask(Constant.GetAllActorCountByMovieType(),
                        Constant.buildActorRequestParams(Constant.GetAppPackage(context),
                                myApplication.getIpAddress(),
                                Constant.startLimit,
                                String.valueOf(actorOffset)), Constant.LOAD_FROM_SERVER_METHOD);
                actorFetchTask.listener = ActorSongSearchActivity.this;
                actorFetchTask.execute();
                // The sync date is saved when the request starts, not when its result arrives.
                PreferenceUtils.setActorSyncDate(this, currentDate);
            }
        }
    }

    // marks the cached actor list as outdated once it is old enough, then loads actors
    private void refreshIfStale() {
        // If either date fails to parse, the ParseException is caught, the cached flag is left
        // unchanged, and loadActors still runs. toDays rounds down to whole days, so an age of 47
        // hours counts as 1 day.
        try {
            Date now = dateFormat.parse(currentDate);
            String prefTime = PreferenceUtils.getActorSyncDate(this);
            Date prefDate = dateFormat.parse(prefTime);
            long difference = now.getTime() - prefDate.getTime();
            long differenceInDays = TimeUnit.MILLISECONDS.toDays(difference);
            // The limit is inclusive: an age equal to Constant.cacheExpiryDays already counts as
            // stale.
            if (differenceInDays >= Constant.cacheExpiryDays) {
                PreferenceUtils.setActorsCached(this, false);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        loadActors();
    }

    /**
     * Retry buttons on the actor panel's no-record view rerun the full actor load decision.
     */
    @OnClick({R.id.btn_retry_name, R.id.iv_retry_name})
    public void SetRetryName() {
        loadActors();
    }

    /**
     * Retry buttons on the actor panel's no-internet view take the same path as the other retry.
     */
    @OnClick({R.id.btn_retry_nointernet_name, R.id.iv_retry})
    public void SetRetryInternetName() {
        loadActors();
    }

    /**
     * Asks for a page of Constant.pageSize songs starting at loadedSongCount, for the actor stored
     * in actorName. Setting isLoading stops the scroll listener from starting a second request
     * before this one returns.
     */
    private void loadMoreSongs() {//this method will start downloading more song for particular actor/actors;
        if (connectionHelper.isNetworkAvailable()) {
            if (connectionHelper.isVpnActive()) {
                connectionHelper.showMessage(linearlayout, getResources().getString(R.string.vpn_detected));
            } else {
                isLoading = true;
                SongFetchTask songFetchTask = new SongFetchTask(Constant.GetAppPackage(context),
                        myApplication.getIpAddress(), actorName, Constant.GetSongByActorName(),
                        Integer.toString(Constant.pageSize),
                        Integer.toString(loadedSongCount),
                        Constant.LOAD_MORE_DATA_METHOD);
                songFetchTask.listener = this;
                songFetchTask.execute();
                moreTask = songFetchTask;
                footerView.setVisibility(View.VISIBLE);
            }
        } else {
            // With no network, isLoading is left as it was, so a later scroll event tries again.
            footerView.setVisibility(View.GONE);
            connectionHelper.showMessage(linearlayout, getResources().getString(R.string.no_internet));
        }
    }

    /**
     * The OK button goes through onBackPressed, so from the song panel it returns to the actor
     * list rather than closing the screen.
     */
    @OnClick(R.id.btn_ok)
    public void SetOkay() {
        onBackPressed();
    }

    /**
     * Uses Constant.startLimit as the page size with actorOffset as the offset. While the request
     * runs, reachedEnd doubles as an in-flight guard so onScrollEnd cannot start a second one;
     * onActorFetchFinish clears it again.
     */
    private void loadMoreActors() {//this method will start downloading more actor profile;
        if (connectionHelper.isNetworkAvailable()) {
            if (connectionHelper.isVpnActive()) {
                connectionHelper.showMessage(linearlayout, getResources().getString(R.string.vpn_detected));
            } else {
                reachedEnd = true;
                nameFooterView.setVisibility(View.VISIBLE);
                PersonListTask actorFetchTask = new PersonListTask(Constant.GetAllActorCountByMovieType(),
                        Constant.buildActorRequestParams(Constant.GetAppPackage(context),
                                myApplication.getIpAddress(),
                                Constant.startLimit,
                                String.valueOf(actorOffset)), Constant.LOAD_MORE_DATA_METHOD);
                actorFetchTask.listener = this;
                actorFetchTask.execute();
            }
        } else {
            // Offline, the guard is cleared so that scrolling to the end later tries again.
            reachedEnd = false;
            nameFooterView.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on which to tell a first load, which replaces the stored actors, from a next
     * page, which is appended to them. It resets reachedEnd first, so only an empty reply or a
     * failure leaves actor paging stopped.
     */
    @Override
    public void onActorFetchFinish(String processedString, int which, ErrorCode errorCode) {//this method will handle the final result of actor profiles;
        swipeRefreshLayout.setRefreshing(false);
        progressDialog.dismiss();
        reachedEnd = false;
        ll_no_data_name.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        switch (which) {
            case Constant.LOAD_FROM_SERVER_METHOD:
                AppUtils.logDebug(debugTag, "load from server");
                try {
                    // This is an exact match that includes the surrounding quote characters, so
                    // only that literal JSON string counts as an empty reply.
                    if (processedString.equals("\"No Record Found\"")) {
                        reachedEnd = true;
                        // Nothing to list: the no-record panel says so.
                        findViewById(R.id.ll_no_record_name).setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                    } else {
                        jsonArray = new JSONArray(processedString);
                        actorList = new ArrayList<>();
                        // The stored actors are deleted and the cached flag is set before parsing
                        // starts. The rows are then written one by one as they are parsed, and
                        // actorOffset counts them from the 0 set by the caller.
                        database.deleteActorsByType("Actor");
                        PreferenceUtils.setActorsCached(this, true);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            currentJson = jsonArray.getJSONObject(i);
                            if (currentJson != null) {
                                ActorItem actor = parseActor(currentJson);
                                actorList.add(actor);
                                database.insertActor(actor.id, actor.name,
                                        actor.songCount, actor.movieType,
                                        actor.movieCount, actor.firstMovie,
                                        actor.lastMovie, actor.entryDate,
                                        actor.modifiedDate, actor.type);
                                actorOffset++;
                            }
                        }
                        showActorList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in parsing or storing shows the actor no-data panel in place of
                    // the list and reports the error with its context label.
                    ll_no_data_name.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    connectionHelper.reportError(myApplication.getIpAddress(), e.toString(),
                            "OnActorProfileResultCome -> LOAD_FROM_SERVER_METHOD",
                            errorCode);
                }
                break;
            case Constant.LOAD_MORE_DATA_METHOD:
                AppUtils.logDebug(debugTag, "load more data");
                try {
                    // An empty next page means the whole list is now stored. The cached flag is
                    // set and reachedEnd stays true, so onScrollEnd stops asking for more.
                    if (processedString.equals("\"No Record Found\"")) {
                        PreferenceUtils.setActorsCached(this, true);
                        reachedEnd = true;
                        nameFooterView.setVisibility(View.GONE);
                    } else {
                        jsonArray = new JSONArray(processedString);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            currentJson = jsonArray.getJSONObject(i);
                            if (currentJson != null) {
                                ActorItem actor = parseActor(currentJson);
                                actorList.add(actor);
                                database.insertActor(actor.id, actor.name,
                                        actor.songCount, actor.movieType,
                                        actor.movieCount, actor.firstMovie,
                                        actor.lastMovie, actor.entryDate,
                                        actor.modifiedDate, actor.type);
                                actorOffset++;
                            }
                        }
                        // Saving the first visible position and restoring it after
                        // notifyDataSetChanged keeps the list from jumping while rows are appended
                        // below.
                        int index = pinnedHeaderListView.getFirstVisiblePosition();
                        actorAdapter.setActors(actorList);
                        actorAdapter.notifyDataSetChanged();
                        pinnedHeaderListView.setSelection(index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    connectionHelper.reportError(myApplication.getIpAddress(), e.toString(),
                            "OnActorProfileResultCome -> LOAD_MORE_DATA_METHOD",
                            errorCode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets isLoading so the song list can try paging again. A failed first load shows the
     * no-data panel; any other kind shows the no-record panel. In both cases the song list is
     * hidden.
     */
    @Override
    public void onFetchError(String error, int which, ErrorCode errorCode) {//this method will process error while fetching data from server;
        progressDialog.dismiss();
        isLoading = false;
        connectionHelper.reportError(myApplication.getIpAddress(), error, "OnError", errorCode);
        switch (which) {
            case Constant.LOAD_FROM_SERVER_METHOD:
                ll_no_data.setVisibility(View.VISIBLE);
                break;

            default:
                ll_no_record.setVisibility(View.VISIBLE);
                break;
        }
        lv_dialogues.setVisibility(View.GONE);
    }

    /**
     * The online branch queries by the parameter, but the offline branch reads stored songs by the
     * field this.actorName. Callers pass the field, so the two currently match.
     */
    public void loadSongs(String actorName) {//this method will download song records by actors' profile;
        // A next page still loading belongs to the list replaced here: it is dropped, not appended.
        if (moreTask != null && moreTask.cancel(true)) isLoading = false;
        // The error panels are hidden and the list is shown before the branch, so a retry starts
        // from a clean screen.
        ll_no_internet.setVisibility(View.GONE);
        lv_dialogues.setVisibility(View.VISIBLE);
        if (connectionHelper.isNetworkAvailable()) {
            if (connectionHelper.isVpnActive()) {
                connectionHelper.showMessage(linearlayout, getResources().getString(R.string.vpn_detected));
            } else {
                ll_no_record.setVisibility(View.GONE);
                isLoading = true;
                footerView.setVisibility(View.GONE);
                // A fresh list starts at the first song, also on a retry.
                loadedSongCount = 0;
                SongFetchTask songFetchTask = new SongFetchTask(Constant.GetAppPackage(context),
                        myApplication.getIpAddress(), actorName, Constant.GetSongByActorName(),
                        Integer.toString(Constant.pageSize),
                        Integer.toString(loadedSongCount),
                        Constant.LOAD_FROM_SERVER_METHOD);
                songFetchTask.listener = this;
                songFetchTask.execute();
                // The old adapter is removed while the request runs, so songs from a previous
                // actor are not left on screen.
                lv_dialogues.setAdapter(null);
            }
        } else {
            progressDialog.dismiss();
            lv_dialogues.setAdapter(null);
            try {
                // Offline, the songs stored for the actor are shown, and loadedSongCount is set to
                // their count so paging after reconnecting continues after them. If nothing is
                // stored, the no-internet panel is shown.
                songList = database.getSongsByActor(this.actorName);
                if (songList.size() > 0) {
                    loadedSongCount = songList.size();
                    setupSongList();
                } else {
                    ll_no_internet.setVisibility(View.VISIBLE);
                    lv_dialogues.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets all the song panels and isLoading before dispatching, so each branch only turns on
     * what its outcome needs. Unlike the actor handler, this one tests for "No Record Found" as a
     * substring.
     */
    @Override
    public void onSongFetchFinish(String processedString, int which, ErrorCode errorCode) {//this method will handle the final result of actor-wise downloaded song data;
        progressDialog.dismiss();
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        lv_dialogues.setVisibility(View.VISIBLE);
        isLoading = false;
        switch (which) {
            case Constant.LOAD_FROM_SERVER_METHOD:
                AppUtils.logDebug(debugTag, "OnProcessFinish: LOAD_FROM_SERVER_METHOD");
                // A first load starts a new songList. setupSongList hands it to a new adapter, and
                // later pages are appended to it.
                songList = new ArrayList<>();
                songList.clear();
                try {
                    if (processedString.contains("No Record Found")) {
                        ll_no_record.setVisibility(View.VISIBLE);
                        lv_dialogues.setVisibility(View.GONE);
                        footerView.setVisibility(View.GONE);
                        // An actor with no songs keeps isLoading true, so scrolling does not
                        // request further pages.
                        isLoading = true;
                    } else {
                        jsonArray = new JSONArray(processedString);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            currentJson = jsonArray.getJSONObject(i);
                            if (currentJson != null) {
                                DialogueItem item = DialogueParser.parseDialogue(currentJson);
                                songList.add(item);
                                database.insertSong(item, " ", " ", false);
                                // Counts from the 0 set in loadSongs. For example, a first page of
                                // 25 songs makes the next request start at offset 25.
                                loadedSongCount++;
                            }
                        }
                        setupSongList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.logDebug(debugTag, e.toString());
                    connectionHelper.reportError(myApplication.getIpAddress(), e.toString(),
                            "OnProcessFinish" + " -> " + "case Constant.LOAD_FROM_SERVER_METHOD:",
                            errorCode);
                    // If parsing or storing fails, the stored songs for actorName are shown
                    // instead. The no-data panel is shown only when none are stored.
                    try {
                        songList = database.getSongsByActor(actorName);
                        // The next page starts after the cached songs shown.
                        loadedSongCount = songList.size();
                        if (songList.size() > 0) {
                            setupSongList();
                        } else {
                            ll_no_data.setVisibility(View.VISIBLE);
                            lv_dialogues.setVisibility(View.GONE);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;

            case Constant.LOAD_MORE_DATA_METHOD:
                AppUtils.logDebug(debugTag, "Process finish: LOAD_MORE_DATA_METHOD");
                try {
                    if (processedString.contains("No Record Found")) {
                        // An empty next page means the list is complete. isLoading stays true so
                        // that scrolling stops requesting, and the footer is hidden.
                        isLoading = true;
                        footerView.setVisibility(View.GONE);
                    } else {
                        jsonArray = new JSONArray(processedString);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            currentJson = jsonArray.getJSONObject(i);
                            if (currentJson != null) {
                                DialogueItem item = DialogueParser.parseDialogue(currentJson);
                                songList.add(item);
                                // A failed insert is caught per song, so the song is still shown
                                // and counted and the rest of the page goes on.
                                try {
                                    database.insertSong(item, " ", " ", false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                loadedSongCount++;
                            }
                        }
                        // The position and the pixel offset of the top row are both restored. For
                        // example, row 12 scrolled 40 pixels up stays at row 12 with top -40 after
                        // the new songs are added.
                        int position = lv_dialogues.getFirstVisiblePosition();
                        View v = lv_dialogues.getChildAt(0);
                        int top = (v == null) ? 0 : v.getTop();
                        songAdapter.notifyDataSetChanged();
                        lv_dialogues.setSelectionFromTop(position, top);
                    }
                } catch (Exception e) {
                    AppUtils.logDebug(debugTag, "Error: " + e.toString());
                    connectionHelper.reportError(myApplication.getIpAddress(), e.toString(),
                            "OnProcessFinish" + " -> " + "case Constant.LOAD_MORE_DATA_METHOD:",
                            errorCode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Setting reachedEnd stops actor paging after a failure, and the pull-to-refresh spinner is
     * stopped. Only a failed first load replaces the actor list with the no-data panel; other
     * failures just report the error.
     */
    @Override
    public void onFetchThrow(String error, int which, ErrorCode errorCode) {//this method will process error during downloading data;
        reachedEnd = true;
        progressDialog.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        connectionHelper.reportError(myApplication.getIpAddress(), error, "OnErrorThrow",
                errorCode);
        switch (which) {
            case Constant.LOAD_FROM_SERVER_METHOD:
                ll_no_data_name.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the resource id behind a theme attribute, with references followed, and 0 when
     * attrRes is 0. An attribute that does not resolve to a resource leaves TypedValue.resourceId
     * at its default of 0.
     */
    public static int resolveThemeAttr(Activity activity, int attrRes) {
        if (attrRes == 0) {
            return 0;
        }
        final TypedValue typedValue = new TypedValue();
        final Resources.Theme theme = activity.getTheme();
        theme.resolveAttribute(attrRes, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Clearing the box fires the text watcher, which brings back the full list, the section
     * headers and fast scroll.
     */
    @OnClick(R.id.iv_search_cancel)
    public void iv_search_cancel() {
        et_search.setText("");
    }

    /**
     * Loads the next actor page only when the last row, which counts the footer, is in view. For
     * example, first 30 plus visible 10 equals total 40. reachedEnd blocks this during a request
     * and after the end.
     */
    @Override
    public void onScrollEnd(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount && !reachedEnd) {
            loadMoreActors();
        }
    }

    /**
     * Retries reuse the stored actorName, and loadSongs restarts the list from the first song.
     */
    @OnClick({R.id.btn_retry, R.id.iv_re_open, R.id.iv_re_open_name})
    public void setRetry() {
        loadSongs(actorName);
    }

    public void showDialogList() {//this method will show the actor-wise song list layout;
        ll_hint_list.setVisibility(View.GONE);
        ll_dialog_list.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (ll_main.getVisibility() == View.GONE)
            super.onBackPressed();
        else {
            ll_main.setVisibility(View.GONE);
            ll_search.setVisibility(View.VISIBLE);
            showHintList();
        }
    }

    /**
     * The back icon and the okay button share the back logic, so they leave the song panel before
     * closing the screen.
     */
    @OnClick({R.id.iv_search_back, R.id.btn_okay})
    public void setIvSearchBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are bound before findViewById and initialize use them, and
        // initialize must come before refreshIfStale, which needs dateFormat, currentDate, the
        // database and the connection helper.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogues_by_actor);
        ButterKnife.bind(this);
        // The shared layout speaks of dialogues; an actor or singer without songs is told of songs.
        ((TextView) findViewById(R.id.tv_no_record)).setText(R.string.song_no_record);
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        initialize();
        refreshIfStale();
    }

    @Override
    protected void onDestroy() {
        // The banner is released before the activity is torn down.
        adView.destroy();
        super.onDestroy();
    }

    public void showHintList() {//this method will show hint of actors to choose from;
        ll_hint_list.setVisibility(View.VISIBLE);
        ll_dialog_list.setVisibility(View.GONE);
    }

    /**
     * Builds a new adapter over songList each time it is called, and replaces the scroll listener.
     * Paging state therefore depends only on loadedSongCount and isLoading, not on the previous
     * adapter.
     */
    public void setupSongList() {
        showDialogList();
        songAdapter = new SongListAdapter(songList, this, new ItemClickListener() {
            @Override
            public void onItemClick(DialogueItem item, int pos) {
            }
        });
        lv_dialogues.setAdapter(null);
        lv_dialogues.setAdapter(songAdapter);
        lv_dialogues.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Paging starts when the visible window ends 3 or fewer rows before the total, and
                // the footer counts toward that total. For example, 10 plus 12 equals 25 minus 3.
                // A fling past that point, or a list that fits on screen, triggers it too.
                if (firstVisibleItem + visibleItemCount >= totalItemCount - 3 && !isLoading) {
                    loadMoreSongs();
                }
            }
        });
    }

//......Hint layout for search actors.............................
    @OnClick(R.id.iv_search)
    public void setSearchLayout() {
        // Focus is requested before showKeyboard, because that method does nothing unless some
        // view has focus.
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        showHintList();
        et_search.requestFocus();
        showKeyboard();
    }

    @OnClick(R.id.iv_back)
    public void setIvBack() {
        // Returns to the actor panel like the search icon does, but leaves the keyboard alone.
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        showHintList();
    }

    public void hideKeyboard() {
        // CHECK CONDITION IF FOCUS IS PRESENT IN PAGE

        if ((focusedView = getCurrentFocus()) != null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        // The focus check only gates the call; SHOW_FORCED toggles the soft keyboard for the
        // window as a whole.
        if ((focusedView = getCurrentFocus()) != null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
