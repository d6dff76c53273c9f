/*
 * Binds the views and button clicks of WhoLikeMeActivity, the binding that ButterKnife.bind
 * creates in its onCreate. The constructor looks up each required view, stores it in the
 * activity's fields and sends clicks on the dislike, like and back buttons to onViewClicked
 * through debouncing listeners. unbind reverses all of these steps.
 */
package com.lorberio.datingapp.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.likeyouslider.SliderViewPager;

public class WhoLikeMeActivity_ViewBinding implements Unbinder {
    private WhoLikeMeActivity target;

    /**
     * The three clickable views are kept so unbind can detach their listeners.
     */
    private View view7f0900e4;
    private View view7f0900f1;
    private View view7f0900ca;

    public WhoLikeMeActivity_ViewBinding(WhoLikeMeActivity target) {
        // The activity form binds against the window's decor view, so each lookup searches the
        // whole view hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public WhoLikeMeActivity_ViewBinding(final WhoLikeMeActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with an error quoting the given description when the layout lacks
        // the id or the view has another type.
        target.smoolider = Utils.findRequiredViewAsType(source, R.id.smoolider, "field 'smoolider'", SliderViewPager.class);
        view = Utils.findRequiredView(source, R.id.btnDislike, "field 'btnDislike' and method 'onViewClicked'");
        target.btnDislike = Utils.castView(view, R.id.btnDislike, "field 'btnDislike'", ImageView.class);
        view7f0900e4 = view;
        // The debouncing listener filters rapid repeat clicks before it forwards a click to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnLike, "field 'btnLike' and method 'onViewClicked'");
        target.btnLike = Utils.castView(view, R.id.btnLike, "field 'btnLike'", ImageView.class);
        view7f0900f1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
        view7f0900ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
        target.sliderView = Utils.findRequiredViewAsType(source, R.id.sliderView, "field 'sliderView'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", LinearLayout.class);
        target.btnSwitchMode = Utils.findRequiredViewAsType(source, R.id.btnSwitchMode, "field 'btnSwitchMode'", ImageView.class);
    }

    @Override
    public void unbind() {
        WhoLikeMeActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smoolider = null;
        target.btnDislike = null;
        target.btnLike = null;
        target.btnBack = null;
        target.fragmentContainer = null;
        target.sliderView = null;
        target.recyclerView = null;
        target.gridview = null;
        target.btnSwitchMode = null;

        // Detaching the listeners means the views no longer refer to this binding or, through it,
        // to the activity.
        view7f0900e4.setOnClickListener(null);
        view7f0900e4 = null;
        view7f0900f1.setOnClickListener(null);
        view7f0900f1 = null;
        view7f0900ca.setOnClickListener(null);
        view7f0900ca = null;
    }
}
