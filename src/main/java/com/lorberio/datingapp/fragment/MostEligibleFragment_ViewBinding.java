/*
 * Binds MostEligibleFragment's views for ButterKnife: the constructor writes recyclerView and
 * progressbarLayout from the inflated layout and throws if either id is missing or has another
 * view type. unbind nulls both fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.lorberio.datingapp.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberio.datingapp.R;

public class MostEligibleFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private MostEligibleFragment target;

    public MostEligibleFragment_ViewBinding(MostEligibleFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.progressbarLayout = Utils.findRequiredViewAsType(source, R.id.progressbarLayout, "field 'progressbarLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MostEligibleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.progressbarLayout = null;
    }
}
