/*
 * Connects SettingsActivity's view fields to its layout. The constructors look up each field's
 * view by id under a root view and assign it to the activity, and unbind clears the fields again.
 * The single-argument constructor uses the activity window's decor view as that root, so it only
 * finds the views after the content view has been set.
 */
package com.lorberio.datingapp.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.utils.RangeSeekBar;
import com.suke.widget.SwitchButton;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is set to null by unbind to mark that the bindings
   * have been cleared.
   */
  private SettingsActivity target;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // The decor view contains the whole window, so every id in the activity's layout can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view has a different
    // type. The quoted field name appears in that error message.
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btnSave, "field 'btnSave'", ImageView.class);
    target.switchActive = Utils.findRequiredViewAsType(source, R.id.switchActive, "field 'switchActive'", SwitchButton.class);
    target.ageHint = Utils.findRequiredViewAsType(source, R.id.age_hint, "field 'ageHint'", TextView.class);
    target.rangeSeekBarAge = Utils.findRequiredViewAsType(source, R.id.rangeSeekBarAge, "field 'rangeSeekBarAge'", RangeSeekBar.class);
    target.rangeLabel = Utils.findRequiredViewAsType(source, R.id.range_label, "field 'rangeLabel'", TextView.class);
    target.seekbarRange = Utils.findRequiredViewAsType(source, R.id.seekbarRange, "field 'seekbarRange'", SeekBar.class);
    target.localText = Utils.findRequiredViewAsType(source, R.id.local_text, "field 'localText'", TextView.class);
    target.worldText = Utils.findRequiredViewAsType(source, R.id.world_text, "field 'worldText'", TextView.class);
    target.mixedText = Utils.findRequiredViewAsType(source, R.id.mixed_text, "field 'mixedText'", TextView.class);
    target.seekbarContainer = Utils.findRequiredViewAsType(source, R.id.seekbar_container, "field 'seekbarContainer'", LinearLayout.class);
    target.imgInterestedMale = Utils.findRequiredViewAsType(source, R.id.imgInterestedMale, "field 'imgInterestedMale'", ImageView.class);
    target.imgInterestedFeMale = Utils.findRequiredViewAsType(source, R.id.imgInterestedFeMale, "field 'imgInterestedFeMale'", ImageView.class);
    target.switchshowAge = Utils.findRequiredViewAsType(source, R.id.switchshowAge, "field 'switchshowAge'", SwitchButton.class);
    target.layoutShowAge = Utils.findRequiredViewAsType(source, R.id.layoutShowAge, "field 'layoutShowAge'", RelativeLayout.class);
    target.pushnotificationMessage = Utils.findRequiredViewAsType(source, R.id.pushnotificationMessage, "field 'pushnotificationMessage'", SwitchButton.class);
    target.pushnotificationLike = Utils.findRequiredViewAsType(source, R.id.pushnotificationLike, "field 'pushnotificationLike'", SwitchButton.class);
    target.termsService = Utils.findRequiredViewAsType(source, R.id.terms_service, "field 'termsService'", ImageView.class);
    target.btnTermse = Utils.findRequiredViewAsType(source, R.id.btnTermse, "field 'btnTermse'", RelativeLayout.class);
    target.privacyPolicy = Utils.findRequiredViewAsType(source, R.id.privacy_policy, "field 'privacyPolicy'", ImageView.class);
    target.btnPrivacy = Utils.findRequiredViewAsType(source, R.id.btnPrivacy, "field 'btnPrivacy'", RelativeLayout.class);
    target.btnDeleteAccount = Utils.findRequiredViewAsType(source, R.id.btnDeleteAccount, "field 'btnDeleteAccount'", RelativeLayout.class);
    target.scrollView1 = Utils.findRequiredViewAsType(source, R.id.scrollView1, "field 'scrollView1'", ScrollView.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // A second call to unbind fails here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding counts as cleared from this point even
    // while the fields are still being reset.
    this.target = null;

    // Setting each field to null drops the activity's references to its views. Any later use of
    // these fields after unbind will fail.
    target.btnSave = null;
    target.switchActive = null;
    target.ageHint = null;
    target.rangeSeekBarAge = null;
    target.rangeLabel = null;
    target.seekbarRange = null;
    target.localText = null;
    target.worldText = null;
    target.mixedText = null;
    target.seekbarContainer = null;
    target.imgInterestedMale = null;
    target.imgInterestedFeMale = null;
    target.switchshowAge = null;
    target.layoutShowAge = null;
    target.pushnotificationMessage = null;
    target.pushnotificationLike = null;
    target.termsService = null;
    target.btnTermse = null;
    target.privacyPolicy = null;
    target.btnPrivacy = null;
    target.btnDeleteAccount = null;
    target.scrollView1 = null;
    target.fragmentContainer = null;
  }
}
