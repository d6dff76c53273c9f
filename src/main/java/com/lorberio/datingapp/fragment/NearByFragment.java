/*
 * Shows a two-column grid of nearby users fetched from the server, and opens a profile screen when
 * a card is tapped. The view does not start loading on its own. The REFRESH_TAB receiver calls
 * getData only when its POS matches Constant.NEARBY and the shared static Constant.loadComplate3
 * flag is still false, and getData sets that flag, so the tab loads once. Each reply is decoded
 * into UserData objects whose images are put in ascending place order before they go to the
 * adapter. A second receiver removes a card by position, and both receivers live on the host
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
import com.lorberio.datingapp.adapter.NearbyAdapter;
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

public class NearByFragment extends Fragment {

    private static final String TAG = "ViewedYouFragment";

    /**
     * Handed to the adapter in setAdapter; each getData call replaces it with a new list and
     * passes that list to the adapter through addData.
     */
    public ArrayList<UserData> userDataArrayList = new ArrayList<>();
    public NearbyAdapter nearbyAdapter;

    private LinearLayout progressbarLayout;
    private RecyclerView recycler_view;

    public static NearByFragment newInstance() {
        return new NearByFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once, so a profile opened on top can remove its card while this page is
        // paused. RECEIVER_NOT_EXPORTED restricts delivery to broadcasts sent from this app.
        ContextCompat.registerReceiver(getActivity(), removeNearbyBroadcastReceiver, new IntentFilter("removeNearbyBroadcastReceiver"), ContextCompat.RECEIVER_NOT_EXPORTED);
        // All three tab fragments in this package listen on the same REFRESH_TAB action, and each
        // acts only when the POS extra names its own tab.
        ContextCompat.registerReceiver(getActivity(), refresh_tab, new IntentFilter("REFRESH_TAB"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void getData() {
        // Set before the request, so a REFRESH_TAB arriving while the call is in flight does not
        // start a second load; nothing in this class clears it, so a failed load is not retried by
        // the refresh receiver.
        Constant.loadComplate3 = true;
        progressbarLayout.setVisibility(View.VISIBLE);
        // A fresh list per load, so addData receives only the users from this reply.
        userDataArrayList = new ArrayList<>();
        RetrofitClient.getClient(getActivity()).create(RetrofitInterface.class).getNearby(Constant.getheader(getActivity())).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The untyped body is written back to JSON text and reparsed. Retrofit
                    // delivers non-2xx replies here with a null body, which Gson writes as the
                    // text null, and JSONArray rejects that and any other non-array value, so such
                    // replies end in the catch block with only the spinner hidden.
                    JSONArray jsonArray = new JSONArray(new Gson().toJson(response.body()));
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            UserData userData = new Gson().fromJson(jsonObject.toString(), UserData.class);
                            if (userData != null) {
                                // Sorted on a copy, which then replaces the user's image list.
                                ArrayList<Profile_images> profilePictures = new ArrayList<>(userData.getProfile_images());
                                // Sorting by descending place and then reversing gives ascending
                                // place order: places 2, 0, 1 sort to 2, 1, 0 and reverse to 0, 1,
                                // 2. Images with equal place end up in the reverse of their
                                // original relative order.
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
                        // The adapter is left untouched when no element decoded to a non-null
                        // UserData.
                        if (userDataArrayList.size() > 0) {
                            nearbyAdapter.addData(userDataArrayList);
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
                // Network and conversion errors land here; the spinner is hidden but loadComplate3
                // stays true.
                progressbarLayout.setVisibility(View.GONE);
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.nearbyfragment, container, false);

        progressbarLayout = view.findViewById(R.id.progressbarLayout);

        recycler_view = view.findViewById(R.id.recycler_view);
        // The decoration is given the same span count of 2, so its spacing matches the two-column
        // grid.
        recycler_view.setLayoutManager(new GridLayoutManager(recycler_view.getContext(), 2));
        recycler_view.addItemDecoration(new SpaceItemDecorationDiscoverFragment(2, getResources().getDimensionPixelSize(R.dimen.spaceitemdecoration), false));
        // The adapter is built with an empty list; the grid stays empty until getData delivers
        // users.
        setAdapter();

        return view;
    }

    private void setAdapter() {
        nearbyAdapter = new NearbyAdapter(getActivity(), userDataArrayList);
        recycler_view.setAdapter(nearbyAdapter);

        nearbyAdapter.setItemClickCallback(new OnClickCallback<UserData, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(UserData data, Integer position, String text, Activity activity) {
                // The tapped user is stored in the static Constant.userData, and the server is
                // told of the profile view before the new screen starts.
                Constant.userData = data;
                new ExploreApi().viewProfile(getActivity(), data.getUser_id());

                Intent intent = new Intent(getActivity(), ViewUserActivity.class);
                // This tab sends 4, where the recently online tab sends 1 and the viewed-you tab
                // sends 3. POS uses the same key that the removal receiver reads.
                intent.putExtra("FRAGMENTTYPE", 4);
                intent.putExtra("POS", position.intValue());
                intent.putExtra("CHANGE_BUTTON", true);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers were registered on the activity in onCreate, so they are removed from
        // that same activity.
        getActivity().unregisterReceiver(removeNearbyBroadcastReceiver);
        getActivity().unregisterReceiver(refresh_tab);
    }

    /**
     * A broadcast can arrive after onCreate but before onCreateView has built the adapter, and the
     * null check drops it then. POS and the remove type both default to 0, so an intent without
     * POS acts on position 0.
     */
    BroadcastReceiver removeNearbyBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (nearbyAdapter != null && intent != null) {
                int position = intent.getIntExtra("POS", 0);
                int removeType = intent.getIntExtra(Constant.REMOVE_TYPE, 0);

                nearbyAdapter.remove(position, removeType);
            }
        }
    };

    /**
     * A missing POS reads as 0. This receiver ignores the broadcast once loadComplate3 is set,
     * including after a failed load.
     */
    private BroadcastReceiver refresh_tab = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int position = intent.getIntExtra("POS", 0);
            if (!Constant.loadComplate3 && position == Constant.NEARBY) {
                getData();
            }
        }
    };
}
