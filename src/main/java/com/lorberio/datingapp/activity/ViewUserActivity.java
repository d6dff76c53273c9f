/*
 * Shows one other user's profile full screen: a tappable photo carousel with a segmented progress
 * animation, prompt answers, an about panel that slides in, and like, dislike, bestie, block and
 * report actions. onCreate reads the launch extras, then fills the screen from the profile held in
 * Constant.userData, or, when RELOAD_USER_INFO is set, fetches it with getProfile and calls
 * findViews once the response arrives. Like and bestie actions first open
 * SendDirectMessageActivity2 and complete in onActivityResult, while server results come back
 * through the LikeDisLikeSuperLike.CallBackListener methods. Leaving after an action goes through
 * closeScreen, which broadcasts the removal so the list that opened this screen can drop the user,
 * then goes back.
 */
package com.lorberio.datingapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.lorberio.datingapp.R;
import com.lorberio.datingapp.model.AnimationGap;
import com.lorberio.datingapp.model.Profile_images;
import com.lorberio.datingapp.model.SendMsgModel;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.retrofit.RetrofitClient;
import com.lorberio.datingapp.retrofit.RetrofitInterface;
import com.lorberio.datingapp.retrofit.api.LikeDisLikeSuperLike;
import com.lorberio.datingapp.retrofit.api.RemainingQuotesData;
import com.lorberio.datingapp.utils.Constant;
import com.lorberio.datingapp.view.NotificationView;
import com.lorberio.datingapp.view.OutOfLikeDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.LruCache;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Butter Knife fields are usable only after ButterKnife.bind in onCreate; the plain fields
 * hold the launch flags, the profile and the carousel position that the handlers below share.
 */
public class ViewUserActivity extends BaseActivity implements LikeDisLikeSuperLike.CallBackListener {
    private static final String TAG = "ViewUserActivity";
    @BindView(R.id.cardview)
    CardView cardview;
    @BindView(R.id.btnDislike)
    ImageView btnDislike;
    @BindView(R.id.btnSendBestie)
    TextView btnSendBestie;
    @BindView(R.id.image_1)
    ImageView image1;
    @BindView(R.id.image_2)
    ImageView image2;
    @BindView(R.id.imageblurView)
    RealtimeBlurView imageblurView;
    @BindView(R.id.image_3)
    ImageView image3;
    @BindView(R.id.image_4)
    ImageView image4;
    @BindView(R.id.image_5)
    ImageView image5;
    @BindView(R.id.image_6)
    ImageView image6;
    @BindView(R.id.image_7)
    ImageView image7;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    /**
     * Width of the display in pixels, read once in onCreate; taps left of its half step back
     * through the photos, taps right of it step forward.
     */
    private int screenWidth;
    @BindView(R.id.aboutView)
    RelativeLayout aboutView;
    @BindView(R.id.txtAboutLookingFor)
    TextView txtAboutLookingFor;
    @BindView(R.id.txtAboutReligion)
    TextView txtAboutReligion;
    @BindView(R.id.txtAboutDrink)
    TextView txtAboutDrink;
    @BindView(R.id.txtAboutSmoke)
    TextView txtAboutSmoke;
    @BindView(R.id.txtAboutMarijuan)
    TextView txtAboutMarijuan;
    @BindView(R.id.txtAboutPersonality)
    TextView txtAboutPersonality;
    @BindView(R.id.txtAboutIlikeSomeone)
    TextView txtAboutIlikeSomeone;
    @BindView(R.id.textView_born)
    TextView textViewBorn;
    @BindView(R.id.imgAboutBorn)
    ImageView imgAboutBorn;
    @BindView(R.id.imgMyBackground1)
    ImageView imgMyBackground1;
    @BindView(R.id.imgMyBackground2)
    ImageView imgMyBackground2;
    @BindView(R.id.profile_about_avatar)
    ImageView profileAboutAvatar;
    @BindView(R.id.txtUserNameAbout)
    TextView txtUserNameAbout;
    @BindView(R.id.txtAgeAbout)
    TextView txtAgeAbout;
    @BindView(R.id.btnInstaGram)
    ImageView btnInstaGram;
    @BindView(R.id.btnTiktok)
    ImageView btnTiktok;
    @BindView(R.id.txtAboutHeight)
    TextView txtAboutHeight;
    @BindView(R.id.bestieSendView)
    LinearLayout bestieSendView;
    @BindView(R.id.image_smoke)
    ImageView imageSmoke;
    @BindView(R.id.image_drink)
    ImageView imageDrink;
    @BindView(R.id.image_spiritual)
    ImageView imageSpiritual;
    @BindView(R.id.image_height)
    ImageView imageHeight;
    @BindView(R.id.txtAboutFavoriteFood)
    TextView txtAboutFavoriteFood;

