/*
 * Fills ExploreFragment's view fields from a root view and clears them again. The constructor
 * looks up each id in source, casts it to the field's type and assigns it straight into the
 * package-visible field. unbind nulls the same eight fields and forgets the target.
 */
package com.lorberio.datingapp.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.view.NonSwipeableViewPager;
import com.google.android.material.tabs.TabLayout;

public class ExploreFragment_ViewBinding implements Unbinder {
  private ExploreFragment target;

  public ExploreFragment_ViewBinding(ExploreFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if an id is missing from the
    // layout or has a different view type, so a layout change shows up here at bind time.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NonSwipeableViewPager.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.switchSeeAllProfiles = Utils.findRequiredViewAsType(source, R.id.switch_see_all_profiles, "field 'switchSeeAllProfiles'", SwitchCompat.class);
    target.layoutSeeAllProfile = Utils.findRequiredViewAsType(source, R.id.layoutSeeAllProfile, "field 'layoutSeeAllProfile'", LinearLayout.class);
    target.btnBestie = Utils.findRequiredViewAsType(source, R.id.btnBestie, "field 'btnBestie'", ImageView.class);
    target.inactive = Utils.findRequiredViewAsType(source, R.id.linear_inactive_screen, "field 'inactive'", LinearLayout.class);
    target.btnTurnOnReleshnship = Utils.findRequiredViewAsType(source, R.id.btnTurnOnReleshnship, "field 'btnTurnOnReleshnship'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExploreFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binder keeps no reference to the fragment
    // afterwards.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.fragmentContainer = null;
    target.switchSeeAllProfiles = null;
    target.layoutSeeAllProfile = null;
    target.btnBestie = null;
    target.inactive = null;
    target.btnTurnOnReleshnship = null;
  }
}
