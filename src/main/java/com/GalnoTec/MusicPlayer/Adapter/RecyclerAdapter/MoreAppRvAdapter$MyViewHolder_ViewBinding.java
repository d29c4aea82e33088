/*
 * Connects a more-app row view holder to its views: the constructor finds each view by id in the
 * given item view, checks it has the expected type and stores it in the holder's field.
 */
package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.GalnoTec.MusicPlayer.R;

public class MoreAppRvAdapter$MyViewHolder_ViewBinding implements Unbinder
{
  private MoreAppRvAdapter.MyViewHolder target;
  
  public MoreAppRvAdapter$MyViewHolder_ViewBinding(MoreAppRvAdapter.MyViewHolder target, View source)
  {
    this.target = target;
    target.iv_app_image = Utils.findRequiredViewAsType(source, R.id.iv_app_image, "field 'iv_app_image'", ImageView.class);
    target.tv_app_name = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tv_app_name'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cv_more_app, "field 'cardView'", CardView.class);
  }
  
  @Override
  public void unbind()
  {
    MoreAppRvAdapter.MyViewHolder target = this.target;
    // A binding can be cleared once only; after target is set to null, a second unbind throws
    // instead of nulling the fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.iv_app_image = null;
    target.tv_app_name = null;
    target.cardView = null;
  }
}
