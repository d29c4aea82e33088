/*
 * Binds each view field of a DialoguesListRvAdapter.ViewHolder to its view in a row layout, and
 * clears those fields again. The constructor looks up thirteen views by id under the given source
 * view and casts each one to its expected widget type. unbind sets the same fields back to null so
 * the holder stops referencing the row's views. unbind may run only once per instance, because it
 * clears target first and throws on any later call.
 */
package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.GalnoTec.MusicPlayer.R;

public class DialoguesListRvAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder whose fields get filled. It is null after unbind, and that null is how a
   * repeated unbind is detected.
   */
  private DialoguesListRvAdapter.ViewHolder target;

  @UiThread
  public DialoguesListRvAdapter$ViewHolder_ViewBinding(DialoguesListRvAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the quoted field if the id is missing or
    // the view has a different type, so a layout missing any of these ids cannot be bound.
    target.tv_movie_name = Utils.findRequiredViewAsType(source, R.id.tv_movie_name, "field 'tv_movie_name'", TextView.class);
    target.tv_actor_name = Utils.findRequiredViewAsType(source, R.id.tv_actor_name, "field 'tv_actor_name'", TextView.class);
    target.ll_dialog_box = Utils.findRequiredViewAsType(source, R.id.ll_dialog_box, "field 'll_dialog_box'", LinearLayout.class);
    target.tv_dialogues_english = Utils.findRequiredViewAsType(source, R.id.tv_dialogues_english, "field 'tv_dialogues_english'", TextView.class);
    target.tv_dialogues_hindi = Utils.findRequiredViewAsType(source, R.id.tv_dialogues_hindi, "field 'tv_dialogues_hindi'", TextView.class);
    target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tv_category'", TextView.class);
    target.tv_photo = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tv_photo'", TextView.class);
    target.tv_copy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tv_copy'", TextView.class);
    target.iv_facebook = Utils.findRequiredViewAsType(source, R.id.iv_facebook, "field 'iv_facebook'", ImageView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    // The id here is iv_whatsapp_share while the field is named iv_whatsapp, which matches the
    // @BindView on that field.
    target.iv_whatsapp = Utils.findRequiredViewAsType(source, R.id.iv_whatsapp_share, "field 'iv_whatsapp'", ImageView.class);
    target.ll_dialogues_background = Utils.findRequiredViewAsType(source, R.id.ll_dialogues_background, "field 'll_dialogues_background'", LinearLayout.class);
    target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialoguesListRvAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields makes any second unbind call hit the check above.
    this.target = null;

    target.tv_movie_name = null;
    target.tv_actor_name = null;
    target.ll_dialog_box = null;
    target.tv_dialogues_english = null;
    target.tv_dialogues_hindi = null;
    target.tv_category = null;
    target.tv_photo = null;
    target.tv_copy = null;
    target.iv_facebook = null;
    target.iv_share = null;
    target.iv_whatsapp = null;
    target.ll_dialogues_background = null;
    target.iv_more = null;
  }
}
