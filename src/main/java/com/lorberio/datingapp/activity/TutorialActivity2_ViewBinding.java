/*
 * Fills the six ButterKnife-annotated view fields of TutorialActivity2 by looking up each id under
 * a root view, and unbind sets them all back to null. The one-argument constructor uses the
 * window's decor view as that root. findRequiredViewAsType throws if a view is missing or has the
 * wrong type, and the "field '…'" text names the field in that error.
 */
package com.lorberio.datingapp.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberio.datingapp.R;

public class TutorialActivity2_ViewBinding implements Unbinder {
    private TutorialActivity2 target;

    public TutorialActivity2_ViewBinding(TutorialActivity2 target) {
        this(target, target.getWindow().getDecorView());
    }

    public TutorialActivity2_ViewBinding(TutorialActivity2 target, View source) {
        this.target = target;

        target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", TextView.class);
        target.btnNotify = Utils.findRequiredViewAsType(source, R.id.btnNotify, "field 'btnNotify'", TextView.class);
        target.btnNotNow = Utils.findRequiredViewAsType(source, R.id.btnNotNow, "field 'btnNotNow'", TextView.class);
        target.pushNotificationView = Utils.findRequiredViewAsType(source, R.id.pushNotificationView, "field 'pushNotificationView'", LinearLayout.class);
        target.btnAllowLocation = Utils.findRequiredViewAsType(source, R.id.btnAllowLocation, "field 'btnAllowLocation'", TextView.class);
        target.locationView = Utils.findRequiredViewAsType(source, R.id.locationView, "field 'locationView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TutorialActivity2 target = this.target;
        // A second unbind throws, because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so unbind can succeed only once.
        this.target = null;

        target.btnContinue = null;
        target.btnNotify = null;
        target.btnNotNow = null;
        target.pushNotificationView = null;
        target.btnAllowLocation = null;
        target.locationView = null;
    }
}
