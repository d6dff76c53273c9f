/*
 * Shows, in a two-column grid, the users returned by the like-you endpoint and lets the viewer
 * like or dislike them or open a profile. Data flows from getLikeYouData into the adapter. Adapter
 * clicks return through one callback keyed by an action string, and likes and dislikes go through
 * LikeDisLikeSuperLike, whose results arrive in this class's CallBackListener methods. Each action
 * first checks the app's subscription tier: Basic users get the subscribe dialog instead, and paid
 * users with no remaining likes get the out-of-likes fragment. Two receivers keep the screen
 * current: one removes a row when another screen reports an action on it, and the other shows
 * in-app banners while the screen is resumed.
 */
package com.lorberio.datingapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorberio.datingapp.MyApp;
import com.lorberio.datingapp.R;
import com.lorberio.datingapp.adapter.LikeYouNewAdapter;
import com.lorberio.datingapp.billing.SubscriptionTier;
import com.lorberio.datingapp.listener.OnClickCallback;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.retrofit.api.LikeDisLikeSuperLike;
import com.lorberio.datingapp.retrofit.api.RemainingQuotesData;
import com.lorberio.datingapp.utils.Constant;
import com.lorberio.datingapp.utils.SpaceItemDecoration;
import com.lorberio.datingapp.view.NotificationView;
import com.lorberio.datingapp.view.OutOfLikeDialog;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikeYouActivity extends BaseActivity implements LikeDisLikeSuperLike.CallBackListener {
    private static final String TAG = "LikeYouActivity";
    private ImageView btnClose;
    /**
     * Starts as the adapter's initial list. Each non-empty load in getLikeYouData replaces it with
     * a new list, and likeYouBroadcastReceiver reads positions from whichever list is current.
     */
    private ArrayList<UserData> userDataArrayList = new ArrayList<>();
    private LikeYouNewAdapter likeYouAdapter;
    private FrameLayout fragmentContainer;
    private RecyclerView recycler_view;
    private LikeDisLikeSuperLike likeDisLikeSuperLike;

    /**
     * Each call stacks a new NotificationView in fragment_container. initView runs after addView,
     * so the view is already attached to the container it is given.
     */
    public void showNotification(String id, String title, String msg) {
        NotificationView notificationView = new NotificationView(this);
        this.fragmentContainer.addView(notificationView);
        notificationView.initView(this.fragmentContainer, title, msg);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.likeyouactivity);

        // Created before any click can arrive, because the like and dislike handlers call into it.
        // This activity receives its results.
        likeDisLikeSuperLike = new LikeDisLikeSuperLike(this);
        // Registered once: a profile opened on top removes its row while this screen is paused.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, this.likeYouBroadcastReceiver, new IntentFilter("likeYouBroadcastReceiver"), ContextCompat.RECEIVER_NOT_EXPORTED);

        this.fragmentContainer = findViewById(R.id.fragment_container);
        this.recycler_view = findViewById(R.id.recycler_view);
        this.btnClose = findViewById(R.id.btnClose);

        // Must run before getLikeYouData, because the response callback writes into
        // likeYouAdapter, which is created here.
        setAdapterRecyclerView();

        this.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LikeYouActivity.this.onBackPressed();
            }
        });

        getLikeYouData();

        // A Basic-tier user sees the subscribe prompt at once, while the list is still loading
        // behind it.
        int appTier = ((MyApp) getApplication()).getSubscriptionTier().value;
        if (appTier == SubscriptionTier.Basic.value) {
            likeYouDialog();
        }
    }

    public void setAdapterRecyclerView() {
        // Two columns. SpaceItemDecoration gets the _5sdp dimension, converted to pixels, as its
        // spacing.
        this.recycler_view.setLayoutManager(new GridLayoutManager(this.recycler_view.getContext(), 2));
        this.recycler_view.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen._5sdp)));
        this.likeYouAdapter = new LikeYouNewAdapter(this, this.userDataArrayList);
        this.recycler_view.setAdapter(this.likeYouAdapter);
        this.likeYouAdapter.setItemClickCallback(new OnClickCallback<UserData, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(UserData userData, Integer position, String action, Activity activity) {
                // Action strings must match the adapter's exactly; any other action is ignored.
                // ViewClick is gated by tier here, while Like and DisLike are gated inside their
                // handlers.
                if (action.equals("Like")) {
                    LikeYouActivity.this.processLikeClick(userData, position);
                } else if (action.equals("DisLike")) {
                    LikeYouActivity.this.processDisLikeClick(userData, position);
                } else if (action.equals("ViewClick")) {
                    int appTier = ((MyApp) LikeYouActivity.this.getApplication()).getSubscriptionTier().value;
                    if (appTier > SubscriptionTier.Basic.value) {
                        // The selected user is passed in the static Constant.userData, not in the
                        // intent, so it must be set before startActivity. POS is the same key that
                        // likeYouBroadcastReceiver reads back.
                        Constant.userData = userData;
                        Intent intent = new Intent(LikeYouActivity.this, ViewUserActivity.class);
                        intent.putExtra("FRAGMENTTYPE", 5);
                        intent.putExtra("POS", position.intValue());
                        intent.putExtra("CHANGE_BUTTON", true);
                        LikeYouActivity.this.startActivity(intent);
                    } else {
                        LikeYouActivity.this.likeYouDialog();
                    }
                }
            }
        });
    }

    public void getLikeYouData() {
        Constant.showProgress(this);
        // The progress indicator stays up until one of the three exits below dismisses it.
        retrofitInterface.getLikeYou(Constant.getheader(getApplicationContext())).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is serialized to a JSON string and parsed again, so it must be a
                    // JSON array. Anything else, including a null body (which Gson writes as
                    // null), throws JSONException, which is only logged.
                    JSONArray jsonArray = new JSONArray(new Gson().toJson(response.body()));
                    // An empty array leaves the current list and adapter untouched, so rows from
                    // an earlier load stay visible.
                    if (jsonArray.length() > 0) {
                        LikeYouActivity.this.userDataArrayList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            // Elements that Gson maps to null are skipped; the rest keep the
                            // server's order.
                            UserData userData = new Gson().fromJson(jsonObject.toString(), UserData.class);
                            if (userData != null) {
                                LikeYouActivity.this.userDataArrayList.add(userData);
                            }
                        }
                        LikeYouActivity.this.likeYouAdapter.addData(LikeYouActivity.this.userDataArrayList);
                    }
                    Constant.dismissProgress();
                } catch (JSONException e) {
                    Log.e(TAG, "onResponse: " + e.getMessage());
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call call, Throwable th) {
                Log.e("TAG", "onFailure: " + th.toString());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Paid tier with at least one remaining like: the row is removed before the server answers.
     * likeFail reloads the list, so a failed request brings the row back.
     */
    private void processLikeClick(UserData userData, final int position) {
        int appTier = ((MyApp) getApplication()).getSubscriptionTier().value;
        if (appTier > SubscriptionTier.Basic.value) {
            int availableLikes = RemainingQuotesData.getRemainingLikes(getApplicationContext());

            // Example: with 0 remaining likes, the row stays and the out-of-likes panel opens.
            // With 3 remaining likes, the row is removed and the request is sent.
            if (availableLikes > 0) {
                Constant.showProgress(this);
                this.likeYouAdapter.removeRecord(position);
                this.likeDisLikeSuperLike.getLikeUser(this, userData.getUser_id());
            } else {
                showOutOfLikes();
            }
        } else {
            likeYouDialog();
        }
    }

    /**
     * Uses the same gates as liking, including the remaining-likes count, so a paid user with no
     * likes left cannot dislike either. If the request fails, disLikeFail reloads the list and the
     * removed row returns.
     */
    private void processDisLikeClick(UserData userData, final int position) {
        int appTier = ((MyApp) getApplication()).getSubscriptionTier().value;
        if (appTier > SubscriptionTier.Basic.value) {
            int availableLikes = RemainingQuotesData.getRemainingLikes(getApplicationContext());
            if (availableLikes > 0) {
                Constant.showProgress(this);
                this.likeYouAdapter.removeRecord(position);
                this.likeDisLikeSuperLike.getDisLikeUser(this, userData.getUser_id());
            } else {
                showOutOfLikes();
            }
        } else {
            likeYouDialog();
        }
    }

    public void showOutOfLikes() {
        OutOfLikeDialog outOfLikeDialog = OutOfLikeDialog.newInstance();
        outOfLikeDialog.setGoldClickListener(LikeYouActivity.this::onInviteClicked);
        outOfLikeDialog.setBoostClickListener(LikeYouActivity.this::onVipClicked);
        outOfLikeDialog.setNotNowListener(LikeYouActivity.this::processNotNowClick);
        // The fragment is added to fragment_container with a back-stack entry, so popBackStack in
        // each listener removes it. commitAllowingStateLoss lets the commit go through even after
        // the activity's state has been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, outOfLikeDialog).addToBackStack(null).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
    }

    public void processNotNowClick() {
        getSupportFragmentManager().popBackStack();
    }

    /**
     * The out-of-likes fragment is popped before the purchase dialog opens, so the two are never
     * shown together.
     */
    private void onInviteClicked() {
        getSupportFragmentManager().popBackStack();
        BaklavaGoldDialogActivity gold = new BaklavaGoldDialogActivity(LikeYouActivity.this, false);
        gold.show();
    }

    /**
     * As with the other option, the fragment is popped first and only the boost dialog remains.
     */
    private void onVipClicked() {
        getSupportFragmentManager().popBackStack();
        BaklavaBoostDialogActivity boost = new BaklavaBoostDialogActivity(LikeYouActivity.this,false);
        boost.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void likeYouDialog() {
        // The dialog is not cancelable, so neither back nor a tap outside closes it. Each button
        // dismisses it first, and Not yet also leaves this screen.
        final Dialog dialog = new Dialog(this, R.style.WideDialog90);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.subscribe_likeyou_dialog);
        dialog.setCancelable(false);
        final ImageView btnBoost = dialog.findViewById(R.id.btnBaklavaBoost);
        final ImageView btnGold = dialog.findViewById(R.id.btnBaklavaGold);
        final TextView btnNotYet = dialog.findViewById(R.id.btnNotYet);
        btnBoost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                BaklavaBoostDialogActivity boost = new BaklavaBoostDialogActivity(LikeYouActivity.this,false);
                boost.show();
            }
        });
        btnGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                BaklavaGoldDialogActivity gold = new BaklavaGoldDialogActivity(LikeYouActivity.this,false);
                gold.show();
            }
        });
        btnNotYet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                LikeYouActivity.this.onBackPressed();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in onCreate. It is unregistered only here, because
        // unregisterReceiver throws for a receiver that is not registered.
        unregisterReceiver(this.likeYouBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Banners show only while this screen is in front.
        ContextCompat.registerReceiver(this, this.customNotificationReceiver, new IntentFilter(Constant.CUSTOMNOTIFICATIONVIEW), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume. The two calls must stay matched, or unregisterReceiver throws.
        unregisterReceiver(this.customNotificationReceiver);
    }

    BroadcastReceiver likeYouBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LikeYouActivity.this.likeYouAdapter != null && intent != null) {
                // Missing extras default to 0, which means the first row and remove type 0.
                final int position = intent.getIntExtra("POS", 0);
                int removeType = intent.getIntExtra(Constant.REMOVE_TYPE, 0);
                LikeYouActivity.this.likeYouAdapter.showview(position, removeType);
                // The removal waits 500 ms so the state set by showview is visible before the row
                // disappears. The user is taken now and removed at its position then, as rows
                // removed during the delay shift it.
                final UserData removed = LikeYouActivity.this.userDataArrayList.get(position);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LikeYouActivity.this.likeYouAdapter.removeRecord(LikeYouActivity.this.userDataArrayList.indexOf(removed));
                    }
                }, 500);
            }
        }
    };

    /**
     * The callbacks for actions this screen never starts are left empty.
     */
    @Override
    public void rechargeUsersSuccess(boolean success) {
    }

    @Override
    public void rechargeUsersFail(String message) {
    }

    @Override
    public void QuickNotesSuccess(boolean success) {
    }

    @Override
    public void QuickNotesFail(String message) {
    }

    /**
     * Both like and dislike success refresh the match list.
     */
    @Override
    public void likeSuccess(String message) {
        Constant.refreshMatchList(this);
    }

    @Override
    public void disLikeSuccess(String message) {
        Constant.refreshMatchList(this);
    }

    @Override
    public void superLikeSuccess(String message) {
    }

    @Override
    public void likeFail(String message) {
        getLikeYouData();
    }

    @Override
    public void disLikeFail(String message) {
        getLikeYouData();
    }

    @Override
    public void superLikeFail(String message) {
    }

    @Override
    public void blockUser(boolean success) {
    }

    @Override
    public void reportUser(boolean success) {
    }

    @Override
    public void setBestieDone(String message) {
    }

    private BroadcastReceiver customNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes the id, title and msg extras through as they are; a missing extra arrives as
            // null.
            LikeYouActivity.this.showNotification(intent.getStringExtra("id"), intent.getStringExtra("title"), intent.getStringExtra("msg"));
        }
    };
}
