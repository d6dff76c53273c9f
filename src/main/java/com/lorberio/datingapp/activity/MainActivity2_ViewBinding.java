/*
 * Binds MainActivity2's view fields from a root view and wires six of those views to the
 * activity's onViewClicked through debouncing click listeners; unbind later clears the fields and
 * detaches the listeners. Binding has to happen after the activity's layout is in place, because
 * every lookup is required and fails when an id is missing. Each binding can be cleared once: the
 * target is nulled on the first unbind, and a second call throws.
 */
package com.lorberio.datingapp.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.view.NonSwipeableViewPager;

public class MainActivity2_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the unbind method uses this to detect a second call.
     */
    private MainActivity2 target;

    /**
     * The six views that carry click listeners are kept here so unbind can remove those listeners
     * even after the target's fields are nulled.
     */
    private View view7f0900c4;
    private View view7f0900c0;
    private View view7f0900c2;
    private View view7f0900c6;
    private View view7f0900bc;
    private View view7f0900be;

    /**
     * Binds against the window's decor view, so the activity's content view must already be set
     * when this runs.
     */
    public MainActivity2_ViewBinding(MainActivity2 target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup below throws if the id is absent from source or the view has a different type;
     * the quoted text names the field in that error.
     */
    public MainActivity2_ViewBinding(final MainActivity2 target, View source) {
        this.target = target;

        View view;
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.viewPAger = Utils.findRequiredViewAsType(source, R.id.viewPAger, "field 'viewPAger'", NonSwipeableViewPager.class);
        // Found and cast in separate steps because the same view is both stored in a field and
        // given a listener, and the description must name both uses.
        view = Utils.findRequiredView(source, R.id.btnHomeMenu, "field 'btnHomeMenu' and method 'onViewClicked'");
        target.btnHomeMenu = Utils.castView(view, R.id.btnHomeMenu, "field 'btnHomeMenu'", ImageView.class);
        view7f0900c4 = view;
        // The debouncing listener lets through the first click and drops repeat clicks that arrive
        // in quick succession, so a double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, so one handler serves all six buttons and can
                // tell them apart by the view it gets.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnExploreMenu, "field 'btnExploreMenu' and method 'onViewClicked'");
        target.btnExploreMenu = Utils.castView(view, R.id.btnExploreMenu, "field 'btnExploreMenu'", ImageView.class);
        view7f0900c0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDMMenu, "field 'btnDMMenu' and method 'onViewClicked'");
        target.btnDMMenu = Utils.castView(view, R.id.btnDMMenu, "field 'btnDMMenu'", ImageView.class);
        view7f0900c2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnUserMenu, "field 'btnUserMenu' and method 'onViewClicked'");
        target.btnUserMenu = Utils.castView(view, R.id.btnUserMenu, "field 'btnUserMenu'", ImageView.class);
        view7f0900c6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views bound only as fields, with no click handling, need nothing stored for unbind
        // beyond nulling the field.
        target.txtChatCount = Utils.findRequiredViewAsType(source, R.id.txtChatCount, "field 'txtChatCount'", TextView.class);
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.btnChangePhotosBio, "field 'btnChangePhotosBio' and method 'onViewClicked'");
        target.btnChangePhotosBio = Utils.castView(view, R.id.btnChangePhotosBio, "field 'btnChangePhotosBio'", TextView.class);
        view7f0900bc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnContactSupport, "field 'btnContactSupport' and method 'onViewClicked'");
        target.btnContactSupport = Utils.castView(view, R.id.btnContactSupport, "field 'btnContactSupport'", TextView.class);
        view7f0900be = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.banLayout = Utils.findRequiredViewAsType(source, R.id.banLayout, "field 'banLayout'", LinearLayout.class);
        target.viewContainer = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'viewContainer'", FrameLayout.class);
        target.bottomMenu = Utils.findRequiredViewAsType(source, R.id.bottomMenu, "field 'bottomMenu'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity2 target = this.target;
        // Calling unbind twice is rejected rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is released before anything else, so the bindings count as cleared even if a
        // later step throws.
        this.target = null;

        target.container = null;
        target.viewPAger = null;
        target.btnHomeMenu = null;
        target.btnExploreMenu = null;
        target.btnDMMenu = null;
        target.btnUserMenu = null;
        target.txtChatCount = null;
        target.fragmentContainer = null;
        target.btnChangePhotosBio = null;
        target.btnContactSupport = null;
        target.banLayout = null;
        target.viewContainer = null;
        target.bottomMenu = null;

        // Listeners are detached as well, so the views no longer call into the activity once it
        // has been unbound.
        view7f0900c4.setOnClickListener(null);
        view7f0900c4 = null;
        view7f0900c0.setOnClickListener(null);
        view7f0900c0 = null;
        view7f0900c2.setOnClickListener(null);
        view7f0900c2 = null;
        view7f0900c6.setOnClickListener(null);
        view7f0900c6 = null;
        view7f0900bc.setOnClickListener(null);
        view7f0900bc = null;
        view7f0900be.setOnClickListener(null);
        view7f0900be = null;
    }
}
