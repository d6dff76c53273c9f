/*
 * Shows the users who liked the current user, either as a swipeable card slider or as a two-column
 * grid, and lets the user like or dislike each one. The list comes from a cached JSON preference
 * or, when that is empty, from WhoLikeMeApi, whose callbacks arrive in setWhoLikeMeData,
 * likeSucsess and disLikeSucsess. Both views share whoLikeMeTempArrayList. Each removal, from a
 * button or from a REMOVE_WHOLIKEME_USER broadcast, is followed by saveWhoLikeMeCached and a
 * delayed adapter refresh that closes the screen once no cards remain.
 */
package com.lorberio.datingapp.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorberio.datingapp.MyApp;
import com.lorberio.datingapp.R;
import com.lorberio.datingapp.adapter.WhoLikeMeAdapter;
import com.lorberio.datingapp.billing.SubscriptionTier;
import com.lorberio.datingapp.likeyouslider.SliderFragment;
import com.lorberio.datingapp.likeyouslider.SliderViewPager;
import com.lorberio.datingapp.likeyouslider.SliderViewPagerAdapter;
import com.lorberio.datingapp.listener.OnClickCallback;
import com.lorberio.datingapp.model.WhoLikeMe;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.retrofit.api.WhoLikeMeApi;
import com.lorberio.datingapp.utils.Constant;
import com.lorberio.datingapp.utils.SpaceItemDecorationDiscoverFragment;
import com.lorberio.datingapp.view.NewMatchNotification;
import com.lorberio.datingapp.view.NotificationView;
import com.lorberio.datingapp.view.OutOfLikeDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Implements WhoLikeMeApi.CallBackListener so the API object created in onCreate can report the
 * fetched list and the like and dislike results back here.
 */
public class WhoLikeMeActivity extends BaseActivity implements WhoLikeMeApi.CallBackListener {