    /**
     * Index of the profile image on screen. After a tap it may briefly hold -1 or the image count;
     * onSingleTapUp and onClickImage bring it back into range.
     */
    private int currntPos = 0;
    /**
     * Profile being shown, always the result of Constant.setupPrompt. It is null until onCreate
     * copies it from Constant.userData or getProfile sets it, and findViews and every action
     * handler read it.
     */
    private UserData userData;
    /**
     * Chooses which broadcast action closeScreen sends when reloadUser is false; each value from 0
     * to 7 maps to one list, and any other value sends nothing and leaves the screen open.
     */
    private int fragmentType = 0;
    /**
     * Read from the POS extra, the same extra as arrayPosition, and sent back as the POS extra of
     * closeScreen's broadcasts.
     */
    private int pos = 0;
    /**
     * True when launched with RELOAD_USER_INFO: the profile is fetched by the USER_ID extra
     * instead of read from Constant.userData, and closeScreen takes its match list and quick note
     * branch.
     */
    private boolean reloadUser = false;
    @BindView(R.id.btnLike)
    ImageView btnLike;
    @BindView(R.id.btnReport)
    ImageView btnReport;
    @BindView(R.id.btnUserInfo)
    ImageView btnUserInfo;
    @BindView(R.id.userLayout)
    LinearLayout userLayout;
    @BindView(R.id.imgUserThumb)
    ImageView imgUserThumb;
    @BindView(R.id.txtUserName)
    TextView txtUserName;
    @BindView(R.id.txtAge)
    TextView txtAge;
    @BindView(R.id.txtAbout)
    TextView txtAbout;
    @BindView(R.id.btnCancel)
    TextView btnCancel;
    @BindView(R.id.nameLayout)
    LinearLayout nameLayout;
    @BindView(R.id.likeDislikeLayout)
    RelativeLayout likeDislikeLayout;
    @BindView(R.id.textLayout)
    LinearLayout textLayout;
    @BindView(R.id.toolbar_text)
    RelativeLayout toolbarText;
    /**
     * Drawables keyed by image URL; findViews checks it for the first photo before loading the
     * URL. onCreate creates it with a capacity of 1024 * 1024 * 8 = 8,388,608 in the cache's size
     * units.
     */
    private LruCache<String, Drawable> cache;
    @BindView(R.id.image_blur_container)
    ImageView image_blur_container;
    @BindView(R.id.baklava_animation_view)
    LottieAnimationView baklavaAnimationView;
    @BindView(R.id.txtAboutCareer)
    TextView txtAboutCareer;
    @BindView(R.id.txtAboutEducation)
    TextView txtAboutEducation;
    @BindView(R.id.txtAboutLanguage)
    TextView txtAboutLanguage;
    @BindView(R.id.animationView)
    LottieAnimationView animationView;
    @BindView(R.id.layoutCommentView)
    RelativeLayout layoutCommentView;
    @BindView(R.id.txtQuestion)
    TextView txtQuestion;
    @BindView(R.id.txtComment)
    TextView txtComment;
    @BindView(R.id.fields_layout)
    LinearLayout fieldsLayout;
    /**
     * Result code sent with closeScreen's broadcasts: 1 after a like, 2 after a dislike, block or
     * report; it stays -1 until one of these is chosen.
     */
    private int removeType = -1;
    /**
     * POS extra from the launch intent, forwarded to SendDirectMessageActivity2 and to the removal
     * broadcasts so the caller knows which entry to drop.
     */
    private int arrayPosition = 0;
    /**
     * MSG_TYPE extra; on the reload path closeScreen refreshes the match list when it equals
     * MATCH_LIST and the quick note list for any other non-null value.
     */
    private String type;
    /**
     * Set when the viewer opens a profile from their own lists; setView then hides the like row
     * and shows report and bestie send only when isBestieUser is also set.
     */
    private boolean isLoginUser;
    /**
     * Switches the screen to friendship mode: friendship about text, dating rows hidden, and the
     * bestie send button instead of likes.
     */
    private boolean isBestieUser;
    private LikeDisLikeSuperLike likeDisLikeSuperLike;
    private boolean seeAllProfileOtherGender;
    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Built in findViews and fed every touch on the photo, turning taps into photo steps and
     * downward flings into going back.
     */
    private GestureDetector mDetector;

    @BindView(R.id.career_layout)
    RelativeLayout careerLayout;
    @BindView(R.id.education_layout)
    RelativeLayout educationLayout;
    @BindView(R.id.languages_layout)
    RelativeLayout languagesLayout;
    @BindView(R.id.food_layout)
    RelativeLayout foodLayout;
    @BindView(R.id.height_layout)
    RelativeLayout heightLayout;
    @BindView(R.id.looking_layout)
    RelativeLayout lookingLayout;
    @BindView(R.id.spiritual_layout)
    RelativeLayout spiritualLayout;
    @BindView(R.id.drink_layout)
    RelativeLayout drinkLayout;
    @BindView(R.id.looking_smoke)
    RelativeLayout lookingSmoke;
    @BindView(R.id.marijuan_layout)
    LinearLayout marijuanLayout;
    @BindView(R.id.born_layout)
    RelativeLayout bornLayout;
    @BindView(R.id.personality_layout)
    RelativeLayout personalityLayout;
    @BindView(R.id.ilikeSomeone_layout)
    RelativeLayout ilikeSomeoneLayout;
    @BindView(R.id.mybackground_layout)
    LinearLayout mybackgroundLayout;
    @BindView(R.id.userinfo)
    LinearLayout userinfo;

