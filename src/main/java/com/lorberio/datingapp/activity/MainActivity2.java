/*
 * Hosts the main screen: a four-tab pager with a bottom menu whose icons mark the current tab,
 * plus an overlay shown when the user's profile is under review. onCreate binds views, registers
 * broadcast receivers and starts server requests for prompts, unread counts, remaining quotes and
 * the profile. It also opens a forwarded in-app intent and uploads the push token. Broadcasts
 * drive the unread dot, in-app notification banners and switching to the messages tab. curretTab
 * is shared between the menu handlers and the receivers, so every tab change must go through
 * changeTab to keep it right.
 */
package com.lorberio.datingapp.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorberio.datingapp.LoginActivity;
import com.lorberio.datingapp.R;
import com.lorberio.datingapp.adapter.MyPagerAdapter;
import com.lorberio.datingapp.fragment.HomeFragment;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.retrofit.RetrofitClient;
import com.lorberio.datingapp.retrofit.RetrofitInterface;
import com.lorberio.datingapp.retrofit.api.RemainingQuotesData;
import com.lorberio.datingapp.retrofit.api.UnReadMsgNoteNewMatchCount;
import com.lorberio.datingapp.utils.Constant;
import com.lorberio.datingapp.view.NonSwipeableViewPager;
import com.lorberio.datingapp.view.NotificationView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.revenuecat.purchases.Purchases;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity2 extends BaseActivity implements UnReadMsgNoteNewMatchCount.CallBackListener, HomeFragment.MainMenuVisibleListener {

    /**
     * Filled by ButterKnife.bind in onCreate; null until then, so nothing may touch these views
     * before binding.
     */
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.viewPAger)
    NonSwipeableViewPager viewPAger;
    @BindView(R.id.btnHomeMenu)
    ImageView btnHomeMenu;
    @BindView(R.id.btnExploreMenu)
    ImageView btnExploreMenu;
    @BindView(R.id.btnDMMenu)
    ImageView btnDMMenu;
    @BindView(R.id.btnUserMenu)
    ImageView btnUserMenu;
    @BindView(R.id.txtChatCount)
    TextView txtChatCount;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.btnChangePhotosBio)
    TextView btnChangePhotosBio;
    @BindView(R.id.btnContactSupport)
    TextView btnContactSupport;
    @BindView(R.id.banLayout)
    LinearLayout banLayout;
    @BindView(R.id.view_container)
    FrameLayout viewContainer;
    @BindView(R.id.bottomMenu)
    LinearLayout bottomMenu;

    /**
     * True only during the two seconds after a first back press; a second press in that window
     * exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    private static String TAG = MainActivity2.class.getSimpleName();
    /**
     * Static handle to the latest created instance, set in onCreate and read through
     * getMainActivity2().
     */
    public static MainActivity2 mainActivity;
    /**
     * Created in onCreate before any unread-count request; getUnreadMessageCount dereferences it.
     */
    public UnReadMsgNoteNewMatchCount unReadMsgNoteNewMatchCount;


    /**
     * Index of the selected tab, 0 to 3, written only by changeTab and read by the notification
     * and messages receivers.
     */
    private int curretTab;
    private boolean noDataView = false;

    public static MainActivity2 getMainActivity2() {
        return mainActivity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivity2);
        Log.e(TAG, "onCreate: ");
        // Must follow setContentView, since binding looks up the views of the layout just set.
        ButterKnife.bind(this);

        mainActivity = this;


        // Receivers registered here stay active until onDestroy, unlike
        // newMsgNotificationReceiver, which is tied to onResume/onPause.
        registerReceiver(customNotificationReceiver,
                new IntentFilter(Constant.CUSTOMNOTIFICATIONVIEW));
        // Registered once: screens opened on top send these while this one is paused.
        registerReceiver(mMessageReceiver,
                new IntentFilter(Constant.UNREAD_MSG_COUNT));
        // The same receiver is registered with a second filter, so either action triggers a
        // refresh; the single unregister in onDestroy removes both.
        registerReceiver(mMessageReceiver,
                new IntentFilter("RECV_MSG_BROADCAST"));
        registerReceiver(mGoToMessagesBroadcastReceiver, new IntentFilter(Constant.SWITCH_TO_MESSAGES));
        unReadMsgNoteNewMatchCount = new UnReadMsgNoteNewMatchCount(this);
        unReadMsgNoteNewMatchCount.getPrompts(this);
        getUnreadMessageCount();

        RemainingQuotesData remainingQuotesData = new RemainingQuotesData(this);
        remainingQuotesData.getRemainingQuotes(this);

        // onCreate already runs on the UI thread, so this runnable executes at once rather than
        // later.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getProfile(MainActivity2.this);
            }
        });


        viewPAger.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        viewPAger.setOffscreenPageLimit(4);

        // Sets curretTab to 0 and highlights the home icon to match the pager's default first
        // page.
        changeTab(0);
        // Forward an intent passed in by the launcher of this activity
        if (getIntent().getParcelableExtra("intent") != null) {
            // The extra is read twice: once for the null check and once here.
            Intent forwarded = getIntent().getParcelableExtra("intent");
            ComponentName forwardedTarget = forwarded.resolveActivity(getPackageManager());
            // Only starts the intent if it resolves to an activity inside this app's own package;
            // otherwise it is ignored.
            if (forwardedTarget != null && getPackageName().equals(forwardedTarget.getPackageName())) {
                Log.d("INTENT", "STARTING ACTIVITY FROM INTENT");
                // Pins the intent to the resolved component so it cannot be delivered elsewhere
                // when started.
                forwarded.setComponent(forwardedTarget);
                // Clears the four URI-permission grant flags, so starting the forwarded intent
                // grants no URI access it may have carried.
                forwarded.setFlags(forwarded.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                startActivity(forwarded);
            }
        }

        updateFirebaseMessagingId();

        // Links the purchases SDK to the stored user id.
        Purchases.getSharedInstance().identify(PreferenceConnector.readString(this, "USER_ID", ""));
    }

    /**
     * Shows a banner for a new-message broadcast; registered only while the activity is in the
     * foreground.
     */
    private BroadcastReceiver newMsgNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String id = intent.getStringExtra("id");
            String title = intent.getStringExtra("title");
            String msg = intent.getStringExtra("msg");
            showCustomNotification(id, title, msg);
        }
    };

    /**
     * Any unread-count or received-message broadcast just re-requests the counts from the server.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getUnreadMessageCount();
        }
    };

    private BroadcastReceiver customNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Banners appear only on tabs 0 to 2; on the user tab (3) the broadcast is dropped.
            if (curretTab < 3) {
                String id = intent.getStringExtra("id");
                String title = intent.getStringExtra("title");
                String msg = intent.getStringExtra("msg");
                showNotification(id, title, msg);
            }
        }
    };

    public void showNotification(String id, String title, String msg) {
        NotificationView notificationView = new NotificationView(this);
        // The banner view is added to fragmentContainer first, then initialised with that
        // container as its parent.
        fragmentContainer.addView(notificationView);

        notificationView.initView(fragmentContainer, title, msg);
    }

    private BroadcastReceiver mGoToMessagesBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips the switch when the messages tab is already showing.
            if (curretTab != 2) {
                viewPAger.setCurrentItem(2, false);
                changeTab(2);
            }

        }
    };

    @OnClick({R.id.btnHomeMenu, R.id.btnDMMenu, R.id.btnExploreMenu, R.id.btnUserMenu, R.id.btnChangePhotosBio, R.id.btnContactSupport})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnChangePhotosBio:
                startActivity(new Intent(this, EditProfileActivity.class));
                break;
            case R.id.btnContactSupport:
                launchMail(Constant.support_mail);
                break;
            case R.id.btnHomeMenu:
                // Each tab button sets the pager page with smoothScroll false and then calls
                // changeTab with the same index, so curretTab and the icons match the visible
                // page.
                viewPAger.setCurrentItem(0, false);
                changeTab(0);
                getUnreadMessageCount();
                break;
            case R.id.btnExploreMenu:
                viewPAger.setCurrentItem(1, false);
                changeTab(1);
                // Tells listeners to refresh the explore tab, identified by Constant.explorTabPos.
                Intent intent = new Intent("REFRESH_TAB");
                intent.putExtra("POS", Constant.explorTabPos);
                sendBroadcast(intent);
                break;
            case R.id.btnDMMenu:
                viewPAger.setCurrentItem(2, false);
                changeTab(2);
                break;
            case R.id.btnUserMenu:
                viewPAger.setCurrentItem(3, false);
                changeTab(3);
                break;
        }
    }

    public void launchMail(String mailto) {
        String uriText = "mailto:" + mailto;
        // ACTION_SENDTO with a mailto: URI limits the choice to apps that handle email addresses.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse(uriText));

        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), R.string.no_mail_client, Toast.LENGTH_SHORT).show();
        }
    }

    public void updateFirebaseMessagingId() {
        // Token retrieval is asynchronous and has no failure listener, so on failure nothing is
        // stored or sent.
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The token is saved locally before the upload, so it is kept even if the
                        // request below fails.
                        PreferenceConnector.writeString(getApplicationContext(), "FCM_TOKEN", s);

                        JSONObject params = new JSONObject();
                        try {
                            // Sent as {"gcm_reg_id": token} in a JSON body through the profile
                            // update call.
                            params.put("gcm_reg_id", s);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                params.toString());

                        retrofitInterface.updateProfile(Constant.getheader(getApplicationContext()), body).
                                enqueue(new Callback<UserData>() {
                                    @Override
                                    public void onResponse(Call<UserData> call, Response<UserData> response) {
                                        Log.d(TAG, "Updated firebase messaging id.");
                                    }

                                    @Override
                                    public void onFailure(Call<UserData> call, Throwable t) {
                                        Log.d(TAG, "Failed to update firebase messaging id.");
                                    }
                                });
                    }
                });
    }

    /**
     * Registers this activity as the HomeFragment's listener, so the fragment can show or hide the
     * bottom menu through showMenu.
     */
    public void setMenuVisibleListener(HomeFragment homeFragment) {
        homeFragment.setMenuVisibleListener(this);
    }

    public void changeTab(int position) {
        this.curretTab = position;
        // Each case highlights exactly one icon and resets the other three; a position outside 0
        // to 3 updates curretTab but leaves the icons as they were.
        switch (position) {
            case 0:
                btnHomeMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_m_selected));
                btnExploreMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_explore));
                btnDMMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_send));
                btnUserMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_user));
                break;
            case 1:
                btnHomeMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_m));
                btnExploreMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_explore_selected));
                btnDMMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_send));
                btnUserMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_user));
                break;
            case 2:
                btnHomeMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_m));
                btnExploreMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_explore));
                btnDMMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_send_selected));
                btnUserMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_user));
                break;
            case 3:
                btnHomeMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_m));
                btnExploreMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_explore));
                btnDMMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_send));
                btnUserMenu.setImageDrawable(getResources().getDrawable(R.drawable.ic_user_selected));
                break;

        }
    }


    public void getProfile(Activity activity) {
        // Builds a client from the given activity and fetches the current profile asynchronously;
        // the callbacks touch banLayout, so this must run after binding.
        RetrofitClient.getClient(activity).create(RetrofitInterface.class)
                .getProfile(Constant.getheader(getApplicationContext())).
                enqueue(new Callback<UserData>() {
                    @Override
                    public void onResponse(Call<UserData> call, Response<UserData> response) {
                        if (response != null && response.body() != null) {
                            Log.e(TAG, "success: getProfile ");

                            // Stores the fetched profile; Constant.userProfile is then read for
                            // the review flag.
                            Constant.setProfile(activity, response.body());

                            if (Constant.userProfile != null) {
                                // Profiles under review get the ban overlay
                                if (Constant.userProfile.getHidden_under_review()) {
                                    banLayout.setVisibility(View.VISIBLE);
                                } else {
                                    banLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A reply without a body only dismisses the progress indicator and
                            // leaves the overlay as it was.
                            Constant.dismissProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserData> call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t.getMessage());
                        Constant.dismissProgress();
                    }
                });

    }

    @Override
    public void onBackPressed() {
        // While the review overlay is visible, back closes the activity at once with no
        // confirmation.
        if (banLayout.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            // The first press also finishes any open LoginActivity, so a confirmed exit does not
            // fall back to it.
            if (LoginActivity.loginActivity != null) {
                LoginActivity.loginActivity.finish();
            }
            if (!doubleBackToExitPressedOnce) {
                Toast.makeText(this, "Tap again to exit", Toast.LENGTH_SHORT).show();
            }
            this.doubleBackToExitPressedOnce = true;
            // Example: a press at 0 s shows the toast, a press at 1.5 s exits, but a press at 2.5
            // s only shows the toast again, because the flag was reset at 2 s.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so in-app message banners are shown only while
        // this screen is in the foreground.
        registerReceiver(newMsgNotificationReceiver,
                new IntentFilter(Constant.NEW_MSG_NOTIFICATIONVIEW));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(newMsgNotificationReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receivers registered in onCreate; mMessageReceiver is removed once,
        // dropping both of its filters.
        unregisterReceiver(mMessageReceiver);
        unregisterReceiver(customNotificationReceiver);
        unregisterReceiver(mGoToMessagesBroadcastReceiver);
    }

    public void getUnreadMessageCount() {
        // Results come back through the callback to showNotificationDot.
        unReadMsgNoteNewMatchCount.getUnReadMsgNoteNewMatchCount(this);
    }

    @Override
    public void showNotificationDot(int unReadMsgCount, boolean unReadNotifications) {
        // The dot depends only on unReadNotifications; unReadMsgCount is not used to decide
        // visibility.
        if (unReadNotifications) {
            txtChatCount.setVisibility(View.VISIBLE);
        } else
            txtChatCount.setVisibility(View.INVISIBLE);

        if (unReadNotifications) {
            // Persists the dot state so other screens can read it under the same key.
            PreferenceConnector.writeBoolean(this, "NOTIFICATION_DOT", true);
        } else {
            PreferenceConnector.writeBoolean(this, "NOTIFICATION_DOT", false);
        }
    }

    public void showCustomNotification(String id, String title, String msg) {
        NotificationView notificationView = new NotificationView(this);
        fragmentContainer.addView(notificationView);

        notificationView.initView(fragmentContainer, title, msg);
    }


    @Override
    public void showMenu(boolean visible) {
        if (visible) {
            bottomMenu.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the menu's space in the layout while hiding it.
            bottomMenu.setVisibility(View.INVISIBLE);
        }
    }

}
