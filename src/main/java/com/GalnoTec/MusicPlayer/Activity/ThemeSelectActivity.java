/*
 * Lets the user pick one of six colour themes, previewing the choice in place and saving it only
 * on apply. onCreate binds the views, reads the stored theme and passes it through selectTheme,
 * which every choice goes through. selectTheme rings the chosen circle and, for themes above 0,
 * recolours the header and status bar. ThemeSelect maps a clicked row to its theme number;
 * ApplyTheme stores the current number and then calls restartApp.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.MusicPlayer.Application.BaseActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.GalnoTec.MusicPlayer.CustomClass.PreferenceUtils;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.Constant;

import java.util.List;

public class ThemeSelectActivity extends BaseActivity {

    /**
     * Index into the six-circle list; 0 belongs to the civ_six and rl_six views, which come first
     * in both bound lists.
     */
    int selectedTheme = 0;
    @BindView(R.id.tv_apply_theme)
    TextView tv_apply_theme;
    @BindView(R.id.rl_header)
    RelativeLayout rl_header;
    @BindViews({R.id.civ_six, R.id.civ_one, R.id.civ_two, R.id.civ_three, R.id.civ_four, R.id.civ_five})
    List<CircleImageView> list_circular_imageview;
    @BindViews({R.id.rl_six, R.id.rl_one, R.id.rl_two, R.id.rl_three, R.id.rl_four, R.id.rl_five})
    List<RelativeLayout> list_relative_layout;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_select);
        ButterKnife.bind(this);

        context = this;

        loadSavedTheme();

        applyCurrentTheme();
    }

    /**
     * theme must be 0 to 5, an index into the bound circles. Every border is reset to 0 before the
     * chosen one gets width 8, so exactly one ring shows. Theme 0 leaves the header and status bar
     * colours as they are.
     */
    private void selectTheme(int theme) {
        selectedTheme = theme;

        for (int i = 0; i < list_circular_imageview.size(); i++) {
            list_circular_imageview.get(i).setBorderWidth(0);
        }
        list_circular_imageview.get(theme).setBorderWidth(8);

        if (theme > 0 && theme <= Constant.primaryColors.size()) {
            rl_header.setBackgroundColor(getResources().getColor(Constant.primaryColors.get(theme)));
            // setStatusBarColor exists only from Android 5.0, so older devices get only the header
            // colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                getWindow().setStatusBarColor(getResources().getColor(Constant.primaryDarkColors.get(theme)));
        }
    }

    private void loadSavedTheme() {
        selectedTheme = PreferenceUtils.getSelectedTheme(context);
    }


    private void applyCurrentTheme() {
        selectTheme(selectedTheme);
    }

    @OnClick(R.id.tv_apply_theme)
    public void ApplyTheme() {
        // Only this saves the selection; leaving with back keeps the stored theme unchanged.
        PreferenceUtils.setSelectedTheme(context, selectedTheme);
        restartApp();
    }

    @OnClick(R.id.iv_back)
    public void SetBack() {
        onBackPressed();
    }

    public void ThemeSelect(View view) {

        int themeNumber = 0;

        // Row ids map to the same indices as the @BindViews order: rl_six to 0, then rl_one
        // through rl_five to 1 through 5. A view with any other id is ignored.
        switch (view.getId()) {

            case R.id.rl_six:
                themeNumber = 0;
                break;

            case R.id.rl_one:
                themeNumber = 1;
                break;

            case R.id.rl_two:
                themeNumber = 2;
                break;

            case R.id.rl_three:
                themeNumber = 3;
                break;

            case R.id.rl_four:
                themeNumber = 4;
                break;

            case R.id.rl_five:
                themeNumber = 5;
                break;

            default:
                return;
        }

        selectTheme(themeNumber);
    }
}
