/*
 * Looks up every view of the ViewUserActivity screen by resource id and stores each one, cast to
 * its expected widget type, in a field of the activity. The constructor walks the list in a fixed
 * order and stops at the first id that is absent or of the wrong type. unbind() later sets the
 * same fields back to null. The private target reference ties the two steps together: it is set
 * once at construction and cleared on the first unbind, which is what makes a second unbind fail.
 */
package com.lorberio.datingapp.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.lorberio.datingapp.R;
import com.github.mmin18.widget.RealtimeBlurView;

/**
 * Holds one activity instance between binding and unbinding, and exposes the release step through
 * ButterKnife's Unbinder interface so callers can keep the object only as an Unbinder.
 */
public class ViewUserActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind() call, and null afterwards; unbind() reads
   * this value to tell whether the bindings were already released.
   */
  private ViewUserActivity target;

  /**
   * Searches the activity's whole window hierarchy from the decor view, so the content layout must
   * already be set on the window before this runs, otherwise the first lookup finds nothing and
   * throws.
   */
  public ViewUserActivity_ViewBinding(ViewUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Assigns target before any lookup, then resolves each id under source in the listed order; an
   * exception stops the constructor partway, leaving earlier fields assigned and later ones
   * untouched.
   */
  public ViewUserActivity_ViewBinding(ViewUserActivity target, View source) {
    this.target = target;

    // The third argument only names the field in the IllegalStateException that
    // findRequiredViewAsType throws when the id is absent under source or the view cannot be cast
    // to the given class.
    target.imgUserThumb = Utils.findRequiredViewAsType(source, R.id.imgUserThumb, "field 'imgUserThumb'", ImageView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animationView, "field 'animationView'", LottieAnimationView.class);
    target.image_blur_container = Utils.findRequiredViewAsType(source, R.id.image_blur_container, "field 'image_blur_container'", ImageView.class);
    target.btnDislike = Utils.findRequiredViewAsType(source, R.id.btnDislike, "field 'btnDislike'", ImageView.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.btnLike, "field 'btnLike'", ImageView.class);
    target.likeDislikeLayout = Utils.findRequiredViewAsType(source, R.id.likeDislikeLayout, "field 'likeDislikeLayout'", RelativeLayout.class);
    target.txtAbout = Utils.findRequiredViewAsType(source, R.id.txtAbout, "field 'txtAbout'", TextView.class);
    // Field and id names differ here (profileAboutAvatar against profile_about_avatar), so
    // renaming either side means editing this pairing by hand; the same holds for every image_N,
    // *_layout and textView_born line below.
    target.profileAboutAvatar = Utils.findRequiredViewAsType(source, R.id.profile_about_avatar, "field 'profileAboutAvatar'", ImageView.class);
    target.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", CardView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'image2'", ImageView.class);
    target.txtAboutCareer = Utils.findRequiredViewAsType(source, R.id.txtAboutCareer, "field 'txtAboutCareer'", TextView.class);
    target.careerLayout = Utils.findRequiredViewAsType(source, R.id.career_layout, "field 'careerLayout'", RelativeLayout.class);
    // The numbered image fields are not bound in numeric order (2, 1, 3, 6, 4, 5, 7); each is
    // paired with its own id, so reordering these lines changes only which missing id gets
    // reported first.
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'image1'", ImageView.class);
    target.txtAboutEducation = Utils.findRequiredViewAsType(source, R.id.txtAboutEducation, "field 'txtAboutEducation'", TextView.class);
    target.educationLayout = Utils.findRequiredViewAsType(source, R.id.education_layout, "field 'educationLayout'", RelativeLayout.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.image_3, "field 'image3'", ImageView.class);
    target.txtAboutFavoriteFood = Utils.findRequiredViewAsType(source, R.id.txtAboutFavoriteFood, "field 'txtAboutFavoriteFood'", TextView.class);
    target.foodLayout = Utils.findRequiredViewAsType(source, R.id.food_layout, "field 'foodLayout'", RelativeLayout.class);
    target.image6 = Utils.findRequiredViewAsType(source, R.id.image_6, "field 'image6'", ImageView.class);
    target.txtAboutLanguage = Utils.findRequiredViewAsType(source, R.id.txtAboutLanguage, "field 'txtAboutLanguage'", TextView.class);
    target.languagesLayout = Utils.findRequiredViewAsType(source, R.id.languages_layout, "field 'languagesLayout'", RelativeLayout.class);
    target.imageHeight = Utils.findRequiredViewAsType(source, R.id.image_height, "field 'imageHeight'", ImageView.class);
    target.txtAboutHeight = Utils.findRequiredViewAsType(source, R.id.txtAboutHeight, "field 'txtAboutHeight'", TextView.class);
    target.heightLayout = Utils.findRequiredViewAsType(source, R.id.height_layout, "field 'heightLayout'", RelativeLayout.class);
    target.image4 = Utils.findRequiredViewAsType(source, R.id.image_4, "field 'image4'", ImageView.class);
    target.txtAboutLookingFor = Utils.findRequiredViewAsType(source, R.id.txtAboutLookingFor, "field 'txtAboutLookingFor'", TextView.class);
    target.lookingLayout = Utils.findRequiredViewAsType(source, R.id.looking_layout, "field 'lookingLayout'", RelativeLayout.class);
    target.imageSpiritual = Utils.findRequiredViewAsType(source, R.id.image_spiritual, "field 'imageSpiritual'", ImageView.class);
    target.txtAboutReligion = Utils.findRequiredViewAsType(source, R.id.txtAboutReligion, "field 'txtAboutReligion'", TextView.class);
    target.spiritualLayout = Utils.findRequiredViewAsType(source, R.id.spiritual_layout, "field 'spiritualLayout'", RelativeLayout.class);
    target.imageDrink = Utils.findRequiredViewAsType(source, R.id.image_drink, "field 'imageDrink'", ImageView.class);
    target.txtAboutDrink = Utils.findRequiredViewAsType(source, R.id.txtAboutDrink, "field 'txtAboutDrink'", TextView.class);
    target.drinkLayout = Utils.findRequiredViewAsType(source, R.id.drink_layout, "field 'drinkLayout'", RelativeLayout.class);
    target.imageSmoke = Utils.findRequiredViewAsType(source, R.id.image_smoke, "field 'imageSmoke'", ImageView.class);
    target.txtAboutSmoke = Utils.findRequiredViewAsType(source, R.id.txtAboutSmoke, "field 'txtAboutSmoke'", TextView.class);
    // The field lookingSmoke is paired with R.id.looking_smoke and typed RelativeLayout; both the
    // id and the class must match what the layout declares, or this lookup throws.
    target.lookingSmoke = Utils.findRequiredViewAsType(source, R.id.looking_smoke, "field 'lookingSmoke'", RelativeLayout.class);
    target.txtAboutMarijuan = Utils.findRequiredViewAsType(source, R.id.txtAboutMarijuan, "field 'txtAboutMarijuan'", TextView.class);
    // Unlike the neighbouring rows, this container is cast to LinearLayout, so changing its tag in
    // the layout to another ViewGroup type requires changing the class argument here and the field
    // type in the activity.
    target.marijuanLayout = Utils.findRequiredViewAsType(source, R.id.marijuan_layout, "field 'marijuanLayout'", LinearLayout.class);
    target.image5 = Utils.findRequiredViewAsType(source, R.id.image_5, "field 'image5'", ImageView.class);
    target.txtAboutPersonality = Utils.findRequiredViewAsType(source, R.id.txtAboutPersonality, "field 'txtAboutPersonality'", TextView.class);
    target.personalityLayout = Utils.findRequiredViewAsType(source, R.id.personality_layout, "field 'personalityLayout'", RelativeLayout.class);
    target.image7 = Utils.findRequiredViewAsType(source, R.id.image_7, "field 'image7'", ImageView.class);
    target.txtAboutIlikeSomeone = Utils.findRequiredViewAsType(source, R.id.txtAboutIlikeSomeone, "field 'txtAboutIlikeSomeone'", TextView.class);
    target.ilikeSomeoneLayout = Utils.findRequiredViewAsType(source, R.id.ilikeSomeone_layout, "field 'ilikeSomeoneLayout'", RelativeLayout.class);
    target.textViewBorn = Utils.findRequiredViewAsType(source, R.id.textView_born, "field 'textViewBorn'", TextView.class);
    target.imgAboutBorn = Utils.findRequiredViewAsType(source, R.id.imgAboutBorn, "field 'imgAboutBorn'", ImageView.class);
    target.bornLayout = Utils.findRequiredViewAsType(source, R.id.born_layout, "field 'bornLayout'", RelativeLayout.class);
    target.fieldsLayout = Utils.findRequiredViewAsType(source, R.id.fields_layout, "field 'fieldsLayout'", LinearLayout.class);
    target.aboutView = Utils.findRequiredViewAsType(source, R.id.aboutView, "field 'aboutView'", RelativeLayout.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.txtAge = Utils.findRequiredViewAsType(source, R.id.txtAge, "field 'txtAge'", TextView.class);
    target.textLayout = Utils.findRequiredViewAsType(source, R.id.textLayout, "field 'textLayout'", LinearLayout.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    // The FrameLayout found under this id is stored as fragmentContainer; the lookup succeeds only
    // if the view with this id is a FrameLayout or one of its subclasses.
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.btnUserInfo = Utils.findRequiredViewAsType(source, R.id.btnUserInfo, "field 'btnUserInfo'", ImageView.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.nameLayout, "field 'nameLayout'", LinearLayout.class);
    target.txtUserNameAbout = Utils.findRequiredViewAsType(source, R.id.txtUserNameAbout, "field 'txtUserNameAbout'", TextView.class);
    target.txtAgeAbout = Utils.findRequiredViewAsType(source, R.id.txtAgeAbout, "field 'txtAgeAbout'", TextView.class);
    target.userinfo = Utils.findRequiredViewAsType(source, R.id.userinfo, "field 'userinfo'", LinearLayout.class);
    target.txtQuestion = Utils.findRequiredViewAsType(source, R.id.txtQuestion, "field 'txtQuestion'", TextView.class);
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.txtComment, "field 'txtComment'", TextView.class);
    target.layoutCommentView = Utils.findRequiredViewAsType(source, R.id.layoutCommentView, "field 'layoutCommentView'", RelativeLayout.class);
    // The class argument here is RelativeLayout, so the view with this id must be a RelativeLayout
    // or subclass; the cast is checked against this class, not against the field name.
    target.toolbarText = Utils.findRequiredViewAsType(source, R.id.toolbar_text, "field 'toolbarText'", RelativeLayout.class);
    // If the layout lacked R.id.btnTiktok, the constructor would throw at the next line after this
    // one, with btnInstaGram and every field above already set, and btnReport through
    // btnSendBestie left as they were.
    target.btnInstaGram = Utils.findRequiredViewAsType(source, R.id.btnInstaGram, "field 'btnInstaGram'", ImageView.class);
    target.btnTiktok = Utils.findRequiredViewAsType(source, R.id.btnTiktok, "field 'btnTiktok'", ImageView.class);
    target.btnReport = Utils.findRequiredViewAsType(source, R.id.btnReport, "field 'btnReport'", ImageView.class);
    target.imgMyBackground1 = Utils.findRequiredViewAsType(source, R.id.imgMyBackground1, "field 'imgMyBackground1'", ImageView.class);
    target.imgMyBackground2 = Utils.findRequiredViewAsType(source, R.id.imgMyBackground2, "field 'imgMyBackground2'", ImageView.class);
    target.mybackgroundLayout = Utils.findRequiredViewAsType(source, R.id.mybackground_layout, "field 'mybackgroundLayout'", LinearLayout.class);
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.userLayout, "field 'userLayout'", LinearLayout.class);
    // RealtimeBlurView and the two LottieAnimationView fields come from third-party libraries;
    // their classes must be present at runtime for these casts to resolve.
    target.imageblurView = Utils.findRequiredViewAsType(source, R.id.imageblurView, "field 'imageblurView'", RealtimeBlurView.class);
    target.baklavaAnimationView = Utils.findRequiredViewAsType(source, R.id.baklava_animation_view, "field 'baklavaAnimationView'", LottieAnimationView.class);
    target.bestieSendView = Utils.findRequiredViewAsType(source, R.id.bestieSendView, "field 'bestieSendView'", LinearLayout.class);
    // Last lookup; reaching the end of the constructor means every listed id was found with a
    // compatible type.
    target.btnSendBestie = Utils.findRequiredViewAsType(source, R.id.btnSendBestie, "field 'btnSendBestie'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local first because the instance field is cleared before the activity's fields
    // are released.
    ViewUserActivity target = this.target;
    // A second call, or a call on a binding whose target was already cleared, throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so if any later step failed, a repeated unbind would still
    // be rejected rather than run twice.
    this.target = null;

    // From here every field set in the constructor is set to null in the same order; any activity
    // code that reads these fields after unbind sees null. A field added to the constructor needs
    // a matching line here, or the view it refers to stays reachable through the activity.
    target.imgUserThumb = null;
    target.animationView = null;
    target.image_blur_container = null;
    target.btnDislike = null;
    target.btnLike = null;
    target.likeDislikeLayout = null;
    target.txtAbout = null;
    target.profileAboutAvatar = null;
    target.cardview = null;
    target.image2 = null;
    target.txtAboutCareer = null;
    target.careerLayout = null;
    target.image1 = null;
    target.txtAboutEducation = null;
    target.educationLayout = null;
    target.image3 = null;
    target.txtAboutFavoriteFood = null;
    target.foodLayout = null;
    target.image6 = null;
    target.txtAboutLanguage = null;
    target.languagesLayout = null;
    target.imageHeight = null;
    target.txtAboutHeight = null;
    target.heightLayout = null;
    target.image4 = null;
    target.txtAboutLookingFor = null;
    target.lookingLayout = null;
    target.imageSpiritual = null;
    target.txtAboutReligion = null;
    target.spiritualLayout = null;
    target.imageDrink = null;
    target.txtAboutDrink = null;
    target.drinkLayout = null;
    target.imageSmoke = null;
    target.txtAboutSmoke = null;
    target.lookingSmoke = null;
    target.txtAboutMarijuan = null;
    target.marijuanLayout = null;
    target.image5 = null;
    target.txtAboutPersonality = null;
    target.personalityLayout = null;
    target.image7 = null;
    target.txtAboutIlikeSomeone = null;
    target.ilikeSomeoneLayout = null;
    target.textViewBorn = null;
    target.imgAboutBorn = null;
    target.bornLayout = null;
    target.fieldsLayout = null;
    target.aboutView = null;
    target.txtUserName = null;
    target.txtAge = null;
    target.textLayout = null;
    target.btnCancel = null;
    target.fragmentContainer = null;
    target.btnUserInfo = null;
    target.nameLayout = null;
    target.txtUserNameAbout = null;
    target.txtAgeAbout = null;
    target.userinfo = null;
    target.txtQuestion = null;
    target.txtComment = null;
    target.layoutCommentView = null;
    target.toolbarText = null;
    target.btnInstaGram = null;
    target.btnTiktok = null;
    target.btnReport = null;
    target.imgMyBackground1 = null;
    target.imgMyBackground2 = null;
    target.mybackgroundLayout = null;
    target.userLayout = null;
    target.imageblurView = null;
    target.baklavaAnimationView = null;
    target.bestieSendView = null;
    // The list ends with the same field the constructor bound last, so the two lists mirror each
    // other one to one.
    target.btnSendBestie = null;
  }
}
