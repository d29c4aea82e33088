/*
 * The constructor starts a chain that is driven by the fetch callbacks. Each callback feeds
 * store(), which writes the page, moves that list's saved offset on and calls next(). next() then
 * reads the preference flags to choose the following request or, once both lists are done, marks
 * the pass done. Only one request is outstanding at a time. Progress sits in preferences, so a
 * pass that stops on an error resumes at the saved offset when a new updater is created.
 */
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
import media.player.data.model.Person;
import media.player.data.model.Singer;

/**
 * Goes on with the running birthday update: downloads the actor profiles, then the singer
 * profiles, page by page from the offsets saved in the update counters, into the database. When
 * it stops (done or failed) it clears Constant.updateStarted, so a later pass may start.
 */
public class ContinueBirthdayUpdater implements ActorFetchTask.ActorFetchListener, SingerFetchTask.SingerFetchListener {

    private final Context context;
    private final ActorRepository database;

    public ContinueBirthdayUpdater(Context context) {
        // Holds the application context so the chain of fetches keeps no Activity alive; next()
        // also relies on it being MyApplication for the cast.
        this.context = context.getApplicationContext();
        database = new ActorRepository(this.context);
        // Creating the object starts the first request at once; no further call is needed.
        next();
    }

    private void next() {
        String ip = ((MyApplication) context).getIpAddress();
        String pkg = Constant.GetAppPackage(context);
        // Actors always come first: the singer list is fetched only after the actor flag is set.
        if (!PreferenceUtils.isActorUpdateDone(context)) {
            // The saved offset is sent as a string, so the server returns the page starting after
            // the profiles already stored.
            new ActorFetchTask(pkg, ip, Constant.AllProfileActorNameByType(),
                    String.valueOf(PreferenceUtils.getActorUpdateOffset(context)), 1, this).execute();
        } else if (!PreferenceUtils.isSingerUpdateDone(context)) {
            new SingerFetchTask(pkg, ip, Constant.AllProfileSingerNameByType(),
                    String.valueOf(PreferenceUtils.getSingerUpdateOffset(context)), 1, this).execute();
        } else {
            // Reached when both lists report done; this is the only path that marks the whole pass
            // complete.
            PreferenceUtils.setUpdatePassDone(context, true);
            Constant.updateStarted = false;
        }
    }

    @Override
    public void onActorFetchFinish(String response, int requestType, ErrorCode errorCode) {
        store(response, true);
    }

    @Override
    public void onSingerFetchFinish(String response, int requestType, ErrorCode errorCode) {
        store(response, false);
    }

    /** Stores a page of actor or singer profiles, moves that list's offset on and goes on. */
    private void store(String response, boolean actors) {
        String kind = actors ? "Actor" : "Singer";
        try {
            // A response that is not a JSON array throws here and ends the pass in the catch, with
            // the offset unchanged.
            JSONArray array = new JSONArray(response);
            int offset = actors ? PreferenceUtils.getActorUpdateOffset(context) : PreferenceUtils.getSingerUpdateOffset(context);
            // An empty page means the list is exhausted. An empty page at offset 0 sets the done
            // flag without clearing the table, because of the else-if.
            if (array.length() == 0) {
                if (actors)
                    PreferenceUtils.setActorUpdateDone(context, true);
                else
                    PreferenceUtils.setSingerUpdateDone(context, true);
            } else if (offset == 0) {
                // The first non-empty page of a pass (offset 0) empties the table before
                // inserting, so old profiles are replaced. Later pages only add.
                if (actors)
                    database.clearActors();
                else
                    database.clearSingers();
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Person person = actors ? new Actor() : new Singer();
                // Keys are built from kind, e.g. ActorName and ActorID. Html.fromHtml decodes HTML
                // entities in the name. optString gives "" and optInt gives 0 when a key is
                // missing.
                person.name = Html.fromHtml(json.optString(kind + "Name")).toString();
                person.dateOfBirth = json.optString("DateOfBirth");
                person.id = json.optInt(kind + "ID");
                if (actors)
                    database.insertActor((Actor) person);
                else
                    database.insertSinger((Singer) person);
            }
            // Example: offset 50 and a page of 25 profiles store 75, so the next request asks from
            // 75. An empty page leaves the offset as it was.
            if (actors)
                PreferenceUtils.setActorUpdateOffset(context, offset + array.length());
            else
                PreferenceUtils.setSingerUpdateOffset(context, offset + array.length());
            // Calls next() again to fetch the following page, or to move on to singers or finish.
            next();
        } catch (Exception e) {
            // Any failure while parsing or storing stops the chain; the flag is cleared so a later
            // update can start.
            e.printStackTrace();
            Constant.updateStarted = false;
        }
    }

    @Override
    public void onFetchThrow(String response, int requestType, ErrorCode errorCode) {
        // A failed fetch stops the chain without touching the flags or offsets, so the next
        // updater retries the same page.
        Constant.updateStarted = false;
    }

    @Override
    public void onFindError(String response, int requestType, ErrorCode errorCode) {
        Constant.updateStarted = false;
    }
}
