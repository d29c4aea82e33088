/*
 * Connects ActorBirthdayListFragment to its inflated layout. The constructor looks up
 * rv_upcoming_birthday and ll_no_record in source, stores them in the fragment's fields, and
 * routes btn_okay clicks to setOkay. unbind undoes all of this and may run only once.
 */
package com.GalnoTec.MusicPlayer.Fragment.UpcomingBirthday;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.MusicPlayer.R;

public class ActorBirthdayListFragment_ViewBinding implements Unbinder {
  private ActorBirthdayListFragment target;

  private View okayButton;

  public ActorBirthdayListFragment_ViewBinding(final ActorBirthdayListFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in its message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_upcoming_birthday, "field 'recyclerView'", RecyclerView.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_okay, "method 'setOkay'");
    okayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOkay();
      }
    });
  }

  @Override
  public void unbind() {
    ActorBirthdayListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ll_no_record = null;

    // Clearing the listener stops the button from keeping the fragment reachable after unbind.
    okayButton.setOnClickListener(null);
    okayButton = null;
  }
}
