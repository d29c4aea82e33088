/*
 * Builds one greeting from the birthday_wish format and the "name" extra, shows it, and offers it
 * through a chooser to any app that accepts plain text.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.R;

/**
 * A birthday card for the person in the "name" extra, which can be shared as text.
 */
public class BirthdayCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_card);
        // The greeting is built once as a final value, so the share button sends exactly the text
        // shown. A missing extra is passed to the format as null.
        final String wish = getString(R.string.birthday_wish, getIntent().getStringExtra("name"));
        DialoguesByCategoryActivity.setupHeader(this, getString(R.string.birthday_card));
        ((TextView) findViewById(R.id.tv_card_text)).setText(wish);
        findViewById(R.id.btn_share).setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, wish);
            // The chooser lets the user pick the receiving app on every share.
            startActivity(Intent.createChooser(share, getString(R.string.share_birthday_card)));
        });
    }
}
