/*
 * Edits the user's friendship settings: an on/off switch, an age range, an about text and a list
 * of things they want to do, all seeded from the stored profile. Any edit, and any list received
 * back from BestiesSelectionActivity, switches the save button to its selected image. The list
 * comes back through a BESTIES_SELECTION broadcast, which the receiver gets while this screen sits
 * paused under the selection screen; it is registered in onCreate and unregistered in onDestroy.
 * Saving sends the current control values through BestieApi, and its setBestieSettings callback
 * returns RESULT_OK and closes the screen.
 */
package com.lorberio.datingapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.custom.AvenirEditTextHeavy;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.retrofit.api.BestieApi;
import com.lorberio.datingapp.utils.Constant;
import com.lorberio.datingapp.utils.RangeSeekBar;
import com.suke.widget.SwitchButton;

import java.util.ArrayList;

import org.json.JSONObject;

public class BestiesSettingsActivity extends BaseActivity implements BestieApi.CallBackListener {


    @BindView(R.id.btnSaveBestieSettings)
    ImageView btnSaveBestieSettings;
    @BindView(R.id.switchActive)
    SwitchButton switchActive;
    @BindView(R.id.age_hint)
    TextView ageHint;
    @BindView(R.id.rangeSeekBarAge)
    RangeSeekBar rangeSeekBarAge;
    @BindView(R.id.etBestieAbout)
    AvenirEditTextHeavy etBestieAbout;
    @BindView(R.id.nextic)
    TextView nextic;
    @BindView(R.id.txtBestieThings)
    TextView txtBestieThings;
    @BindView(R.id.btnSelectThings)
    RelativeLayout btnSelectThings;
    private UserData userData;
    private BestieApi bestieApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bestiessettingsactivity);
        ButterKnife.bind(this);
        // This activity is the API's listener, so the server reply arrives in setBestieSettings.
        bestieApi = new BestieApi(this);
        // Registered once: BestiesSelectionActivity sends it while this screen is paused.
        IntentFilter filter = new IntentFilter(Constant.BESTIES_SELECTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Not exported on Android 13 and later, so only broadcasts from within the app arrive.
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }

        // May return null; the seed values and the age listener below are then skipped.
        userData = Constant.getProfile(this);

        if (userData != null) {

            // The initial values are set before the change listeners are attached, so filling in
            // the screen does not mark it as edited.
            if (userData.isFriendship_active()) {
                switchActive.setChecked(true);
            } else {
                switchActive.setChecked(false);
            }

            if (userData.getWants_to_do() != null) {
                txtBestieThings.setText(userData.getWants_to_do());
            }

            if (userData.getFriendship_about() != null) {
                etBestieAbout.setText(userData.getFriendship_about());
            }
        }

        rangeSeekBarAge.setNotifyWhileDragging(true);

        if (userData != null) {
            int minage = userData.getMin_age_friendship();
            int maxage = userData.getMax_age_friendship();

            // Keep a gap between the minimum and maximum age; default to 18-23 when unset
            if ((maxage - minage) > 1) {
                rangeSeekBarAge.setSelectedMinValue(minage);
                rangeSeekBarAge.setSelectedMaxValue(maxage);
            } else {

                if (minage == 0 && maxage == 0) {
                    rangeSeekBarAge.setSelectedMinValue(18);
                    rangeSeekBarAge.setSelectedMaxValue(23);
                } else {
                    // For example, a stored 25-25 shows as 25-30, and 25-26 (a gap of only 1)
                    // shows as 25-31.
                    rangeSeekBarAge.setSelectedMinValue(minage);
                    rangeSeekBarAge.setSelectedMaxValue(maxage + 5);
                }

            }

            int min = rangeSeekBarAge.getSelectedMinValue();
            int max = rangeSeekBarAge.getSelectedMaxValue();

            // A selected maximum of 100 is shown as 50 in the hint only; the bar keeps 100, and
            // that is what gets saved.
            if (max == 100) {
                max = 50;
            }
            ageHint.setText(min + "-" + max);

            // Re-applies the gap on every drag. A gap of 1 or less pushes the maximum up by 5
            // (30-31 becomes 30-36), except when both ends are at 50, where the minimum drops to
            // 45. A maximum of 40 is shown as "40+".
            rangeSeekBarAge.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {

                    int maxAge = (Integer) maxValue;
                    int minAge = (Integer) minValue;

                    if ((maxAge - minAge) > 1) {
                        rangeSeekBarAge.setSelectedMinValue(minAge);
                        rangeSeekBarAge.setSelectedMaxValue(maxAge);
                    } else {

                        if (maxAge == 50 && minAge == 50) {
                            rangeSeekBarAge.setSelectedMinValue((minAge - 5));
                            rangeSeekBarAge.setSelectedMaxValue(maxAge);
                        } else {
                            rangeSeekBarAge.setSelectedMinValue(minAge);
                            rangeSeekBarAge.setSelectedMaxValue((maxAge + 5));
                        }
                    }

                    // The save button's selected image marks that there are changes; nothing in
                    // this class switches it back.
                    btnSaveBestieSettings.setImageDrawable(getResources().getDrawable(R.drawable.ic_btn_bestie_save_selected));

                    String maxAgeValue;
                    if (rangeSeekBarAge.getSelectedMaxValue() == 40) {
                        maxAgeValue = "40+";
                    } else {
                        maxAgeValue = "" + rangeSeekBarAge.getSelectedMaxValue();
                    }

                    String rangeText = rangeSeekBarAge.getSelectedMinValue() + " - " + maxAgeValue;
                    // Dragging shows the range as "min - max" with spaces, while the initial hint
                    // above uses "min-max".
                    ageHint.setText("" + rangeText);
                }
            });
        }

        etBestieAbout.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                btnSaveBestieSettings.setImageDrawable(getResources().getDrawable(R.drawable.ic_btn_bestie_save_selected));
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i,
                                          int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        switchActive.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                btnSaveBestieSettings.setImageDrawable(getResources().getDrawable(R.drawable.ic_btn_bestie_save_selected));
            }
        });

    }


    /**
     * Both buttons come through here via the generated binding; the switch tells them apart by
     * view id.
     */
    @OnClick({R.id.btnSaveBestieSettings, R.id.btnSelectThings})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSaveBestieSettings:
                updateBestieSettings();
                break;
            case R.id.btnSelectThings:
                Intent intent = new Intent(BestiesSettingsActivity.this, BestiesSelectionActivity.class);
                intent.putExtra(Constant.TITLENAME, Constant.Besties);
                // Passes the current comma-separated text so that the selection screen can
                // pre-check those entries.
                intent.putExtra(Constant.Selection, txtBestieThings.getText().toString());
                // Started without expecting a result, because the chosen list comes back through
                // broadcastReceiver.
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends the values now in the controls, not the hint text, so an age maximum of 100 is sent as
     * 100; if building the JSON throws, the error is printed and no request is made.
     */
    public void updateBestieSettings() {

        JSONObject jsonObject = new JSONObject();


        try {
            int minage = rangeSeekBarAge.getSelectedMinValue();
            int maxage = rangeSeekBarAge.getSelectedMaxValue();

            jsonObject.put("friendship_active", switchActive.isChecked());
            jsonObject.put("min_age_friendship", minage);
            jsonObject.put("max_age_friendship", maxage);
            jsonObject.put("friendship_about", etBestieAbout.getText().toString());
            jsonObject.put("wants_to_do", txtBestieThings.getText().toString());

            bestieApi.updateBestiesSettings(BestiesSettingsActivity.this, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Part of the BestieApi listener interface; this screen ignores the list and on/off replies.
     */
    @Override
    public void setBestieListData(ArrayList<UserData> bestiesListData) {

    }

    @Override
    public void setBestieOnOff(UserData bestie) {

    }

    /**
     * Called after a successful save; it returns result=true to the caller and closes the screen.
     */
    @Override
    public void setBestieSettings(UserData bestie) {

        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", true);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();

    }


    /**
     * Replaces the things text with the SelectionData extra from BestiesSelectionActivity and
     * marks the screen as edited.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String wantToDoText = intent.getStringExtra(Constant.SelectionData);
                txtBestieThings.setText(wantToDoText);
                btnSaveBestieSettings.setImageDrawable(getResources().getDrawable(R.drawable.ic_btn_bestie_save_selected));
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters here rather than in onPause, so the receiver stays active while the
        // selection screen is in front.
        unregisterReceiver(broadcastReceiver);
    }
}
