/*
 * Copies the views that MatchFragment's @BindView fields name from the inflated layout into those
 * fields, and sets the fields back to null on unbind.
 */
package com.lorberio.datingapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberio.datingapp.R;

public class MatchFragment_ViewBinding implements Unbinder {
  private MatchFragment target;

  public MatchFragment_ViewBinding(MatchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type; the quoted field name goes into that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.matchListView = Utils.findRequiredViewAsType(source, R.id.matchListView, "field 'matchListView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.btnSecondLook = Utils.findRequiredViewAsType(source, R.id.btnSecondLook, "field 'btnSecondLook'", ImageView.class);
    target.layoutSecondLook = Utils.findRequiredViewAsType(source, R.id.layoutSecondLook, "field 'layoutSecondLook'", RelativeLayout.class);
    target.txtSecondLookCount = Utils.findRequiredViewAsType(source, R.id.txtSecondLookCount, "field 'txtSecondLookCount'", TextView.class);
  }

  @Override
  public void unbind() {
    MatchFragment target = this.target;
    // The target reference is cleared before the fields are, so a second unbind call throws
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.matchListView = null;
    target.progressBar = null;
    target.btnSecondLook = null;
    target.layoutSecondLook = null;
    target.txtSecondLookCount = null;
  }
}
