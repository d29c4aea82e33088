/*
 * Shows the dialogue categories fetched once from the server, each labelled with its dialogue
 * count, and opens DialoguesActivity with the chosen category's plain name. Two index-aligned
 * lists feed the screen: the ArrayAdapter displays labels, and the click handler reads categories
 * at the same position. The task's callback appends to both lists and then notifies the adapter.
 * setupHeader is shared by other list screens.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.GalnoTec.MusicPlayer.Application.MyApplication;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.core.data.service.RemoteTask;
import app.data.content.model.Dialogue;

/**
 * The dialogue categories from the server; a tap opens that category's dialogues.
 */
public class DialoguesByCategoryActivity extends BaseActivity {
    /**
     * Kept in step with labels: entry i here is the name sent when row i is tapped, so always add
     * to both lists together.
     */
    private final ArrayList<String> categories = new ArrayList<>();
    private final ArrayList<String> labels = new ArrayList<>();

    /**
     * One dialogue object of the server's reply (the same keys DialoguesByActorActivity reads).
     */
    static Dialogue parseDialogue(JSONObject item) {
        // Missing keys never throw, because optInt yields 0 and optString an empty string. Text
        // fields go through Html.fromHtml to turn markup and entities into plain text, while ids
        // and dates are kept raw.
        Dialogue dialogue = new Dialogue();
        dialogue.id = item.optInt("Dia_Id");
        dialogue.movieId = item.optInt("MovieId");
        dialogue.movieName = Html.fromHtml(item.optString("MovieName")).toString();
        dialogue.movieType = item.optString("MovieType");
        dialogue.dialogueHindi = Html.fromHtml(item.optString("Dialogues_Hindi")).toString();
        dialogue.dialogueEnglish = Html.fromHtml(item.optString("Dialogues_English")).toString();
        dialogue.star = Html.fromHtml(item.optString("Star")).toString();
        dialogue.category = Html.fromHtml(item.optString("Category")).toString();
        dialogue.releaseDate = item.optString("Release_Date");
        dialogue.modifiedDate = item.optString("ModifiedDate");
        return dialogue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlg_list);
        setupHeader(this, getString(R.string.dlg_categories));
        ListView list = findViewById(R.id.lv_dlg_items);
        // The adapter wraps the labels list itself, so appending to labels and calling
        // notifyDataSetChanged is enough to refresh the rows.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DialoguesByCategoryActivity.this, DialoguesActivity.class);
                intent.putExtra("Category", categories.get(position));
                startActivity(intent);
            }
        });
        final TextView empty = findViewById(R.id.tv_dlg_empty);
        // Only one request is made here; no further pages are fetched after this result.
        new RemoteTask(Constant.GetAllDialoguesCategory(), Constant.buildDialogueParams(Constant.GetAppPackage(this),
                ((MyApplication) getApplication()).getIpAddress(), "100", "0")) {
            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONArray array = new JSONArray(result);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        // For example, Category "Comedy" with DialoguesCount 12 gives the name
                        // "Comedy" and the label "Comedy (12)". A missing count shows as 0.
                        String name = Html.fromHtml(item.optString("Category")).toString();
                        categories.add(name);
                        labels.add(name + " (" + item.optInt("DialoguesCount") + ")");
                    }
                    // The empty view depends on whether parsing succeeded with zero items.
                    empty.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    // A null or non-JSON result lands here. Only the message text changes, and
                    // rows parsed before the failure stay in the lists.
                    empty.setText(result != null && result.contains("No Record Found") ? R.string.dlg_no_record : R.string.dlg_no_data);
                }
                // Runs on both paths, so any rows added before a parse error are still shown.
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * The header of the list screens: a title, back, no search.
     */
    static void setupHeader(final AppCompatActivity activity, String title) {
        ((TextView) activity.findViewById(R.id.tv_header_name)).setText(title);
        activity.findViewById(R.id.iv_search).setVisibility(View.GONE);
        activity.findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to onBackPressed, so an activity that overrides it controls what the
                // back arrow does.
                activity.onBackPressed();
            }
        });
    }
}
