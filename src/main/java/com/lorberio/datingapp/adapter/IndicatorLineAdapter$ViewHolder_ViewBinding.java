/*
 * Connects an IndicatorLineAdapter view holder to its one image view: the constructor finds
 * R.id.item in source, checks that it is an ImageView and stores it in the holder, and unbind
 * later clears both links.
 */
package com.lorberio.datingapp.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberio.datingapp.R;

public class IndicatorLineAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IndicatorLineAdapter.ViewHolder target;

  public IndicatorLineAdapter$ViewHolder_ViewBinding(IndicatorLineAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndicatorLineAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item = null;
  }
}
