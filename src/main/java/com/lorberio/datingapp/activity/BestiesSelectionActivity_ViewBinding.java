/*
 * Binds BestiesSelectionActivity's four view fields by looking each one up by id in a root view; a
 * missing view or one of the wrong type makes the lookup throw. unbind clears those fields and can
 * succeed only once.
 */
package com.lorberio.datingapp.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberio.datingapp.R;

public class BestiesSelectionActivity_ViewBinding implements Unbinder {
    private BestiesSelectionActivity target;

    public BestiesSelectionActivity_ViewBinding(BestiesSelectionActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public BestiesSelectionActivity_ViewBinding(BestiesSelectionActivity target, View source) {
        this.target = target;

        target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", ImageView.class);
        target.txtHint = Utils.findRequiredViewAsType(source, R.id.txtHint, "field 'txtHint'", TextView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        BestiesSelectionActivity target = this.target;
        // A second call throws, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnDone = null;
        target.txtHint = null;
        target.listview = null;
        target.fragmentContainer = null;
    }
}