    /**
     * Logged-in user's id from the USER_ID preference; send puts it into the outgoing message
     * model.
     */
    private String my_user_id;
    /**
     * Set when opened from the who-liked-me list: setView always shows the like row, and
     * closeScreen sends the extra who-liked-me broadcasts.
     */
    private boolean isWhoLikeME = false;
    /**
     * Id of the profile to fetch on the reload path, taken from the USER_ID extra.
     */
    private String uid = "";
    private boolean isExploreUser = false;
    /**
     * Registered in onResume and removed in onPause, so in-app notification banners appear only
     * while this screen is in front; it passes the id, title and msg extras to showNotification.
     */
    private BroadcastReceiver customNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showNotification(intent.getStringExtra("id"), intent.getStringExtra("title"), intent.getStringExtra("msg"));
        }
    };

    /**
     * Adds a NotificationView over the profile inside the fragment container; the id argument is
     * not passed on to the view.
     */
    public void showNotification(String id, String title, String msg) {
        NotificationView notificationView = new NotificationView(this);
        fragmentContainer.addView(notificationView);
        notificationView.initView(fragmentContainer, title, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views must be bound before setView touches them, and userData must
        // be set before findViews, which reads its gender first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewuseractivity);
        ButterKnife.bind(this);
        my_user_id = PreferenceConnector.readString(this, "USER_ID", "");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        type = getIntent().getStringExtra("MSG_TYPE");
        seeAllProfileOtherGender = getIntent().getBooleanExtra("SEE_ALLPROFILE_OTHERGENDER", false);
        reloadUser = getIntent().getBooleanExtra("RELOAD_USER_INFO", false);
        isLoginUser = getIntent().getBooleanExtra("isLoginUser", false);
        isBestieUser = getIntent().getBooleanExtra("isBestieUser", false);
        likeDisLikeSuperLike = new LikeDisLikeSuperLike(this);
        // arrayPosition and pos both come from POS; pos is assigned again below only on the normal
        // path, with its current value 0 as the default.
        arrayPosition = getIntent().getIntExtra("POS", 0);
        isExploreUser = getIntent().getBooleanExtra(Constant.IS_EXPLORE_USER, false);
        isWhoLikeME = getIntent().getBooleanExtra(Constant.IS_WHOLIKE_ME_USER, false);
        if (cache != null) {
            cache.clearMemory();
        }
        cache = new LruCache<>(1024 * 1024 * 8);
        setView();
        // On the normal path the caller has already stored the profile in Constant.userData; with
        // RELOAD_USER_INFO only the id is passed, and findViews waits for getProfile's response.
        if (!reloadUser) {
            fragmentType = getIntent().getIntExtra("FRAGMENTTYPE", 0);
            pos = getIntent().getIntExtra("POS", pos);
            if (Constant.userData != null) {
                userData = Constant.setupPrompt(Constant.userData);
            }
            findViews();
        } else {
            uid = getIntent().getStringExtra("USER_ID");
            getProfile();
        }
    }

    /**
     * Picks which overlays show from the launch flags. For the viewer's own lists the like row is
     * hidden, and report and bestie send appear only for a bestie profile; CHANGE_BUTTON shows
     * report and the like row; otherwise the like row is hidden. isWhoLikeME then turns the like
     * row back on. hideAbout calls it again to restore what hideView removed.
     */
    public void setView() {
        if (isLoginUser) {
            likeDislikeLayout.setVisibility(View.GONE);
            if (isBestieUser) {
                btnReport.setVisibility(View.VISIBLE);
                bestieSendView.setVisibility(View.VISIBLE);
            } else {
                btnReport.setVisibility(View.GONE);
                bestieSendView.setVisibility(View.GONE);
            }
        } else if (getIntent().getBooleanExtra("CHANGE_BUTTON", false)) {
            btnReport.setVisibility(View.VISIBLE);
            likeDislikeLayout.setVisibility(View.VISIBLE);
        } else {
            likeDislikeLayout.setVisibility(View.GONE);
        }

        if (isWhoLikeME) {
            likeDislikeLayout.setVisibility(View.VISIBLE);
        }
        nameLayout.setVisibility(View.VISIBLE);
        textLayout.setVisibility(View.VISIBLE);
        toolbarText.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the overlays drawn over the photo while the about panel is open; setView brings them
     * back.
     */
    public void hideView() {
        likeDislikeLayout.setVisibility(View.GONE);
        nameLayout.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);
        toolbarText.setVisibility(View.GONE);
    }

    /**
     * Wires every control and fills the carousel and about panel from userData, so it must run
     * only after userData is set; it is called from onCreate or from getProfile's success
     * callback.
     */
    private void findViews() {
        // Profiles whose gender matches the viewer's gender preference, compared
        // case-insensitively, get no like or dislike buttons.
        boolean isMyGender = PreferenceConnector.readString(getApplicationContext(), "gender", "").equalsIgnoreCase(userData.getGender());
        if (isMyGender) {
            likeDislikeLayout.setVisibility(View.GONE);
        }
        btnDislike.setOnClickListener(v -> {
            // The dislike request is sent and closeScreen runs at once, without waiting for
            // disLikeSuccess.
            if (userData == null || userData.getUser_id().equals("")) {
                return;
            }
            likeDisLikeSuperLike.getDisLikeUser(ViewUserActivity.this, userData.getUser_id());
            removeType = 2;
            closeScreen();
        });

        btnLike.setOnClickListener(v -> {
            if (userData == null || userData.getUser_id().equals("")) {
                return;
            }
            // Likes spend the quota kept in RemainingQuotesData; with none left the out-of-likes
            // sheet is shown instead of the message composer.
            if (RemainingQuotesData.getRemainingLikes(getApplicationContext()) > 0) {
                removeType = 1;
                likeUserClick();
            } else {
                outOfLikeDialog();
            }
        });

        btnUserInfo.setOnClickListener(view -> showAbout());
        btnSendBestie.setOnClickListener(view -> sendUserClick());

        // Only the first photo is loaded here; the others load through onClickImage as the user
        // taps.
        if (userData != null && userData.getProfile_images() != null && userData.getProfile_images().size() > 0) {
            if (cache.get(userData.getProfile_images().get(0).getImage_url()) != null) {
                Glide.with(ViewUserActivity.this)
                        .load(cache.get(userData.getProfile_images().get(0).getImage_url()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.place_holder)
                        .error(R.drawable.place_holder)
                        .into(imgUserThumb);
            } else {
                Glide.with(ViewUserActivity.this)
                        .load(userData.getProfile_images().get(0).getImage_url())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.place_holder)
                        .error(R.drawable.place_holder)
                        .into(imgUserThumb);
                // Warms Glide's cache with the next two photos so the first taps show them without
                // a network wait.
                if (currntPos + 1 < userData.getProfile_images().size())
                    Glide.with(getApplicationContext()).load(userData.getProfile_images().get(currntPos + 1).getImage_url()).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
                if (currntPos + 2 < userData.getProfile_images().size())
                    Glide.with(getApplicationContext()).load(userData.getProfile_images().get(currntPos + 2).getImage_url()).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
            }
            // Split the 58 animation frames evenly across the profile images
            float max = 58f;
            // Each image gets an equal slice of frames. With 3 images the gap is 58 / 3 ≈ 19.33,
            // giving slices 0–19.33, 19.33–38.67 and 38.67–58, which the int casts turn into 0–19,
            // 19–38 and 38–58. The list is stored on userData so onClickImage can look up the
            // slice for currntPos.
            float gap = max / userData.getProfile_images().size();
            float startGap = 0;
            float endGap = 0;
            ArrayList<AnimationGap> animationGaps = new ArrayList<>();
            for (int i = 0; i < userData.getProfile_images().size(); i++) {
                endGap = (i + 1) * gap;
                animationGaps.add(new AnimationGap(startGap, endGap));
                startGap = endGap;
            }
            userData.setAnimationGap(animationGaps);
            baklavaAnimationView.clearAnimation();
            // Frame 58 caps the whole bar and speed 3 makes each slice finish quickly; only the
            // first slice plays here, marking photo one as current.
            baklavaAnimationView.setMaxFrame(58);
            baklavaAnimationView.setSpeed(3);
            baklavaAnimationView.setMinAndMaxFrame((int) userData.getAnimationGap().get(0).getStart(), (int) userData.getAnimationGap().get(0).getEnd());
            baklavaAnimationView.playAnimation();
        }

        if (userData != null) {
            txtUserName.setText(userData.getName());
            txtUserNameAbout.setText(userData.getName());
            // Bestie profiles show the friendship text, with null shown as empty; other profiles
            // show the dating about text.
            if (isBestieUser) {
                txtAbout.setText(userData.getFriendship_about() != null ? userData.getFriendship_about() : "");
            } else {
                txtAbout.setText(userData.getAbout());
            }
            try {

                // Age is shown only while the IS_SHOW_AGE preference is true, which is the
                // default; a failure computing it from the birth value is logged and leaves the
                // age fields unchanged.
                if (PreferenceConnector.readBoolean(ViewUserActivity.this, "IS_SHOW_AGE", true)) {
                    txtAge.setText(Constant.getAge(getApplicationContext(), userData.getBirth()) + "");
                    txtAgeAbout.setText(Constant.getAge(getApplicationContext(), userData.getBirth()) + "");

                }
            } catch (Exception e) {
                Log.e(TAG, "onSwipeHeadCard: " + e.getMessage());
            }
        }

        // Cancel goes back without any broadcast, so the user stays in the list that opened this
        // screen.
        btnCancel.setOnClickListener(v -> onBackPressed());

        mDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                Log.e(TAG, "onShowPress: ");
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Example: on a 1080 px wide screen a tap at x = 400 steps back and one at x = 700
                // steps forward, each with a 20 ms vibration.
                if (screenWidth / 2 > (int) e.getX()) {
                    currntPos = currntPos - 1;
                } else {
                    currntPos = currntPos + 1;
                }
                Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(20);
                // currntPos equal to the image count passes this check, and onClickImage then
                // wraps it to the first photo. A step back from the first photo leaves -1, which
                // the later branches reset to 0, so stepping back stops at the first photo instead
                // of wrapping. With the about panel open any out-of-range step returns to the
                // first photo.
                if (currntPos > -1 && userData.getProfile_images().size() > 0 && currntPos <= userData.getProfile_images().size()) {
                    onClickImage();
                } else if (aboutView.getVisibility() == View.VISIBLE) {
                    currntPos = 0;
                    onClickImage();
                } else if (currntPos < 0) {
                    currntPos = 0;
                    onClickImage();
                }
                return false;
            }


            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Any exception is logged and the fling treated as unhandled.
                try {
                    // A fling drifting more than 250 px sideways is ignored. Only a downward swipe
                    // of over 100 px closes the screen, and it also requires a vertical velocity
                    // above 200.
                    if (Math.abs(e1.getX() - e2.getX()) > SWIPE_MAX_OFF_PATH)
                        return false;
                    // swipe up: nothing to do
                    if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {

                    }  // swipe down closes the screen
                    else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                        onBackPressed();
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onFling: " + e.getMessage());
                }
                return false;
            }
        });
        // Returning true keeps the photo receiving the whole gesture, including the move and up
        // events the detector needs to report taps and flings; the view's own click handling never
        // runs.
        imgUserThumb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
        // A tap anywhere on the open about panel closes it.
        aboutView.setOnClickListener(view -> {
            if (aboutView.getVisibility() == View.VISIBLE) {
                hideAbout();
            }
        });
        // Fills the about panel. Each row below is shown only when its text is non-empty, and a
        // null field sets empty text, so its row is hidden.
        if (userData != null) {
            if (isBestieUser) {
                txtAbout.setText(userData.getFriendship_about() != null ? userData.getFriendship_about() : "");
            } else {
                txtAbout.setText(userData.getAbout());
            }
            txtAboutCareer.setText(userData.getCareer());
            txtAboutEducation.setText(userData.getEducation());
            txtAboutFavoriteFood.setText(userData.getFavorite_food());
            txtAboutLanguage.setText(userData.getLanguages());
            txtAboutHeight.setText(userData.getHeight());
            txtAboutLookingFor.setText(userData.getLooking_for());
            txtAboutReligion.setText(userData.getReligion());
            txtAboutDrink.setText(userData.getDrink_pref());
            txtAboutSmoke.setText(userData.getSmoke_pref());
            txtAboutMarijuan.setText(userData.getMarijuana());
            txtAboutPersonality.setText(userData.getPersonality());
            txtAboutIlikeSomeone.setText(userData.getI_like_someone());
            careerLayout.setVisibility(txtAboutCareer.length() > 0 ? View.VISIBLE : View.GONE);
            educationLayout.setVisibility(txtAboutEducation.length() > 0 ? View.VISIBLE : View.GONE);
            foodLayout.setVisibility(txtAboutFavoriteFood.length() > 0 ? View.VISIBLE : View.GONE);
            languagesLayout.setVisibility(txtAboutLanguage.length() > 0 ? View.VISIBLE : View.GONE);
            heightLayout.setVisibility(txtAboutHeight.length() > 0 ? View.VISIBLE : View.GONE);
            lookingLayout.setVisibility(txtAboutLookingFor.length() > 0 ? View.VISIBLE : View.GONE);
            spiritualLayout.setVisibility(txtAboutReligion.length() > 0 ? View.VISIBLE : View.GONE);
            drinkLayout.setVisibility(txtAboutDrink.length() > 0 ? View.VISIBLE : View.GONE);
            lookingSmoke.setVisibility(txtAboutSmoke.length() > 0 ? View.VISIBLE : View.GONE);
            marijuanLayout.setVisibility(txtAboutMarijuan.length() > 0 ? View.VISIBLE : View.GONE);
            personalityLayout.setVisibility(txtAboutPersonality.length() > 0 ? View.VISIBLE : View.GONE);
            ilikeSomeoneLayout.setVisibility(txtAboutIlikeSomeone.length() > 0 ? View.VISIBLE : View.GONE);
            // Shows the birth country flag from Constant.countryMap; null and the values Other and
            // Not Specified hide the row.
            if (userData.getCountry_born() != null && !userData.getCountry_born().equals("Other")
                    && !userData.getCountry_born().equals("Not Specified")) {
                Glide.with(ViewUserActivity.this).load(Constant.countryMap().get(userData.getCountry_born())).into(imgAboutBorn);
                bornLayout.setVisibility(userData.getCountry_born() == null || userData.getCountry_born().length() <= 0 ? View.GONE : View.VISIBLE);
            } else {
                bornLayout.setVisibility(View.GONE);
            }

            // Background holds comma-separated culture names, trimmed and looked up in
            // Constant.culturalMap; the first two get icons, later ones are ignored, and a name
            // missing from the map leaves that icon unchanged.
            if (userData.getBackground() != null && userData.getBackground().length() > 0 && !userData.getBackground().equals("Not Specified")) {
                String[] backgrounds = userData.getBackground().split(",");
                if (backgrounds != null) {
                    if (backgrounds.length > 0) {
                        if (Constant.culturalMap().get(backgrounds[0].trim()) != null) {
                            imgMyBackground1.setVisibility(View.VISIBLE);
                            imgMyBackground1.setImageResource(Constant.culturalMap().get(backgrounds[0].trim()));
                        }
                    } else {
                        imgMyBackground1.setVisibility(View.GONE);
                    }
                    if (backgrounds.length > 1) {
                        if (Constant.culturalMap().get(backgrounds[1].trim()) != null) {
                            imgMyBackground2.setVisibility(View.VISIBLE);
                            imgMyBackground2.setImageResource(Constant.culturalMap().get(backgrounds[1].trim()));
                        }
                    } else {
                        imgMyBackground2.setVisibility(View.GONE);
                    }
                }
            }
            // Dating-only rows are hidden on bestie profiles even when they have content.
            if (isBestieUser) {
                foodLayout.setVisibility(View.GONE);
                lookingLayout.setVisibility(View.GONE);
                drinkLayout.setVisibility(View.GONE);
                lookingSmoke.setVisibility(View.GONE);
                ilikeSomeoneLayout.setVisibility(View.GONE);
            }
            // Each social button appears only when its handle is non-empty, and its click handler
            // checks again before opening the profile.
            btnTiktok.setVisibility(userData.getTiktok().length() > 0 ? View.VISIBLE : View.GONE);
            btnInstaGram.setVisibility(userData.getInstagram().length() > 0 ? View.VISIBLE : View.GONE);
            btnInstaGram.setOnClickListener(v -> {
                if (userData.getInstagram().length() > 0) {
                    Constant.openInstagram(ViewUserActivity.this, userData.getInstagram());
                }
            });
            btnTiktok.setOnClickListener(v -> {
                if (userData.getTiktok().length() > 0) {
                    Constant.openTiktokProfile(ViewUserActivity.this, userData.getTiktok());
                }
            });
            btnReport.setOnClickListener(view -> blockAndReportDialog());
        }
    }

    /**
     * Opens the message composer for a like; TYPE is PROMPT when the photo on screen carries a
     * prompt answer and PHOTO otherwise. The like itself is sent in onActivityResult under request
     * code 1010.
     */
    private void likeUserClick() {
        Intent intent = new Intent(this, SendDirectMessageActivity2.class);
        if (userData != null && userData.getProfile_images() != null && userData.getProfile_images().size() > 0 && userData.getProfile_images().get(currntPos).isPromptFound()) {
            intent.putExtra("TYPE", "PROMPT");
        } else {
            intent.putExtra("TYPE", "PHOTO");
        }
        intent.putExtra(Constant.IS_EXPLORE_USER, isExploreUser);
        intent.putExtra(Constant.REMOVE_POSITION, arrayPosition);
        intent.putExtra(Constant.REMOVE_TYPE, Constant.REMOVE_TYPE_LIKE);
        intent.putExtra("USER_ID", userData.getUser_id());
        startActivityForResult(intent, 1010);
    }

    /**
     * Opens the same composer for a bestie request, flagged with isBestieUser, returning under
     * request code 1011; it sends the same remove extras as a like.
     */
    private void sendUserClick() {
        Intent intent = new Intent(this, SendDirectMessageActivity2.class);
        if (userData != null && userData.getProfile_images() != null && userData.getProfile_images().size() > 0 && userData.getProfile_images().get(currntPos).isPromptFound()) {
            intent.putExtra("TYPE", "PROMPT");
        } else {
            intent.putExtra("TYPE", "PHOTO");
        }
        intent.putExtra(Constant.IS_EXPLORE_USER, isExploreUser);
        intent.putExtra(Constant.REMOVE_POSITION, arrayPosition);
        intent.putExtra(Constant.REMOVE_TYPE, Constant.REMOVE_TYPE_LIKE);
        intent.putExtra("isBestieUser", isBestieUser);
        intent.putExtra("USER_ID", userData.getUser_id());
        startActivityForResult(intent, 1011);

    }

    /**
     * Two-step dialog: the main menu offers Block or Report, and Report swaps in a sub menu of
     * three reasons. Back and outside taps do not close it, so it ends only through Cancel, Block
     * or a reason.
     */
    public void blockAndReportDialog() {
        Dialog dialog = new Dialog(this, R.style.WideDialog90);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.block_or_report_dialog);
        dialog.setCancelable(false);

        LinearLayout layoutMain = dialog.findViewById(R.id.layoutMain);
        TextView btnBlock = dialog.findViewById(R.id.btnBlock);
        TextView btnReport = dialog.findViewById(R.id.btnReport);
        LinearLayout layoutSubMenu = dialog.findViewById(R.id.layoutSubMenu);
        TextView profileFakeSpam = dialog.findViewById(R.id.profileFakeSpam);
        TextView btnInappropriateContent = dialog.findViewById(R.id.btnInappropriateContent);
        TextView btnHarassment = dialog.findViewById(R.id.btnHarassment);

        TextView btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The success dialog in blockUser closes the screen.
                likeDisLikeSuperLike.blockUser(ViewUserActivity.this, userData.getUser_id());
            }
        });

        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutMain.getVisibility() == View.VISIBLE) {
                    layoutMain.setVisibility(View.GONE);
                    layoutSubMenu.setVisibility(View.VISIBLE);
                }
            }
        });

        // The reason's visible label is sent as the report type, so changing these texts changes
        // what the server receives.
        profileFakeSpam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sendReport(profileFakeSpam.getText().toString());
            }
        });

        btnInappropriateContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sendReport(btnInappropriateContent.getText().toString());
            }
        });

        btnHarassment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                sendReport(btnHarassment.getText().toString());
            }
        });
        dialog.show();
    }

    /**
     * The result arrives in reportUser, which confirms and closes the screen on success.
     */
    public void sendReport(String type) {
        likeDisLikeSuperLike.reportUser(ViewUserActivity.this, userData.getUser_id(), type);
    }

    /**
     * Shows the image at currntPos and plays its slice of the progress animation. Prompt images
     * show the question and answer overlay and leave the previous photo underneath; other images
     * load by URL behind a looping heart loader. An index at or past the end wraps to 0 through
     * one recursive call.
     */
    private void onClickImage() {
        if (userData != null && userData.getProfile_images() != null && userData.getProfile_images().size() > 0) {
            if (currntPos < userData.getProfile_images().size()) {
                baklavaAnimationView.setSpeed(3);
                baklavaAnimationView.setMinAndMaxFrame((int) userData.getAnimationGap().get(currntPos).getStart(), (int) userData.getAnimationGap().get(currntPos).getEnd());
                baklavaAnimationView.playAnimation();
                if (userData.getProfile_images().get(currntPos).isPromptFound()) {
                    animationView.setVisibility(View.INVISIBLE);
                    layoutCommentView.setVisibility(View.VISIBLE);
                    // The question text is looked up from the prompt id by
                    // Constant.getPrompQuestion.
                    txtQuestion.setText(Constant.getPrompQuestion(this, userData.getProfile_images().get(currntPos).getPrompt_answers().getPrompt_id()));
                    txtComment.setText(userData.getProfile_images().get(currntPos).getPrompt_answers().getAnswer());
                } else {
                    layoutCommentView.setVisibility(View.GONE);
                    animationView.setVisibility(View.VISIBLE);
                    animationView.setAnimation(R.raw.heart_loader);
                    animationView.loop(true);
                    animationView.playAnimation();
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(ViewUserActivity.this)
                            .applyDefaultRequestOptions(requestOptions)
                            .load(userData.getProfile_images().get(currntPos).getImage_url())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(new RequestListener<Drawable>() {
                                // Both listener methods stop and hide the loader and return false,
                                // so Glide still finishes the request into the view as usual.
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    animationView.setVisibility(View.GONE);
                                    animationView.cancelAnimation();

                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    animationView.setVisibility(View.GONE);
                                    animationView.cancelAnimation();
                                    return false;
                                }
                            })
                            .into(imgUserThumb);
                }
                // Prefetches the next two photos so the following taps show them quickly.
                if (currntPos + 1 < userData.getProfile_images().size())
                    Glide.with(getApplicationContext()).load(userData.getProfile_images().get(currntPos + 1).getImage_url()).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
                if (currntPos + 2 < userData.getProfile_images().size())
                    Glide.with(getApplicationContext()).load(userData.getProfile_images().get(currntPos + 2).getImage_url()).diskCacheStrategy(DiskCacheStrategy.ALL).preload();

            } else {
                currntPos = 0;
                onClickImage();
            }
        }
    }

    /**
     * Hides the photo overlays, slides the about panel down and fades the blur in over 200 ms; the
     * blur is set to alpha 0 as it becomes visible so it does not flash at full strength.
     */
    public void showAbout() {
        hideView();
        aboutView.setVisibility(View.VISIBLE);
        aboutView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_down));
        imageblurView.animate().alpha(1).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override

            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                imageblurView.setAlpha(0);
                imageblurView.setVisibility(View.VISIBLE);
            }
        }).start();
    }

    /**
     * Hides the panel at once, fades the blur out over 300 ms and makes it invisible when the fade
     * ends, then restores the overlays through setView.
     */
    public void hideAbout() {
        aboutView.setVisibility(View.GONE);
        aboutView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_up));
        try {
            imageblurView.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (imageblurView != null)
                        imageblurView.setVisibility(View.INVISIBLE);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setView();
    }

    /**
     * The sheet is a fragment in fragment_container on the back stack, so each of its three
     * buttons pops it and Back dismisses it too; commitAllowingStateLoss lets it be added even
     * after the activity state is saved, as onActivityResult can run before the activity resumes.
     */
    public void outOfLikeDialog() {
        OutOfLikeDialog outOfLikeDialog = OutOfLikeDialog.newInstance();
        outOfLikeDialog.setGoldClickListener(this::onGoldClicked);
        outOfLikeDialog.setBoostClickListener(this::onBoostClicked);
        outOfLikeDialog.setNotNowListener(this::processNotNowClick);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, outOfLikeDialog).addToBackStack(null).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
    }

    /**
     * Gold and boost first pop the sheet, then open their own dialogs.
     */
    private void onGoldClicked() {
        getSupportFragmentManager().popBackStack();
        new BaklavaGoldDialogActivity(this, false).show();
    }

    private void onBoostClicked() {
        getSupportFragmentManager().popBackStack();
        new BaklavaBoostDialogActivity(this, false).show();
    }

    public void processNotNowClick() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * Paired with the unregister in onPause, so the receiver is registered only while this screen
     * is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(customNotificationReceiver, new IntentFilter(Constant.CUSTOMNOTIFICATIONVIEW));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(customNotificationReceiver);
    }


    /**
     * closeScreen and Cancel both end here; the default back handling pops a back-stack fragment
     * such as the out-of-likes sheet first, if one is present.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * A like confirmed by the server finishes the activity; failures below are only logged.
     */
    @Override
    public void likeSuccess(String message) {
        Log.e(TAG, "likeSucsess: " + message);
        finish();

    }

    @Override
    public void likeFail(String message) {
        Log.e(TAG, "likeFail: " + message);

    }

    @Override
    public void disLikeSuccess(String message) {
        Log.e(TAG, "disLikeSucsess: " + message);
        finish();

    }

    @Override
    public void disLikeFail(String message) {
        Log.e(TAG, "disLikeFail: " + message);

    }

    /**
     * Super like results are only logged on this screen.
     */
    @Override
    public void superLikeSuccess(String message) {
        Log.e(TAG, "superLikeSucsess: " + message);

    }

    @Override
    public void superLikeFail(String message) {
        Log.e(TAG, "superLikeFail: " + message);

    }

    /**
     * Called after a sendBestie request succeeds; its message string goes to send, which closes
     * the screen once the chat request returns.
     */
    @Override
    public void setBestieDone(String message) {
        send(message);
    }

    /**
     * On success shows a confirmation whose OK marks the removal as type 2 and closes through
     * closeScreen; a failure shows nothing. The OK button's weight is set after show(), because
     * dialog buttons exist only once shown, and makes it fill the button row.
     */
    @Override
    public void blockUser(boolean success) {
        if (success) {
            AlertDialog alertDialog = new AlertDialog.Builder(ViewUserActivity.this).create();
            alertDialog.setMessage("This user has been successfully blocked");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", (dialog, which) -> {
                dialog.dismiss();
                removeType = 2;
                closeScreen();
            });
            alertDialog.show();
            Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            LinearLayout.LayoutParams nparams = (LinearLayout.LayoutParams) nbutton.getLayoutParams();
            nparams.weight = 10;
            nbutton.setLayoutParams(nparams);
        }

    }


    /**
     * Tells the opening list which user to remove, then goes back. On the normal path fragmentType
     * picks one of eight broadcast actions, each carrying POS, REMOVE_POSITION and REMOVE_TYPE,
     * and the bestie one also USER_ID. On the reload path it refreshes the match or quick note
     * list, finishes an open ChatActivity, and for who-liked-me also updates that list, its count,
     * the matches and the unread count.
     */
    private void closeScreen() {
        if (!reloadUser) {
            if (fragmentType == 0) {
                Intent intent = new Intent("removeMostEligibleBroadcastReceiver");
                intent.putExtra("POS", pos);
                intent.putExtra(Constant.REMOVE_TYPE, removeType);
                intent.putExtra(Constant.REMOVE_POSITION, arrayPosition);
                sendBroadcast(intent);
                onBackPressed();
            } else if (fragmentType == 1) {
                Intent intent = new Intent("recentOnlineUserBroadcastReceiver");
                intent.putExtra("POS", pos);
                intent.putExtra(Constant.REMOVE_POSITION, arrayPosition);
                intent.putExtra(Constant.REMOVE_TYPE, removeType);
                sendBroadcast(intent);
                onBackPressed();
            } else if (fragmentType == 2) {
                Intent intent = new Intent("removeRecommendedBroadcastReceiver");
                intent.putExtra("POS", pos);
                intent.putExtra(Constant.REMOVE_POSITION, arrayPosition);
                intent.putExtra(Constant.REMOVE_TYPE, removeType);
                sendBroadcast(intent);
                onBackPressed();
            } else if (fragmentType == 3) {
                Intent intent = new Intent(Constant.removeViewToYouBroadcastReceiver);
                intent.putExtra("POS", pos);
                intent.putExtra(Constant.REMOVE_POSITION, arrayPosition);
                intent.putExtra(Constant.REMOVE_TYPE, removeType);
                sendBroadcast(intent);
                onBackPressed();
            } else if (fragmentType == 4) {
                Intent intent = new Intent("removeNearbyBroadcastReceiver");
                intent.putExtra("POS", pos);
                intent.putExtra(Constant.REMOVE_POSITION, arrayPosition);
                intent.putExtra(Constant.REMOVE_TYPE, removeType);
                sendBroadcast(intent);
                onBackPressed();
            } else if (fragmentType == 5) {
                Intent intent = new Intent("likeYouBroadcastReceiver");
                intent.putExtra("POS", pos);
                intent.putExtra(Constant.REMOVE_POSITION, arrayPosition);
                intent.putExtra(Constant.REMOVE_TYPE, removeType);
                sendBroadcast(intent);
                onBackPressed();
            } else if (fragmentType == 6) {
                Intent intent = new Intent("secondLookBroadcastReceiver");
                intent.putExtra("POS", pos);
                intent.putExtra(Constant.REMOVE_POSITION, arrayPosition);
                intent.putExtra(Constant.REMOVE_TYPE, removeType);
                sendBroadcast(intent);
                onBackPressed();
            } else if (fragmentType == 7) {
                Intent intent = new Intent("refresh_Bestie_list");
                intent.putExtra("POS", pos);
                intent.putExtra("USER_ID", userData.getUser_id());
                intent.putExtra(Constant.REMOVE_POSITION, arrayPosition);
                intent.putExtra(Constant.REMOVE_TYPE, removeType);
                sendBroadcast(intent);
                onBackPressed();
            }
        } else {
            if (type != null) {
                if (type.equals("MATCH_LIST")) {
                    Intent intent = new Intent("REFRESH_MATCH_LIST");
                    intent.putExtra("POS", pos);
                    sendBroadcast(intent);
                } else {
                    // The quick note action is prefixed with the package name, unlike the other
                    // actions.
                    Intent intent = new Intent(getPackageName() + ".refresh_quicknote_list");
                    intent.putExtra("POS", pos);
                    sendBroadcast(intent);
                }
                if (ChatActivity.chatActivity != null) {
                    ChatActivity.chatActivity.finish();
                }
            }
            if (isWhoLikeME) {
                Intent intent = new Intent(Constant.REMOVE_WHOLIKEME_USER);
                // On this path POS carries arrayPosition, not pos.
                intent.putExtra("POS", arrayPosition);
                intent.putExtra(Constant.REMOVE_TYPE, removeType);
                sendBroadcast(intent);
                sendBroadcast(new Intent("WHO_LIKE_ME_COUNT"));
                sendBroadcast(new Intent("REFRESH_MATCH_LIST"));
                sendBroadcast(new Intent(Constant.UNREAD_MSG_COUNT));
            }

            onBackPressed();
        }
    }

    /**
     * Same flow as blockUser: on success a confirmation whose OK closes the screen with removeType
     * 2; failures show nothing.
     */
    @Override
    public void reportUser(boolean success) {
        if (success) {
            AlertDialog alertDialog = new AlertDialog.Builder(ViewUserActivity.this).create();
            alertDialog.setMessage("This user has been successfully Reported");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", (dialog, which) -> {
                dialog.dismiss();
                removeType = 2;
                closeScreen();
            });
            alertDialog.show();
            Button nbutton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            LinearLayout.LayoutParams nparams = (LinearLayout.LayoutParams) nbutton.getLayoutParams();
            nparams.weight = 10;
            nbutton.setLayoutParams(nparams);
        }
    }

    /**
     * Quick note and recharge results do not concern this screen; these empty methods exist
     * because the callback interface requires them.
     */
    @Override
    public void QuickNotesSuccess(boolean success) {

    }

    @Override
    public void QuickNotesFail(String message) {

    }

    @Override
    public void rechargeUsersSuccess(boolean success) {

    }

    @Override
    public void rechargeUsersFail(String message) {

    }

    /**
     * Fetches the profile for uid behind a progress indicator. On success it stores the profile in
     * Constant.userData with its photos ordered by place, keeps the setupPrompt result in userData
     * and runs findViews. An empty body or a network failure dismisses the progress and shows a
     * toast, leaving the screen unfilled.
     */
    public void getProfile() {
        Constant.showProgress(this);
        Log.e(TAG, "getProfile: " + uid);
        retrofitInterface.getProfile(Constant.getheader(getApplicationContext()), uid)
                .enqueue(new Callback<UserData>() {
                    @Override
                    public void onResponse(Call<UserData> call, Response<UserData> response) {
                        if (response != null && response.body() != null) {
                            Log.e(TAG, "sucsess: " + response.body().getUser_id());
                            Constant.userData = response.body();

                            ArrayList<Profile_images> profileImageArray = new ArrayList<>(Constant.userData.getProfile_images());
                            // The comparator sorts by place in descending order and the reverse
                            // makes it ascending: places 3, 1, 2 become 3, 2, 1 and then 1, 2, 3,
                            // so the lowest place shows first. Entries with equal places end up in
                            // the reverse of their server order.
                            Collections.sort(profileImageArray, new Comparator<Profile_images>() {
                                @Override
                                public int compare(Profile_images obj1, Profile_images obj2) {
                                    return obj2.getPlace() - obj1.getPlace();
                                }
                            });
                            Collections.reverse(profileImageArray);
                            Constant.userData.setProfile_images(profileImageArray);
                            userData = Constant.setupPrompt(Constant.userData);
                            Constant.dismissProgress();
                            findViews();
                        } else {
                            Constant.dismissProgress();
                            Toast.makeText(ViewUserActivity.this, "" + response.message(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<UserData> call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t.getMessage());
                        Constant.dismissProgress();
                        Toast.makeText(ViewUserActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1010 returns from the like composer; any other result code leaves the screen as
        // it is.
        if (requestCode == 1010) {
            if (resultCode == RESULT_OK) {
                layoutCommentView.setVisibility(View.GONE);
                imageblurView.setVisibility(View.GONE);
                // The quota is read again after the composer returns; with none left nothing is
                // sent, and the out-of-likes sheet appears only if the composer set
                // ACTIVITY_RESULT.
                int remainingLikes = RemainingQuotesData.getRemainingLikes(this);
                if (remainingLikes <= 0) {
                    boolean received = data.getBooleanExtra("ACTIVITY_RESULT", false);
                    if (received) {
                        outOfLikeDialog();
                    } else {
                        return;
                    }
                } else {
                    // The like carries the composer's TYPE and TEXT, the id of the photo on
                    // screen, and, when that photo holds a prompt answer, the answer's id as
                    // quicknote_id; both ids stay empty otherwise. closeScreen runs right after
                    // setLike is called, with removeType 1 already set by the like button.
                    String type = data.getStringExtra("TYPE");
                    String to_id = userData.getUser_id();
                    String message = data.getStringExtra("TEXT");
                    String image_id = "";
                    String quicknote_id = "";
                    if (userData.getProfile_images() != null && userData.getProfile_images().get(currntPos) != null) {
                        image_id = userData.getProfile_images().get(currntPos).getImage_id();
                    }
                    if (userData.getProfile_images() != null && userData.getProfile_images().get(currntPos) != null && userData.getProfile_images().get(currntPos).isPromptFound()) {
                        quicknote_id = userData.getProfile_images().get(currntPos).getPrompt_answers().getId();
                    }
                    likeDisLikeSuperLike.setLike(this, type, to_id, image_id, quicknote_id, message);
                    closeScreen();
                }
            }
        } else if (requestCode == 1011) {
            if (resultCode == RESULT_OK) {
                layoutCommentView.setVisibility(View.GONE);
                imageblurView.setVisibility(View.GONE);
                // Request 1011 returns from the bestie composer; its TEXT goes to sendBestie,
                // whose success reaches setBestieDone.
                String message = data.getStringExtra("TEXT");
                String to_id = userData.getUser_id();
                // The progress shown here is dismissed when the sendBestie request returns.
                Constant.showProgress(this);
                likeDisLikeSuperLike.sendBestie(this, to_id, message);
            }
        }
    }

    /**
     * A blank or whitespace-only message sends nothing, and closeScreen is then not called from
     * here. The model's target id is the viewed user and its to id is the logged-in user.
     */
    public void send(String message) {
        if (message.trim().length() > 0) {
            SendMsgModel sendMsgModel = new SendMsgModel();
            sendMsgModel.setTarget_id(userData.getUser_id());
            sendMsgModel.setTo_id(my_user_id);
            sendMsgModel.setText(message);
            sendMessage(ViewUserActivity.this, sendMsgModel);
        }
    }

    /**
     * Posts the message and runs closeScreen on both a response and a failure, so the screen
     * closes even when sending fails. The body is turned back into JSON with Gson only to read its
     * success flag for the log, and the progress shown for the bestie request is dismissed when a
     * response body arrives.
     */
    public void sendMessage(Activity activity, SendMsgModel sendMsgModel) {
        RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                .sendMessage(Constant.getheader(activity), sendMsgModel)
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response != null && response.body() != null) {
                            Gson gson = new Gson();
                            String jsonBody = gson.toJson(response.body());
                            Constant.dismissProgress();
                            try {
                                JSONObject jsonObject = new JSONObject(jsonBody);
                                if (jsonObject.optBoolean("success")) {
                                    Log.e(TAG, "onResponse:send Message Done");
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "onResponse: " + e.getMessage());
                            }
                        }
                        closeScreen();
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t.getMessage());
                        closeScreen();
                    }
                });
    }
}
