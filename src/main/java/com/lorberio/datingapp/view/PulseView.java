/*
 * Builds a full-width black loading column with a looping Lottie animation on top and a white
 * title under it, both centred. The constructor only creates the base view. initView then sets the
 * layout, adds both children, starts the animation, and can also turn the window's status bar
 * black.
 */
package com.lorberio.datingapp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A loading overlay: the looping loader animation with a title under it.
 */
public class PulseView extends LinearLayout {

    public PulseView(Context context) {
        super(context);
    }

    public void initView(int height, String title, boolean changeStatusColor, boolean iswalk) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        // The params are FrameLayout ones, so the view is meant to sit in a FrameLayout parent.
        // Its width fills that parent and its height is the caller's pixel height.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        LottieAnimationView pulse = new LottieAnimationView(getContext());
        // The animation is a square a third of the overlay's height; for example, a height of 900
        // px gives 300 x 300.
        addView(pulse, new LayoutParams(height / 3, height / 3));
        TextView txtTitle = new TextView(getContext());
        txtTitle.setTextColor(Color.WHITE);
        txtTitle.setText(title);
        addView(txtTitle);

        // Only an Activity context has a window to recolour, so for any other context the flag has
        // no effect.
        if (changeStatusColor && getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().setStatusBarColor(Color.BLACK);
        }

        pulse.setAnimation("initial_loading.json");
        pulse.loop(true);
        pulse.playAnimation();
    }
}
