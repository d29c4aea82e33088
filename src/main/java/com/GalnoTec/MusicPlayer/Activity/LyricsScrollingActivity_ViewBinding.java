/*
 * Fills LyricsScrollingActivity's view fields from its layout and routes six clicks to its
 * methods, using ButterKnife's Utils helpers, which throw when a required id is missing or has the
 * wrong type. The constructor performs every lookup against the source view and registers the
 * listeners. unbind undoes this: it nulls the activity's fields, detaches the listeners and drops
 * its own references. unbind may run only once; a second call finds target null and throws
 * IllegalStateException.
 */
package com.GalnoTec.MusicPlayer.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.GalnoTec.MusicPlayer.CustomClass.Custom_font_textview;
import com.GalnoTec.MusicPlayer.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class LyricsScrollingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. Set to null by unbind, which also marks the binding as cleared.
   */
  private LyricsScrollingActivity target;

  /**
   * Each clickable view is kept here, separately from the activity's fields, so unbind can still
   * detach its listener after those fields are nulled.
   */
  private View viewBtnFloatingFavourite;

  private View viewIvPlayPause;

  private View viewLlList;

  private View viewBtnFloatingInfo;

  private View viewBtnFloatingWhatsapp;

  /**
   * iv_back is bound only to a method and has no activity field, so this is its only reference.
   */
  private View viewIvBack;

  public LyricsScrollingActivity_ViewBinding(final LyricsScrollingActivity target, View source) {
    this.target = target;

    View view;
    // Finds the view by id and casts it to the given class. The description string names the field
    // in the error raised if the view is absent or of another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_scroll_activity, "field 'toolbar'", Toolbar.class);
    target.collaps_toolbar = Utils.findRequiredViewAsType(source, R.id.collaps_toolbar_layout, "field 'collaps_toolbar'", CollapsingToolbarLayout.class);
    // For a view that is both a field and a click target, one findRequiredView call serves both:
    // castView fills the field, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_floating_favourite, "field 'btn_favourite' and method 'SetFavourite'");
    target.btn_favourite = Utils.castView(view, R.id.btn_floating_favourite, "field 'btn_favourite'", FloatingActionButton.class);
    viewBtnFloatingFavourite = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetFavourite();
      }
    });
    target.tv_lyrics = Utils.findRequiredViewAsType(source, R.id.cust_tv_lyrics, "field 'tv_lyrics'", Custom_font_textview.class);
    view = Utils.findRequiredView(source, R.id.iv_play_pause, "field 'iv_play' and method 'PlayPauseMusic'");
    target.iv_play = Utils.castView(view, R.id.iv_play_pause, "field 'iv_play'", ImageView.class);
    viewIvPlayPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.PlayPauseMusic();
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
    target.llUpLayout = Utils.findRequiredViewAsType(source, R.id.llUpLayout, "field 'llUpLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_list, "field 'll_list' and method 'SetAudioList'");
    target.ll_list = Utils.castView(view, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    viewLlList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetAudioList();
      }
    });
    target.iv_file_manager = Utils.findRequiredViewAsType(source, R.id.iv_filemanager, "field 'iv_file_manager'", ImageView.class);
    target.iv_back_dir = Utils.findRequiredViewAsType(source, R.id.iv_back_dir, "field 'iv_back_dir'", ImageView.class);
    target.ll_empty_view = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'll_empty_view'", LinearLayout.class);
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    target.llTabLayout = Utils.findRequiredViewAsType(source, R.id.ll_tab_view, "field 'llTabLayout'", LinearLayout.class);
    target.llSongList = Utils.findRequiredViewAsType(source, R.id.llSongList, "field 'llSongList'", LinearLayout.class);
    target.tv_header_movie_name = Utils.findRequiredViewAsType(source, R.id.tv_header_movie_name, "field 'tv_header_movie_name'", TextView.class);
    target.tv_songname = Utils.findRequiredViewAsType(source, R.id.tv_songname, "field 'tv_songname'", TextView.class);
    target.tv_current_duration = Utils.findRequiredViewAsType(source, R.id.tv_current_duration, "field 'tv_current_duration'", TextView.class);
    target.tv_total_duration = Utils.findRequiredViewAsType(source, R.id.tv_total_duration, "field 'tv_total_duration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_floating_info, "field 'btn_floating_info' and method 'SetInfoDialog'");
    target.btn_floating_info = Utils.castView(view, R.id.btn_floating_info, "field 'btn_floating_info'", FloatingActionButton.class);
    viewBtnFloatingInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetInfoDialog();
      }
    });
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.tvArtist, "field 'tvArtist'", TextView.class);
    target.tvActorActress = Utils.findRequiredViewAsType(source, R.id.tvActorActress, "field 'tvActorActress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_floating_whatsapp, "field 'btn_floating_whatsapp' and method 'whatsappShare'");
    target.btn_floating_whatsapp = Utils.castView(view, R.id.btn_floating_whatsapp, "field 'btn_floating_whatsapp'", FloatingActionButton.class);
    viewBtnFloatingWhatsapp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.whatsappShare();
      }
    });
    target.file_ListView = Utils.findRequiredViewAsType(source, R.id.lv_file_list, "field 'file_ListView'", ListView.class);
    // Bound for its click only, so there is no castView and no activity field to fill.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'SetAudioBack'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetAudioBack();
      }
    });
  }

  @Override
  public void unbind() {
    LyricsScrollingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call trips the guard above.
    this.target = null;

    // Nulls every field the constructor set on the activity, so the activity no longer holds views
    // after unbinding.
    target.toolbar = null;
    target.collaps_toolbar = null;
    target.btn_favourite = null;
    target.tv_lyrics = null;
    target.iv_play = null;
    target.seekBar = null;
    target.llUpLayout = null;
    target.ll_list = null;
    target.iv_file_manager = null;
    target.iv_back_dir = null;
    target.ll_empty_view = null;
    target.tab_layout = null;
    target.view_pager = null;
    target.llTabLayout = null;
    target.llSongList = null;
    target.tv_header_movie_name = null;
    target.tv_songname = null;
    target.tv_current_duration = null;
    target.tv_total_duration = null;
    target.btn_floating_info = null;
    target.tvArtist = null;
    target.tvActorActress = null;
    target.btn_floating_whatsapp = null;
    target.file_ListView = null;

    // Detaches each listener so the views stop referencing the anonymous listeners, which capture
    // the activity, then drops the view reference.
    viewBtnFloatingFavourite.setOnClickListener(null);
    viewBtnFloatingFavourite = null;
    viewIvPlayPause.setOnClickListener(null);
    viewIvPlayPause = null;
    viewLlList.setOnClickListener(null);
    viewLlList = null;
    viewBtnFloatingInfo.setOnClickListener(null);
    viewBtnFloatingInfo = null;
    viewBtnFloatingWhatsapp.setOnClickListener(null);
    viewBtnFloatingWhatsapp = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
