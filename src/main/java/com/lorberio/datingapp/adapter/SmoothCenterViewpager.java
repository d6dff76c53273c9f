package com.lorberio.datingapp.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that keeps the current page in the centre with its neighbours peeking in at the
 * sides.
 */
public class SmoothCenterViewpager extends ViewPager {

    public SmoothCenterViewpager(Context context) {
        this(context, null);
    }

    public SmoothCenterViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        int peek = (int) (40 * getResources().getDisplayMetrics().density);
        setClipToPadding(false);
        setPadding(peek, 0, peek, 0);
        setPageMargin(peek / 4);
    }
}
