/*
 * Shows a web page for one entry inside a WebView, with a header built from the passed name.
 * onCreate must bind views before loadIntentData, which writes to the header and creates the
 * network helper. loadIntentData must in turn run before loadWikiPage, which needs that helper and
 * the link. The page address is the prefix from Constant.WikipediaLink() followed by the link
 * extra.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;
import com.GalnoTec.MusicPlayer.Utility.Constant;

public class WikiLinkActivity extends BaseActivity {

    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.linearlayout)
    LinearLayout linearLayout;
    @BindView(R.id.web_view_wiki_link)
    WebView webView;
    AppUtils networkHelper;


    /**
     * Overwritten in loadIntentData; getStringExtra returns null when an extra is absent, so
     * either may end up null.
     */
    String wikiLink = "";
    String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wiki_link);
        ButterKnife.bind(this);
        loadIntentData();
        loadWikiPage();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and leaves the screen only when there is no
        // earlier page.
        if (webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    private void loadIntentData() {
        networkHelper=new AppUtils(this);
        wikiLink = getIntent().getStringExtra("WikiLinkKey");
        name = getIntent().getStringExtra("MovieWikiLinkKey");

        tv_header_name.setText(name + " Global Info");
        iv_search.setVisibility(View.GONE);
    }

    private void loadWikiPage() {
        if (networkHelper.isNetworkAvailable()) {
            // A detected VPN stops loading outright, before the link is even checked.
            if (networkHelper.isVpnConnected()) {
                networkHelper.showMessage(linearLayout, getResources().getString(R.string.vpn_detected));
                return;
            }
            if(wikiLink!=null) {
                if (!wikiLink.equals("")) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                    webView.loadUrl(Constant.WikipediaLink() + wikiLink);
                    // A plain WebViewClient keeps followed links inside this WebView instead of
                    // handing them to another app.
                    webView.setWebViewClient(new WebViewClient());
                }
            }
            else
                networkHelper.showMessage(linearLayout, getResources().getString(R.string.something_went_wrong));
        } else
            networkHelper.showMessage(linearLayout, getResources().getString(R.string.no_internet));
    }

    /**
     * Goes through onBackPressed, so the icon also steps back through web history first.
     */
    @OnClick(R.id.iv_back_home)
    public void setBackHome() {
        onBackPressed();
    }
}
