/*
 * Looks up the three SplashScreenActivity views by id and clears them on unbind. The one-argument
 * constructor searches the window's decor view, so it works only after setContentView.
 * findRequiredViewAsType fails when a view is missing or has another type. unbind works once; a
 * second call throws IllegalStateException because target is already null.
 */
package com.lorberio.datingapp;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class SplashScreenActivity_ViewBinding implements Unbinder {
  private SplashScreenActivity target;

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
    this.target = target;

    target.mainSplashLogo = Utils.findRequiredViewAsType(source, R.id.mainSplashLogo, "field 'mainSplashLogo'", LottieAnimationView.class);
    target.btnAllowLocation = Utils.findRequiredViewAsType(source, R.id.btnAllowLocation, "field 'btnAllowLocation'", TextView.class);
    target.locationView = Utils.findRequiredViewAsType(source, R.id.locationView, "field 'locationView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SplashScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainSplashLogo = null;
    target.btnAllowLocation = null;
    target.locationView = null;
  }
}
