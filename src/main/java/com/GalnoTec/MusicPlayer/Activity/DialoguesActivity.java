/*
 * Shows dialogues in a RecyclerView whose adapter gets the dialogues list, and showEmpty()
 * notifies it after each change. With a "Category" extra, rows come from the server: fetchPage()
 * sends the current row count as the offset and calls itself after each non-empty page. Pages
 * therefore load one after another until an empty or "No Record Found" answer. Without that extra,
 * the rows from "DialoguesList" are shown and the title falls back to "Movie_name".
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter.DialoguesListRvAdapter;
import com.GalnoTec.MusicPlayer.Application.MyApplication;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.Constant;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import java.util.ArrayList;

import app.core.data.service.RemoteTask;
import app.data.content.model.Dialogue;

/**
 * The dialogues of one movie (extras "DialoguesList", "Movie_name") or of one category (extra
 * "Category", fetched page by page from the server) as a list of dialogue rows.
 */
public class DialoguesActivity extends BaseActivity {
    /**
     * Rows are only ever appended, so the list's size is the offset of the next page request.
     */
    private final ArrayList<Dialogue> dialogues = new ArrayList<>();
    private DialoguesListRvAdapter adapter;
    private TextView emptyView;
    private String category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogues);
        emptyView = findViewById(R.id.tv_dlg_empty);
        category = getIntent().getStringExtra("Category");
        String title = category != null ? category : getIntent().getStringExtra("Movie_name");
        DialoguesByCategoryActivity.setupHeader(this, title);
        RecyclerView list = findViewById(R.id.rv_dlg_dialogues);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DialoguesListRvAdapter(this, dialogues, title);
        list.setAdapter(adapter);
        // The loading text is visible until the first response, after which showEmpty() replaces
        // or hides it.
        if (category != null) {
            emptyView.setText(R.string.dlg_loading);
            emptyView.setVisibility(View.VISIBLE);
            fetchPage();
        } else {
            ArrayList<Dialogue> given = getIntent().getParcelableArrayListExtra("DialoguesList");
            // If the extra is absent the list stays empty, so the no-record message shows.
            if (given != null) {
                dialogues.addAll(given);
            }
            showEmpty(R.string.dlg_no_record);
        }
    }

    private void showEmpty(int message) {
        emptyView.setText(message);
        // The message is set on every call but shown only while there are no rows.
        emptyView.setVisibility(dialogues.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks for the next page after the rows already shown, until the server has no more.
     */
    private void fetchPage() {
        ArrayList<NameValuePair> params = Constant.buildDialogueParams(Constant.GetAppPackage(this),
                ((MyApplication) getApplication()).getIpAddress(), Integer.toString(Constant.pageSize), Integer.toString(dialogues.size()));
        params.add(new BasicNameValuePair("Category", category));
        new RemoteTask(Constant.GetDialoguesByCategory(), params) {
            @Override
            protected void onPostExecute(String result) {
                // A response that arrives while the screen is finishing is dropped, which also
                // ends the page chain.
                if (isFinishing()) {
                    return;
                }
                if (result == null) {
                    // With no rows yet this shows the no-data message. Rows already loaded stay,
                    // and paging stops.
                    showEmpty(dialogues.isEmpty() ? R.string.dlg_no_data : R.string.dlg_no_record);
                    return;
                }
                try {
                    // The server's no-more-rows answer is plain text, not an array, so it is
                    // caught here before parsing.
                    if (!result.contains("No Record Found")) {
                        JSONArray array = new JSONArray(result);
                        for (int i = 0; i < array.length(); i++) {
                            dialogues.add(DialoguesByCategoryActivity.parseDialogue(array.getJSONObject(i)));
                        }
                        // Any page with rows, even a short one, leads to one more request. The
                        // chain ends only on an empty array, "No Record Found", a failure, or a
                        // finishing screen.
                        if (array.length() > 0) {
                            fetchPage();
                        }
                    }
                    // This runs after the next request has started and shows the rows of this page
                    // right away.
                    showEmpty(R.string.dlg_no_record);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rows parsed before the error stay in the list, and paging stops.
                    showEmpty(R.string.dlg_no_data);
                }
            }
        }.execute();
    }
}
