/*
 * Shows a two-column grid of profiles fetched from the most-eligible endpoint and opens a tapped
 * profile in ViewUserActivity. onCreate registers three receivers on the activity, and they stay
 * until onDestroy. One removes a card by position, one reloads when this tab is selected and the
 * shared flag allows it, and one fetches a "see all" list by type. onCreateView binds the views,
 * builds the adapter and calls getData. getData parses the response into UserData, orders each
 * user's images and hands the list to the adapter. The shared Constant.loadComplate1 flag ties
 * getData to the refresh receiver.
 */
package com.lorberio.datingapp.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.activity.ViewUserActivity;
import com.lorberio.datingapp.adapter.MostEligibleAdapter;
import com.lorberio.datingapp.listener.OnClickCallback;
import com.lorberio.datingapp.model.Profile_images;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.retrofit.RetrofitClient;
import com.lorberio.datingapp.retrofit.RetrofitInterface;
import com.lorberio.datingapp.retrofit.api.ExploreApi;
import com.lorberio.datingapp.utils.Constant;
import com.lorberio.datingapp.utils.SpaceItemDecorationDiscoverFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MostEligibleFragment extends Fragment {
    private static final String TAG = "MostEligibleFragment";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * getData replaces this list with a new one on every call, but the adapter keeps the instance
     * it was built with in setAdapter and gets later lists only through addData.
     */
    public ArrayList<UserData> userDataArrayList = new ArrayList<>();
    public MostEligibleAdapter mostEligibleAdapter;
    @BindView(R.id.progressbarLayout)
    LinearLayout progressbarLayout;

    public MostEligibleFragment() {
        // Required empty public constructor
    }

    public static MostEligibleFragment newInstance() {
        MostEligibleFragment fragment = new MostEligibleFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once, so a profile opened on top can remove its card while this page is
        // paused. Not exported, so only broadcasts from this app reach these receivers.
        ContextCompat.registerReceiver(getActivity(), removeMostEligibleBroadcastReceiver, new IntentFilter("removeMostEligibleBroadcastReceiver"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // All three receivers are unregistered in onDestroy, so a receiver added here needs a
        // matching unregister there.
        ContextCompat.registerReceiver(getActivity(), refresh_tab, new IntentFilter("REFRESH_TAB"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getActivity(), showAllProfile, new IntentFilter("SHOW_ALL_PROFILE"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Sets the shared Constant.loadComplate1 flag before requesting. refresh_tab reloads only
     * while that flag is false, so after this a tab refresh does not fetch again, unless the
     * request failed or its body could not be parsed, which clears the flag.
     */
    public void getData() {
        Constant.loadComplate1 = true;
        progressbarLayout.setVisibility(View.VISIBLE);
        // A fresh list for each request keeps users parsed from this response apart from earlier
        // loads before they reach addData.
        userDataArrayList = new ArrayList<>();
        Call call = RetrofitClient.getClient(getActivity()).create(RetrofitInterface.class).getMostEligible(Constant.getheader(getActivity()));
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The untyped body is serialized back to JSON with Gson and read as a
                    // JSONArray; a body that is not an array throws JSONException, which the catch
                    // below handles.
                    JSONArray jsonArray = new JSONArray(new Gson().toJson(response.body()));
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            UserData userData = new Gson().fromJson(object.toString(), UserData.class);
                            if (userData != null) {
                                // Sorts a copy of the image list, and the sorted copy then
                                // replaces the original through setProfile_images.
                                ArrayList<Profile_images> profile_images = new ArrayList<>(userData.getProfile_images());
                                // Compares rhs before lhs, so places descend. The reverse below
                                // then makes it ascending: places 3,1,2 sort to 3,2,1 and reverse
                                // to 1,2,3.
                                Collections.sort(profile_images, new Comparator<Profile_images>() {
                                    @Override
                                    public int compare(Profile_images lhs, Profile_images rhs) {
                                        return rhs.getPlace() - lhs.getPlace();
                                    }
                                });
                                Collections.reverse(profile_images);
                                userData.setProfile_images(profile_images);
                                userDataArrayList.add(userData);
                            }
                        }
                        // An empty array, or one whose elements all parse to null, leaves the
                        // adapter untouched, though the progress bar is still hidden.
                        if (userDataArrayList.size() > 0) {
                            mostEligibleAdapter.addData(userDataArrayList);
                        }
                    }
                    progressbarLayout.setVisibility(View.GONE);
                } catch (JSONException e) {
                    Log.e(TAG, "onResponse: " + e.getMessage());
                    Constant.loadComplate1 = false;
                    progressbarLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Retrofit calls onFailure for network or conversion errors; HTTP error statuses
                // reach onResponse instead.
                Log.e("TAG", "onFailure: " + t.toString());
                Constant.loadComplate1 = false;
                progressbarLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mosteligiblefragment, container, false);
        ButterKnife.bind(this, view);
        progressbarLayout = view.findViewById(R.id.progressbarLayout);
        // Two grid columns, and the spacing decoration is given the same count of 2.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spaceitemdecoration);
        recyclerView.addItemDecoration(new SpaceItemDecorationDiscoverFragment(2, spacingInPixels, false));
        // The adapter has to exist before getData, because the response handler calls
        // mostEligibleAdapter.addData.
        setAdapter();
        getData();
        return view;
    }

    /**
     * Unlike getData, this leaves loadComplate1 and userDataArrayList alone. It passes users to
     * addData in the order received, without sorting their images, and shows Constant's progress
     * dialog instead of the in-layout bar.
     */
    public void getSeeAllProfile(int type) {
        Constant.showProgress(getActivity());
        Call call = RetrofitClient.getClient(getActivity()).create(RetrofitInterface.class).getMostEligibleSeeAllProfile(Constant.getheader(getActivity()), type);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    JSONArray jsonArray = new JSONArray(new Gson().toJson(response.body()));
                    if (jsonArray.length() > 0) {
                        ArrayList<UserData> userDataList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            UserData userData = new Gson().fromJson(object.toString(), UserData.class);
                            if (userData != null) {
                                userDataList.add(userData);
                            }
                        }
                        if (userDataList.size() > 0) {
                            mostEligibleAdapter.addData(userDataList);
                        }
                    }
                    Constant.dismissProgress();
                } catch (JSONException e) {
                    Log.e(TAG, "onResponse: " + e.getMessage());
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("TAG", "onFailure: " + t.toString());
                Constant.dismissProgress();
            }
        });
    }

    private void setAdapter() {
        // The adapter starts with the list instance that is current at this moment.
        mostEligibleAdapter = new MostEligibleAdapter(getActivity(), userDataArrayList);
        recyclerView.setAdapter(mostEligibleAdapter);
        mostEligibleAdapter.setItemClickCallback(new OnClickCallback<UserData, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(UserData userData, Integer pos, String from, Activity activity) {
                // Stores the tapped user in the shared Constant.userData slot and reports the view
                // through ExploreApi.viewProfile before starting ViewUserActivity; POS carries the
                // adapter position, the same extra name that removeMostEligibleBroadcastReceiver
                // reads.
                Constant.userData = userData;
                new ExploreApi().viewProfile(getActivity(), userData.getUser_id());
                Intent intent = new Intent(getActivity(), ViewUserActivity.class);
                intent.putExtra("FRAGMENTTYPE", 0);
                intent.putExtra("POS", pos.intValue());
                intent.putExtra("CHANGE_BUTTON", true);
                intent.putExtra(Constant.IS_EXPLORE_USER, true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(removeMostEligibleBroadcastReceiver);
        getActivity().unregisterReceiver(refresh_tab);
        getActivity().unregisterReceiver(showAllProfile);
    }

    BroadcastReceiver removeMostEligibleBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mostEligibleAdapter != null && intent != null) {
                // Missing extras default to 0, so a broadcast without POS removes position 0 with
                // remove type 0.
                int pos = intent.getIntExtra("POS", 0);
                int removeType = intent.getIntExtra(Constant.REMOVE_TYPE, 0);
                mostEligibleAdapter.remove(pos, removeType);
            }
        }
    };

    private BroadcastReceiver refresh_tab = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            // POS names the selected tab. A load starts only for MOST_ELIGIBLE and only while
            // loadComplate1 is false. For example, after a failed load the flag is false and
            // selecting this tab retries; once a request has started it is true, and further
            // selections fetch nothing.
            int pos = intent.getIntExtra("POS", 0);
            if (!Constant.loadComplate1 && pos == Constant.MOST_ELIGIBLE) {
                getData();
            }
        }
    };

    private BroadcastReceiver showAllProfile = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            // A broadcast without the SeeAllProfile extra requests type 0.
            int type = intent.getIntExtra(Constant.SeeAllProfile, 0);
            getSeeAllProfile(type);
        }
    };

}
