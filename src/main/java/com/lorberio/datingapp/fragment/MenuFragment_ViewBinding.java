/*
 * Binds MenuFragment's views for ButterKnife: the constructor looks up each view in the inflated
 * layout and writes it into the fragment's field, and unbind later clears those fields.
 * findRequiredViewAsType throws an exception naming the field when an id is missing or its view
 * has another type, so the layout must contain all eight views.
 */
package com.lorberio.datingapp.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberio.datingapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MenuFragment_ViewBinding implements Unbinder {
    /**
     * Kept until unbind sets it to null, and that null is how a repeated unbind is detected.
     */
    private MenuFragment target;

    /**
     * source is the inflated root passed to ButterKnife.bind; the lookups run in field order and
     * stop at the first failing one.
     */
    public MenuFragment_ViewBinding(MenuFragment target, View source) {
        this.target = target;

        target.profileImage = Utils.findRequiredViewAsType(source, R.id.profileImage, "field 'profileImage'", CircleImageView.class);
        target.menuEditProfile = Utils.findRequiredViewAsType(source, R.id.menu_EditProfile, "field 'menuEditProfile'", ImageView.class);
        target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
        target.menuSettings = Utils.findRequiredViewAsType(source, R.id.menu_settings, "field 'menuSettings'", TextView.class);
        target.menuBaklavaBoost = Utils.findRequiredViewAsType(source, R.id.menu_baklava_boost, "field 'menuBaklavaBoost'", TextView.class);
        target.menuBaklavaGold = Utils.findRequiredViewAsType(source, R.id.menu_baklava_gold, "field 'menuBaklavaGold'", TextView.class);
        target.menuFeedback = Utils.findRequiredViewAsType(source, R.id.menu_feedback, "field 'menuFeedback'", TextView.class);
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MenuFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.profileImage = null;
        target.menuEditProfile = null;
        target.txtUserName = null;
        target.menuSettings = null;
        target.menuBaklavaBoost = null;
        target.menuBaklavaGold = null;
        target.menuFeedback = null;
        target.fragmentContainer = null;
    }
}
