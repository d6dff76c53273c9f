/*
 * A ViewPager whose page transformer scales and fades each page by its distance from the centre.
 * The two flags and fadeFactor are read on every transform call, so setter changes apply on the
 * next scroll frame.
 */
package com.lorberio.datingapp.likeyouslider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Card pager: while swiping, the cards beside the current one shrink (animation) and fade by
 * fadeFactor (fade).
 */
public class SliderViewPager extends ViewPager {

    private boolean animationEnabled;
    private boolean fadeEnabled;
    /**
     * Defaults to 0, so enabling fade without setting a factor leaves alpha at 1.
     */
    private float fadeFactor;

    public SliderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, (page, position) -> {
            // Offset is clamped to 1, so pages a full width or more away stay at the minimum. For
            // example, position -0.5 gives offset 0.5 and scale 0.925, and with fadeFactor 0.6 the
            // alpha is 0.7. At offset 1 the scale is 0.85.
            float offset = Math.min(Math.abs(position), 1f);
            float scale = animationEnabled ? 1f - offset * 0.15f : 1f;
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(fadeEnabled ? 1f - offset * fadeFactor : 1f);
        });
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    public void setFadeFactor(float fadeFactor) {
        this.fadeFactor = fadeFactor;
    }
}
