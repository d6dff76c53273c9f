/*
 * Lists recently online users in a two-column grid and opens a user's profile on tap. Unlike the
 * nearby and viewed-you tabs, it starts a load as soon as its view is created. The REFRESH_TAB
 * receiver also loads, but only while the shared static Constant.loadComplate2 flag is false and
 * POS equals Constant.RECENTLY_ONLINE, and getData sets that flag. Each reply is decoded into
 * UserData with images ordered by ascending place and then given to the adapter. A removal
 * receiver deletes a card by position and type, and both receivers stay registered on the host
 * activity from onCreate to onDestroy.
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

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.activity.ViewUserActivity;
import com.lorberio.datingapp.adapter.RecentOnlineAdapter;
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

public class RecentOnlineFragment extends Fragment {

    private static final String TAG = "RecentOnlineFragment";
    private boolean loadComplate;
    /**
     * Given to the adapter when it is built; getData swaps in a new list on every load and hands
     * it over through addData.
     */
    public ArrayList<UserData> userDataArrayList = new ArrayList<>();
    public RecentOnlineAdapter recentOnlineAdapter;

    private LinearLayout progressbarLayout;
    private RecyclerView recycler_view;

    public static RecentOnlineFragment newInstance() {
        return new RecentOnlineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once, so a profile opened on top can remove its card while this page is
        // paused. RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts.
        ContextCompat.registerReceiver(getActivity(), recentOnlineUserBroadcastReceiver, new IntentFilter("recentOnlineUserBroadcastReceiver"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // REFRESH_TAB is shared with the other tab fragments; the POS extra decides which tab
        // reacts.
        ContextCompat.registerReceiver(getActivity(), refresh_tab, new IntentFilter("REFRESH_TAB"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void getData() {
        // Raised before the request is sent, so the refresh receiver cannot start a parallel load.
        // Because onCreateView always calls getData, the flag is already true once the view
        // exists, and the refresh path only matters while it is false.
        Constant.loadComplate2 = true;
        progressbarLayout.setVisibility(View.VISIBLE);
        // A new list per load keeps this reply's users separate from earlier ones when passed to
        // addData.
        userDataArrayList = new ArrayList<>();
        RetrofitClient.getClient(getActivity()).create(RetrofitInterface.class).getRecentlyonline(Constant.getheader(getActivity())).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body arrives untyped, so it is serialized again and reparsed as a JSON
                    // array. A null body from a non-2xx reply becomes the text null, which
                    // JSONArray refuses, so that case and any non-array body fall into the catch
                    // block.
                    JSONArray jsonArray = new JSONArray(new Gson().toJson(response.body()));
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            UserData userData = new Gson().fromJson(jsonObject.toString(), UserData.class);
                            if (userData != null) {
                                // The copy is sorted and then set back, replacing the user's image
                                // list.
                                ArrayList<Profile_images> profilePictures = new ArrayList<>(userData.getProfile_images());
                                // Descending by place and then reversed gives ascending place:
                                // places 3, 1, 2 sort to 3, 2, 1 and reverse to 1, 2, 3. Ties
                                // finish in reverse of their input order.
                                Collections.sort(profilePictures, new Comparator<Profile_images>(){
                                    @Override
                                    public int compare(Profile_images lhs, Profile_images rhs) {
                                        return rhs.getPlace() - lhs.getPlace();
                                    }
                                });
                                Collections.reverse(profilePictures);
                                userData.setProfile_images(profilePictures);
                                userDataArrayList.add(userData);
                            }
                        }
                        // addData is skipped when every element failed to decode to a UserData.
                        if (userDataArrayList.size() > 0) {
                            recentOnlineAdapter.addData(userDataArrayList);
                        }
                    }
                    progressbarLayout.setVisibility(View.GONE);
                } catch (JSONException e) {
                    Log.e(TAG, "onResponse: "+e.getMessage() );
                    progressbarLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("TAG", "onFailure: " + t.toString());
                // After a failure the flag stays true, so a later REFRESH_TAB does not reload;
                // only a new onCreateView does.
                progressbarLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.recentonlinefragment, container, false);

        progressbarLayout = view.findViewById(R.id.progressbarLayout);

        recycler_view = view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(recycler_view.getContext(), 2));
        // The spacing decoration uses the same two-column span as the grid.
        recycler_view.addItemDecoration(new SpaceItemDecorationDiscoverFragment(2, getResources().getDimensionPixelSize(R.dimen.spaceitemdecoration), false));
        setAdapter();

        // Loads on every view creation whatever the loadComplate2 flag says, so a recreated view
        // refetches.
        getData();

        return view;
    }

    private void setAdapter() {
        recentOnlineAdapter = new RecentOnlineAdapter(getActivity(), userDataArrayList);
        recycler_view.setAdapter(recentOnlineAdapter);

        recentOnlineAdapter.setItemClickCallback(new OnClickCallback<UserData, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(UserData data, Integer position, String text, Activity activity) {
                // The tapped user goes into the static Constant.userData, and the view is reported
                // to the server before the profile opens.
                Constant.userData = data;
                new ExploreApi().viewProfile(getActivity(), data.getUser_id());

                Intent intent = new Intent(getActivity(), ViewUserActivity.class);
                // This tab sends FRAGMENTTYPE 1 and is the only tab here that also sets
                // IS_EXPLORE_USER. POS carries the adapter position under the key the removal
                // receiver reads.
                intent.putExtra("FRAGMENTTYPE", 1);
                intent.putExtra("POS", position.intValue());
                intent.putExtra("CHANGE_BUTTON", true);
                intent.putExtra(Constant.IS_EXPLORE_USER, true);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // These receivers were registered on the activity in onCreate and must be unregistered on
        // that same activity.
        getActivity().unregisterReceiver(recentOnlineUserBroadcastReceiver);
        getActivity().unregisterReceiver(refresh_tab);
    }

    /**
     * Drops broadcasts that arrive before onCreateView has created the adapter. Missing POS and
     * remove type extras both read as 0, so a bare intent targets position 0 with type 0.
     */
    BroadcastReceiver recentOnlineUserBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (recentOnlineAdapter != null && intent != null) {
                int position = intent.getIntExtra("POS", 0);
                int removeType = intent.getIntExtra(Constant.REMOVE_TYPE, 0);

                recentOnlineAdapter.remove(position, removeType);
            }
        }
    };


    /**
     * POS defaults to 0 when absent. The flag check keeps this receiver from reloading once any
     * load has started.
     */
    private BroadcastReceiver refresh_tab = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int position = intent.getIntExtra("POS", 0);
            if (!Constant.loadComplate2 && position == Constant.RECENTLY_ONLINE) {
                getData();
            }
        }
    };
}
