/*
 * Opens the image file named by the "SavePath" extra and shows its name in the header and its
 * decoded bitmap, with back and share buttons. Unless the "from_album" extra is true, it sets the
 * finish-requested flag on the shared TextSettings instance. Sharing wraps the file in a
 * FileProvider content URI and sends it through a chooser with a read grant.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.TextSettings;

import java.io.File;

/**
 * Shows the picture just saved at extra "SavePath" and shares it. The editor closes itself when
 * the user comes back from here.
 */
public class SaveImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_image);
        final File file = new File(getIntent().getStringExtra("SavePath"));
        ((TextView) findViewById(R.id.tv_header_name)).setText(file.getName());
        ((ImageView) findViewById(R.id.iv_saved_image)).setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        // Back from here closes the editor that saved the picture (not when opened from the album).
        if (!getIntent().getBooleanExtra("from_album", false)) {
            TextSettings.getInstance().setFinishRequested(true);
        }
        findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header's search icon is reused as the share button by swapping its drawable.
        ImageView share = findViewById(R.id.iv_search);
        share.setImageResource(R.drawable.vac_share_small_gray);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getUriForFile throws IllegalArgumentException when the file lies outside the
                    // provider's configured paths; that and any failure starting the chooser land
                    // in the catch and show the no-sharing-app error.
                    Uri uri = FileProvider.getUriForFile(SaveImageActivity.this, "com.GalnoTec.MusicPlayer.provider", file);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // Without the read grant, the receiving app could not open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Share via"));
                } catch (Exception e) {
                    e.printStackTrace();
                    new AppUtils(SaveImageActivity.this).showError(getString(R.string.no_sharing_app));
                }
            }
        });
    }
}
