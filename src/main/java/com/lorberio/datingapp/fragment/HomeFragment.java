/*
 * Shows candidate users one at a time as a full-screen card, lets the user page through each one's
 * photos and prompt answers by tapping, and sends a like or dislike when the card is dragged or a
 * button is pressed. getData fetches a batch, orders each user's photos, appends prompt pages and
 * hands the list to showUsers; setProfile then advances currentPos and loads images with Glide,
 * while changeSubImage moves subImagePos within the current user. A like opens
 * SendDirectMessageActivity2 with request code 1010, and onActivityResult sends it through
 * mainScreenApi before bottomToTop advances. A dislike is sent at once and topToBottom advances.
 * The fields userProfileArrayList, currentPos, subImagePos, touchWork and isOpenSDM are shared by
 * the touch handling, the result handling and the API callbacks. The three broadcast receivers
 * registered in onCreateView must stay registered until onDestroy unregisters them.
 */
package com.lorberio.datingapp.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.lorberio.datingapp.R;
import com.lorberio.datingapp.activity.BaklavaBoostDialogActivity;
import com.lorberio.datingapp.activity.BaklavaGoldDialogActivity;
import com.lorberio.datingapp.activity.BestiesActivity;
import com.lorberio.datingapp.activity.EditProfileActivity;
import com.lorberio.datingapp.activity.MainActivity2;
import com.lorberio.datingapp.activity.SendDirectMessageActivity2;
import com.lorberio.datingapp.activity.SettingsActivity;
import com.lorberio.datingapp.activity.WhoLikeMeActivity;
import com.lorberio.datingapp.location.interfaces.OnLocationSettingsStatusCodeListener;
import com.lorberio.datingapp.model.AnimationGap;
import com.lorberio.datingapp.model.Profile_images;
import com.lorberio.datingapp.model.Prompt_answers;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.model.WhoLikeMe;
import com.lorberio.datingapp.model.WidwAge;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.retrofit.RetrofitClient;
import com.lorberio.datingapp.retrofit.RetrofitInterface;
import com.lorberio.datingapp.retrofit.api.MainScreenApi;
import com.lorberio.datingapp.retrofit.api.RemainingQuotesData;
import com.lorberio.datingapp.retrofit.api.WhoLikeMeApi;
import com.lorberio.datingapp.utils.Constant;
import com.lorberio.datingapp.utils.RangeSeekBar;
import com.lorberio.datingapp.view.IndicatorLineView;
import com.lorberio.datingapp.view.OutOfLikeDialog;
import com.lorberio.datingapp.view.PulseView;
import com.lorberio.datingapp.view.SeekBarCustom;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.gson.Gson;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment implements View.OnTouchListener, OnLocationSettingsStatusCodeListener, MainScreenApi.CallBackListener {
    /**
     * Log tag used by most log calls in this fragment; the getData failure callback logs under a
     * literal tag instead.
     */
    private static final String TAG = "HomeFragment";
    /**
     * Container of the initial loader; showPulse shows it and hidePulse hides it once the first
     * batch arrives or fails.
     */
    @BindView(R.id.pulseView)
    LinearLayout pulseView;

    @BindView(R.id.mainView)
    RelativeLayout mainView;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    /**
     * Loading animation shown while a page image loads; the Glide listeners in setProfile and
     * changeSubImage cancel and hide it.
     */
    @BindView(R.id.animation_view)
    LottieAnimationView animation_view;
    /**
     * Holds the image of the page currently shown for the current user.
     */
    @BindView(R.id.image_place_holder)
    ImageView imageView;
    @BindView(R.id.likeDislikeInfoView)
    LinearLayout likeDislikeInfoView;
    /**
     * Plays one frame segment per page; setProfile computes the segments and changeSubImage picks
     * the segment for subImagePos.
     */
    @BindView(R.id.baklava_animation_view)
    LottieAnimationView baklavaAnimationView;
    /**
     * Overlay shown by refresh_randomuser_list during a reload and hidden when getData's response
     * or failure arrives; its touch listener swallows all touches meanwhile.
     */
    @BindView(R.id.ReloadUserView)
    LinearLayout ReloadUserView;
    /**
     * About panel for the current user; showUserAbout fills it when the user is first shown, and
     * showAbout and hideAbout toggle it.
     */
    @BindView(R.id.layout_about)
    RelativeLayout aboutLayout;
    @BindView(R.id.name_about)
    TextView nameAbout;
    @BindView(R.id.age_about)
    TextView ageAbout;
    @BindView(R.id.txtabout2)
    TextView txtabout2;
    @BindView(R.id.indicator)
    IndicatorLineView indicator;

    @BindView(R.id.btnTutorialOkLike)
    TextView btnTutorialOkLike;
    @BindView(R.id.btnTutorialOkDisLike)
    TextView btnTutorialOkDisLike;
    @BindView(R.id.btnTutorialOkYourLike)
    TextView btnTutorialOkYourLike;

    @BindView(R.id.btnTutorialOkProfileInfo)
    TextView btnTutorialOkProfileInfo;
    /**
     * Parent of the four tutorial steps; showTutorial shows at most one child, and while this
     * parent is visible, drags and page taps are ignored.
     */
    @BindView(R.id.layoutTutorialMain)
    RelativeLayout layoutTutorialMain;
    @BindView(R.id.layoutTutorialLike)
    FrameLayout layoutTutorialLike;
    @BindView(R.id.layoutTutorialDisLike)
    FrameLayout layoutTutorialDisLike;
    @BindView(R.id.layoutTutorialProfileIfo)
    FrameLayout layoutTutorialProfileIfo;
    @BindView(R.id.layoutTutorialYourLike)
    FrameLayout layoutTutorialYourLike;


    @BindView(R.id.dislike_icon)
    ImageView dislikeIcon;
    @BindView(R.id.btnLikeUSer)
    ImageView btnLikeUSer;


    //new User data
    @BindView(R.id.fields_layout)
    LinearLayout fieldsLayout;

    @BindView(R.id.textView_home_education)
    TextView textViewHomeEducation;

    @BindView(R.id.education_layout)
    RelativeLayout educationLayout;

    @BindView(R.id.textView_home_career)
    TextView textViewHomeCareer;

    @BindView(R.id.career_layout)
    RelativeLayout careerLayout;

    @BindView(R.id.textView_home_looking_for)
    TextView textViewHomeLookingFor;

    @BindView(R.id.looking_layout)
    RelativeLayout lookingLayout;

    @BindView(R.id.textView_home_personality)
    TextView textViewHomePersonality;

    @BindView(R.id.personality_layout)
    RelativeLayout personalityLayout;

    @BindView(R.id.textView_home_favorite_food)
    TextView textViewHomeFavoriteFood;

    @BindView(R.id.food_layout)
    RelativeLayout foodLayout;

    @BindView(R.id.textView_home_language)
    TextView textViewHomeLanguage;

    @BindView(R.id.languages_layout)
    RelativeLayout languagesLayout;

    @BindView(R.id.textView_home_interests)
    TextView textViewHomeInterests;

    @BindView(R.id.interests_layout)
    RelativeLayout interestsLayout;

    @BindView(R.id.textView_spiritual)
    TextView textViewSpiritual;

    @BindView(R.id.spiritual_layout)
    RelativeLayout spiritualLayout;

    @BindView(R.id.textView_smoke)
    TextView textViewSmoke;

    @BindView(R.id.looking_smoke)
    RelativeLayout lookingSmoke;

    @BindView(R.id.textView_drink)
    TextView textViewDrink;

    @BindView(R.id.drink_layout)
    RelativeLayout drinkLayout;

    @BindView(R.id.textView_height_for)
    TextView textViewHeightFor;

    @BindView(R.id.height_layout)
    RelativeLayout heightLayout;

    @BindView(R.id.image_1)
    ImageView image1;
    @BindView(R.id.image_2)
    ImageView image2;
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

    @BindView(R.id.image_spiritual)
    ImageView imageSpiritual;
    @BindView(R.id.image_smoke)
    ImageView imageSmoke;
    @BindView(R.id.image_drink)
    ImageView imageDrink;
    @BindView(R.id.image_height)
    ImageView imageHeight;


    /**
     * Empty state, shown when a batch has no usable users or the list runs out; while visible,
     * taps don't change pages.
     */
    @BindView(R.id.no_users)
    LinearLayout noUsers;
    /**
     * Blur layer shown together with the about panel and hidden with it.
     */
    @BindView(R.id.image_blur_container)
    RealtimeBlurView imageBlurContainer;

    @BindView(R.id.btnUserInfo)
    ImageView btnUserInfo;

    @BindView(R.id.btnSettings)
    TextView btnSettings;

    @BindView(R.id.btnWidenPrefcence)
    TextView btnWidenPrefcence;

    @BindView(R.id.btnReviewAgain)
    TextView btnReviewAgain;

    /**
     * Overlay shown when the profile's active value is 0; its touch listener swallows all touches
     * so the card can't be used.
     */
    @BindView(R.id.linear_inactive_screen)
    LinearLayout inactive;


    @BindView(R.id.txtName)
    TextView txtName;

    @BindView(R.id.txtAge)
    TextView txtAge;

    @BindView(R.id.txtComment)
    TextView txtComment;

    @BindView(R.id.txtQuestion)
    TextView txtQuestion;

    /**
     * Prompt page overlay showing a question and its answer; changeSubImage shows it for prompt
     * pages and setProfile hides it for each new user.
     */
    @BindView(R.id.layoutCommentView)
    RelativeLayout layoutCommentView;


    @BindView(R.id.mybackground_layout)
    LinearLayout mybackgroundLayout;


    @BindView(R.id.imgMyBackground1)
    ImageView imgMyBackground1;


    @BindView(R.id.imgMyBackground2)
    ImageView imgMyBackground2;

    @BindView(R.id.name_about_layout)
    LinearLayout nameAboutLayout;@BindView(R.id.txtnotification)
    TextView txtnotification;
    /**
     * Who-likes-me badge; getWholikeMeCount sets its count and visibility, and tapping it opens
     * WhoLikeMeActivity.
     */
    @BindView(R.id.notificationLayout)
    LinearLayout notificationLayout;


    @BindView(R.id.btnGoToBaklava)
    ImageView btnGoToBaklava;
    @BindView(R.id.born_layout)
    RelativeLayout bornLayout;
    @BindView(R.id.textView_born)
    TextView textViewBorn;
    @BindView(R.id.image_born)
    ImageView imageBorn;

    @BindView(R.id.btnReport)
    ImageView btnReport;

    /**
     * Full-screen blocker that swallows touches until the first load finishes.
     */
    @BindView(R.id.noTouchViewHomeFragment)
    RelativeLayout noTouchViewHomeFragment;
    /**
     * Band under the card whose height tracks the card's downward translation during drags and
     * fly-outs; layoutLike below does the same for upward moves.
     */
    @BindView(R.id.layoutDislike)
    LinearLayout layoutDislike;
    @BindView(R.id.layoutLike)
    LinearLayout layoutLike;
    /**
     * The card itself; onTouch moves it with the finger, and the fly-out methods animate its y
     * before snapping it back to 0.
     */
    @BindView(R.id.mainRootView)
    RelativeLayout mainRootView;
    /**
     * Cover shown during the dislike fly-out after a drag and removed by setProfile once the next
     * user's image request is set up.
     */
    @BindView(R.id.WhiteView)
    View whiteView;
    @BindView(R.id.btnTurnOnReleshnship)
    ImageView btnTurnOnReleshnship;
    @BindView(R.id.btnTiktok)
    ImageView btnTiktok;
    @BindView(R.id.btnInstaGram)
    ImageView btnInstaGram;
    /**
     * Looping loader animation inside pulseView, started by showPulse and cancelled by hidePulse.
     */
    @BindView(R.id.animation_view1)
    LottieAnimationView lottieAnimationView1;

    /**
     * While false, hidePulse also removes every child of fragmentContainer.
     */
    private boolean hided;
    /**
     * dx and dy hold release minus press; a positive dy means the finger ended lower than it
     * started.
     */
    float dx;
    float dy;
    /**
     * Press and release positions in the touched view's coordinates, recorded on ACTION_DOWN and
     * ACTION_UP.
     */
    float x1, x2;
    float y1, y2;
    /**
     * Last absolute card translation, used as the like band height.
     */
    int likeBandHeight;
    /**
     * Most recent event passed to onTouch.
     */
    MotionEvent motionEvent;
    /**
     * Receives every event from onTouch; only its single-tap callback acts, to page through the
     * current user.
     */
    private GestureDetector mDetector;
    /**
     * Gates onTouch. It is cleared when a drag starts the like flow and by showEmptyUsers, and set
     * again by openLikeMessage's delayed runnable, onActivityResult, processNotNowClick, showUsers
     * and a single tap.
     */
    private boolean touchWork = true;
    /**
     * Card y minus raw finger y at press time, so the card follows the finger without jumping.
     * Example: card at 0 and finger at raw y 800 gives -800; when the finger reaches 900, the card
     * is placed at 100.
     */
    private float dragOffsetY;
    /**
     * Full display width in pixels; a tap left of screenWidth / 2 pages back, any other tap pages
     * forward.
     */
    private int screenWidth;
    private MainMenuVisibleListener mainMenuVisibleListener;

    /**
     * Created in onCreateView with this fragment as callback; it carries likes, dislikes, reports,
     * blocks, settings and recharge requests, and its results come back through the
     * CallBackListener methods at the end.
     */
    public MainScreenApi mainScreenApi;
    /**
     * Replaced as a whole by showUsers with each non-empty batch.
     */
    private ArrayList<UserData> userProfileArrayList = new ArrayList<>();
    /**
     * Index of the shown user. It is -1 before a batch is shown, and setProfile increments it
     * before reading, so after the last user it equals the list size and the empty state shows.
     */
    int currentPos = -1;
    /**
     * Index into the current user's pages (photos first, then prompt pages); reset to 0 for each
     * new user.
     */
    int subImagePos = 0;
    /**
     * Page count of the current user, set in setProfile.
     */
    int totalsubImagePos = 0;
    /**
     * Distance value sent from the widen-preferences dialog: the profile's range when the dialog
     * opens, then 300, 3000 or 90000 once the distance bar moves.
     */
    int range;
    /**
     * True while the message screen is open, so a second like gesture can't launch it again.
     */
    private boolean isOpenSDM = false;
    /**
     * Set once a move passes the 15 px dead zone and cleared on release.
     */
    private Boolean isDragging = false;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public HomeFragment() {

    }

    /**
     * The path argument is not stored; the returned fragment is the same as one from the
     * constructor.
     */
    public static Fragment newInstance(String path) {
        HomeFragment myFragment = new HomeFragment();
        return myFragment;
    }


    /**
     * Builds the screen: binds views, registers three receivers, shows the loader and touch
     * blocker, requests quotas and the who-likes-me count, colours the status bar, starts the
     * tutorial for new users, wires the gestures and buttons, and finally starts the first batch
     * load with getData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homefragment, container, false);
        ButterKnife.bind(this, view);
        MainActivity2.getMainActivity2().setMenuVisibleListener(this);
        // Registered on the activity, and therefore unregistered from the same activity in
        // onDestroy. Registered once: screens opened on top send these while this one is paused.
        getActivity().registerReceiver(refreshInActiveView, new IntentFilter("REFRESH_INACTIVE_VIEW_2"));
        getActivity().registerReceiver(wholikemecount, new IntentFilter("WHO_LIKE_ME_COUNT"));
        getActivity().registerReceiver(refresh_randomuser_list, new IntentFilter(Constant.REFRESH_RANDOMUSER_LIST));
        // Blocks touches until the first load ends (showUsers, or getData on failure, hides it).
        noTouchViewHomeFragment.setVisibility(View.VISIBLE);

        // Every touch on the root goes to onTouch, which feeds the tap detector and handles drag
        // swipes.
        view.setOnTouchListener(this);



        // The loader stays up until showUsers, or getData's error paths, hide it.
        showPulse();


        // The API helper must exist before any button or result handler uses it, so it is created
        // before they are wired.
        mainScreenApi = new MainScreenApi(this);
        // Fetches the remaining like quota; setProfile, processLikeClick and onActivityResult
        // later read it through RemainingQuotesData.getRemainingLikes.
        new RemainingQuotesData(getActivity()).getRemainingQuotes(getContext());
        // Fills the who-likes-me badge right away; the WHO_LIKE_ME_COUNT broadcast refreshes it
        // later.
        getWholikeMeCount();


        // Needs Constant.userProfile to be set already; an active value of 0 puts the inactive
        // overlay over the card.
        showInactive(Constant.userProfile.getActive());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        aboutLayout.setVisibility(View.GONE);

        // The translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added, because
        // setStatusBarColor, available from Lollipop, only takes effect with that flag set.
        Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }


        // NEW_USER defaults to true, so a fresh install shows the tutorial. The flag is written
        // false at once, so the tutorial is not shown again even if it is left unfinished.
        if (PreferenceConnector.readBoolean(getActivity(), Constant.NEW_USER, true)) {
            layoutTutorialMain.setVisibility(View.VISIBLE);
            PreferenceConnector.writeBoolean(getActivity(), Constant.NEW_USER, false);


            // Starts the four-step chain that the tutorial OK buttons continue.
            showTutorial(R.id.layoutTutorialLike);
        }


        indicator.init(getActivity(), 0, 0);


        // Detect the various gestures
        mDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {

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

                // Taps act only once a batch is loaded; with the tutorial or the empty state on
                // screen they are ignored.
                if (userProfileArrayList != null && userProfileArrayList.size() > 0) {
                    if (layoutTutorialMain.getVisibility() != View.GONE || noUsers.getVisibility() != View.GONE)
                        return false;

                    // Left half of the screen goes back, right half goes forward
                    if (screenWidth / 2 > (int) e.getX()) {
                        subImagePos--;

                    } else {
                        subImagePos++;
                    }

                    // A 30 ms vibration confirms each page tap.
                    Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(30);

                    // An index still inside the page list shows that page; any other index wraps
                    // to page 0. Example with 3 pages: a right tap on page 2 gives 3, which is not
                    // below 3, so it resets to 0; a left tap on page 0 gives -1, which also resets
                    // to 0.
                    if (subImagePos > -1 && userProfileArrayList.size() > 0 && subImagePos < userProfileArrayList.get(currentPos).getProfile_images().size()) {
                        changeSubImage();
                    } else if (aboutLayout.getVisibility() == View.VISIBLE) {
                        subImagePos = 0;
                        changeSubImage();
                    } else if (subImagePos < 0) {
                        subImagePos = 0;
                        changeSubImage();
                    } else {
                        subImagePos = 0;
                        changeSubImage();
                    }

                    // A tap also clears the message-screen guard and re-enables drags, so it ends
                    // any drag lockout left by the like flow.
                    isOpenSDM = false;
                    touchWork = true;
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
                return false;
            }

        });
        new RemainingQuotesData(getActivity()).getRemainingQuotes(getActivity());
        // The button is disabled until topToBottom's delayed step re-enables it after 350 ms, so
        // repeated clicks during the fly-out can't send more dislikes. processDislikeClick sends
        // for currentPos before topToBottom advances it.
        dislikeIcon.setOnClickListener(view1 -> {
            dislikeIcon.setEnabled(false);
            processDislikeClick();
            topToBottom();

        });

        // Opens the message screen when likes remain, otherwise the out-of-likes dialog.
        btnLikeUSer.setOnClickListener(view1 -> {

            processLikeClick(true);
        });


        // Shows the about panel, which showUserAbout already filled when this user was first
        // shown.
        btnUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAbout();
            }
        });
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
            }
        });


        // Widen AgePrefrences Dialog....
        btnWidenPrefcence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                widenAgePrefrencenseDialog();
            }
        });


        //refresh randomUser Data.
        btnReviewAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The outcome arrives in reviewAgain, which reloads the batch on success.
                mainScreenApi.rechargeUsers(getActivity());
            }
        });
        // Tapping the open panel closes it.
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (aboutLayout.getVisibility() == View.VISIBLE) {
                    hideAbout();
                }
            }
        });


        // Each tutorial OK button shows the next step: Like, then DisLike, then ProfileInfo, then
        // YourLike.
        btnTutorialOkLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTutorial(R.id.layoutTutorialDisLike);
            }
        });
        btnTutorialOkDisLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTutorial(R.id.layoutTutorialProfileIfo);
            }
        });
        btnTutorialOkProfileInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTutorial(R.id.layoutTutorialYourLike);
            }
        });
        // The last step hides the tutorial parent and passes 0 so no step stays visible; after
        // this, drags and taps work.
        btnTutorialOkYourLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                layoutTutorialMain.setVisibility(View.GONE);
                showTutorial(0);
            }
        });


        // The who-likes-me screen opens only while a batch is loaded.
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (userProfileArrayList != null && userProfileArrayList.size() > 0 ) {

                    Intent likeoutIntent = new Intent(getActivity(), WhoLikeMeActivity.class);
                    startActivity(likeoutIntent);
                }
            }
        });


        // Block touches while users are being reloaded.
        ReloadUserView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        // On Touch Controller when Splash is Visible.
        noTouchViewHomeFragment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        // Opens the besties screen.
        btnGoToBaklava.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(),  BestiesActivity.class);
                startActivity(intent);



            }
        });

        // Shown on the inactive overlay; updateSettings sets the profile active again.
        btnTurnOnReleshnship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateSettings();
            }
        });


        // Block touches while the inactive screen is shown.
        inactive.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        // Starts the first batch load; its callbacks clear the touch blocker and loader.
        getData();

        Constant.refreshInActiveView(getActivity());




        return view;
    }

    /**
     * Sends {"active":1} to the profile update endpoint. A response body is stored through
     * Constant.setProfile, followed by Constant.refreshInActiveView. The progress dialog is
     * dismissed on response, on failure and when building the request throws.
     */
    public void updateSettings() {

        JSONObject jsonObject = new JSONObject();

        try {

            Constant.showProgress(getActivity());

            jsonObject.put("active", 1);
            // Uses the OkHttp 3 RequestBody.create(MediaType, String) form with a JSON UTF-8 media
            // type.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            RetrofitClient.getClient(getActivity())
                    .create(RetrofitInterface.class)
                    .updateProfile(Constant.getheader(getActivity()), body)
                    .enqueue(new Callback<UserData>() {
                        @Override
                        public void onResponse(@NonNull Call<UserData> call, @NonNull Response<UserData> response) {
                            // Retrofit leaves the body null for non-success status codes, so such
                            // a reply leaves the stored profile unchanged.
                            if (response != null && response.body() != null) {
                                Constant.setProfile(getActivity(), response.body());
                                Constant.refreshInActiveView(getActivity());
                            }

                            Constant.dismissProgress();
                        }

                        @Override
                        public void onFailure(@NonNull Call<UserData> call, @NonNull Throwable t) {
                            Log.e(TAG, "onFailure: " + t.getMessage());
                            Constant.dismissProgress();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();

            Constant.dismissProgress();
        }
    }

    /**
     * Two-level dialog: the main menu offers Block, Report and Cancel, and Report swaps in a
     * submenu of three reasons. It can't be cancelled by back or outside taps, so it closes only
     * through Cancel, Block or a reason.
     */
    public void blockAndReportDialog(){
        Dialog dialog = new Dialog(getActivity(), R.style.WideDialog90);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.block_or_report_dialog);
        dialog.setCancelable(false);

        LinearLayout layoutMain = dialog.findViewById(R.id.layoutMain);
        TextView btnBlock = dialog.findViewById(R.id.btnBlock);
        TextView btnReportMenu = dialog.findViewById(R.id.btnReport);
        LinearLayout layoutSubMenu = dialog.findViewById(R.id.layoutSubMenu);
        TextView profileFakeSpam = dialog.findViewById(R.id.profileFakeSpam);
        TextView btnInappropriateContent = dialog.findViewById(R.id.btnInappropriateContent);
        TextView btnHarassment = dialog.findViewById(R.id.btnHarassment);
        TextView btnCancel = dialog.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Blocks the user at currentPos when clicked, closes the about panel, and 300 ms
                // later runs topToBottom, which flies the card down and shows the next user
                // without sending a dislike.
                mainScreenApi.blockUser(getActivity(), userProfileArrayList.get(currentPos).getUser_id());
                hideAbout();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        topToBottom();
                    }
                }, 300);
            }
        });

        btnReportMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The swap goes one way only; once the submenu shows, the main menu can't come
                // back within this dialog.
                if (layoutMain.getVisibility() == View.VISIBLE){
                    layoutMain.setVisibility(View.GONE);
                    layoutSubMenu.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each reason sends its own button text as the report text.
        profileFakeSpam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sendReport(profileFakeSpam.getText().toString());
            }
        });
        btnInappropriateContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sendReport(btnInappropriateContent.getText().toString());
            }
        });
        btnHarassment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sendReport(btnHarassment.getText().toString());
            }
        });
        dialog.show();
    }
    /**
     * Reports the user at currentPos, then advances the same way Block does: the about panel
     * closes and 300 ms later topToBottom shows the next user.
     */
    public void sendReport(String reportTxt){
        mainScreenApi.reportUser(getActivity(), userProfileArrayList.get(currentPos).getUser_id(), reportTxt);
        hideAbout();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                topToBottom();
            }
        }, 300);
    }

    /**
     * Non-cancelable prompt whose only button closes it and opens EditProfileActivity; getData
     * decides when it appears.
     */
    public void showCompleteProfileDialog() {


        Dialog dialog = new Dialog(getActivity(), R.style.WideDialog80);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.complate_profile_dialog);
        dialog.setCancelable(false);
        TextView TakemeThere = dialog.findViewById(R.id.btnTakemeThere);

        TakemeThere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //editprofileCall
                startActivity(new Intent(getActivity(), EditProfileActivity.class));
            }
        });


        dialog.show();
    }


    /**
     * Cancelable introduction dialog whose button opens BestiesActivity.
     */
    public void bestieIntroductionDialog() {


        Dialog dialog = new Dialog(getActivity(), R.style.WideDialog95);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.introdusig_besties_dilaog);
        dialog.setCancelable(true);
        ImageView TakemeThere = dialog.findViewById(R.id.btnTakeMeThere);

        TakemeThere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                Intent intent = new Intent(getActivity(), BestiesActivity.class);
                getActivity().startActivity(intent);
            }
        });


        dialog.show();
    }


    /**
     * Pre-fills the age range and distance from Constant.userProfile, keeps at least two years
     * between the ages, maps the three distance steps to values, and on OK sends a WidwAge through
     * mainScreenApi.updateSettings. A successful update reloads the batch through
     * updateSettingSucsess.
     */
    public void widenAgePrefrencenseDialog() {


        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.widen_prefrences_dialog);
        dialog.setCancelable(true);
        TextView ageHint = dialog.findViewById(R.id.age_hint);
        RangeSeekBar ageSeekBar = dialog.findViewById(R.id.rangeSeekBar);
        SeekBarCustom distanceSeekBar = dialog.findViewById(R.id.ranSeekBar);
        TextView btnOK = dialog.findViewById(R.id.btnOk);

        ageSeekBar.setNotifyWhileDragging(true);

        // With no profile, the bars keep their layout defaults and get no listeners; OK still
        // sends their values with the current range field.
        if (Constant.userProfile != null) {

            int min_age = Constant.userProfile.getMin_age();
            int max_age = Constant.userProfile.getMax_age();


            // Pre-fill cases: 25-30 is used as is; 0 and 0 become 18-20; a gap under 2 raises the
            // maximum by 2, so 25-26 becomes 25-28.
            if (max_age - min_age > 1) {

                ageSeekBar.setSelectedMinValue(min_age);
                ageSeekBar.setSelectedMaxValue(max_age);

            } else if (min_age == 0 && max_age == 0) {
                ageSeekBar.setSelectedMinValue(18);
                ageSeekBar.setSelectedMaxValue(20);
            } else {
                ageSeekBar.setSelectedMinValue(min_age);
                ageSeekBar.setSelectedMaxValue(max_age + 2);
            }


            int minAge = ageSeekBar.getSelectedMinValue();
            int maxAge = ageSeekBar.getSelectedMaxValue();
            // The first hint shows a maximum of 100 as 50; the listener below writes its values
            // unchanged.
            ageHint.setText(minAge + "-" + (maxAge == 100 ? 50 : maxAge));

            // Steps by threshold: below 3000 is step 0, below 90000 is step 1, anything else is
            // step 2. Example: 5000 gives step 1, and because range keeps 5000 until the bar
            // moves, OK sends 5000 rather than 3000.
            int rang = Constant.userProfile.getRange();
            this.range = rang;
            if (rang < 3000) {
                distanceSeekBar.setProgress(0);
            } else if (rang < 90000) {
                distanceSeekBar.setProgress(1);
            } else {
                distanceSeekBar.setProgress(2);
            }


            // Only a moved bar changes range: step 0 gives 300, step 1 gives 3000, step 2 gives
            // 90000; other values leave it unchanged.
            distanceSeekBar.setOnSeekBarChangeListener(new SeekBarCustom.OnSeekBarChangeListener() {
                @Override
                public void onOnSeekBarValueChange(SeekBarCustom seekBar, int value) {
                    switch (value) {
                        case 0:
                            HomeFragment.this.range = 300;
                            break;
                        case 1:
                            HomeFragment.this.range = 3000;
                            break;

                        case 2:
                            HomeFragment.this.range = 90000;
                            break;
                    }
                }
            });


            ageSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {


                    // keep at least two years between the selected ages
                    if ((Integer) maxValue - (Integer) minValue > 1) {
                        ageSeekBar.setSelectedMinValue((Integer) minValue);
                        ageSeekBar.setSelectedMaxValue((Integer) maxValue);

                    } else {
                        // When the gap falls below 2, the range is widened by 2. Both thumbs at 50
                        // move the minimum down to give 48-50; any other pair moves the maximum
                        // up, so 30-31 becomes 30-33.
                        int min = (int) minValue;
                        int max = (int) maxValue;
                        if (max == 50 && min == 50) {

                            ageSeekBar.setSelectedMinValue((Integer) minValue - 2);
                            ageSeekBar.setSelectedMaxValue((Integer) maxValue);

                        } else {
                            ageSeekBar.setSelectedMinValue((Integer) minValue);
                            ageSeekBar.setSelectedMaxValue((Integer) maxValue + 2);

                        }
                    }
                    ageHint.setText(ageSeekBar.getSelectedMinValue() + " - " + ageSeekBar.getSelectedMaxValue());
                }

            });


        }

        // OK reads the bars' final values and the range field at click time, so changes made after
        // opening are what gets sent.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                WidwAge widwAage = new WidwAge();

                widwAage.setMax_age(ageSeekBar.getSelectedMaxValue());
                widwAage.setMin_age(ageSeekBar.getSelectedMinValue());
                widwAage.setRange(HomeFragment.this.range);
                mainScreenApi.updateSettings(getActivity(), widwAage);
            }
        });


        dialog.show();
    }

    /**
     * While touchWork is false, every event is swallowed. Otherwise each event goes to the tap
     * detector first. Drags are handled only when the tutorial is gone: a press records positions,
     * a move past 15 px drags the card, and a release decides between snapping back and dismissing
     * downward.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (touchWork) {
            // Swipe down dislikes the shown user, swipe up opens the like screen.


            motionEvent = event;
            this.mDetector.onTouchEvent(event);

            if (layoutTutorialMain.getVisibility() == View.GONE) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // See dragOffsetY for a worked example; x1 and y1 are the reference for
                        // the move and release tests.
                        dragOffsetY = mainRootView.getY() - event.getRawY();
                        x1 = event.getX();
                        y1 = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();
                        y2 = event.getY();
                        dx = x2 - x1;
                        dy = y2 - y1;

                        if (dy > 0) {

                            // A downward release under 250 px springs the card back: 180 px
                            // springs back, 300 px dismisses it.
                            if (dy < 250) {

                                // The update listener keeps the dislike band's height equal to the
                                // card's translation, so the band shrinks to 0 as the card
                                // returns.
                                mainRootView.animate().y(0).setDuration(200L).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        ViewGroup.LayoutParams layoutParams = layoutDislike.getLayoutParams();
                                        layoutParams.height = (int) mainRootView.getTranslationY();
                                        layoutDislike.setLayoutParams(layoutParams);
                                    }
                                }).start();


                            } else {

                                // Sends the card 3000 px below the release point in 200 ms, far
                                // enough to leave the screen.
                                mainRootView.animate().y(event.getRawY() + 3000L).setDuration(200L).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        ViewGroup.LayoutParams layoutParams = layoutDislike.getLayoutParams();
                                        layoutParams.height = (int) mainRootView.getTranslationY();
                                        layoutDislike.setLayoutParams(layoutParams);
                                    }
                                }).start();


                                layoutDislike.animate().alpha(0f).setDuration(130L).setInterpolator(new AccelerateInterpolator()).start();
                                // Runs once the 200 ms fly-out ends: covers with whiteView, hides
                                // both bands, restores the dislike band's alpha for the next drag,
                                // snaps the card back to 0, closes the about panel and shows the
                                // next user.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        whiteView.setVisibility(View.VISIBLE);
                                        layoutDislike.setVisibility(View.INVISIBLE);
                                        layoutLike.setVisibility(View.INVISIBLE);
                                        layoutDislike.setAlpha(1f);

                                        mainRootView.animate().y(0).setDuration(0).start();

                                        imageBlurContainer.setVisibility(View.GONE);
                                        aboutLayout.setVisibility(View.GONE);
                                        setProfile(false);


                                    }
                                }, 200);


                                // The dislike goes out now, while currentPos still points at the
                                // dismissed user; the delayed setProfile above increments it 200
                                // ms later.
                                processDislikeClick();


                            }

                        } else {
                            // An upward release short of the like threshold hides the like band
                            // that the drag grew.
                            layoutLike.setVisibility(View.INVISIBLE);
                        }

                        if (isDragging) {
                            isDragging = false;
                        }


                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Both values measure the finger's distance from the press point; 15 px is
                        // the dead zone before the card starts to follow.
                        float deltaY = event.getY() - y1;
                        float deltaYUp = y1 - event.getY();
                        if (Math.abs(deltaY) > 15 || (Math.abs(deltaYUp) > 15)) {
                            if (!isDragging) {
                                isDragging = true;
                            }

                            // Raw coordinates plus the press offset keep the card under the finger
                            // even as the view itself moves.
                            mainRootView.setY(event.getRawY() + dragOffsetY);


                            ViewGroup.LayoutParams layoutParams = layoutDislike.getLayoutParams();
                            layoutParams.height = (int) mainRootView.getTranslationY();
                            layoutDislike.setLayoutParams(layoutParams);


                            ViewGroup.LayoutParams layoutParams2 = layoutLike.getLayoutParams();
                            // The like band uses the absolute translation because an upward drag
                            // makes it negative.
                            likeBandHeight = (int) Math.abs(mainRootView.getTranslationY());
                            layoutParams2.height = likeBandHeight;
                            layoutLike.setLayoutParams(layoutParams2);

                            // Only downward movement moves the card. Upward, the card is pinned at
                            // 0 while the like band height, computed above, follows the finger,
                            // and the next move recomputes it from the finger position.
                            if (mainRootView.getTranslationY() > 0) {
                                layoutDislike.setVisibility(View.VISIBLE);
                                layoutLike.setVisibility(View.INVISIBLE);
                            } else {
                                layoutDislike.setVisibility(View.INVISIBLE);
                                layoutLike.setVisibility(View.VISIBLE);

                                mainRootView.setY(0);

                                // Once the drag passes 200 px, touchWork is cleared. This stops
                                // later MOVE events from starting the like flow again until
                                // openLikeMessage restores it after one second.
                                if (Math.abs(deltaY) > 200 || Math.abs(deltaYUp) > 200) {
                                    touchWork = false;
                                    processLikeClick(true);

                                }

                            }
                        }


                        break;
                }

            }
            return true;
        }
        return true;
    }

    /**
     * Like fly-out: the card rises to y -3000 over 350 ms while the like band tracks it and fades.
     * Afterwards both bands are hidden, the card snaps back to 0, the band's alpha is restored and
     * setProfile(false) shows the next user.
     */
    public void bottomToTop() {

        layoutDislike.setVisibility(View.INVISIBLE);
        layoutLike.setVisibility(View.VISIBLE);
        mainRootView.animate().y(-3000L).setDuration(350L).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = layoutLike.getLayoutParams();
                likeBandHeight = (int) Math.abs(mainRootView.getTranslationY());
                layoutParams.height = likeBandHeight;
                layoutLike.setLayoutParams(layoutParams);


            }
        }).start();

        layoutLike.animate().alpha(0f).setDuration(250L).setInterpolator(new AccelerateInterpolator()).start();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                layoutDislike.setVisibility(View.INVISIBLE);
                layoutLike.setVisibility(View.INVISIBLE);
                mainRootView.animate().y(0).setDuration(0).start();
                layoutLike.setAlpha(1f);

                setProfile(false);
            }
        }, 350);

    }

    /**
     * Dislike fly-out, the mirror of bottomToTop: the card drops to y 3000 over 350 ms with the
     * dislike band tracking it. The delayed step advances to the next user and re-enables the
     * dislike button that its click handler disabled.
     */
    public void topToBottom() {
        layoutDislike.setVisibility(View.VISIBLE);
        layoutLike.setVisibility(View.INVISIBLE);
        mainRootView.animate().y(3000L).setDuration(350L).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = layoutDislike.getLayoutParams();
                layoutParams.height = (int) mainRootView.getTranslationY();
                layoutDislike.setLayoutParams(layoutParams);


            }
        }).start();

        layoutDislike.animate().alpha(0f).setDuration(250L).setInterpolator(new AccelerateInterpolator()).start();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                layoutDislike.setVisibility(View.INVISIBLE);
                layoutLike.setVisibility(View.INVISIBLE);
                layoutDislike.setAlpha(1f);
                mainRootView.animate().y(0).setDuration(0).start();

                setProfile(false);

                dislikeIcon.setEnabled(true);
            }
        }, 350);

    }

    /**
     * Shows the next user in the list. With checkLikes true, the remaining-likes quota is checked first; if
     * none are left, the out-of-likes dialog is shown and the list does not advance. Any open
     * prompt text view is hidden before advancing.
     */
    private void setProfile(boolean checkLikes) {


        if (layoutCommentView.getVisibility() == View.VISIBLE) {
            layoutCommentView.setVisibility(View.GONE);
        }


        if (checkLikes) {
            if (!(RemainingQuotesData.getRemainingLikes(getActivity()) > 0)) {
                showOutOfLikes();
                // The current user stays in place, with currentPos unchanged, while the dialog
                // shows.
                whiteView.setVisibility(View.GONE);
                return;

            }
        }


        // From -1 this makes 0, so the first call after a new batch shows its first user.
        currentPos++;


        // Past the end of the list, the empty state shows instead.
        if (userProfileArrayList != null && userProfileArrayList.size() > currentPos) {

            subImagePos = 0;

            // The loading animation plays until a Glide listener below hides it.
            animation_view.setVisibility(View.VISIBLE);
            animation_view.playAnimation();
            // The about panel is filled here so showAbout later shows the same user.
            showUserAbout(userProfileArrayList.get(currentPos));

            if (userProfileArrayList.get(currentPos).getProfile_images().size() > 0) {

                // split the 58 animation frames into one segment per image
                totalsubImagePos = userProfileArrayList.get(currentPos).getProfile_images().size();
                // Pages include the appended prompt pages. Example with 3 pages: the gap is 58 / 4
                // = 14.5, giving segments 0-14.5, 14.5-29 and 29-43.5, and the frames past 43.5 go
                // unused. Segment i belongs to page i, as changeSubImage expects.
                float imageAnimGap = 58f / (totalsubImagePos + 1);
                float start = 0;
                float end = 0;
                ArrayList<AnimationGap> animationGaps = new ArrayList<>();
                for (int i = 0; i < userProfileArrayList.get(currentPos).getProfile_images().size(); i++) {
                    end = ((i + 1) * imageAnimGap);
                    animationGaps.add(new AnimationGap(start, end));
                    start = end;
                }
                userProfileArrayList.get(currentPos).setAnimationGap(animationGaps);


                baklavaAnimationView.clearAnimation();
                baklavaAnimationView.setMaxFrame(58);
                baklavaAnimationView.setSpeed(3f);
                // Starts on the first page's segment at triple speed, matching subImagePos 0.
                baklavaAnimationView.setMinAndMaxFrame((int) userProfileArrayList.get(currentPos).getAnimationGap().get(0).getStart(), (int) userProfileArrayList.get(currentPos).getAnimationGap().get(0).getEnd());
                baklavaAnimationView.playAnimation();


                txtName.setText("" + userProfileArrayList.get(currentPos).getName());
                txtAge.setText(" " + Constant.getAge(getActivity(), userProfileArrayList.get(currentPos).getBirth()));

                // Age display follows the IS_SHOW_AGE preference, which defaults to shown.
                if (PreferenceConnector.readBoolean(getActivity(), "IS_SHOW_AGE", true))
                    txtAge.setVisibility(View.VISIBLE);
                else
                    txtAge.setVisibility(View.GONE);

                // Loads the first page at 0.7 of its target size, cached on disk in all forms. The
                // listener hides the loader at once on failure and 100 ms after success. Returning
                // false lets Glide still put the result or error into imageView.
                Glide.with(getActivity())
                        .load(userProfileArrayList.get(currentPos).getProfile_images().get(0).getImage_url())
                        .sizeMultiplier(0.7f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (animation_view != null) {
                                    animation_view.cancelAnimation();
                                    animation_view.setVisibility(View.INVISIBLE);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {


                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (animation_view != null) {
                                            animation_view.cancelAnimation();
                                            animation_view.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }, 100);


                                return false;
                            }
                        })
                        .into(imageView);
                whiteView.setVisibility(View.GONE);


            }
            // Warms Glide's cache: this user's first, second and third pages, plus the next user's
            // first page, so the next swipe and taps load faster.
            if (currentPos < userProfileArrayList.size() && userProfileArrayList.get(currentPos).getProfile_images().size() > 0)
                Glide.with(getActivity())
                        .load(userProfileArrayList.get(currentPos).getProfile_images().get(0).getImage_url()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .preload();
            if (currentPos + 1 < userProfileArrayList.size() && userProfileArrayList.get(currentPos + 1).getProfile_images().size() > 0)
                Glide.with(getActivity())
                        .load(userProfileArrayList.get(currentPos + 1).getProfile_images().get(0).getImage_url()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .preload();
            if (userProfileArrayList.get(currentPos).getProfile_images().size() > 1)
                Glide.with(getActivity())
                        .load(userProfileArrayList.get(currentPos).getProfile_images().get(1).getImage_url()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .preload();
            if (userProfileArrayList.get(currentPos).getProfile_images().size() > 2)
                Glide.with(getActivity())
                        .load(userProfileArrayList.get(currentPos).getProfile_images().get(2).getImage_url()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .preload();
        } else {
            noUsers.setVisibility(View.VISIBLE);
            whiteView.setVisibility(View.GONE);
        }


    }

    /**
     * Plays the frame segment for subImagePos, then shows the page: a prompt page puts its
     * question and answer over the current image, and a photo page loads its image. Afterwards it
     * preloads the next two pages. setProfile must already have built this user's segments, and
     * subImagePos must be inside the page list.
     */
    private void changeSubImage() {
        if (userProfileArrayList != null && userProfileArrayList.size() > currentPos && userProfileArrayList.get(currentPos).getProfile_images().size() > 0) {

            baklavaAnimationView.setSpeed(3f);
            baklavaAnimationView.setMinAndMaxFrame((int) userProfileArrayList.get(currentPos).getAnimationGap().get(subImagePos).getStart(), (int) userProfileArrayList.get(currentPos).getAnimationGap().get(subImagePos).getEnd());
            baklavaAnimationView.playAnimation();

            // Prompt pages load no image, so the loader is hidden; the question text comes from
            // Constant.getPrompQuestion by prompt id.
            if (userProfileArrayList.get(currentPos).getProfile_images().get(subImagePos).isPromptFound()) {
                animation_view.setVisibility(View.INVISIBLE);
                layoutCommentView.setVisibility(View.VISIBLE);
                txtQuestion.setText(Constant.getPrompQuestion(getActivity(), userProfileArrayList.get(currentPos).getProfile_images().get(subImagePos).getPrompt_answers().getPrompt_id()));
                txtComment.setText(userProfileArrayList.get(currentPos).getProfile_images().get(subImagePos).getPrompt_answers().getAnswer());
            } else {
                animation_view.setVisibility(View.VISIBLE);
                animation_view.playAnimation();
                layoutCommentView.setVisibility(View.GONE);
                Glide.with(getActivity())
                        .load(userProfileArrayList.get(currentPos).getProfile_images().get(subImagePos).getImage_url())
                        .sizeMultiplier(0.7f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                if (animation_view != null) {
                                    animation_view.cancelAnimation();
                                    animation_view.setVisibility(View.INVISIBLE);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (animation_view != null) {
                                    animation_view.cancelAnimation();
                                    animation_view.setVisibility(View.INVISIBLE);
                                }

                                return false;
                            }
                        })
                        .into(imageView);
            }

        }


        // These preloads sit outside the check above, so currentPos must index a user when this
        // runs.
        if (userProfileArrayList.get(currentPos).getProfile_images().size() > subImagePos + 1)
            Glide.with(getActivity())
                    .load(userProfileArrayList.get(currentPos).getProfile_images().get(subImagePos + 1).getImage_url()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .preload();
        if (userProfileArrayList.get(currentPos).getProfile_images().size() > subImagePos + 2)
            Glide.with(getActivity())
                    .load(userProfileArrayList.get(currentPos).getProfile_images().get(subImagePos + 2).getImage_url()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .preload();


    }

    /**
     * Replaces the segment animation with the blur layer and slides the panel in; age visibility
     * follows IS_SHOW_AGE. Nothing happens before a batch is loaded.
     */
    public void showAbout() {
        if (userProfileArrayList != null && userProfileArrayList.size() > 0) {
            if (PreferenceConnector.readBoolean(getActivity(), "IS_SHOW_AGE", true))
                ageAbout.setVisibility(View.VISIBLE);
            else
                ageAbout.setVisibility(View.GONE);

            baklavaAnimationView.setVisibility(View.GONE);
            imageBlurContainer.setVisibility(View.VISIBLE);
            aboutLayout.setVisibility(View.VISIBLE);
            aboutLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_down));

        }
    }

    /**
     * Reverses showAbout; the block and report flows also call it before advancing.
     */
    public void hideAbout() {
        imageBlurContainer.setVisibility(View.GONE);
        aboutLayout.setVisibility(View.GONE);
        aboutLayout.setAnimation(AnimationUtils.loadAnimation(aboutLayout.getContext(), R.anim.slide_out_up));
        baklavaAnimationView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the about panel. Free-text fields are URL-decoded, while religion, smoke, drink and
     * height are shown as stored. Each row is shown only when its text is not empty.
     */
    public void showUserAbout(UserData currentuser) {
        nameAbout.setText(currentuser.getName());
        ageAbout.setText(" " + Constant.getAge(getActivity(), currentuser.getBirth()));

        if (currentuser.getAbout() != null && currentuser.getAbout().length() > 0) {
            txtabout2.setVisibility(View.VISIBLE);
            txtabout2.setText(decodeUrl(currentuser.getAbout()));
            txtabout2.setMovementMethod(new ScrollingMovementMethod());
        } else {
            txtabout2.setVisibility(View.GONE);
        }

        textViewHomeEducation.setText(decodeUrl(currentuser.getEducation()));
        textViewHomeCareer.setText(decodeUrl(currentuser.getCareer()));
        textViewHomeFavoriteFood.setText(decodeUrl(currentuser.getFavorite_food()));
        textViewHomeLookingFor.setText(decodeUrl(currentuser.getLooking_for()));
        textViewHomePersonality.setText(decodeUrl(currentuser.getPersonality()));
        textViewHomeLanguage.setText(decodeUrl(currentuser.getLanguages()));
        textViewHomeInterests.setText(decodeUrl(currentuser.getI_like_someone()));

        textViewSpiritual.setText(currentuser.getReligion());
        textViewSmoke.setText(currentuser.getSmoke_pref());
        textViewDrink.setText(currentuser.getDrink_pref());
        textViewHeightFor.setText(currentuser.getHeight());


        heightLayout.setVisibility(textViewHeightFor.length() > 0 ? View.VISIBLE : View.GONE);

        // "Other" and "Not Specified" hide the row; any other country is shown with the image
        // Constant.countryMap gives for it.
        if (currentuser.getCountry_born() != null && !currentuser.getCountry_born().equals("Other") && !currentuser.getCountry_born().equals("Not Specified")) {
            Glide.with(getActivity()).load(Constant.countryMap().get(currentuser.getCountry_born())).into(imageBorn);
            bornLayout.setVisibility(currentuser.getCountry_born() != null && currentuser.getCountry_born().length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            bornLayout.setVisibility(View.GONE);
        }


        if (currentuser.getBackground() != null && currentuser.getBackground().length() > 0 &&  !currentuser.getBackground().equals("Not Specified")) {

            // Split on commas, trimmed, and looked up in Constant.culturalMap; only the first two
            // entries are shown. Example: "A, B" splits into "A" and " B", which become the
            // lookups "A" and "B".
            String[] backSplit = currentuser.getBackground().split(",");
            if (backSplit != null) {
                mybackgroundLayout.setVisibility(View.VISIBLE);
                if (backSplit.length > 0) {
                    if(Constant.culturalMap().get(backSplit[0].trim()) != null)
                    {
                        imgMyBackground1.setVisibility(View.VISIBLE);
                        imgMyBackground1.setImageResource(Constant.culturalMap().get(backSplit[0].trim()));
                    }
                } else {
                    imgMyBackground1.setVisibility(View.GONE);
                }
                if (backSplit.length > 1) {
                    if(Constant.culturalMap().get(backSplit[1].trim()) != null)
                    {
                        imgMyBackground2.setVisibility(View.VISIBLE);
                        imgMyBackground2.setImageResource(Constant.culturalMap().get(backSplit[1].trim()));
                    }

                } else {
                    imgMyBackground2.setVisibility(View.GONE);
                }

            } else {
                mybackgroundLayout.setVisibility(View.GONE);
            }
        } else {
            mybackgroundLayout.setVisibility(View.GONE);
        }


        educationLayout.setVisibility(textViewHomeEducation.length() > 0 ? View.VISIBLE : View.GONE);
        careerLayout.setVisibility(textViewHomeCareer.length() > 0 ? View.VISIBLE : View.GONE);
        lookingLayout.setVisibility(textViewHomeLookingFor.length() > 0 ? View.VISIBLE : View.GONE);
        personalityLayout.setVisibility(textViewHomePersonality.length() > 0 ? View.VISIBLE : View.GONE);
        foodLayout.setVisibility(textViewHomeFavoriteFood.length() > 0 ? View.VISIBLE : View.GONE);
        languagesLayout.setVisibility(textViewHomeLanguage.length() > 0 ? View.VISIBLE : View.GONE);
        interestsLayout.setVisibility(textViewHomeInterests.length() > 0 ? View.VISIBLE : View.GONE);
        spiritualLayout.setVisibility(textViewSpiritual.length() > 0 ? View.VISIBLE : View.GONE);
        lookingSmoke.setVisibility(textViewSmoke.length() > 0 ? View.VISIBLE : View.GONE);
        drinkLayout.setVisibility(textViewDrink.length() > 0 ? View.VISIBLE : View.GONE);

        // These read the user at currentPos rather than the parameter, so callers must pass the
        // current user.
        if(userProfileArrayList.get(currentPos)!= null && userProfileArrayList.get(currentPos).getInstagram().length()>0){
            btnInstaGram.setVisibility(View.VISIBLE);
        }else{
            btnInstaGram.setVisibility(View.GONE);
        }


        if(userProfileArrayList.get(currentPos)!= null && userProfileArrayList.get(currentPos).getTiktok().length()>0){
            btnTiktok.setVisibility(View.VISIBLE);
        }else{
            btnTiktok.setVisibility(View.GONE);
        }

        // The listeners are set again for each user and read currentPos when clicked.
        btnInstaGram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userProfileArrayList.get(currentPos) != null && userProfileArrayList.get(currentPos).getInstagram().length() > 0)
                    Constant.openInstagram(getActivity(), userProfileArrayList.get(currentPos).getInstagram());
            }
        });


        btnTiktok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userProfileArrayList.get(currentPos) != null && userProfileArrayList.get(currentPos).getTiktok().length() > 0)
                    Constant.openTiktokProfile(getActivity(), userProfileArrayList.get(currentPos).getTiktok());
            }
        });


        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                blockAndReportDialog();
            }
        });


    }

    /**
     * Undoes form URL encoding, where "+" becomes a space, so "New%20York" becomes "New York".
     * Input that URLDecoder rejects, such as a trailing "100%", comes back unchanged.
     */
    String decodeUrl(String strExternalValue) {
        try {
            return URLDecoder.decode(strExternalValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return strExternalValue;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return strExternalValue;
        }
    }

    /**
     * Handles the result of the message screen opened by openLikeMessage. Touch is re-enabled for
     * any result code. On RESULT_OK with likes left, the like is sent for the current user and
     * page, and the card flies up. With no likes left, the out-of-likes dialog appears only if the
     * screen returned ACTIVITY_RESULT true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1010 is the request code openLikeMessage uses for the message screen.
        if (requestCode == 1010) {
            touchWork = true;
            isOpenSDM = false;
            if (resultCode == Activity.RESULT_OK) {
                layoutCommentView.setVisibility(View.GONE);
                imageBlurContainer.setVisibility(View.GONE);

                if (RemainingQuotesData.getRemainingLikes(getActivity()) <= 0) {

                    boolean activityResult = data.getBooleanExtra("ACTIVITY_RESULT", false);
                    if (activityResult) {
                        showOutOfLikes();
                    } else {
                        return;
                    }

                } else {
                    String type = data.getStringExtra("TYPE");
                    String userId = userProfileArrayList.get(currentPos).getUser_id();
                    String text = data.getStringExtra("TEXT");
                    // The image id and prompt id describe the page shown at subImagePos when the
                    // like was made; promp_id is empty unless that page is a prompt page.
                    String imageId = userProfileArrayList.get(currentPos).getProfile_images() != null && userProfileArrayList.get(currentPos).getProfile_images().get(subImagePos) != null ? userProfileArrayList.get(currentPos).getProfile_images().get(subImagePos).getImage_id() : "";

                    String promp_id = (userProfileArrayList.get(currentPos).getProfile_images() != null && userProfileArrayList.get(currentPos).getProfile_images().get(subImagePos) != null && userProfileArrayList.get(currentPos).getProfile_images().get(subImagePos).isPromptFound()) ? userProfileArrayList.get(currentPos).getProfile_images().get(subImagePos).getPrompt_answers().getId() : "";

                    // The like is sent while currentPos still points at this user; bottomToTop
                    // increments it only after its 350 ms animation.
                    mainScreenApi.setLike(getActivity(), type, userId, imageId, promp_id, text);
                    bottomToTop();
                }
            }
        }


    }

    /**
     * Adds the out-of-likes fragment into fragment_container on the back stack, so
     * processNotNowClick's popBackStack removes it. commitAllowingStateLoss lets the commit go
     * through even after the activity's state is saved.
     */
    public void showOutOfLikes() {

        OutOfLikeDialog outOfLikeDialog = OutOfLikeDialog.newInstance();

        outOfLikeDialog.setGoldClickListener(this::onGoldClicked);
        outOfLikeDialog.setBoostClickListener(this::onBoostClicked);
        outOfLikeDialog.setNotNowListener(this::processNotNowClick);

        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, outOfLikeDialog, null).addToBackStack(null).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();

    }

    /**
     * Like fly-out over 400 ms to y -2000. The next user is shown only when the argument is true;
     * otherwise the card returns to 0 and the same user stays.
     */
    public void likeSend(boolean showOutOflikes) {
        layoutDislike.setVisibility(View.INVISIBLE);
        layoutLike.setVisibility(View.VISIBLE);
        mainRootView.animate().y(-2000L).setDuration(400L).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = layoutLike.getLayoutParams();
                likeBandHeight = (int) Math.abs(mainRootView.getTranslationY());
                layoutParams.height = likeBandHeight;
                layoutLike.setLayoutParams(layoutParams);

            }
        }).start();

        layoutLike.animate().alpha(0f).setDuration(300L).setInterpolator(new AccelerateInterpolator()).start();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                layoutDislike.setVisibility(View.INVISIBLE);
                layoutLike.setVisibility(View.INVISIBLE);
                mainRootView.animate().y(0).setDuration(0).start();
                layoutLike.setAlpha(1f);

                if (showOutOflikes) {
                    setProfile(false);
                }
            }
        }, 400);

    }


    /**
     * Re-enables drags and the message-screen guard, then pops the top back-stack entry, which is
     * the out-of-likes fragment added by showOutOfLikes.
     */
    public void processNotNowClick() {
        touchWork = true;
        isOpenSDM = false;
        getActivity().getSupportFragmentManager().popBackStack();

    }

    /**
     * Opens the Branch share sheet for the given object and link properties.
     */
    public void showInvite(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, ShareSheetStyle shareSheetStyle, Branch.BranchLinkShareListener listener) {

        branchUniversalObject.showShareSheet(getActivity(), linkProperties, shareSheetStyle, listener);
    }

    /**
     * Only 0 shows the overlay; any other value hides it.
     */
    public void showInactive(int active) {

        if (active == 0) {
            inactive.setVisibility(View.VISIBLE);
        } else {
            inactive.setVisibility(View.GONE);
        }


    }

    /**
     * Disables drags and taps until a later showUsers with usable users sets touchWork back.
     */
    public void showEmptyUsers() {
        touchWork = false;
        noUsers.setVisibility(View.VISIBLE);
    }

    /**
     * Adds a new PulseView to fragmentContainer; hidePulse removes fragmentContainer's children
     * while hided is false.
     */
    public void showPulse(String title, int height, boolean changeStatusColor, boolean iswalk) {
        PulseView pulseView = new PulseView(getActivity());
        fragmentContainer.addView(pulseView);
        pulseView.initView(height, title, changeStatusColor, iswalk);
    }

    /**
     * The animation start is posted to the UI thread; the loader loops the initial_loading.json
     * asset until hidePulse cancels it.
     */
    public void showPulse() {
        pulseView.setVisibility(View.VISIBLE);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lottieAnimationView1.setAnimation("initial_loading.json");
                lottieAnimationView1.loop(true);
                lottieAnimationView1.playAnimation();
            }
        });

    }

    public void hidePulse() {
        pulseView.setVisibility(View.GONE);
        lottieAnimationView1.cancelAnimation();
        if (!hided) {
            fragmentContainer.removeAllViews();

        }
    }


    /**
     * Loads a fresh batch of users. Each response item is re-serialised with Gson and parsed back
     * into UserData. Its pages are ordered and extended with prompt pages before the list reaches
     * showUsers. ReloadUserView is hidden on success, on a JSON error and on failure; on a JSON
     * error or failure the splash blocker and loader are hidden too, as showUsers does.
     */
    public void getData() {

        RetrofitClient.getClient(getActivity()).create(RetrofitInterface.class)
                .getRandom(Constant.getheader(getActivity()))
                .enqueue(new Callback() {
                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) {
                        try {
                            // The untyped body is turned back into JSON text so it can be read as
                            // an array. A null body becomes "null", which JSONArray rejects with a
                            // JSONException, so an empty reply takes the catch path.
                            JSONArray jsonArrayData = new JSONArray(new Gson().toJson(response.body()));
                            ArrayList<UserData> userDataArraryList = new ArrayList<>();
                            if (jsonArrayData.length() > 0) {
                                for (int i = 0; i < jsonArrayData.length(); i++) {
                                    JSONObject jsonUser = jsonArrayData.optJSONObject(i);
                                    UserData userData = new Gson().fromJson(jsonUser.toString(), UserData.class);
                                    if (userData != null) {
                                        ArrayList<Profile_images> profile_images = new ArrayList<>(userData.getProfile_images());

                                        // Sorting by place descending and then reversing gives
                                        // ascending place: 3, 1, 2 becomes 3, 2, 1 and then 1, 2,
                                        // 3. Because the sort is stable, pages with equal place
                                        // end up in reverse response order.
                                        Collections.sort(profile_images, new Comparator<Profile_images>() {
                                            @Override
                                            public int compare(Profile_images o1, Profile_images o2) {
                                                return o2.getPlace() - o1.getPlace();
                                            }
                                        });
                                        Collections.reverse(profile_images);

                                        // prompt answers are shown as extra pages after the photos
                                        if (userData.getPrompt_answers() != null && userData.getPrompt_answers().size() > 0) {
                                            for (int j = 0; j < userData.getPrompt_answers().size(); j++) {
                                                // Each answer is copied into a new page flagged as a
                                                // prompt page; such pages carry no image URL, and
                                                // changeSubImage shows their text instead.
                                                Prompt_answers prompt_answers = new Prompt_answers();
                                                Profile_images promptPage = new Profile_images();
                                                promptPage.setPromptFound(true);
                                                prompt_answers.setId(userData.getPrompt_answers().get(j).getId());
                                                prompt_answers.setAnswer(userData.getPrompt_answers().get(j).getAnswer());
                                                prompt_answers.setCreatedAt(userData.getPrompt_answers().get(j).getCreatedAt());
                                                prompt_answers.setUpdatedAt(userData.getPrompt_answers().get(j).getUpdatedAt());
                                                prompt_answers.setDeletedAt(userData.getPrompt_answers().get(j).getDeletedAt());
                                                prompt_answers.setPrompt_id(userData.getPrompt_answers().get(j).getPrompt_id());
                                                prompt_answers.setUser_id(userData.getPrompt_answers().get(j).getUser_id());
                                                promptPage.setPrompt_answers(prompt_answers);


                                                profile_images.add(promptPage);
                                            }
                                        }

                                        userData.setProfile_images(profile_images);

                                        userDataArraryList.add(userData);
                                    }
                                }
                            }
                            Constant.dismissProgress();

                            // Resetting to -1 once the new list is here means the next setProfile
                            // call, made from showUsers, shows index 0 of it. A failed request
                            // leaves the shown user in place.
                            currentPos = -1;
                            showUsers(userDataArraryList);

                            // setMenuVisibleListener must have been called before the first
                            // successful response, since this call does not check for null.
                            mainMenuVisibleListener.showMenu(true);

                            // On the first successful load, ONETIME_DIALOG is set and the
                            // complete-profile dialog appears unless the profile is hidden under
                            // review. On later loads it appears whenever
                            // Constant.checkProfileFieldsEmpty reports empty fields.
                            if (!PreferenceConnector.readBoolean(getActivity(), "ONETIME_DIALOG", false)) {

                                PreferenceConnector.writeBoolean(getActivity(), "ONETIME_DIALOG", true);

                                if (!Constant.userProfile.getHidden_under_review())
                                    showCompleteProfileDialog();

                            } else {
                                if (Constant.checkProfileFieldsEmpty(getActivity())) {

                                    showCompleteProfileDialog();

                                }


                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "onResponse: " + e.getMessage());
                            Constant.dismissProgress();
                            noTouchViewHomeFragment.setVisibility(View.GONE);
                            hidePulse();
                        }
                        // Reached after both a normal response and a JSON error, so the reload
                        // overlay never outlives a response.
                        ReloadUserView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                        Log.e("TAG", "onFailure: " + t.toString());
                        Constant.dismissProgress();
                        noTouchViewHomeFragment.setVisibility(View.GONE);
                        hidePulse();
                        ReloadUserView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Clears the touch blocker and loader and refreshes the inactive overlay. A list whose first
     * user has pages replaces the stored list and shows its first user; getData has already reset
     * currentPos to -1. An empty list leaves the stored list as it was and shows the empty state.
     * A first user without pages stores the list but also shows the empty state.
     */
    public void showUsers(List<UserData> usersImgList) {
        showInactive(Constant.userProfile.getActive());

        Log.e(TAG, "Gone Splash");
        noTouchViewHomeFragment.setVisibility(View.GONE);

        hidePulse();

        if (usersImgList.size() > 0) {
            userProfileArrayList = new ArrayList<>(usersImgList);

            if (userProfileArrayList.size() > 0 && userProfileArrayList.get(0).getProfile_images() != null && userProfileArrayList.get(0).getProfile_images().size() > 0) {
                noUsers.setVisibility(View.GONE);
                touchWork = true;
                setProfile(false);
            } else {
                showEmptyUsers();
            }
        } else {
            showEmptyUsers();
        }


    }

    /**
     * Routes by the remaining like quota: the message screen when likes remain, the out-of-likes
     * dialog otherwise.
     */
    private void processLikeClick(boolean turnScreenOff) {

        if (RemainingQuotesData.getRemainingLikes(getActivity()) > 0) {
            openLikeMessage();
        } else {
            showOutOfLikes();
        }


    }

    /**
     * Sends the dislike request only; the caller animates the card and advances to the next user.
     */
    private void processDislikeClick() {

        // A dislike is sent only when currentPos points at a shown user (the last one included).
        if (userProfileArrayList != null && userProfileArrayList.size() > 0 && currentPos < userProfileArrayList.size()) {

            mainScreenApi.setDisLikeUser(getActivity(), userProfileArrayList.get(currentPos).getUser_id());

        } else {
            Log.e(TAG, "processDislikeClick: Array Positiom click data issue");

        }

    }

    private void openLikeMessage() {

        // isOpenSDM blocks a second launch of the message screen while one is open. It is cleared
        // in onActivityResult, processNotNowClick and on a single tap. Past the last user nothing
        // opens.
        if (userProfileArrayList != null && userProfileArrayList.size() > 0 && currentPos < userProfileArrayList.size() && !isOpenSDM) {

            isOpenSDM = true;
            // The message screen gets the user id, name, first page URL (or "") and whether the
            // current page is a prompt or a photo; its result comes back to onActivityResult.
            Intent intent = new Intent(getActivity(), SendDirectMessageActivity2.class);
            intent.putExtra("USER_ID", userProfileArrayList.get(currentPos).getUser_id());
            intent.putExtra("name", userProfileArrayList.get(currentPos).getName());
            if (userProfileArrayList.get(currentPos).getProfile_images() != null && userProfileArrayList.get(currentPos).getProfile_images().size() > 0)
                intent.putExtra("image", userProfileArrayList.get(currentPos).getProfile_images().get(0).getImage_url());
            else
                intent.putExtra("image", "");
            if (userProfileArrayList.get(currentPos).getProfile_images().get(subImagePos).isPromptFound()) {
                intent.putExtra("TYPE", "PROMPT");
            } else {
                intent.putExtra("TYPE", "PHOTO");
            }


            startActivityForResult(intent, 1010);

            // Drags come back after one second whatever the screen returns, ending the lockout
            // that onTouch set when the drag started the like flow.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    touchWork = true;
                }
            }, 1000);
        }

    }


    /**
     * The out-of-likes fragment is popped (and the card made usable again, as Not now does) before
     * the purchase dialog opens, so the purchase dialog does not stack above it.
     */
    private void onGoldClicked() {
        processNotNowClick();
        BaklavaGoldDialogActivity rechargeDialog = new BaklavaGoldDialogActivity(getActivity(), false);

        rechargeDialog.show();
    }

    /**
     * Follows the same pattern as onGoldClicked: pops the out-of-likes fragment and restores touch
     * before showing the boost dialog.
     */
    public void onBoostClicked() {

        processNotNowClick();
        BaklavaBoostDialogActivity boostDialog = new BaklavaBoostDialogActivity(getActivity(), false);

        boostDialog.show();

    }


    /**
     * On each WHO_LIKE_ME_COUNT broadcast, the badge count is fetched again.
     */
    public BroadcastReceiver wholikemecount = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive:wholikemecount ");
            getWholikeMeCount();

        }
    };
    /**
     * Re-reads the stored profile through Constant.getProfile and applies its active flag; a
     * missing profile leaves the overlay as it is.
     */
    private BroadcastReceiver refreshInActiveView = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserData profile = Constant.getProfile(getActivity());
            if (profile != null) {

                showInactive(profile.getActive());

            }
        }
    };


    /**
     * Unregisters from the same activity each receiver was registered on in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(wholikemecount);
        getActivity().unregisterReceiver(refresh_randomuser_list);
        getActivity().unregisterReceiver(refreshInActiveView);
    }

    /**
     * Shows the reload overlay, re-applies the age preference to the card, and reloads; getData
     * hides the overlay when its response or failure arrives.
     */
    public BroadcastReceiver refresh_randomuser_list = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ReloadUserView.setVisibility(View.VISIBLE);

            if (PreferenceConnector.readBoolean(getActivity(), "IS_SHOW_AGE", true))
                txtAge.setVisibility(View.VISIBLE);
            else
                txtAge.setVisibility(View.GONE);

            getData();
        }
    };

    /**
     * Location-settings callbacks from OnLocationSettingsStatusCodeListener; none of them acts on
     * this screen.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void onResolutionRequired() {

    }

    @Override
    public void onSettingsChangeUnavailable() {

    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public void onNetworkError() {

    }

    /**
     * Result of rechargeUsers from the Review again button; a success reloads the batch.
     */
    @Override
    public void reviewAgain(boolean sucsess) {
        Log.e(TAG, "reviewAgain: " + sucsess);
        if (sucsess) {
            getData();
        }
    }


    /**
     * Like, dislike, super-like, report and block results are only logged, because the card has
     * already advanced when they arrive.
     */
    @Override
    public void likeSucsess(boolean sucsess) {
        Log.e(TAG, "likeSucsess: " + sucsess);
    }

    @Override
    public void disLikeSucsess(boolean sucsess) {
        Log.e(TAG, "disLikeSucsess: " + sucsess);
    }


    @Override
    public void superLikeSucsess(boolean sucsess) {
        Log.e(TAG, "superLikeSucsess: " + sucsess);
    }

    @Override
    public void reportUser(boolean sucsess) {
        Log.e(TAG, "reportUser: " + sucsess);
    }

    @Override
    public void blockUser(boolean sucsess) {
        Log.e(TAG, "blockUser: " + sucsess);

    }

    /**
     * A returned profile means the widened settings were saved, so the batch is reloaded to apply
     * them.
     */
    @Override
    public void updateSettingSucsess(UserData userProfile) {
        if (userProfile != null) {
            getData();
        }

    }


    /**
     * Shows only the child whose id matches and hides the rest; passing 0 hides them all. The
     * order used is Like, DisLike, ProfileInfo, YourLike, then none.
     */
    public void showTutorial(int tutorialId) {
        for (int i = 0; i < layoutTutorialMain.getChildCount(); i++) {

            View child = layoutTutorialMain.getChildAt(i);
            if (tutorialId == child.getId()) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }


        }

    }


    /**
     * The local WhoLikeMeApi is separate from the mainScreenApi field. A non-empty result updates
     * the badge count and Constant.whoLikeMeData. An empty result hides the badge with INVISIBLE,
     * which keeps its space, and clears the stored data.
     */
    public void getWholikeMeCount() {


        WhoLikeMeApi whoLikeMeApi = new WhoLikeMeApi(new WhoLikeMeApi.CallBackListener() {
            @Override
            public void setWhoLikeMeData(ArrayList<WhoLikeMe> whoLikeMeArrayList) {
                Log.e(TAG, "setWhoLikeMeData: ");
                if (whoLikeMeArrayList.size() > 0) {
                    Constant.whoLikeMeData = new ArrayList<>(whoLikeMeArrayList);
                    txtnotification.setText(whoLikeMeArrayList.size() + "");
                    notificationLayout.setVisibility(View.VISIBLE);


                    // The count is also passed to Constant.refreshCount along with the activity.
                    Constant.refreshCount(getActivity(), whoLikeMeArrayList.size());


                } else {
                    Constant.whoLikeMeData = new ArrayList<>();
                    notificationLayout.setVisibility(View.INVISIBLE);
                }

            }


            @Override
            public void likeSucsess(boolean sucsess) {
                Log.e(TAG, "likeSucsess: ");
            }

            @Override
            public void disLikeSucsess(boolean sucsess) {
                Log.e(TAG, "disLikeSucsess: ");

            }
        });
        whoLikeMeApi.getData(getActivity());


    }
    /**
     * Must be set before getData's first successful response, which calls showMenu(true).
     */
    public void setMenuVisibleListener(MainMenuVisibleListener mainMenuVisibleListener) {
        this.mainMenuVisibleListener = mainMenuVisibleListener;
    }




    /**
     * Callback for showing the main menu; getData calls showMenu(true) after each successful batch
     * load.
     */
    public interface MainMenuVisibleListener {
        public void showMenu(boolean visible);
    }


}
