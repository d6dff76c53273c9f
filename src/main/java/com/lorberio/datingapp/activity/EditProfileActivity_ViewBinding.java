/*
 * Binds the edit-profile screen's views to fields of EditProfileActivity and releases them again,
 * through ButterKnife's Unbinder interface. The two-argument constructor looks up each view by its
 * R.id under a given root, casts it to the declared class and stores it directly in the activity's
 * field; the one-argument form uses the window's decor view as that root. unbind() reverses this:
 * it drops the stored target and sets each bound field back to null. The constructor has to run
 * after the activity's layout is set, and unbind() may run only once per binding.
 */
package com.lorberio.datingapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.custom.AvenirEditTextHeavy;

public class EditProfileActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields were filled. It is kept only so unbind() can clear them, and
     * unbind() sets it to null to mark the binding as released.
     */
    private EditProfileActivity target;

    /**
     * Form used for an activity. The decor view is the top of the window's hierarchy, so every id
     * in the content layout is reachable from it. If this runs before setContentView, the lookups
     * below find nothing and the first required view throws.
     */
    public EditProfileActivity_ViewBinding(EditProfileActivity editProfileActivity) {
        this(editProfileActivity, editProfileActivity.getWindow().getDecorView());
    }

    /**
     * Each lookup uses ButterKnife's findRequiredViewAsType, which throws IllegalStateException
     * naming the quoted field if the id is absent under view or the view is not of the given
     * class. A layout change that drops or retypes any of these ids therefore fails here at bind
     * time rather than at first use. The fields are written from outside their class, so
     * EditProfileActivity must not declare them private; package access is enough, since both
     * classes share a package.
     */
    public EditProfileActivity_ViewBinding(EditProfileActivity editProfileActivity, View view) {
        this.target = editProfileActivity;
        // Header row: the save icon and the RelativeLayout that holds it.
        editProfileActivity.saveButton = (ImageView) Utils.findRequiredViewAsType(view, R.id.save_button, "field 'saveButton'", ImageView.class);
        editProfileActivity.header = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.header, "field 'header'", RelativeLayout.class);
        // Profile photo list. Only the RecyclerView itself is bound; no layout manager or adapter
        // is set here.
        editProfileActivity.rvDraggableProfileImage = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.rv_draggable_profile_image, "field 'rvDraggableProfileImage'", RecyclerView.class);
        // Most profile attributes follow one pattern of three views: a label, a value view and the
        // RelativeLayout row around them. For example, gender uses gender_label, txtGender and
        // layoutGender.
        editProfileActivity.genderLabel = (TextView) Utils.findRequiredViewAsType(view, R.id.gender_label, "field 'genderLabel'", TextView.class);
        editProfileActivity.txtGender = (TextView) Utils.findRequiredViewAsType(view, R.id.txtGender, "field 'txtGender'", TextView.class);
        editProfileActivity.layoutGender = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.layoutGender, "field 'layoutGender'", RelativeLayout.class);
        // In the layout, etAbout must be an AvenirEditTextHeavy or a subclass of it. A plain
        // EditText with this id would fail the type check.
        editProfileActivity.etAbout = (AvenirEditTextHeavy) Utils.findRequiredViewAsType(view, R.id.etAbout, "field 'etAbout'", AvenirEditTextHeavy.class);
        editProfileActivity.txtcountText = (TextView) Utils.findRequiredViewAsType(view, R.id.txtcountText, "field 'txtcountText'", TextView.class);
        editProfileActivity.lookingForLabel = (TextView) Utils.findRequiredViewAsType(view, R.id.looking_for_label, "field 'lookingForLabel'", TextView.class);
        editProfileActivity.txtLookingFor = (TextView) Utils.findRequiredViewAsType(view, R.id.txtLookingFor, "field 'txtLookingFor'", TextView.class);
        editProfileActivity.layoutLookingfor = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.layoutLookingfor, "field 'layoutLookingfor'", RelativeLayout.class);
        editProfileActivity.educationLabel = (TextView) Utils.findRequiredViewAsType(view, R.id.education_label, "field 'educationLabel'", TextView.class);
        editProfileActivity.txtEducationLevel = (TextView) Utils.findRequiredViewAsType(view, R.id.txtEducationLevel, "field 'txtEducationLevel'", TextView.class);
        editProfileActivity.layoutEducation = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.layoutEducation, "field 'layoutEducation'", RelativeLayout.class);
        editProfileActivity.careerLabel = (TextView) Utils.findRequiredViewAsType(view, R.id.career_label, "field 'careerLabel'", TextView.class);
        // The career value is an EditText, unlike the TextView values of the rows around it.
        editProfileActivity.etCareer = (EditText) Utils.findRequiredViewAsType(view, R.id.etCareer, "field 'etCareer'", EditText.class);
        editProfileActivity.layoutCareer = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.layoutCareer, "field 'layoutCareer'", RelativeLayout.class);
        // Height, religion, drink and smoke use snake_case ids with a _lout row, and their field
        // names are the same words in camelCase.
        editProfileActivity.heightLabel = (TextView) Utils.findRequiredViewAsType(view, R.id.height_label, "field 'heightLabel'", TextView.class);
        editProfileActivity.heightText = (TextView) Utils.findRequiredViewAsType(view, R.id.height_text, "field 'heightText'", TextView.class);
        editProfileActivity.heightLout = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.height_lout, "field 'heightLout'", RelativeLayout.class);
        editProfileActivity.religionLabel = (TextView) Utils.findRequiredViewAsType(view, R.id.religion_label, "field 'religionLabel'", TextView.class);
        editProfileActivity.religionText = (TextView) Utils.findRequiredViewAsType(view, R.id.religion_text, "field 'religionText'", TextView.class);
        editProfileActivity.religionLout = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.religion_lout, "field 'religionLout'", RelativeLayout.class);
        editProfileActivity.languagesLabel = (TextView) Utils.findRequiredViewAsType(view, R.id.languages_label, "field 'languagesLabel'", TextView.class);
        editProfileActivity.txtLanguage = (TextView) Utils.findRequiredViewAsType(view, R.id.txtLanguage, "field 'txtLanguage'", TextView.class);
        editProfileActivity.layoutLanguage = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.layoutLanguage, "field 'layoutLanguage'", RelativeLayout.class);
        // The born section binds five views: a label, bornImage, the country text, and two
        // RelativeLayouts, tvBorn and layoutCountry. tvBorn is bound as a RelativeLayout, so the
        // layout must declare that class for this id.
        editProfileActivity.bornLabel = (TextView) Utils.findRequiredViewAsType(view, R.id.born_label, "field 'bornLabel'", TextView.class);
        editProfileActivity.bornImage = (ImageView) Utils.findRequiredViewAsType(view, R.id.born_image, "field 'bornImage'", ImageView.class);
        editProfileActivity.txtCountryBorn = (TextView) Utils.findRequiredViewAsType(view, R.id.txtCountryBorn, "field 'txtCountryBorn'", TextView.class);
        editProfileActivity.tvBorn = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.tvBorn, "field 'tvBorn'", RelativeLayout.class);
        editProfileActivity.layoutCountry = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.layoutCountry, "field 'layoutCountry'", RelativeLayout.class);
        editProfileActivity.drinkLabel = (TextView) Utils.findRequiredViewAsType(view, R.id.drink_label, "field 'drinkLabel'", TextView.class);
        editProfileActivity.drinkText = (TextView) Utils.findRequiredViewAsType(view, R.id.drink_text, "field 'drinkText'", TextView.class);
        editProfileActivity.drinkLout = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.drink_lout, "field 'drinkLout'", RelativeLayout.class);
        editProfileActivity.smokeLabel = (TextView) Utils.findRequiredViewAsType(view, R.id.smoke_label, "field 'smokeLabel'", TextView.class);
        editProfileActivity.smokeText = (TextView) Utils.findRequiredViewAsType(view, R.id.smoke_text, "field 'smokeText'", TextView.class);
        editProfileActivity.smokeLout = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.smoke_lout, "field 'smokeLout'", RelativeLayout.class);
        editProfileActivity.personalityLabel = (TextView) Utils.findRequiredViewAsType(view, R.id.personality_label, "field 'personalityLabel'", TextView.class);
        editProfileActivity.txtPersonality = (TextView) Utils.findRequiredViewAsType(view, R.id.txtPersonality, "field 'txtPersonality'", TextView.class);
        editProfileActivity.layoutPersonality = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.layoutPersonality, "field 'layoutPersonality'", RelativeLayout.class);
        // Screen-level views: the ScrollView body and the FrameLayout with id fragment_container.
        editProfileActivity.scrollView = (ScrollView) Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        editProfileActivity.fragmentContainer = (FrameLayout) Utils.findRequiredViewAsType(view, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
        // Prompts section: a ListView and a TextView bound as btnAddPrompts. The ListView gets no
        // adapter here.
        editProfileActivity.promptsListView = (ListView) Utils.findRequiredViewAsType(view, R.id.promptsListView, "field 'promptsListView'", ListView.class);
        editProfileActivity.btnAddPrompts = (TextView) Utils.findRequiredViewAsType(view, R.id.btnAddPrompts, "field 'btnAddPrompts'", TextView.class);
        // The age, Instagram and TikTok rows are LinearLayouts, not RelativeLayouts. The class
        // named here must match the layout's tag, or binding throws. imgCountryBorn is a second
        // image, separate from bornImage.
        editProfileActivity.txtAge = (TextView) Utils.findRequiredViewAsType(view, R.id.txtAge, "field 'txtAge'", TextView.class);
        editProfileActivity.layoutAge = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.layoutAge, "field 'layoutAge'", LinearLayout.class);
        editProfileActivity.imgCountryBorn = (ImageView) Utils.findRequiredViewAsType(view, R.id.imgCountryBorn, "field 'imgCountryBorn'", ImageView.class);
        // The Instagram and TikTok values are EditTexts.
        editProfileActivity.txtInstagram = (EditText) Utils.findRequiredViewAsType(view, R.id.txtInstagram, "field 'txtInstagram'", EditText.class);
        editProfileActivity.layoutInstagram = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.layoutInstagram, "field 'layoutInstagram'", LinearLayout.class);
        editProfileActivity.txtTikTok = (EditText) Utils.findRequiredViewAsType(view, R.id.txtTikTok, "field 'txtTikTok'", EditText.class);
        editProfileActivity.layoutTikTok = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.layoutTikTok, "field 'layoutTikTok'", LinearLayout.class);
        // Background section: two images and one text, inside two RelativeLayouts, tvMyBackground
        // and layoutMyBackground.
        editProfileActivity.backgroundLabel = (TextView) Utils.findRequiredViewAsType(view, R.id.background_label, "field 'backgroundLabel'", TextView.class);
        editProfileActivity.imgMyBackground1 = (ImageView) Utils.findRequiredViewAsType(view, R.id.imgMyBackground1, "field 'imgMyBackground1'", ImageView.class);
        editProfileActivity.txtMyBackground = (TextView) Utils.findRequiredViewAsType(view, R.id.txtMyBackground, "field 'txtMyBackground'", TextView.class);
        editProfileActivity.imgMyBackground2 = (ImageView) Utils.findRequiredViewAsType(view, R.id.imgMyBackground2, "field 'imgMyBackground2'", ImageView.class);
        editProfileActivity.tvMyBackground = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.tvMyBackground, "field 'tvMyBackground'", RelativeLayout.class);
        editProfileActivity.layoutMyBackground = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.layoutMyBackground, "field 'layoutMyBackground'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Nulls each field assigned in the constructor, in the same order, so that after release
        // the activity no longer refers to those views. This list must stay in step with the
        // constructor: a field that is bound but not cleared stays referenced after unbind.
        EditProfileActivity editProfileActivity = this.target;
        // A second unbind() finds target already null and throws, so each binding must be released
        // exactly once.
        if (editProfileActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the guard above trips on any later call even if clearing
        // were interrupted.
        this.target = null;
        editProfileActivity.saveButton = null;
        editProfileActivity.header = null;
        editProfileActivity.rvDraggableProfileImage = null;
        editProfileActivity.genderLabel = null;
        editProfileActivity.txtGender = null;
        editProfileActivity.layoutGender = null;
        editProfileActivity.etAbout = null;
        editProfileActivity.txtcountText = null;
        editProfileActivity.lookingForLabel = null;
        editProfileActivity.txtLookingFor = null;
        editProfileActivity.layoutLookingfor = null;
        editProfileActivity.educationLabel = null;
        editProfileActivity.txtEducationLevel = null;
        editProfileActivity.layoutEducation = null;
        editProfileActivity.careerLabel = null;
        editProfileActivity.etCareer = null;
        editProfileActivity.layoutCareer = null;
        editProfileActivity.heightLabel = null;
        editProfileActivity.heightText = null;
        editProfileActivity.heightLout = null;
        editProfileActivity.religionLabel = null;
        editProfileActivity.religionText = null;
        editProfileActivity.religionLout = null;
        editProfileActivity.languagesLabel = null;
        editProfileActivity.txtLanguage = null;
        editProfileActivity.layoutLanguage = null;
        editProfileActivity.bornLabel = null;
        editProfileActivity.bornImage = null;
        editProfileActivity.txtCountryBorn = null;
        editProfileActivity.tvBorn = null;
        editProfileActivity.layoutCountry = null;
        editProfileActivity.drinkLabel = null;
        editProfileActivity.drinkText = null;
        editProfileActivity.drinkLout = null;
        editProfileActivity.smokeLabel = null;
        editProfileActivity.smokeText = null;
        editProfileActivity.smokeLout = null;
        editProfileActivity.personalityLabel = null;
        editProfileActivity.txtPersonality = null;
        editProfileActivity.layoutPersonality = null;
        editProfileActivity.scrollView = null;
        editProfileActivity.fragmentContainer = null;
        editProfileActivity.promptsListView = null;
        editProfileActivity.btnAddPrompts = null;
        editProfileActivity.txtAge = null;
        editProfileActivity.layoutAge = null;
        editProfileActivity.imgCountryBorn = null;
        editProfileActivity.txtInstagram = null;
        editProfileActivity.layoutInstagram = null;
        editProfileActivity.txtTikTok = null;
        editProfileActivity.layoutTikTok = null;
        editProfileActivity.backgroundLabel = null;
        editProfileActivity.imgMyBackground1 = null;
        editProfileActivity.txtMyBackground = null;
        editProfileActivity.imgMyBackground2 = null;
        editProfileActivity.tvMyBackground = null;
        editProfileActivity.layoutMyBackground = null;
    }
}
