/*
 * Looks up the fragment's views by resource id and stores each one directly into a field of a
 * HomeFragment, then clears those fields again when asked. The constructor does all the lookups
 * against one root view, in a fixed order, and keeps a reference to the fragment. unbind() is the
 * only other entry point: it drops that reference and nulls every field the constructor set. A
 * caller is expected to build one binding once the layout exists, and call unbind() at most once
 * when the views are being discarded.
 */
package com.lorberio.datingapp.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lorberio.datingapp.R;
import com.lorberio.datingapp.view.IndicatorLineView;
import com.github.mmin18.widget.RealtimeBlurView;

/**
 * Implements ButterKnife's Unbinder so the fragment can hold this object and release its views
 * through one call. The binding is usable for a single bind/unbind cycle, because unbind() leaves
 * it with no target.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are written; non-null from construction until unbind() runs. It
   * doubles as the "already cleared" marker that unbind() checks.
   */
  private HomeFragment target;

  /**
   * source must be the root of an inflated layout that contains every id below. Each lookup
   * searches that tree, checks the view's class, and assigns the result straight into a field of
   * target. Those fields therefore cannot be private, because the binding writes them from outside
   * the fragment.
   */
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is not
    // of the given class, and the quoted field name goes into that message. The assignments run
    // top to bottom, so a failure part-way leaves earlier fields set with no binding object
    // returned to unbind them.
    target.dislikeIcon = Utils.findRequiredViewAsType(source, R.id.dislike_icon, "field 'dislikeIcon'", ImageView.class);
    target.txtnotification = Utils.findRequiredViewAsType(source, R.id.txtnotification, "field 'txtnotification'", TextView.class);
    target.inactive = Utils.findRequiredViewAsType(source, R.id.linear_inactive_screen, "field 'inactive'", LinearLayout.class);
    target.noUsers = Utils.findRequiredViewAsType(source, R.id.no_users, "field 'noUsers'", LinearLayout.class);
    // The class argument is checked at run time against the view actually inflated. For example,
    // if fragment_container were inflated as a LinearLayout, this lookup would fail, even though
    // both are ViewGroups.
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.btnReviewAgain = Utils.findRequiredViewAsType(source, R.id.btnReviewAgain, "field 'btnReviewAgain'", TextView.class);
    target.btnWidenPrefcence = Utils.findRequiredViewAsType(source, R.id.btnWidenPrefcence, "field 'btnWidenPrefcence'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_place_holder, "field 'imageView'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtAge = Utils.findRequiredViewAsType(source, R.id.txtAge, "field 'txtAge'", TextView.class);
    target.mainRootView = Utils.findRequiredViewAsType(source, R.id.mainRootView, "field 'mainRootView'", RelativeLayout.class);
    target.layoutDislike = Utils.findRequiredViewAsType(source, R.id.layoutDislike, "field 'layoutDislike'", LinearLayout.class);
    target.layoutLike = Utils.findRequiredViewAsType(source, R.id.layoutLike, "field 'layoutLike'", LinearLayout.class);
    // Lottie animation views are bound like any other widget; starting, stopping or loading
    // animations is left to the fragment after binding.
    target.animation_view = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animation_view'", LottieAnimationView.class);
    // The only lookup without a class argument: the view is returned as a plain View. Any view
    // type at this id is accepted, and the fragment can only use View methods on it without a
    // cast.
    target.whiteView = Utils.findRequiredView(source, R.id.WhiteView, "field 'whiteView'");
    // IndicatorLineView comes from the app's own view package, so the layout must declare exactly
    // that class (or a subclass) at this id for the type check to pass.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", IndicatorLineView.class);
    target.aboutLayout = Utils.findRequiredViewAsType(source, R.id.layout_about, "field 'aboutLayout'", RelativeLayout.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", RelativeLayout.class);
    target.nameAbout = Utils.findRequiredViewAsType(source, R.id.name_about, "field 'nameAbout'", TextView.class);
    target.ageAbout = Utils.findRequiredViewAsType(source, R.id.age_about, "field 'ageAbout'", TextView.class);
    target.txtabout2 = Utils.findRequiredViewAsType(source, R.id.txtabout2, "field 'txtabout2'", TextView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'image1'", ImageView.class);
    target.textViewHomeEducation = Utils.findRequiredViewAsType(source, R.id.textView_home_education, "field 'textViewHomeEducation'", TextView.class);
    target.educationLayout = Utils.findRequiredViewAsType(source, R.id.education_layout, "field 'educationLayout'", RelativeLayout.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'image2'", ImageView.class);
    target.btnReport = Utils.findRequiredViewAsType(source, R.id.btnReport, "field 'btnReport'", ImageView.class);
    target.textViewHomeCareer = Utils.findRequiredViewAsType(source, R.id.textView_home_career, "field 'textViewHomeCareer'", TextView.class);
    target.careerLayout = Utils.findRequiredViewAsType(source, R.id.career_layout, "field 'careerLayout'", RelativeLayout.class);
    target.image6 = Utils.findRequiredViewAsType(source, R.id.image_6, "field 'image6'", ImageView.class);
    target.textViewHomeLanguage = Utils.findRequiredViewAsType(source, R.id.textView_home_language, "field 'textViewHomeLanguage'", TextView.class);
    target.languagesLayout = Utils.findRequiredViewAsType(source, R.id.languages_layout, "field 'languagesLayout'", RelativeLayout.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.image_3, "field 'image3'", ImageView.class);
    target.textViewHomeFavoriteFood = Utils.findRequiredViewAsType(source, R.id.textView_home_favorite_food, "field 'textViewHomeFavoriteFood'", TextView.class);
    target.foodLayout = Utils.findRequiredViewAsType(source, R.id.food_layout, "field 'foodLayout'", RelativeLayout.class);
    target.imageHeight = Utils.findRequiredViewAsType(source, R.id.image_height, "field 'imageHeight'", ImageView.class);
    target.textViewHeightFor = Utils.findRequiredViewAsType(source, R.id.textView_height_for, "field 'textViewHeightFor'", TextView.class);
    target.heightLayout = Utils.findRequiredViewAsType(source, R.id.height_layout, "field 'heightLayout'", RelativeLayout.class);
    target.image4 = Utils.findRequiredViewAsType(source, R.id.image_4, "field 'image4'", ImageView.class);
    target.textViewHomeLookingFor = Utils.findRequiredViewAsType(source, R.id.textView_home_looking_for, "field 'textViewHomeLookingFor'", TextView.class);
    target.lookingLayout = Utils.findRequiredViewAsType(source, R.id.looking_layout, "field 'lookingLayout'", RelativeLayout.class);
    target.imageSpiritual = Utils.findRequiredViewAsType(source, R.id.image_spiritual, "field 'imageSpiritual'", ImageView.class);
    target.textViewSpiritual = Utils.findRequiredViewAsType(source, R.id.textView_spiritual, "field 'textViewSpiritual'", TextView.class);
    target.spiritualLayout = Utils.findRequiredViewAsType(source, R.id.spiritual_layout, "field 'spiritualLayout'", RelativeLayout.class);
    target.imageDrink = Utils.findRequiredViewAsType(source, R.id.image_drink, "field 'imageDrink'", ImageView.class);
    target.textViewDrink = Utils.findRequiredViewAsType(source, R.id.textView_drink, "field 'textViewDrink'", TextView.class);
    target.drinkLayout = Utils.findRequiredViewAsType(source, R.id.drink_layout, "field 'drinkLayout'", RelativeLayout.class);
    target.imageSmoke = Utils.findRequiredViewAsType(source, R.id.image_smoke, "field 'imageSmoke'", ImageView.class);
    target.textViewSmoke = Utils.findRequiredViewAsType(source, R.id.textView_smoke, "field 'textViewSmoke'", TextView.class);
    target.lookingSmoke = Utils.findRequiredViewAsType(source, R.id.looking_smoke, "field 'lookingSmoke'", RelativeLayout.class);
    target.textViewBorn = Utils.findRequiredViewAsType(source, R.id.textView_born, "field 'textViewBorn'", TextView.class);
    target.imageBorn = Utils.findRequiredViewAsType(source, R.id.image_born, "field 'imageBorn'", ImageView.class);
    target.bornLayout = Utils.findRequiredViewAsType(source, R.id.born_layout, "field 'bornLayout'", RelativeLayout.class);
    target.image5 = Utils.findRequiredViewAsType(source, R.id.image_5, "field 'image5'", ImageView.class);
    target.textViewHomePersonality = Utils.findRequiredViewAsType(source, R.id.textView_home_personality, "field 'textViewHomePersonality'", TextView.class);
    target.personalityLayout = Utils.findRequiredViewAsType(source, R.id.personality_layout, "field 'personalityLayout'", RelativeLayout.class);
    target.image7 = Utils.findRequiredViewAsType(source, R.id.image_7, "field 'image7'", ImageView.class);
    target.textViewHomeInterests = Utils.findRequiredViewAsType(source, R.id.textView_home_interests, "field 'textViewHomeInterests'", TextView.class);
    target.interestsLayout = Utils.findRequiredViewAsType(source, R.id.interests_layout, "field 'interestsLayout'", RelativeLayout.class);
    target.fieldsLayout = Utils.findRequiredViewAsType(source, R.id.fields_layout, "field 'fieldsLayout'", LinearLayout.class);
    // RealtimeBlurView comes from a third-party library. If the layout declares a different view
    // at image_blur_container, binding fails here rather than when the blur is first used.
    target.imageBlurContainer = Utils.findRequiredViewAsType(source, R.id.image_blur_container, "field 'imageBlurContainer'", RealtimeBlurView.class);
    target.btnSettings = Utils.findRequiredViewAsType(source, R.id.btnSettings, "field 'btnSettings'", TextView.class);
    target.nameAboutLayout = Utils.findRequiredViewAsType(source, R.id.name_about_layout, "field 'nameAboutLayout'", LinearLayout.class);
    target.btnUserInfo = Utils.findRequiredViewAsType(source, R.id.btnUserInfo, "field 'btnUserInfo'", ImageView.class);
    target.btnLikeUSer = Utils.findRequiredViewAsType(source, R.id.btnLikeUSer, "field 'btnLikeUSer'", ImageView.class);
    target.notificationLayout = Utils.findRequiredViewAsType(source, R.id.notificationLayout, "field 'notificationLayout'", LinearLayout.class);
    target.btnInstaGram = Utils.findRequiredViewAsType(source, R.id.btnInstaGram, "field 'btnInstaGram'", ImageView.class);
    target.btnTiktok = Utils.findRequiredViewAsType(source, R.id.btnTiktok, "field 'btnTiktok'", ImageView.class);
    target.btnTutorialOkProfileInfo = Utils.findRequiredViewAsType(source, R.id.btnTutorialOkProfileInfo, "field 'btnTutorialOkProfileInfo'", TextView.class);
    target.layoutTutorialProfileIfo = Utils.findRequiredViewAsType(source, R.id.layoutTutorialProfileIfo, "field 'layoutTutorialProfileIfo'", FrameLayout.class);
    target.btnTutorialOkLike = Utils.findRequiredViewAsType(source, R.id.btnTutorialOkLike, "field 'btnTutorialOkLike'", TextView.class);
    target.layoutTutorialLike = Utils.findRequiredViewAsType(source, R.id.layoutTutorialLike, "field 'layoutTutorialLike'", FrameLayout.class);
    target.btnTutorialOkDisLike = Utils.findRequiredViewAsType(source, R.id.btnTutorialOkDisLike, "field 'btnTutorialOkDisLike'", TextView.class);
    target.layoutTutorialDisLike = Utils.findRequiredViewAsType(source, R.id.layoutTutorialDisLike, "field 'layoutTutorialDisLike'", FrameLayout.class);
    target.btnTutorialOkYourLike = Utils.findRequiredViewAsType(source, R.id.btnTutorialOkYourLike, "field 'btnTutorialOkYourLike'", TextView.class);
    target.layoutTutorialYourLike = Utils.findRequiredViewAsType(source, R.id.layoutTutorialYourLike, "field 'layoutTutorialYourLike'", FrameLayout.class);
    target.layoutTutorialMain = Utils.findRequiredViewAsType(source, R.id.layoutTutorialMain, "field 'layoutTutorialMain'", RelativeLayout.class);
    target.txtQuestion = Utils.findRequiredViewAsType(source, R.id.txtQuestion, "field 'txtQuestion'", TextView.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.txtComment, "field 'txtComment'", TextView.class);
    target.layoutCommentView = Utils.findRequiredViewAsType(source, R.id.layoutCommentView, "field 'layoutCommentView'", RelativeLayout.class);
    target.likeDislikeInfoView = Utils.findRequiredViewAsType(source, R.id.likeDislikeInfoView, "field 'likeDislikeInfoView'", LinearLayout.class);
    target.imgMyBackground1 = Utils.findRequiredViewAsType(source, R.id.imgMyBackground1, "field 'imgMyBackground1'", ImageView.class);
    target.imgMyBackground2 = Utils.findRequiredViewAsType(source, R.id.imgMyBackground2, "field 'imgMyBackground2'", ImageView.class);
    target.mybackgroundLayout = Utils.findRequiredViewAsType(source, R.id.mybackground_layout, "field 'mybackgroundLayout'", LinearLayout.class);
    target.pulseView = Utils.findRequiredViewAsType(source, R.id.pulseView, "field 'pulseView'", LinearLayout.class);
    // The field name differs from the id (animation_view1). The id decides which view is found;
    // the field name only appears in error text.
    target.lottieAnimationView1 = Utils.findRequiredViewAsType(source, R.id.animation_view1, "field 'lottieAnimationView1'", LottieAnimationView.class);
    // A second Lottie view. Like every lookup here, it is required, so a layout variant without
    // baklava_animation_view cannot be bound.
    target.baklavaAnimationView = Utils.findRequiredViewAsType(source, R.id.baklava_animation_view, "field 'baklavaAnimationView'", LottieAnimationView.class);
    target.ReloadUserView = Utils.findRequiredViewAsType(source, R.id.ReloadUserView, "field 'ReloadUserView'", LinearLayout.class);
    target.noTouchViewHomeFragment = Utils.findRequiredViewAsType(source, R.id.noTouchViewHomeFragment, "field 'noTouchViewHomeFragment'", RelativeLayout.class);
    target.btnGoToBaklava = Utils.findRequiredViewAsType(source, R.id.btnGoToBaklava, "field 'btnGoToBaklava'", ImageView.class);
    // Last lookup. The constructor only returns, and target only becomes fully populated, once
    // this succeeds.
    target.btnTurnOnReleshnship = Utils.findRequiredViewAsType(source, R.id.btnTurnOnReleshnship, "field 'btnTurnOnReleshnship'", ImageView.class);
  }

  /**
   * Releases the fragment's view references so the inflated hierarchy is no longer reachable
   * through them. The fields are nulled rather than left holding views.
   */
  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the views are nulled, while the method
    // still has the fragment to write to.
    HomeFragment target = this.target;
    // Guards against a second call. For example, calling unbind() twice means the first call sets
    // this.target to null, and the second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that, once unbind() has started, the binding no longer points at the
    // fragment and any later unbind() call fails at the check above.
    this.target = null;

    // Mirrors the constructor field for field and in the same order. Any field added to or removed
    // from the constructor needs the matching change here, or a view would stay referenced after
    // unbinding.
    target.dislikeIcon = null;
    target.txtnotification = null;
    target.inactive = null;
    target.noUsers = null;
    target.fragmentContainer = null;
    target.btnReviewAgain = null;
    target.btnWidenPrefcence = null;
    target.imageView = null;
    target.txtName = null;
    target.txtAge = null;
    target.mainRootView = null;
    target.layoutDislike = null;
    target.layoutLike = null;
    // After this point the fragment's code must not touch these views without rebinding. Any
    // access through a nulled field throws NullPointerException.
    target.animation_view = null;
    target.whiteView = null;
    target.indicator = null;
    target.aboutLayout = null;
    target.mainView = null;
    target.nameAbout = null;
    target.ageAbout = null;
    target.txtabout2 = null;
    target.image1 = null;
    target.textViewHomeEducation = null;
    target.educationLayout = null;
    target.image2 = null;
    target.btnReport = null;
    target.textViewHomeCareer = null;
    target.careerLayout = null;
    target.image6 = null;
    target.textViewHomeLanguage = null;
    target.languagesLayout = null;
    target.image3 = null;
    target.textViewHomeFavoriteFood = null;
    target.foodLayout = null;
    target.imageHeight = null;
    target.textViewHeightFor = null;
    target.heightLayout = null;
    target.image4 = null;
    target.textViewHomeLookingFor = null;
    target.lookingLayout = null;
    target.imageSpiritual = null;
    target.textViewSpiritual = null;
    target.spiritualLayout = null;
    target.imageDrink = null;
    target.textViewDrink = null;
    target.drinkLayout = null;
    target.imageSmoke = null;
    target.textViewSmoke = null;
    target.lookingSmoke = null;
    target.textViewBorn = null;
    target.imageBorn = null;
    target.bornLayout = null;
    target.image5 = null;
    target.textViewHomePersonality = null;
    target.personalityLayout = null;
    target.image7 = null;
    target.textViewHomeInterests = null;
    target.interestsLayout = null;
    target.fieldsLayout = null;
    // The blur view reference is dropped like the others. Nothing here stops or detaches the view
    // itself; that only happens if the fragment or the view system does it.
    target.imageBlurContainer = null;
    target.btnSettings = null;
    target.nameAboutLayout = null;
    target.btnUserInfo = null;
    target.btnLikeUSer = null;
    target.notificationLayout = null;
    target.btnInstaGram = null;
    target.btnTiktok = null;
    target.btnTutorialOkProfileInfo = null;
    target.layoutTutorialProfileIfo = null;
    target.btnTutorialOkLike = null;
    target.layoutTutorialLike = null;
    target.btnTutorialOkDisLike = null;
    target.layoutTutorialDisLike = null;
    target.btnTutorialOkYourLike = null;
    target.layoutTutorialYourLike = null;
    target.layoutTutorialMain = null;
    target.txtQuestion = null;
    target.txtComment = null;
    target.layoutCommentView = null;
    target.likeDislikeInfoView = null;
    target.imgMyBackground1 = null;
    target.imgMyBackground2 = null;
    target.mybackgroundLayout = null;
    target.pulseView = null;
    target.lottieAnimationView1 = null;
    target.baklavaAnimationView = null;
    target.ReloadUserView = null;
    target.noTouchViewHomeFragment = null;
    target.btnGoToBaklava = null;
    // Final field. The fragment now holds no references to any view found by this binding, and
    // this binding holds no reference to the fragment.
    target.btnTurnOnReleshnship = null;
  }
}