    private static final String TAG = "WhoLikeMeActivity";
    @BindView(R.id.smoolider)
    SliderViewPager smoolider;
    @BindView(R.id.btnDislike)
    ImageView btnDislike;
    @BindView(R.id.btnLike)
    ImageView btnLike;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.sliderView)
    LinearLayout sliderView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.gridview)
    LinearLayout gridview;
    @BindView(R.id.btnSwitchMode)
    ImageView btnSwitchMode;
    /**
     * Shows an in-app banner for each NEW_MSG_NOTIFICATIONVIEW broadcast. It is registered in
     * onResume and unregistered in onPause, so banners only appear while this screen is in front.
     */
    public BroadcastReceiver newMsgNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showNotification(intent.getStringExtra("id"), intent.getStringExtra("title"), intent.getStringExtra("msg"));
        }
    };
    private WhoLikeMeApi whoLikeMeApi;
    /**
     * Holds the cards in display order, which is the reverse of the cached order. Both adapters
     * are built from this list. getData and setWhoLikeMeData replace it with a new list, so an
     * adapter created earlier keeps the old reference until it is rebuilt.
     */
    private ArrayList<WhoLikeMe> whoLikeMeTempArrayList = new ArrayList<>();
    /**
     * Replaced by every setAdapter and updateNoOfCards call, so removal code must read this field
     * rather than keep its own copy.
     */
    private SliderViewPagerAdapter sliderViewPagerAdapter;
    /**
     * Removes the user at the received position from the list when a REMOVE_WHOLIKEME_USER broadcast arrives.
     */
    BroadcastReceiver removeUser = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (whoLikeMeTempArrayList != null && intent != null) {

                // The slider branch edits the list itself, while the grid branch goes through the
                // grid adapter.
                if (sliderView.getVisibility() == View.VISIBLE) {
                    int pos = intent.getIntExtra("POS", 0);
                    // Rejects out-of-range positions. With three cards, a POS of 3 or -1 returns
                    // here without touching the list.
                    if (pos < 0 || pos >= whoLikeMeTempArrayList.size()) {
                        return;
                    }
                    // The fragment is fetched and animated before the item is removed, so pos
                    // still points at the same card.
                    SliderFragment onClickSliderFragment = (SliderFragment) sliderViewPagerAdapter.instantiateItem(smoolider, pos);
                    onClickSliderFragment.slideUp();

                    Intent broadCast = new Intent("WHO_LIKE_ME_COUNT");
                    sendBroadcast(broadCast);

                    // remove(Object) drops the first entry equal to the one at pos, which is that
                    // entry unless an equal one sits earlier in the list.
                    whoLikeMeTempArrayList.remove(whoLikeMeTempArrayList.get(pos));
                    saveWhoLikeMeCached();
                    // The refresh waits 500 ms so the slide-up animation can play before the pager
                    // drops the card. An empty adapter then closes the screen.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sliderViewPagerAdapter.notifyDataSetChanged();
                            if (sliderViewPagerAdapter.getCount() < 1) {
                                onBackPressed();
                            }
                        }
                    }, 500);
                } else {
                    int pos = intent.getIntExtra("POS", 0);
                    intent.getIntExtra(Constant.REMOVE_TYPE, 0);
                    // A null grid adapter means grid mode was never opened. Positions outside its
                    // item count are ignored.
                    if (whoLikeMeAdapter == null || pos < 0 || pos >= whoLikeMeAdapter.getItemCount()) {
                        return;
                    }
                    whoLikeMeAdapter.onItemDismiss(pos);
                    // saveWhoLikeMeCached serialises whoLikeMeTempArrayList, the list the grid
                    // adapter was constructed with.
                    saveWhoLikeMeCached();

                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sliderViewPagerAdapter.notifyDataSetChanged();
                            // Closes once the grid's last card is gone.
                            if (whoLikeMeAdapter.getTotalRecord() < 1) {
                                onBackPressed();
                            }
                        }
                    }, 1000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wholikemeactivity);
        ButterKnife.bind(this);
        whoLikeMeApi = new WhoLikeMeApi(this);
        // Registered once: a profile opened on top removes its card here while this screen is paused.
        ContextCompat.registerReceiver(this, removeUser, new IntentFilter(Constant.REMOVE_WHOLIKEME_USER), ContextCompat.RECEIVER_NOT_EXPORTED);
        // getData must run before any mode switch, because it creates the first slider adapter
        // that the removal and button code rely on.
        getData();
        // The upsell dialog opens only for Basic-tier users whose stored gender is male. A missing
        // gender preference defaults to male, so those users see the dialog too.
        if (((MyApp) getApplication()).getSubscriptionTier().value == SubscriptionTier.Basic.value && PreferenceConnector.readString(this, "gender", "male").equals("male")) {
            likeYouDialog();
        }


        btnSwitchMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each switch rebuilds the target adapter from the current list, so cards removed
                // in one mode are also absent from the other.
                if (sliderView.getVisibility() == View.VISIBLE) {
                    sliderView.setVisibility(View.GONE);
                    gridview.setVisibility(View.VISIBLE);
                    setGridAdapter();

                } else {
                    gridview.setVisibility(View.GONE);
                    sliderView.setVisibility(View.VISIBLE);
                    setAdapter();
                }
            }
        });
    }

    private WhoLikeMeAdapter whoLikeMeAdapter;

    /**
     * Creates a fresh grid adapter over the shared list on every switch into grid mode.
     */
    public void setGridAdapter() {
        whoLikeMeAdapter = new WhoLikeMeAdapter(this, whoLikeMeTempArrayList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Adds the spacing decoration only once. Without this check, each rebuild would stack
        // another decoration and widen the gaps on every toggle.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new SpaceItemDecorationDiscoverFragment(2, getResources().getDimensionPixelSize(R.dimen.spaceitemdecoration), false));
        recyclerView.setAdapter(whoLikeMeAdapter);
    }

    /**
     * Builds an empty slider first so the adapter exists, then fills it from the cache. Only when
     * the cache is absent does it show a progress indicator and ask the API, whose result arrives
     * in setWhoLikeMeData.
     */
    private void getData() {
        setAdapter();
        String wholikeme = PreferenceConnector.readString(this, "WHO_LIKE_ME_DATA", "");
        if (wholikeme != null && !wholikeme.equals("")) {
            PreferenceConnector.readString(this, "WHO_LIKE_ME_DATA", wholikeme);

            // Gson needs a TypeToken to keep the WhoLikeMe element type of the ArrayList, which
            // erasure removes from a plain class literal.
            Type type = new TypeToken<ArrayList<WhoLikeMe>>() {
            }.getType();
            whoLikeMeTempArrayList = new Gson().fromJson(wholikeme, type);
            if (whoLikeMeTempArrayList != null && whoLikeMeTempArrayList.size() > 0) {
                // Reversed for display, and saveWhoLikeMeCached reverses a copy back, so the cache
                // order survives a load and save round trip. For example, a cache of A,B,C shows
                // C,B,A, and removing B saves A,C.
                Collections.reverse(whoLikeMeTempArrayList);
                // addData passes the freshly parsed list to the adapter built at the start of
                // getData, which was created over the earlier list.
                sliderViewPagerAdapter.addData(whoLikeMeTempArrayList);

            } else {
                // A cached empty array or a null parse result leaves an empty list rather than
                // null, ready for later size checks.
                whoLikeMeTempArrayList = new ArrayList<>();
            }
        } else {
            Constant.showProgress(this);
            whoLikeMeApi.getData(this);
        }
    }


    /**
     * Replaces the slider adapter and its click callback. Tapping a card opens ViewUserActivity
     * with the card's position in POS, the same extra that removeUser reads.
     */
    public void setAdapter() {
        sliderViewPagerAdapter = new SliderViewPagerAdapter(getSupportFragmentManager(), this, whoLikeMeTempArrayList);
        smoolider.setAdapter(sliderViewPagerAdapter);
        smoolider.setAnimationEnabled(true);
        smoolider.setFadeEnabled(true);
        smoolider.setFadeFactor(1f);
        sliderViewPagerAdapter.setItemClickCallback(new OnClickCallback<WhoLikeMe, Integer, View, String>() {
            @Override
            public void onClickCallBack(WhoLikeMe item, Integer pos, View itemView, String clickedOn) {
                Intent intent = new Intent(WhoLikeMeActivity.this, ViewUserActivity.class);
                intent.putExtra("USER_ID", item.getUser_id());
                intent.putExtra("RELOAD_USER_INFO", true);
                intent.putExtra("POS", pos);
                intent.putExtra(Constant.IS_WHOLIKE_ME_USER, true);
                itemView.findViewById(R.id.otheruserThumb);
                startActivity(intent);
            }
        });
    }

    @Override
    public void setWhoLikeMeData(ArrayList<WhoLikeMe> whoLikeMes) {
        // Copies the API list before reversing it, so the caller's list keeps its original order.
        whoLikeMeTempArrayList = new ArrayList<>(whoLikeMes);
        Collections.reverse(whoLikeMeTempArrayList);
        setAdapter();
        Constant.dismissProgress();
    }

    /**
     * Stacks a banner view inside fragment_container and passes that container to initView along
     * with the title and text.
     */
    public void showNotification(String id, String title, String text) {
        NotificationView notificationView = new NotificationView(this);
        fragmentContainer.addView(notificationView);
        notificationView.initView(fragmentContainer, title, text);

    }

    /**
     * Shows the match overlay after a like, built from the liked card's data.
     */
    public void showNotification(WhoLikeMe matchModel) {
        NewMatchNotification notificationView = new NewMatchNotification(this);
        fragmentContainer.addView(notificationView);
        notificationView.initView(this, fragmentContainer, matchModel);
    }

    /**
     * Builds a non-cancelable upsell dialog, so a back press cannot close it and the user must
     * pick one of its three buttons. Choosing not yet also leaves this screen.
     */
    public void likeYouDialog() {
        Dialog dialog = new Dialog(this, R.style.WideDialog90);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.subscribe_likeyou_dialog);
        dialog.setCancelable(false);
        ImageView btnBaklavaBoost = dialog.findViewById(R.id.btnBaklavaBoost);
        ImageView btnBaklavaGold = dialog.findViewById(R.id.btnBaklavaGold);
        TextView btnNotYet = dialog.findViewById(R.id.btnNotYet);
        btnBaklavaBoost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                BaklavaBoostDialogActivity baklavaBoostDialog = new BaklavaBoostDialogActivity(WhoLikeMeActivity.this, false);
                // When the purchase dialog closes, each adapter that exists is refreshed so the
                // cards are redrawn.
                baklavaBoostDialog.setOnDismissListener(dialogInterface -> {
                    if (sliderViewPagerAdapter != null)
                        sliderViewPagerAdapter.notifyDataSetChanged();

                    if (whoLikeMeAdapter != null)
                        whoLikeMeAdapter.notifyDataSetChanged();
                });
                baklavaBoostDialog.show();
            }
        });
        btnBaklavaGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                BaklavaGoldDialogActivity baklavaGoldDialog = new BaklavaGoldDialogActivity(WhoLikeMeActivity.this, false);
                baklavaGoldDialog.setOnDismissListener(dialogInterface -> {
                    if (sliderViewPagerAdapter != null)
                        sliderViewPagerAdapter.notifyDataSetChanged();

                    if (whoLikeMeAdapter != null)
                        whoLikeMeAdapter.notifyDataSetChanged();
                });
                baklavaGoldDialog.show();

            }
        });
        btnNotYet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onBackPressed();
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds the slider over the current list, or leaves the screen when no cards remain.
     */
    private void updateNoOfCards() {
        if (whoLikeMeTempArrayList.size() > 0) {
            sliderViewPagerAdapter = new SliderViewPagerAdapter(getSupportFragmentManager(), this, whoLikeMeTempArrayList);
            smoolider.setAdapter(sliderViewPagerAdapter);
        } else {
            onBackPressed();
        }
    }

    @OnClick({R.id.btnDislike, R.id.btnLike, R.id.btnBack})
    public void onViewClicked(View view) {
        // Both action buttons work on the slider's current card and do nothing when the list is
        // empty.
        switch (view.getId()) {
            case R.id.btnDislike:
                if (whoLikeMeTempArrayList.size() > 0) {
                    int pos = smoolider.getCurrentItem();
                    // The user id is read before the card is removed, because removal shifts the
                    // later cards into pos.
                    whoLikeMeApi.setDisLikeUser(this, whoLikeMeTempArrayList.get(pos).getUser_id());
                    SliderFragment onClickSliderFragment = (SliderFragment) sliderViewPagerAdapter.instantiateItem(smoolider, pos);
                    onClickSliderFragment.slideUp();
                    // The buttons stay disabled for 900 ms, longer than the 500 ms refresh below.
                    // For example, a tap at 0 ms refreshes at 500 ms and re-enables at 900 ms, so
                    // a second tap cannot hit a card that is still sliding away.
                    buttonClickView();
                    whoLikeMeTempArrayList.remove(whoLikeMeTempArrayList.get(pos));
                    saveWhoLikeMeCached();
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sliderViewPagerAdapter.notifyDataSetChanged();
                            if (whoLikeMeTempArrayList.size() < 1)
                                onBackPressed();
                        }
                    }, 500);
                }
                break;
            case R.id.btnLike:
                // A like needs a positive REMAINING_LIKES count. A missing value reads as 0 and
                // opens the out-of-likes dialog instead.
                int likes = PreferenceConnector.readInteger(WhoLikeMeActivity.this, "REMAINING_LIKES", 0);
                if (likes > 0) {
                    if (whoLikeMeTempArrayList.size() > 0) {
                        int pos = smoolider.getCurrentItem();
                        String user_id = whoLikeMeTempArrayList.get(pos).getUser_id();
                        String image_id = "";
                        // The first profile image id is sent with the like. It stays empty when
                        // the author or its image list is missing or empty.
                        if (whoLikeMeTempArrayList.get(pos).getAuthor() != null && whoLikeMeTempArrayList.get(pos).getAuthor().getProfile_images() != null && whoLikeMeTempArrayList.get(pos).getAuthor().getProfile_images().size() > 0) {
                            image_id = whoLikeMeTempArrayList.get(pos).getAuthor().getProfile_images().get(0).getImage_id();
                        }
                        whoLikeMeApi.setLike(this, user_id, image_id);
                        // The match overlay is shown before removal because it needs the card at
                        // pos.
                        showNotification(whoLikeMeTempArrayList.get(pos));
                        SliderFragment onClickSliderFragment = (SliderFragment) sliderViewPagerAdapter.instantiateItem(smoolider, pos);
                        onClickSliderFragment.slideUp();
                        buttonClickView();
                        whoLikeMeTempArrayList.remove(whoLikeMeTempArrayList.get(pos));
                        saveWhoLikeMeCached();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sliderViewPagerAdapter.notifyDataSetChanged();
                                if (whoLikeMeTempArrayList.size() < 1)
                                    onBackPressed();
                            }
                        }, 500);

                    }
                } else {
                    outOfLikeDialog();

                }



                break;
            case R.id.btnBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Briefly blocks both action buttons. Each call posts its own re-enable, so calls at 0 ms and
     * 300 ms make the buttons usable again at 900 ms.
     */
    public void buttonClickView() {
        btnLike.setEnabled(false);
        btnDislike.setEnabled(false);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                btnLike.setEnabled(true);
                btnDislike.setEnabled(true);
            }
        }, 900);
    }

    @Override
    public void likeSucsess(boolean issuccess) {
        Log.e(TAG, "likeSucsess: " + issuccess);
        if (issuccess) {
            sendBroadcast(new Intent("WHO_LIKE_ME_COUNT"));
            sendBroadcast(new Intent("REFRESH_MATCH_LIST"));
        }
    }

    @Override
    public void disLikeSucsess(boolean issuccess) {
        Log.e(TAG, "disLikeSucsess: ");
        if (issuccess) {
            sendBroadcast(new Intent("WHO_LIKE_ME_COUNT"));
            sendBroadcast(new Intent("REFRESH_MATCH_LIST"));
        }
    }

    /**
     * Adds the out-of-likes fragment to fragment_container on the back stack, so each listener
     * below and the back button remove it with popBackStack. commitAllowingStateLoss lets the
     * commit go through even after the activity state has been saved.
     */
    public void outOfLikeDialog() {
        OutOfLikeDialog outOfLikeDialog = OutOfLikeDialog.newInstance();
        outOfLikeDialog.setGoldClickListener(this::onGoldClicked);
        outOfLikeDialog.setBoostClickListener(this::onBoostClicked);
        outOfLikeDialog.setNotNowListener(this::processNotNowClick);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, outOfLikeDialog).
                addToBackStack(null).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).
                commitAllowingStateLoss();
    }

    /**
     * Pops the out-of-likes fragment before opening the gold dialog, so the fragment does not
     * remain underneath it.
     */
    private void onGoldClicked() {
        getSupportFragmentManager().popBackStack();
        BaklavaGoldDialogActivity baklavaGoldDialogActivity = new BaklavaGoldDialogActivity(WhoLikeMeActivity.this, false);
        baklavaGoldDialogActivity.show();
    }

    private void onBoostClicked() {

        getSupportFragmentManager().popBackStack();
        BaklavaBoostDialogActivity baklavaBoostDialogActivity = new BaklavaBoostDialogActivity(WhoLikeMeActivity.this, false);
        baklavaBoostDialogActivity.show();
    }

    public void processNotNowClick() {
        getSupportFragmentManager().popBackStack();

    }

    /**
     * Writes a reversed copy, so the display list is untouched and the cache keeps its original
     * order. The stored count always matches the saved list size. Any exception is logged and not
     * rethrown.
     */
    public void saveWhoLikeMeCached() {
        try {

            ArrayList<WhoLikeMe> dataToCache = new ArrayList<>(whoLikeMeTempArrayList);
            Collections.reverse(dataToCache);
            Log.e(TAG, "Saving cache count: " + dataToCache.size());
            PreferenceConnector.writeString(WhoLikeMeActivity.this, "WHO_LIKE_ME_DATA", new Gson().toJson(dataToCache));
            PreferenceConnector.writeInteger(WhoLikeMeActivity.this, "WHO_LIKE_ME_COUNT", dataToCache.size());
        } catch (Exception e) {
            Log.e(TAG, "saveWhoLikeMeCached: " + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, newMsgNotificationReceiver, new IntentFilter(Constant.NEW_MSG_NOTIFICATIONVIEW), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the onResume registration, because unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(newMsgNotificationReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration in onCreate, so removal broadcasts are received for
        // the whole life of the activity.
        unregisterReceiver(removeUser);
    }

    /**
     * Parses an ISO-8601 timestamp with milliseconds and a zone offset and reformats it as
     * weekday, month, day and 12-hour time in the default locale. A parse failure returns an empty
     * string.
     */
    public String getTime(String date) {
        try {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.getDefault());
            Date d;
            d = input.parse(date);
            SimpleDateFormat output = new SimpleDateFormat("E, MMM, dd h:mm a", Locale.getDefault());
            // Upper-cases am and pm for locales that print these markers in lower case.
            return output.format(d).replace("am", "AM").replace("pm", "PM");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
