package com.lorberio.datingapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same row of page marks as ViewPagerIndicatorCircle, used by the Boost dialog.
 */
public class ViewPagerIndicatorSqure extends ViewPagerIndicatorCircle {

    public ViewPagerIndicatorSqure(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
