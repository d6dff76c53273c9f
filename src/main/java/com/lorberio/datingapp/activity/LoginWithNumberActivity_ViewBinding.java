/*
 * Binds each view of LoginWithNumberActivity's layout to the matching field of that activity, then
 * releases the fields later. The constructor finds each required view by its resource id under a
 * root view, casts it to the field's declared type and stores it. unbind() then sets the same
 * fields back to null. The two steps must run in that order, and unbind() only once: it clears the
 * stored target, so a second call throws.
 */
package com.lorberio.datingapp.activity;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberio.datingapp.R;
import com.hbb20.CountryCodePicker;

import in.aabhasjindal.otptextview.OtpTextView;

public class LoginWithNumberActivity_ViewBinding implements Unbinder {
  /**
   * Set only between binding and unbind(); null afterwards marks the bindings as cleared.
   */
  private LoginWithNumberActivity target;

  /**
   * Uses the activity window's decor view as the search root, so the activity's layout must
   * already be set before this runs or every lookup fails.
   */
  public LoginWithNumberActivity_ViewBinding(LoginWithNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Views are searched under source, which may be any root that holds these ids, not only the
   * activity window.
   */
  public LoginWithNumberActivity_ViewBinding(LoginWithNumberActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if no view with this id exists under source or if it is not of
    // the given class. The quoted field name goes into that error message. Each line below repeats
    // this for one field.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
    target.etCountryCode = Utils.findRequiredViewAsType(source, R.id.etCountryCode, "field 'etCountryCode'", CountryCodePicker.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.etNumber, "field 'etNumber'", EditText.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btnContinue, "field 'btnContinue'", TextView.class);
    target.layoutInputNumber = Utils.findRequiredViewAsType(source, R.id.layoutInputNumber, "field 'layoutInputNumber'", LinearLayout.class);
    target.etInputOtp = Utils.findRequiredViewAsType(source, R.id.etInputOtp, "field 'etInputOtp'", OtpTextView.class);
    target.btnContinueOtp = Utils.findRequiredViewAsType(source, R.id.btnContinueOtp, "field 'btnContinueOtp'", TextView.class);
    target.layoutInputOtp = Utils.findRequiredViewAsType(source, R.id.layoutInputOtp, "field 'layoutInputOtp'", LinearLayout.class);
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'etFirstName'", TextView.class);
    target.btnContinueFirstName = Utils.findRequiredViewAsType(source, R.id.btnContinueFirstName, "field 'btnContinueFirstName'", TextView.class);
    target.layoutFirstName = Utils.findRequiredViewAsType(source, R.id.layoutFirstName, "field 'layoutFirstName'", LinearLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    target.btnContinueEmail = Utils.findRequiredViewAsType(source, R.id.btnContinueEmail, "field 'btnContinueEmail'", TextView.class);
    target.layoutEmail = Utils.findRequiredViewAsType(source, R.id.layoutEmail, "field 'layoutEmail'", LinearLayout.class);
    target.btnWoman = Utils.findRequiredViewAsType(source, R.id.btnWoman, "field 'btnWoman'", ImageView.class);
    target.btnMan = Utils.findRequiredViewAsType(source, R.id.btnMan, "field 'btnMan'", ImageView.class);
    target.btnContinueGender = Utils.findRequiredViewAsType(source, R.id.btnContinueGender, "field 'btnContinueGender'", TextView.class);
    target.layoutGender = Utils.findRequiredViewAsType(source, R.id.layoutGender, "field 'layoutGender'", LinearLayout.class);
    // The "Brithday" spellings must match both the layout id and the activity field exactly,
    // because lookup is by R.id and assignment is by field name.
    target.btnContinueBrithday = Utils.findRequiredViewAsType(source, R.id.btnContinueBrithday, "field 'btnContinueBrithday'", TextView.class);
    target.layoutBrithday = Utils.findRequiredViewAsType(source, R.id.layoutBrithday, "field 'layoutBrithday'", LinearLayout.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    target.btnBaklavaRelashnship = Utils.findRequiredViewAsType(source, R.id.btnBaklavaRelashnship, "field 'btnBaklavaRelashnship'", ImageView.class);
    target.btnBaklavaBesstie = Utils.findRequiredViewAsType(source, R.id.btnBaklavaBesstie, "field 'btnBaklavaBesstie'", ImageView.class);
    target.btnBaklavaBoth = Utils.findRequiredViewAsType(source, R.id.btnBaklavaBoth, "field 'btnBaklavaBoth'", ImageView.class);
    target.baklavaSelection = Utils.findRequiredViewAsType(source, R.id.baklavaSelection, "field 'baklavaSelection'", LinearLayout.class);
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.datePicker, "field 'datePicker'", DatePicker.class);
  }

  /**
   * Call once per binding, when the activity's views go away, so the activity stops holding
   * references to them.
   */
  @Override
  public void unbind() {
    LoginWithNumberActivity target = this.target;
    // The local copy plus the null check makes a second call fail here instead of clearing fields
    // on an already-released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields set in the constructor, in the same order; a field added to one
    // list must be added to the other.
    target.btnBack = null;
    target.etCountryCode = null;
    target.etNumber = null;
    target.btnContinue = null;
    target.layoutInputNumber = null;
    target.etInputOtp = null;
    target.btnContinueOtp = null;
    target.layoutInputOtp = null;
    target.etFirstName = null;
    target.btnContinueFirstName = null;
    target.layoutFirstName = null;
    target.etEmail = null;
    target.btnContinueEmail = null;
    target.layoutEmail = null;
    target.btnWoman = null;
    target.btnMan = null;
    target.btnContinueGender = null;
    target.layoutGender = null;
    target.btnContinueBrithday = null;
    target.layoutBrithday = null;
    target.mainView = null;
    target.btnBaklavaRelashnship = null;
    target.btnBaklavaBesstie = null;
    target.btnBaklavaBoth = null;
    target.baklavaSelection = null;
    target.datePicker = null;
  }
}
