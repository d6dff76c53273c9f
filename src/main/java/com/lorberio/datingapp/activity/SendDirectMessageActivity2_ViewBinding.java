/*
 * Binds SendDirectMessageActivity2's view fields with ButterKnife. Each view is looked up in the
 * source view, checked, cast and stored in the activity. The send view's click is routed to
 * onViewClicked through a debouncing listener. unbind clears all fields and that listener.
 */
package com.lorberio.datingapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorberio.datingapp.R;

public class SendDirectMessageActivity2_ViewBinding implements Unbinder {
  private SendDirectMessageActivity2 target;

  private View sendView;

  public SendDirectMessageActivity2_ViewBinding(SendDirectMessageActivity2 target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SendDirectMessageActivity2_ViewBinding(final SendDirectMessageActivity2 target, View source) {
    this.target = target;

    View view;
    target.etInputMessage = Utils.findRequiredViewAsType(source, R.id.etInputMessage, "field 'etInputMessage'", EditText.class);
    // A required lookup throws if the id is missing, and names the field and method in its
    // message.
    view = Utils.findRequiredView(source, R.id.bnSend, "field 'bnSend' and method 'onViewClicked'");
    target.bnSend = Utils.castView(view, R.id.bnSend, "field 'bnSend'", TextView.class);
    // Kept so that unbind can remove the click listener.
    sendView = view;
    // The debouncing listener ignores repeat clicks that come too close together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.etAboutCountText = Utils.findRequiredViewAsType(source, R.id.etAboutCountText, "field 'etAboutCountText'", TextView.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SendDirectMessageActivity2 target = this.target;
    // A second unbind throws, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInputMessage = null;
    target.bnSend = null;
    target.etAboutCountText = null;
    target.mainView = null;
    target.rootView = null;

    sendView.setOnClickListener(null);
    sendView = null;
  }
}
