/*
 * Lists, in a two-column grid, the users the user passed on, loaded once when the screen opens.
 * Tapping a cell stores that user in Constant.userData and opens ViewUserActivity with the cell's
 * position. When that screen acts on the user it sends the local broadcast heard below, which
 * removes the cell at that position and refreshes the count kept under "SecondLookCount". The
 * receiver is registered in onCreate and unregistered in onDestroy, so it stays live while the
 * profile screen is on top.
 */
package com.lorberio.datingapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.adapter.MostEligibleAdapter;
import com.lorberio.datingapp.listener.OnClickCallback;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.utils.Constant;
import com.lorberio.datingapp.utils.SpaceItemDecorationDiscoverFragment;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The users the user passed on, in a grid. Each opens its profile to be acted on again.
 */
public class SecondLookActivity extends BaseActivity {
    private static final String TAG = "SecondLookActivity";
    /**
     * Begins with an empty list; getSecondLook fills it, and the receiver removes cells from it.
     */
    private MostEligibleAdapter secondLookAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secondlookactivity);
        findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Uses the same column count as the layout manager; spacing comes from the
        // spaceitemdecoration dimension.
        recyclerView.addItemDecoration(new SpaceItemDecorationDiscoverFragment(2, getResources().getDimensionPixelSize(R.dimen.spaceitemdecoration), false));
        secondLookAdapter = new MostEligibleAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(secondLookAdapter);
        secondLookAdapter.setItemClickCallback(new OnClickCallback<UserData, Integer, String, Activity>() {
            @Override
            public void onClickCallBack(UserData userData, Integer pos, String from, Activity activity) {
                // The user travels through this static field rather than the intent, which carries
                // only the mode, the position and the button flag.
                Constant.userData = userData;
                Intent intent = new Intent(activity, ViewUserActivity.class);
                intent.putExtra(Constant.FRAGMENTTYPE, 6);
                // The position comes back in the broadcast so the right cell can be removed.
                intent.putExtra(Constant.POS, pos.intValue());
                intent.putExtra(Constant.CHANGE_BUTTON, true);
                startActivity(intent);
            }
        });
        // Registered for the whole life of the screen, so it hears ViewUserActivity while that is on top.
        ContextCompat.registerReceiver(this, secondLookBroadcastReceiver, new IntentFilter("secondLookBroadcastReceiver"), ContextCompat.RECEIVER_NOT_EXPORTED);
        getSecondLook();
    }

    private void getSecondLook() {
        // The progress dialog is dismissed on both the success and the failure path, so it never
        // stays up after the request ends.
        Constant.showProgress(this);
        retrofitInterface.getSecondLook(Constant.getheader(getApplicationContext())).enqueue(new Callback<ArrayList<UserData>>() {
            @Override
            public void onResponse(Call<ArrayList<UserData>> call, Response<ArrayList<UserData>> response) {
                if (response.body() != null) {
                    // Photos in their place order, as the other lists show them.
                    for (UserData userData : response.body()) {
                        // Example: photos with places 3, 1 and 2 end in the order 1, 2, 3, so the
                        // grid's first-photo thumbnail is the one at the lowest place.
                        Collections.sort(userData.getProfile_images(), (a, b) -> a.getPlace() - b.getPlace());
                    }
                    // A response without a body leaves the grid empty; a body replaces the whole
                    // list rather than adding to it.
                    secondLookAdapter.addData(response.body());
                }
                Constant.dismissProgress();
            }

            @Override
            public void onFailure(Call<ArrayList<UserData>> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // screen.
        unregisterReceiver(secondLookBroadcastReceiver);
    }

    BroadcastReceiver secondLookBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Position 0 is the fallback, so a broadcast without a position removes the first
            // cell. MostEligibleAdapter.remove does not use the removal type.
            secondLookAdapter.remove(intent.getIntExtra(Constant.POS, 0), intent.getIntExtra(Constant.REMOVE_TYPE, 0));
            // Refreshes the match list along with the count stored under "SecondLookCount".
            Constant.refreshMatchList(SecondLookActivity.this, "SecondLookCount");
        }
    };
}
