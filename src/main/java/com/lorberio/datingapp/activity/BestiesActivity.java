/*
 * Shows the user's besties screen: other users grouped under the activity categories in their
 * comma-separated wants_to_do lists. The cached profile decides the start state. If friendship is
 * active, the list is shown and data is requested from BestieApi, or the settings screen opens
 * when the profile has no categories; otherwise a view offering to turn the feature on is shown.
 * BestieApi results come back through the overridden listener methods. A "refresh_Bestie_list"
 * broadcast removes one user and regroups the rest. A positive result from the settings screen
 * reloads the profile and repeats the start-state choice.
 */
package com.lorberio.datingapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.adapter.BestieAdapter;
import com.lorberio.datingapp.model.BestieModel;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.retrofit.api.BestieApi;
import com.lorberio.datingapp.utils.Constant;
import com.lorberio.datingapp.utils.SpaceItemDecoration;

import java.util.ArrayList;

import org.json.JSONObject;

public class BestiesActivity extends BaseActivity implements BestieApi.CallBackListener{
    private static final String TAG = "BestiesActivity";
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.btnBestieSettings)
    ImageView btnBestieSettings;
    @BindView(R.id.bestieOnView)
    LinearLayout bestieOnView;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.btnBestieOnOff)
    TextView btnBestieOnOff;
    private BestieAdapter bestieAdapter;
    private UserData userData;
    private BestieApi bestieApi;
    /**
     * Holds a copy of the last list received in setBestieListData; removeUser edits this copy and
     * regroups from it.
     */
    private ArrayList<UserData> userDataArrayList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.besties_activity);
        ButterKnife.bind(this);
        // The activity is passed both here and to getData; the overridden setBestie methods below
        // are its BestieApi.CallBackListener callbacks.
        bestieApi=new BestieApi(this);
        // Registered once: a profile opened on top removes its card while this screen is paused.
        registerReceiver(refresh_Bestie_list, new IntentFilter("refresh_Bestie_list"));
        userData = Constant.getProfile(this);

        if (userData.isFriendship_active()) {
            manageEmptyBesties();
        } else {
            btnBestieSettings.setVisibility(View.GONE);
            bestieOnView.setVisibility(View.VISIBLE);
        }
        setAdapterRecyclerView();

    }

    /**
     * Shows the list and, if the profile has a non-empty wants_to_do, requests the besties data.
     * An absent or empty wants_to_do opens the settings screen under request code 121. Example:
     * "hiking,coffee" splits into two categories and triggers getData.
     */
    public void manageEmptyBesties() {
        bestieOnView.setVisibility(View.GONE);
        btnBestieSettings.setVisibility(View.VISIBLE);
        recycler_view.setVisibility(View.VISIBLE);
        String [] categories ;
        if (userData.getWants_to_do() != null && userData.getWants_to_do().length() > 0) {
            categories = userData.getWants_to_do().trim().split(",");
            if(categories != null && categories.length>0 ){
                bestieApi.getData(this);
            }else {
                Intent intent = new Intent(this, BestiesSettingsActivity.class);
                startActivityForResult(intent, 121);
            }
        }else{
            Intent intent = new Intent(this, BestiesSettingsActivity.class);
            startActivityForResult(intent, 121);
        }

    }

    /**
     * All three buttons share this handler, dispatched by view id; the on/off button here only
     * ever turns the feature on.
     */
    @OnClick({R.id.btnBack, R.id.btnBestieSettings,  R.id.btnBestieOnOff})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;

            case R.id.btnBestieSettings:
                Intent intent = new Intent(this, BestiesSettingsActivity.class);
                startActivityForResult(intent, 121);
                break;
            case R.id.btnBestieOnOff:
                onOffBestie(true);
                break;
        }
    }
    /**
     * Sends {"friendship_active": status}; the updated profile comes back through setBestieOnOff.
     * If building the JSON throws, the error is printed and no request is made.
     */
    public void onOffBestie(boolean status){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("friendship_active", status);
            bestieApi.updateBestiesService(this,jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once from onCreate. Each call adds another spacing decoration, so a second call would
     * double the gaps.
     */
    public void setAdapterRecyclerView() {
        recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler_view.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen._5sdp)));
        bestieAdapter = new BestieAdapter(this);
        recycler_view.setAdapter(bestieAdapter);

    }

    /**
     * Lives from onCreate to onDestroy, so it also fires while another screen covers this one. It
     * refreshes the cached match list and drops the user named by the USER_ID extra.
     */
    BroadcastReceiver refresh_Bestie_list = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Constant.refreshMatchList(getApplicationContext());
                String user_id = intent.getStringExtra("USER_ID");
                removeUser(user_id);
            }
        }
    };

    /**
     * Removes the first entry whose user id equals the given id and rebuilds the groups from what
     * remains; an unknown id changes nothing and skips the rebuild.
     */
    public void removeUser(String user_id){
        if (userDataArrayList != null) {
            for (int j = 0; j < userDataArrayList.size(); j++) {
                if (userDataArrayList.get(j).getUser_id().equals(user_id)){
                    userDataArrayList.remove(userDataArrayList.get(j));
                    setBestieListData(userDataArrayList);
                    break;
                }
            }
        }
    }

    @Override
    public void setBestieListData(ArrayList<UserData> userDataArrayList) {
        String [] categories ;
        String categoryName;
        // Copying detaches the stored list from the argument, so removeUser can pass this field
        // back in safely as input for the rebuild.
        this.userDataArrayList = new ArrayList<>(userDataArrayList);
        ArrayList<String> arrayListCategory = new ArrayList<>();
        ArrayList<BestieModel> bestieModelArrayList = new ArrayList<>();
        // An empty list produces no groups, but the progress indicator is still dismissed and an
        // empty group list reaches the adapter.
        if(this.userDataArrayList != null && this.userDataArrayList.size() >0) {
            for (int i = 0; i < this.userDataArrayList.size(); i++) {
                if (this.userDataArrayList.get(i).getWants_to_do() != null && this.userDataArrayList.get(i).getWants_to_do().length() > 0) {
                    categories = this.userDataArrayList.get(i).getWants_to_do().trim().split(",");
                    if (categories != null && categories.length > 0) {
                        for (int j = 0; j < categories.length; j++) {
                            categoryName=categories[j].trim();
                            if (arrayListCategory.contains(categoryName)) {
                                Log.e(TAG, "onResponse: ");
                                // arrayListCategory and bestieModelArrayList are appended
                                // together, so a category's index in one is its model's index in
                                // the other.
                                int index = arrayListCategory.indexOf(categoryName);
                                BestieModel bt = bestieModelArrayList.get(index);
                                ArrayList<UserData> ud= new ArrayList<>(bt.getUserData());
                                ud.add(this.userDataArrayList.get(i));
                                bt.setUserData(ud);
                                bestieModelArrayList.set(index, bt);
                            } else {
                                arrayListCategory.add(categoryName);
                                ArrayList<UserData> ud= new ArrayList<>();
                                ud.add(this.userDataArrayList.get(i));
                                BestieModel bestieModel=new BestieModel();
                                bestieModel.setCategoryName(categoryName);
                                bestieModel.setUserData(ud);
                                bestieModelArrayList.add(bestieModel);
                            }
                        }
                    }
                }
            }
            Log.e(TAG, "onResponse: " + arrayListCategory.size());
        }
        Constant.dismissProgress();
        bestieAdapter.addData(bestieModelArrayList);
    }

    @Override
    public void setBestieOnOff(UserData userData) {
        this.userData=userData;
        Constant.dismissProgress();
        if (this.userData.isFriendship_active()){
            manageEmptyBesties();
        }else {
            recycler_view.setVisibility(View.GONE);
            bestieOnView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setBestieSettings(UserData userData) {
        Log.e(TAG, "setBestieSettings: " );

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 121) {
            if (resultCode == RESULT_OK) {
                boolean result = data.getBooleanExtra("result", false);
                if (result && userData != null) {
                    userData = Constant.getProfile(this);
                    if (userData.isFriendship_active()) {
                        manageEmptyBesties();
                    } else {
                        btnBestieSettings.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.GONE);
                        bestieOnView.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refresh_Bestie_list);
    }
}
