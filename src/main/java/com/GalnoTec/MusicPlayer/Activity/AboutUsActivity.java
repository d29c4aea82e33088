/*
 * Shows the installed version name and opens two external pages through view intents. The version
 * comes from the package manager. The store link is a string resource plus this app's package
 * name; the privacy link is a fixed resource.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.R;

/**
 * The app's name and version, with links to its store page and its privacy policy.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        DialoguesByCategoryActivity.setupHeader(this, getString(R.string.about_title));
        // If the package lookup fails this stays empty, so the version line still shows, only
        // without a number.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, version));
        // The store link is built the same way as in RateHelper, from a resource plus the package
        // name.
        findViewById(R.id.tv_store_link).setOnClickListener(v -> open(getString(R.string.rate_us_link) + getPackageName()));
        findViewById(R.id.tv_privacy_link).setOnClickListener(v -> open(getString(R.string.privacy_policy_link)));
    }

    /**
     * Which app opens the link is left to the system's handling of ACTION_VIEW for the parsed
     * address.
     */
    private void open(String link) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
