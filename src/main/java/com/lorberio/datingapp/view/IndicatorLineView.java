/*
 * Draws page-indicator segments as a horizontal RecyclerView. init builds an IndicatorLineAdapter
 * for size pages, marks the selected index on it and attaches it with a left-to-right linear
 * layout manager.
 */
package com.lorberio.datingapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorberio.datingapp.adapter.IndicatorLineAdapter;

/**
 * A row of line segments, one per page, with the selected page highlighted.
 */
public class IndicatorLineView extends RecyclerView {

    public IndicatorLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call builds a new adapter and replaces the old one, so call it again to change the
     * count or the selection.
     */
    public void init(Context context, int size, int selected) {
        IndicatorLineAdapter adapter = new IndicatorLineAdapter(size);
        adapter.setSelected(selected);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);
    }
}
