/*
 * Shows a compose panel where the user adds an optional comment to a like, or writes a message or
 * bestie note, and then hands the outcome back to the calling screen with setResult. onCreate
 * reads the intent extras to choose the button label and hint, opens the soft keyboard, and
 * registers a layout listener that watches whether the keyboard is showing. Tapping send only
 * records the result and action and hides the keyboard. The layout listener then sees the keyboard
 * close and calls onVisibilityChanged(false), which runs closeDialog to build the reply intent and
 * finish.
 */
package com.lorberio.datingapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.listener.OnKeyboardVisibilityListener;
import com.lorberio.datingapp.utils.Constant;

/**
 * Implements OnKeyboardVisibilityListener so that the layout listener registered in onCreate can
 * report keyboard changes back to this activity.
 */
public class SendDirectMessageActivity2 extends AppCompatActivity implements OnKeyboardVisibilityListener {

    @BindView(R.id.etInputMessage)
    EditText etInputMessage;
    @BindView(R.id.bnSend)
    TextView bnSend;
    @BindView(R.id.etAboutCountText)
    TextView etAboutCountText;
    @BindView(R.id.mainView)
    LinearLayout mainView;
    @BindView(R.id.rootView)
    LinearLayout rootView;
    /**
     * Last keyboard state recorded by the layout listener, starting false; the rootView touch
     * handler uses it to choose between hiding the keyboard and closing at once.
     */
    private boolean alreadyOpen;
    private static final String TAG = "SendDirectMessageActivi";
    private int arrayPosition;
    private boolean isExploreUser;
    private boolean isRadarUser;
    private boolean isBestieUser;
    private String type;
    private String userID;
    /**
     * Returned as the TYPE extra, and stays "NO_ACTION" when send was never accepted or when type
     * is neither PHOTO nor PROMPT.
     */
    private String action = "NO_ACTION";
    /**
     * Set only by an accepted send click; closeDialog turns it into RESULT_OK or RESULT_CANCELED.
     */
    private boolean result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.senddirectmessageactivity2);
        // After binding, the @BindView fields refer to the inflated views that the code below
        // uses.
        ButterKnife.bind(this);

        // Defaults to 0 when the extra is absent; closeDialog sends it back only for explore
        // users.
        arrayPosition = getIntent().getIntExtra(Constant.REMOVE_POSITION, 0);
        type = getIntent().getStringExtra("TYPE");
        userID = getIntent().getStringExtra("USER_ID");
        isExploreUser = getIntent().getBooleanExtra(Constant.IS_EXPLORE_USER, false);
        isRadarUser = getIntent().getBooleanExtra(Constant.IS_RADAR_USER, false);
        isBestieUser = getIntent().getBooleanExtra("isBestieUser", false);

        // If both flags are set, the radar branch wins; the final else covers likes on a photo or
        // a prompt.
        if (isRadarUser) {
            etInputMessage.setHint("if you're new town, ask a question.");
            bnSend.setText("Send Message");
        } else if (isBestieUser) {

            bnSend.setText("Send Bestie");
            etInputMessage.setHint("Say hi and start making plans with your bestie");
            // COMPLEX_UNIT_PX uses the dimension's pixel value unchanged.
            etInputMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen._6sdp));
        } else {
            bnSend.setText("Send Like");
            if (type.equals("PHOTO")) {
                etInputMessage.setHint("Add a comment to this photo");
            } else if (type.equals("PROMPT")) {
                etInputMessage.setHint("Add a comment to this prompt");
            }
        }


        showSoftKeyboard(etInputMessage);
        setKeyboardVisibilityListener(this);
        etInputMessage.setTypeface(Typeface.createFromAsset(getAssets(), "avenir_heavy.ttf"));
        etInputMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button background and the font weight follow whether any text is
                // present, including whitespace only; the counter shows the raw length, so "hi "
                // shows "3/100".
                if (s.length() > 0) {
                    bnSend.setBackgroundDrawable(getResources().getDrawable(R.drawable.send_btn_bg_selected));
                    etInputMessage.setTypeface(Typeface.createFromAsset(getAssets(), "avenir_black.ttf"));
                } else {
                    bnSend.setBackgroundDrawable(getResources().getDrawable(R.drawable.send_btn_bg_normal));
                    etInputMessage.setTypeface(Typeface.createFromAsset(getAssets(), "avenir_heavy.ttf"));
                }
                etAboutCountText.setText(s.toString().length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bestie users must type non-blank text or the click does nothing; other users may
                // send blank text, which becomes a plain like, e.g. PHOTO with "  " gives
                // LIKE_PHOTO.
                if (!isBestieUser || !etInputMessage.getText().toString().trim().isEmpty()) {
                    result = true;
                    if (type.equals("PHOTO")) {
                        if (etInputMessage.getText().toString().trim().length() > 0) {
                            action = "COMMENT_PHOTO";
                        } else {
                            action = "LIKE_PHOTO";
                        }
                    } else if (type.equals("PROMPT")) {
                        if (etInputMessage.getText().toString().trim().length() > 0) {
                            action = "COMMENT_PROMPT";
                        } else {
                            action = "LIKE_PROMPT";
                        }
                    }

                    // The panel is not finished here; closeDialog runs once the layout listener
                    // sees the keyboard close.
                    hideKeyboard();
                }
            }
        });
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (alreadyOpen) {
                    hideKeyboard();
                } else {
                    closeDialog();
                }
                // Returning false leaves the touch unconsumed.
                return false;
            }
        });
    }

    private void fadeinAnimation() {

        // Moves the panel from its place to 500 px lower on the Y axis.
        TranslateAnimation slideFadeInAnimation = new TranslateAnimation(0, 0, 0, 500);

        slideFadeInAnimation.setDuration(150);
        slideFadeInAnimation.setFillAfter(true);
        slideFadeInAnimation.setStartOffset(150);
        mainView.startAnimation(slideFadeInAnimation);

        Animation fadeFintAnimation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_in);
        fadeFintAnimation.setDuration(150);
        fadeFintAnimation.setStartOffset(150);
        fadeFintAnimation.setFillAfter(true);
        mainView.setAnimation(fadeFintAnimation);
    }

    private void fadeOutAnimation() {

        // Fades out over 150 ms after a 150 ms delay, and fillAfter keeps it transparent
        // afterwards.
        Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
        fadeOutAnimation.setDuration(150);
        fadeOutAnimation.setStartOffset(150);
        fadeOutAnimation.setFillAfter(true);
        mainView.setAnimation(fadeOutAnimation);
    }

    @OnClick(R.id.bnSend)
    public void onViewClicked() {
    }


    /**
     * Watches the first child of the content view, and the callback runs on every global layout
     * pass.
     */
    private void setKeyboardVisibilityListener(final OnKeyboardVisibilityListener onKeyboardVisibilityListener) {

        final View parentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {


            private final int defaultKeyboardHeightDP = 100;
            // The threshold is 100 dp, plus 48 dp on API 21 and up; at density 3.0, 148 dp becomes
            // 444 px.
            private final int EstimatedKeyboardDP = defaultKeyboardHeightDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);

            private final Rect rect = new Rect();

            @Override
            public void onGlobalLayout() {
                // convert the dp to pixel
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        EstimatedKeyboardDP,
                        parentView.getResources().getDisplayMetrics());

                // Obtain the display rectangle
                parentView.getWindowVisibleDisplayFrame(rect);

                // height taken by the keyboard
                int heightDiff = parentView.getRootView().getHeight() - (rect.bottom - rect.top);
                // heightDiff is the root height minus the visible frame; for example, a 2000 px
                // root with a 1200 px visible frame gives 800 ≥ 444, so the keyboard counts as
                // shown.
                boolean isShown = heightDiff >= estimatedKeyboardHeight;

                // While the state is unchanged, the panel gets 50 px side margins and a bottom
                // margin equal to the threshold; on a change, the pass only records the new state
                // and notifies.
                if (isShown == alreadyOpen) {

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(50, 0, 50, estimatedKeyboardHeight);
                    mainView.setLayoutParams(params);
                } else {
                    alreadyOpen = isShown;
                    onKeyboardVisibilityListener.onVisibilityChanged(isShown);
                }
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

        // Only the keyboard closing matters here; opening it does nothing.
        if (!visible) {
            closeDialog();
        }
    }

    public void showSoftKeyboard(View view) {
        // The keyboard and the slide-up animation are requested only if the field actually takes
        // focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);

            Animation animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.bottom_to_top_sendmsg_anim);
            mainView.setAnimation(animSlideUp);
        }
    }

    public void closeDialog() {
        fadeOutAnimation();

        Intent intent = new Intent();
        // Only the trimmed text is checked, but the untrimmed text is sent, so " hi " returns " hi
        // " and "   " returns "".
        if (etInputMessage.getText().toString().trim().length() > 0) {
            intent.putExtra("TEXT", etInputMessage.getText().toString());
        } else
            intent.putExtra("TEXT", "");

        // Only explore users get the position and like removal type, so the caller can drop that
        // entry.
        if (isExploreUser) {
            intent.putExtra(Constant.REMOVE_POSITION, arrayPosition);
            intent.putExtra(Constant.REMOVE_TYPE, Constant.REMOVE_TYPE_LIKE);
        }

        intent.putExtra("isBestieUser", isBestieUser);
        intent.putExtra("TYPE", action);
        intent.putExtra("ACTIVITY_RESULT", result);
        setResult(result ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);

        finish();
        // Called right after finish, this sets the fade used when the panel leaves.
        overridePendingTransition(R.anim.fade_out_animation, R.anim.fade_out_animation);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input field's window token; the flag value 0 adds no hide conditions.
        imm.hideSoftInputFromWindow(etInputMessage.getWindowToken(), 0);
    }
}
