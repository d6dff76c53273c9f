/*
 * Connects BestiesActivity's annotated fields to views found by id under a source view, casting
 * each view to its field's type. Clicks on the back, settings and on/off buttons go to
 * onViewClicked through debouncing listeners. The clickable views are kept in fields so unbind can
 * detach their listeners. unbind also clears the activity's view fields and may run only once.
 */
package com.lorberio.datingapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorberio.datingapp.R;

public class BestiesActivity_ViewBinding implements Unbinder {
  private BestiesActivity target;

  /**
   * Kept, like the two fields below, only so unbind can remove the click listener from this same
   * view.
   */
  private View view7f0900ca;

  private View view7f0900d2;

  private View view7f0900d1;

  @UiThread
  public BestiesActivity_ViewBinding(BestiesActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BestiesActivity_ViewBinding(final BestiesActivity target, View source) {
    this.target = target;

    View view;
    // Fails at once with a message naming the field and handler if the layout lacks this id,
    // rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    view7f0900ca = view;
    // Filters rapid repeated taps before forwarding the view to onViewClicked, which dispatches on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBestieSettings, "field 'btnBestieSettings' and method 'onViewClicked'");
    target.btnBestieSettings = Utils.castView(view, R.id.btnBestieSettings, "field 'btnBestieSettings'", ImageView.class);
    view7f0900d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in a single call.
    target.bestieOnView = Utils.findRequiredViewAsType(source, R.id.bestieOnView, "field 'bestieOnView'", LinearLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btnBestieOnOff, "field 'btnBestieOnOff' and method 'onViewClicked'");
    target.btnBestieOnOff = Utils.castView(view, R.id.btnBestieOnOff, "field 'btnBestieOnOff'", TextView.class);
    view7f0900d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target already null and throws, so unbind must run at most once.
    BestiesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnBestieSettings = null;
    target.bestieOnView = null;
    target.recycler_view = null;
    target.btnBestieOnOff = null;

    view7f0900ca.setOnClickListener(null);
    view7f0900ca = null;
    view7f0900d2.setOnClickListener(null);
    view7f0900d2 = null;
    view7f0900d1.setOnClickListener(null);
    view7f0900d1 = null;
  }
}
