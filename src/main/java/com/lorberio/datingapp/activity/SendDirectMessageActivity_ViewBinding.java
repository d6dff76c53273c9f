/*
 * Binds SendDirectMessageActivity's fragmentContainer field with ButterKnife and clears it again
 * in unbind.
 */
package com.lorberio.datingapp.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberio.datingapp.R;

public class SendDirectMessageActivity_ViewBinding implements Unbinder {
  private SendDirectMessageActivity target;

  public SendDirectMessageActivity_ViewBinding(SendDirectMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SendDirectMessageActivity_ViewBinding(SendDirectMessageActivity target, View source) {
    this.target = target;

    // Throws if fragment_container is missing or is not a FrameLayout.
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SendDirectMessageActivity target = this.target;
    // Only one unbind is allowed; after that, target is null and later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainer = null;
  }
}
