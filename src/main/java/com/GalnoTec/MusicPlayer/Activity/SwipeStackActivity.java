/*
 * Shows Dialogue cards passed in the starting intent as a swipeable stack, under a header naming
 * the chosen category. onCreate binds the views, reads the extras, then hands the list to the card
 * adapter. When the last card is swiped away the stack resets, so the cards repeat without end.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.MusicPlayer.Adapter.DialogueCardAdapter;
import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.CustomClass.SwipeStack.SwipeStack;
import com.GalnoTec.MusicPlayer.R;

import app.data.content.model.Dialogue;
import app.data.local.database.ActorRepository;

import java.util.ArrayList;
import java.util.Collections;

public class SwipeStackActivity extends BaseActivity implements SwipeStack.SwipeStackListener {

    @BindView(R.id.swipeStack)
    SwipeStack swipeStack;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    String category = "";

    ArrayList<Dialogue> cardItems;
    DialogueCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_stack);
        ButterKnife.bind(this);

        readIntentExtras();

        setupStack();
    }

    private void readIntentExtras() {
        try {
            cardItems = (ArrayList<Dialogue>) getIntent().getExtras().get("Parcel_key_of_intent");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stack starts at the tapped card; the cards before it follow after the last one. The
        // list is copied first, so the sender's list keeps its order.
        cardItems = new ArrayList<>(cardItems);
        // For example, five cards with Selected_position 2 come out in the order 2, 3, 4, 0, 1. A
        // missing position reads as 0 and keeps the order.
        Collections.rotate(cardItems, -getIntent().getExtras().getInt("Selected_position"));
        category = getIntent().getExtras().getString("Selected_category");

        new ActorRepository(this);
        // The search icon is hidden on this screen, and the header shows the Selected_category
        // extra.
        iv_search.setVisibility(View.GONE);
        tv_header_name.setText(category);
    }

    private void setupStack() {
        adapter = new DialogueCardAdapter(this, cardItems);
        swipeStack.setAdapter(adapter);
        // Registering this activity is what makes onStackEmpty reset the stack. Left and right
        // swipes are accepted with no further action.
        swipeStack.setListener(this);
    }

    @Override
    public void onStackEmpty() {
        swipeStack.resetStack();
    }

    @Override
    public void onViewSwipedToLeft(int position) {

    }

    @Override
    public void onViewSwipedToRight(int position) {

    }

    @OnClick(R.id.iv_back_home)
    public void SetBack() {
        onBackPressed();
    }
}
