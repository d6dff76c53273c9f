/*
 * Shows and edits the signed-in user's discovery and notification settings, and offers account
 * deactivation or deletion. onCreate binds the views, then findViews wires the listeners and
 * starts getProfile, whose result seData copies into the switches, age range bar, distance seek
 * bar and interest icons. The fields range and imIntrest carry the distance and interest choice
 * from those listeners to updateProfile, which reads the widgets back into a new UserData and
 * sends it. Delete and deactivate go from deleteAccountDialog to their own server calls. A
 * receiver that is registered only between onResume and onPause shows in-app notification banners.
 */
package com.lorberio.datingapp.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorberio.datingapp.LoginActivity;
import com.lorberio.datingapp.MyApp;
import com.lorberio.datingapp.R;
import com.lorberio.datingapp.billing.SubscriptionTier;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.utils.Constant;
import com.lorberio.datingapp.utils.RangeSeekBar;
import com.lorberio.datingapp.view.NotificationView;
import com.facebook.login.LoginManager;
import com.revenuecat.purchases.Purchases;
import com.suke.widget.SwitchButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActivity extends BaseActivity {
    private static final String TAG = "SettingsActivity";
    /**
     * Holds the last profile fetched by getProfile, which seData reads. It starts as an empty
     * object so that it is not null before the first response arrives.
     */
    private UserData userData = new UserData();
    @BindView(R.id.btnSave)
    ImageView btnSave;
    @BindView(R.id.switchActive)
    SwitchButton switchActive;
    @BindView(R.id.age_hint)
    TextView ageHint;
    @BindView(R.id.rangeSeekBarAge)
    RangeSeekBar rangeSeekBarAge;
    @BindView(R.id.range_label)
    TextView rangeLabel;
    @BindView(R.id.seekbarRange)
    SeekBar seekbarRange;
    @BindView(R.id.local_text)
    TextView localText;
    @BindView(R.id.world_text)
    TextView worldText;
    @BindView(R.id.mixed_text)
    TextView mixedText;
    @BindView(R.id.seekbar_container)
    LinearLayout seekbarContainer;
    @BindView(R.id.imgInterestedMale)
    ImageView imgInterestedMale;
    @BindView(R.id.imgInterestedFeMale)
    ImageView imgInterestedFeMale;
    @BindView(R.id.switchshowAge)
    SwitchButton switchshowAge;
    @BindView(R.id.layoutShowAge)
    RelativeLayout layoutShowAge;
    @BindView(R.id.pushnotificationMessage)
    SwitchButton pushnotificationMessage;
    @BindView(R.id.pushnotificationLike)
    SwitchButton pushnotificationLike;
    @BindView(R.id.terms_service)
    ImageView termsService;
    @BindView(R.id.btnTermse)
    RelativeLayout btnTermse;
    @BindView(R.id.privacy_policy)
    ImageView privacyPolicy;
    @BindView(R.id.btnPrivacy)
    RelativeLayout btnPrivacy;
    @BindView(R.id.btnDeleteAccount)
    RelativeLayout btnDeleteAccount;
    @BindView(R.id.scrollView1)
    ScrollView scrollView1;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    /**
     * Interest choice: 0 for the male option and 1 for the female option. It is set by the icon
     * taps and by seData, and updateProfile reads it.
     */
    private int imIntrest = 0;
    /**
     * Distance sent by updateProfile. seData loads it from the profile, and the seek bar listener
     * may overwrite it with 300, 3000 or 90000.
     */
    private int range;
    /**
     * Reads the "id", "title" and "msg" extras and hands them to showNotification. Dynamically
     * registered receivers run on the main thread, so the banner can be added to the view tree
     * from here.
     */
    private BroadcastReceiver customNotificationReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            showNotification(intent.getStringExtra("id"),intent.getStringExtra("title"),intent.getStringExtra("msg"));
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        // Must follow setContentView. The binding looks up every field under the window's decor
        // view, so binding earlier would fail to find the views.
        ButterKnife.bind(this);
        findViews();
    }

    private void findViews() {
        // Makes the range listener fire during a drag, so the age label updates live rather than
        // only on release.
        rangeSeekBarAge.setNotifyWhileDragging(true);

        btnDeleteAccount.setOnClickListener(v->deleteAccountDialog());

        // Each icon tap swaps both drawables so that just one shows as selected. Only imIntrest
        // changes here, and nothing is sent until Save.
        imgInterestedMale.setOnClickListener(view -> {
            imgInterestedMale.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
            imgInterestedFeMale.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));

            imIntrest = 0;
        });

        imgInterestedFeMale.setOnClickListener(view -> {
            imgInterestedMale.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
            imgInterestedFeMale.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));

            imIntrest = 1;
        });

        seekbarRange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps the three seek bar stops to distances: 0 gives 300, 1 gives 3000 and 2
                // gives 90000. Any other progress leaves range unchanged. fromUser is not checked,
                // so every call that reaches this listener rewrites range, whether it comes from a
                // drag or from seData.
                switch (progress) {
                    case 0:
                        range = 300;
                        break;
                    case 1:
                        range = 3000;
                        break;
                    case 2:
                        range = 90000;
                        break;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        rangeSeekBarAge.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                // Builds the label from the bar's current selections rather than from the callback
                // arguments, e.g. "25-40".
                ageHint.setText("" + rangeSeekBarAge.getSelectedMinValue() + "-" + rangeSeekBarAge.getSelectedMaxValue());
            }
        });

        // The spinner shown here is dismissed in either getProfile callback, on success and on
        // failure.
        Constant.showProgress(SettingsActivity.this);
        getProfile();

        btnSave.setOnClickListener(v -> {
            // When offline, the tap does nothing and shows no message.
            if (Constant.isConnected(getApplicationContext())) {
                updateProfile();
            }
        });


        btnPrivacy.setOnClickListener(view -> {
            // The catch covers a device with no app able to open the URL, where startActivity
            // throws. The error is only logged.
            try {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_url)));
                startActivity(myIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

        btnTermse.setOnClickListener(view -> {
            try {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.terms_url)));
                startActivity(myIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Fetches the user's profile with the stored auth header. On success it keeps the body in
     * userData, caches it through Constant.setProfile and fills the screen with seData. On an
     * empty body or a network failure it hides the spinner and toasts the error message.
     */
    public void getProfile() {

        retrofitInterface.getProfile(Constant.getheader(getApplicationContext())).enqueue(new Callback<UserData>() {


            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "sucsess: ");
                    userData = response.body();
                    // The profile is cached before seData runs, so other screens see the new
                    // values even if filling the views fails.
                    Constant.setProfile(SettingsActivity.this, response.body());
                    Constant.dismissProgress();
                    seData();
                } else {
                    Constant.dismissProgress();
                    Toast.makeText(SettingsActivity.this, "" + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
                Toast.makeText(SettingsActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies userData into the widgets. Nothing happens if userData is null.
     */
    private void seData() {
        if (userData != null) {
            boolean push_notification = userData.getPush_notification();
            boolean notification_likes = userData.getNotification_likes();
            int active = userData.getActive();
            int min_age = userData.getMin_age();
            int max_age = userData.getMax_age();
            range = userData.getRange();
            boolean showAge = userData.getShow_age();

            // The saved age range is used only when it spans more than one year. Otherwise 0 and 0
            // becomes 18 to 20, and any other narrow range is widened: 25 and 25 becomes 25 to 27,
            // and 25 and 26 becomes 25 to 28.
            if (max_age - min_age > 1) {
                rangeSeekBarAge.setSelectedMinValue(min_age);
                rangeSeekBarAge.setSelectedMaxValue(max_age);
            } else {
                if (min_age == 0 && max_age == 0) {

                    rangeSeekBarAge.setSelectedMinValue(18);
                    rangeSeekBarAge.setSelectedMaxValue(20);

                } else {

                    rangeSeekBarAge.setSelectedMinValue(min_age);
                    rangeSeekBarAge.setSelectedMaxValue(max_age + 2);
                }

            }

            int minValue = rangeSeekBarAge.getSelectedMinValue();
            int maxValue = rangeSeekBarAge.getSelectedMaxValue();

            // Only the label changes here: a bar maximum of 100 is shown as "-50". The bar itself
            // keeps 100, and updateProfile reads the bar, so 100 is what gets sent.
            if (maxValue == 100) {
                maxValue = 50;
            }
            ageHint.setText(minValue + "-" + maxValue);

            // The IS_SHOW_AGE preference is rewritten to match the server value each time the
            // profile loads.
            if (showAge) {
                switchshowAge.setChecked(true);
                PreferenceConnector.writeBoolean(SettingsActivity.this, "IS_SHOW_AGE", true);
            } else {
                switchshowAge.setChecked(false);
                PreferenceConnector.writeBoolean(SettingsActivity.this, "IS_SHOW_AGE", false);
            }

            if (push_notification)
                pushnotificationMessage.setChecked(true);
            else
                pushnotificationMessage.setChecked(false);

            if (notification_likes) {
                pushnotificationLike.setChecked(true);
            } else {
                pushnotificationLike.setChecked(false);
            }

            if (active == 1) {
                switchActive.setChecked(true);
            } else {
                switchActive.setChecked(false);
            }

            // Inverse of the listener's mapping, using buckets rather than exact matches. For
            // example, 1500 gives stop 0, 5000 gives stop 1, and 90000 or more gives stop 2.
            if (range < 3000)
                seekbarRange.setProgress(0);
            else if (range < 90000)
                seekbarRange.setProgress(1);
            else
                seekbarRange.setProgress(2);

            // Any value other than "male" selects the female option.
            if (userData.getInterested_in().equals("male")) {
                imgInterestedMale.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
                imgInterestedFeMale.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
                imIntrest = 0;
            } else {
                imgInterestedMale.setImageDrawable(getResources().getDrawable(R.drawable.ic_unselected));
                imgInterestedFeMale.setImageDrawable(getResources().getDrawable(R.drawable.ic_selected));
                imIntrest = 1;
            }

            // A Basic subscriber who already has show-age on cannot turn it off: the switch is
            // disabled, and tapping its row opens BaklavaBoostDialogActivity instead. If show-age
            // is off, the switch stays usable.
            boolean isBasic = ((MyApp) getApplication()).getSubscriptionTier().value == SubscriptionTier.Basic.value;
            if (isBasic && switchshowAge.isChecked()) {
                switchshowAge.setEnabled(false);
                layoutShowAge.setOnClickListener(view -> {
                    BaklavaBoostDialogActivity baklavaBoostDialogActivity = new BaklavaBoostDialogActivity(SettingsActivity.this, false);
                    baklavaBoostDialogActivity.show();
                });
            }
        }

    }

    /**
     * Reads every widget into a fresh UserData and sends it with updateSettings. On success it
     * caches the returned profile, refreshes the inactive view, broadcasts REFRESH_RANDOMUSER_LIST
     * so that list screens reload, and closes this screen. On failure it hides the spinner and
     * toasts the error message.
     */
    public void updateProfile() {
        Constant.showProgress(SettingsActivity.this);
        // This local hides the userData field. The new object carries only the settings fields set
        // below.
        UserData userData = new UserData();
        if (switchActive.isChecked()) {
            userData.setActive(1);
        } else {
            userData.setActive(0);
        }

        // The local IS_SHOW_AGE preference is written before the request goes out, so it holds the
        // new choice even if the save fails.
        if (switchshowAge.isChecked()) {
            userData.setShow_age(true);
            PreferenceConnector.writeBoolean(SettingsActivity.this, "IS_SHOW_AGE", true);
        } else {
            userData.setShow_age(false);
            PreferenceConnector.writeBoolean(SettingsActivity.this, "IS_SHOW_AGE", false);
        }

        if (pushnotificationMessage.isChecked())
            userData.setPush_notification(true);
        else
            userData.setPush_notification(false);

        if (pushnotificationLike.isChecked()) {
            userData.setNotification_likes(true);
        } else {
            userData.setNotification_likes(false);
        }

        if (imIntrest == 0) {
            userData.setInterested_in("male");
        } else {
            userData.setInterested_in("female");
        }

        // Values come straight from the bar, not from the label, so a displayed "50" that is
        // really 100 is sent as 100.
        int min_age = rangeSeekBarAge.getSelectedMinValue();
        int max_age = rangeSeekBarAge.getSelectedMaxValue();

        userData.setMin_age(min_age);
        userData.setMax_age(max_age);

        userData.setRange(range);

        retrofitInterface.updateSettings(Constant.getheader(getApplicationContext()), userData).enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {

                if (response != null && response.body() != null) {

                    Constant.setProfile(SettingsActivity.this, response.body());

                    Constant.refreshInActiveView(SettingsActivity.this);
                    Constant.dismissProgress();
                    Log.e("SettingsActivity", "getInterested_in: " + Constant.userProfile.getInterested_in());
                    Intent intent = new Intent(Constant.REFRESH_RANDOMUSER_LIST);
                    sendBroadcast(intent);
                    // onBackPressed closes the screen with the slide-out animation once the save
                    // succeeds.
                    onBackPressed();
                } else {
                    Constant.dismissProgress();
                    Toast.makeText(SettingsActivity.this, "" + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
                Toast.makeText(SettingsActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Offers three choices: deactivate, delete or cancel. Each button dismisses the dialog before
     * it starts its request, so the dialog never sits over the progress spinner.
     */
    public void deleteAccountDialog()
    {
        Dialog dialog=new Dialog(SettingsActivity.this,R.style.WideDialog90);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.delete_accound_dialog);

        TextView btnDelete=dialog.findViewById(R.id.btnDelete);
        TextView btnCancel=dialog.findViewById(R.id.btnCancel);
        TextView btnInactive=dialog.findViewById(R.id.btnInactive);

        btnInactive.setOnClickListener(view ->{
            dialog.dismiss();
            inactivate();
        });

        btnDelete.setOnClickListener(v ->{
            dialog.dismiss();
            deleteUser();
        });

        btnCancel.setOnClickListener(view ->dialog.dismiss());

        dialog.show();
    }

    /**
     * Asks the server to delete the account. On success it signs the user out everywhere and
     * restarts at LoginActivity. On failure it toasts the error message.
     */
    public void deleteUser() {
        Constant.showProgress(SettingsActivity.this);
        retrofitInterface.deleteUser(Constant.getheader(getApplicationContext())).enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {

                if (response != null && response.body() != null) {
                    Log.e(TAG, "sucsess: ");

                     /*
                     delete user and logout
                     */
                    Constant.dismissProgress();

                    // Sign-out order: reset the Purchases user, log out of Facebook, mark the user
                    // logged out, then wipe all stored preferences.
                    Purchases.getSharedInstance().reset();

                    LoginManager.getInstance().logOut();
                    PreferenceConnector.writeBoolean(SettingsActivity.this, "IS_LOGIN", false);
                    PreferenceConnector.clearAllData(getApplicationContext());
                    // The static MainActivity2 reference is null when that screen is not running,
                    // so the check avoids calling finish on nothing.
                    if (MainActivity2.getMainActivity2() != null) {
                        MainActivity2.getMainActivity2().finish();
                    }
                    Intent i = new Intent(SettingsActivity.this, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TOP, followed by finish, starts the login
                    // screen without this screen left behind it.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                } else {
                    Constant.dismissProgress();
                    Toast.makeText(SettingsActivity.this, "" + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
                Toast.makeText(SettingsActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends "0" to the inactivate endpoint. On success it caches the returned profile, refreshes
     * the inactive view, stores status 0 locally and closes the screen.
     */
    public void inactivate() {
        Constant.showProgress(SettingsActivity.this);
        retrofitInterface.inactivate(Constant.getheader(getApplicationContext()), "0").enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {

                if (response != null && response.body() != null) {
                    Log.e(TAG, "sucsess: ");

                    Constant.dismissProgress();
                    Constant.setProfile(SettingsActivity.this, response.body());
                    Constant.refreshInActiveView(SettingsActivity.this);
                    PreferenceConnector.writeStatus(getApplicationContext(), "status", 0);
                    onBackPressed();
                } else {
                    Constant.dismissProgress();
                    Toast.makeText(SettingsActivity.this, "" + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
                Toast.makeText(SettingsActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Each broadcast adds a new NotificationView to fragmentContainer. initView also receives the
     * container as an argument. The id argument is not passed on.
     */
    public void showNotification(String id,String title,String msg){
        NotificationView notificationView = new NotificationView(SettingsActivity.this);
        fragmentContainer.addView(notificationView);
        notificationView.initView(fragmentContainer,title,msg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-out animation applies to every back navigation, including those started after
        // a save or a deactivation.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so banners appear only while this screen is
        // in the foreground. The two calls must stay paired, because unregistering a receiver that
        // was never registered throws.
        registerReceiver(customNotificationReceiver,new IntentFilter(Constant.CUSTOMNOTIFICATIONVIEW));
    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(customNotificationReceiver);
    }
}
