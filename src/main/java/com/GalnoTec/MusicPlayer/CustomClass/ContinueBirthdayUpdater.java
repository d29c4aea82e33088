package com.GalnoTec.MusicPlayer.CustomClass;

import android.content.Context;
import android.text.Html;

import com.GalnoTec.MusicPlayer.Application.MyApplication;
import com.GalnoTec.MusicPlayer.Utility.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.data.model.ErrorCode;
import app.core.data.service.ActorFetchTask;
import app.core.data.service.SingerFetchTask;
import app.data.local.database.ActorRepository;
import media.player.data.model.Actor;
import media.player.data.model.Singer;

/**
 * Goes on with the running birthday update: downloads the actor profiles, then the singer
 * profiles, page by page from the offsets saved in the update counters, into the database. When
 * it stops (done or failed) it clears Constant.sendEnabled, so a later pass may start.
 */
public class ContinueBirthdayUpdater implements ActorFetchTask.ActorFetchListener, SingerFetchTask.SingerFetchListener {

    private final Context context;
    private final ActorRepository database;

    public ContinueBirthdayUpdater(Context context) {
        this.context = context.getApplicationContext();
        database = new ActorRepository(this.context);
        next();
    }

    private void next() {
        String ip = ((MyApplication) context).getIpAddress2();
        String pkg = Constant.GetAppPackage(context);
        if (!PreferenceUtils.isFirstUpdateFlag(context)) {
            new ActorFetchTask(pkg, ip, Constant.AllProfileActorNameByType(),
                    String.valueOf(PreferenceUtils.getFirstUpdateCounter(context)), 1, this).execute();
        } else if (!PreferenceUtils.isSecondUpdateFlag(context)) {
            new SingerFetchTask(pkg, ip, Constant.AllProfileSingerNameByType(),
                    String.valueOf(PreferenceUtils.getSecondUpdateCounter(context)), 1, this).execute();
        } else {
            PreferenceUtils.setThirdUpdateFlag(context, true);
            Constant.sendEnabled = false;
        }
    }

    @Override
    public void onActorFetchFinish(String response, int requestType, ErrorCode errorCode) {
        try {
            JSONArray array = new JSONArray(response);
            int offset = PreferenceUtils.getFirstUpdateCounter(context);
            if (array.length() == 0) {
                PreferenceUtils.setFirstUpdateFlag(context, true);
            } else if (offset == 0) {
                database.clearActors();
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Actor actor = new Actor();
                actor.name = Html.fromHtml(json.optString("ActorName")).toString();
                actor.dateOfBirth = json.optString("DateOfBirth");
                actor.id = json.optInt("ActorID");
                database.insertActor(actor);
            }
            PreferenceUtils.setFirstUpdateCounter(context, offset + array.length());
            next();
        } catch (Exception e) {
            e.printStackTrace();
            Constant.sendEnabled = false;
        }
    }

    @Override
    public void onSingerFetchFinish(String response, int requestType, ErrorCode errorCode) {
        try {
            JSONArray array = new JSONArray(response);
            int offset = PreferenceUtils.getSecondUpdateCounter(context);
            if (array.length() == 0) {
                PreferenceUtils.setSecondUpdateFlag(context, true);
            } else if (offset == 0) {
                database.clearSingers();
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Singer singer = new Singer();
                singer.name = Html.fromHtml(json.optString("SingerName")).toString();
                singer.dateOfBirth = json.optString("DateOfBirth");
                singer.id = json.optInt("SingerID");
                database.insertSinger(singer);
            }
            PreferenceUtils.setSecondUpdateCounter(context, offset + array.length());
            next();
        } catch (Exception e) {
            e.printStackTrace();
            Constant.sendEnabled = false;
        }
    }

    @Override
    public void onFetchThrow(String response, int requestType, ErrorCode errorCode) {
        Constant.sendEnabled = false;
    }

    @Override
    public void onFindError(String response, int requestType, ErrorCode errorCode) {
        Constant.sendEnabled = false;
    }
}
