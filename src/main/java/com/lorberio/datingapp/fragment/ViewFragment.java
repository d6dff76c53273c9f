/*
 * Lists users who viewed the current user in a two-column grid and opens a profile on tap. Nothing
 * loads when the view is built. The REFRESH_TAB receiver calls getData only when POS equals
 * Constant.VIEWED_YOU, the shared static Constant.loadComplate4 flag is false, and the app's
 * subscription tier ranks above Basic. getData sets the flag, fetches the list, orders each user's
 * images by ascending place and passes the users to the adapter. A separate receiver removes a
 * card by position and type, and both receivers are tied to the host activity between onCreate and
 * onDestroy.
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

import com.lorberio.datingapp.MyApp;
import com.lorberio.datingapp.R;
import com.lorberio.datingapp.activity.ViewUserActivity;
import com.lorberio.datingapp.adapter.ViewToAdapter;
import com.lorberio.datingapp.billing.SubscriptionTier;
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

public class ViewFragment extends Fragment {

    private static final String TAG = "ViewedYouFragment";

    /**
     * Passed to the adapter in setAdapter; getData replaces it with a new list on each load and
     * passes that list through addData.
     */
    public ArrayList<UserData> userDataArrayList = new ArrayList<>();
    public ViewToAdapter viewToAdapter;

    private LinearLayout progressbarLayout;
    private RecyclerView recycler_view;

    public static ViewFragment newInstance() {
        return new ViewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once, so a profile opened on top can remove its card while this page is
        // paused. Unlike the other tabs, the remove action name comes from Constant.
        // RECEIVER_NOT_EXPORTED accepts only this app's broadcasts.
        ContextCompat.registerReceiver(getActivity(), removeViewToYouBroadcastReceiver, new IntentFilter(Constant.removeViewToYouBroadcastReceiver), ContextCompat.RECEIVER_NOT_EXPORTED);
        // The same REFRESH_TAB action reaches every tab fragment; the refresh receiver below
        // filters by POS and subscription tier.
        ContextCompat.registerReceiver(getActivity(), refresh_tab, new IntentFilter("REFRESH_TAB"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void getData() {
        // Set before the call goes out, so a second REFRESH_TAB during the request is ignored; it
        // is never cleared here, even if the request fails.
        Constant.loadComplate4 = true;
        progressbarLayout.setVisibility(View.VISIBLE);
        // A new list for each load, so addData gets only this reply's users.
        userDataArrayList = new ArrayList<>();
        RetrofitClient.getClient(getActivity()).create(RetrofitInterface.class).getViewedYou(Constant.getheader(getActivity())).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The untyped body is serialized back to JSON text and parsed as an array. A
                    // non-2xx reply has a null body, written as the text null, which JSONArray
                    // rejects, so it ends in the catch block like any other non-array body.
                    JSONArray jsonArray = new JSONArray(new Gson().toJson(response.body()));
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            UserData userData = new Gson().fromJson(jsonObject.toString(), UserData.class);
                            if (userData != null) {
                                // Sorting happens on a copy that then replaces the user's image
                                // list.
                                ArrayList<Profile_images> profilePictures = new ArrayList<>(userData.getProfile_images());
                                // Descending place followed by a reverse yields ascending place:
                                // places 1, 4, 0 sort to 4, 1, 0 and reverse to 0, 1, 4. Equal
                                // places end in reverse of their incoming order.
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
                        // No addData call when nothing decoded to a non-null UserData.
                        if (userDataArrayList.size() > 0) {
                            viewToAdapter.addData(userDataArrayList);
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
                // The spinner is hidden, but loadComplate4 remains true, so the refresh receiver
                // will not try again.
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
        recycler_view.setLayoutManager(new GridLayoutManager(recycler_view.getContext(), 2));
        recycler_view.addItemDecoration(new SpaceItemDecorationDiscoverFragment(2, getResources().getDimensionPixelSize(R.dimen.spaceitemdecoration), false));
        // The adapter starts with an empty list, so the grid is blank until a refresh triggers
        // getData.
        setAdapter();

        return view;
    }

    private void setAdapter() {
        viewToAdapter = new ViewToAdapter(getActivity(), userDataArrayList);
        recycler_view.setAdapter(viewToAdapter);

        viewToAdapter.setItemClickCallback(new OnClickCallback<UserData, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(UserData data, Integer position, String text, Activity activity) {
                // Stores the tapped user in the static Constant.userData and reports the profile
                // view to the server before opening the screen.
                Constant.userData = data;
                new ExploreApi().viewProfile(getActivity(), data.getUser_id());

                Intent intent = new Intent(getActivity(), ViewUserActivity.class);
                // This tab sends 3, the nearby tab 4 and the recently online tab 1. POS is the
                // same key that the removal receiver reads back.
                intent.putExtra("FRAGMENTTYPE", 3);
                intent.putExtra("POS", position.intValue());
                intent.putExtra("CHANGE_BUTTON", true);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the two registrations made on the activity in onCreate.
        getActivity().unregisterReceiver(removeViewToYouBroadcastReceiver);
        getActivity().unregisterReceiver(refresh_tab);
    }

    /**
     * Ignores broadcasts that come before onCreateView has created the adapter. Absent POS and
     * remove type extras default to 0, so an intent without them removes at position 0 with type
     * 0.
     */
    BroadcastReceiver removeViewToYouBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (viewToAdapter != null && intent != null) {
                int position = intent.getIntExtra("POS", 0);
                int removeType = intent.getIntExtra(Constant.REMOVE_TYPE, 0);

                viewToAdapter.remove(position, removeType);
            }
        }
    };

    /**
     * A missing POS reads as 0, which loads only if Constant.VIEWED_YOU equals 0.
     */
    private BroadcastReceiver refresh_tab = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int position = intent.getIntExtra("POS", 0);
            if (!Constant.loadComplate4 && position == Constant.VIEWED_YOU) {
                // Tiers at or below Basic skip getData and leave loadComplate4 false, so a later
                // REFRESH_TAB after the tier rises can still load the list.
                if (((MyApp) getActivity().getApplication()).getSubscriptionTier().value > SubscriptionTier.Basic.value)
                    getData();
            }
        }
    };
}
