/*
 * Shows a six-page swipeable tutorial with a Lottie animation that acts as a "next" button, and at
 * start asks for fine and coarse location access. onCreate runs initView, which finds the pager
 * and animation and attaches their listeners, then setUpData, which installs the fragment adapter,
 * and then the permission request. When the permissions are granted, updateLocation reads the
 * device coordinates and sends them to the server through a Retrofit call that only logs its
 * outcome.
 */
package com.lorberio.datingapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.lorberio.datingapp.R;
import com.lorberio.datingapp.fragment.pagerfragment.FirstTutorialFragment;
import com.lorberio.datingapp.fragment.pagerfragment.FiveTutorialFragment;
import com.lorberio.datingapp.fragment.pagerfragment.FourthTutorialFragment;
import com.lorberio.datingapp.fragment.pagerfragment.SecondTutorialFragment;
import com.lorberio.datingapp.fragment.pagerfragment.SixTutorialFragmentr;
import com.lorberio.datingapp.fragment.pagerfragment.ThirdTutorialFragment;
import com.lorberio.datingapp.model.LocationData;
import com.lorberio.datingapp.retrofit.RetrofitClient;
import com.lorberio.datingapp.retrofit.RetrofitInterface;
import com.lorberio.datingapp.utils.Constant;
import com.lorberio.datingapp.utils.EasyLocationMod;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TutorialActivity extends AppCompatActivity {
    private static final String TAG = "TutorialActivity";
    private ViewPager vpPager;
    private LottieAnimationView lottieAnimationView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tutorial_new);

        // initView must run first because it assigns vpPager, which setUpData dereferences;
        // swapping the two calls would throw a NullPointerException.
        initView();
        setUpData();

        givePermission();
    }

    public void givePermission() {
        String[] permissions = {
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
        };
        // A grant leads straight to updateLocation, so the location upload happens once per grant.
        Permissions.check(this/*context*/, permissions, null/*rationale*/, null/*options*/, new PermissionHandler() {
            @Override
            public void onGranted() {
                updateLocation();
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                // A denial only falls through to the handler's default behaviour, so no location
                // is sent and the tutorial still works.
                super.onDenied(context, deniedPermissions);
            }

        });
    }


    public void updateLocation() {

        EasyLocationMod easyLocationMod = new EasyLocationMod(this);

        // Index 0 is used as latitude and index 1 as longitude; each is sent as its decimal
        // string, so 12.5 becomes "12.5".
        double[] latLong = easyLocationMod.getLatLong();


        LocationData locationData = new LocationData();
        locationData.setLatest_latitude(String.valueOf(latLong[0]));
        locationData.setLatest_longitude(String.valueOf(latLong[1]));

        // The client and the request header are both built from the application context.
        RetrofitInterface apiService = RetrofitClient.getClient(getApplicationContext()).create(RetrofitInterface.class);

        Call call = apiService.updateLocation(Constant.getheader(getApplicationContext()), locationData);
        // enqueue runs the request off the main thread; Retrofit calls onResponse for any HTTP
        // reply, error statuses included, and onFailure only when no reply arrives, and both
        // branches just log.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                Log.e(TAG, "Updated location.");
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d(TAG, "Failure updating location.");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        vpPager = findViewById(R.id.viewpager_totorial);
        lottieAnimationView = findViewById(R.id.animationView);
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getCount returns 6, so position 5 is the last page; the animation is hidden
                // there and shown again on any other page, including after swiping back.
                if (position == 5) {
                    lottieAnimationView.setVisibility(View.INVISIBLE);
                } else {
                    lottieAnimationView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        lottieAnimationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For pages 0 to 4 each branch moves exactly one page forward, the same as
                // currentItem + 1.
                if (vpPager.getCurrentItem() == 0) {
                    vpPager.setCurrentItem(1);
                } else if (vpPager.getCurrentItem() == 1) {
                    vpPager.setCurrentItem(2);
                } else if (vpPager.getCurrentItem() == 2) {
                    vpPager.setCurrentItem(3);
                } else if (vpPager.getCurrentItem() == 3) {
                    vpPager.setCurrentItem(4);
                } else if (vpPager.getCurrentItem() == 4) {
                    vpPager.setCurrentItem(5);
                    // Arriving at the last page by tapping also hides the animation here, matching
                    // what onPageSelected does for position 5.
                    lottieAnimationView.setVisibility(View.INVISIBLE);
                } else if (vpPager.getCurrentItem() == 5) {
                    vpPager.setCurrentItem(6);
                }

            }
        });
    }

    private void setUpData() {
        // The adapter uses the activity's support fragment manager, which hosts the fragments it
        // creates.
        FragmentPagerAdapter adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        vpPager.setAdapter(adapterViewPager);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }


        @Override
        public Fragment getItem(int position) {

            // Each position from 0 to 5 creates its tutorial fragment with a label string; the
            // default branch is only reached for positions outside that range, which getCount
            // excludes.
            switch (position) {
                case 0:
                    return FirstTutorialFragment.newInstance("FirstTutorialFragment, Instance 1");
                case 1:
                    return SecondTutorialFragment.newInstance("SecondTutorialFragment, Instance 2");
                case 2:
                    return ThirdTutorialFragment.newInstance("ThirdTutorialFragment, Instance 3");
                case 3:
                    return FourthTutorialFragment.newInstance("FourthTutorialFragment, Instance 4");
                case 4:
                    return FiveTutorialFragment.newInstance("FiveTutorialFragment, Instance 5");
                case 5:
                    return SixTutorialFragmentr.newInstance("SixTutorialFragmentr, Instance 6");
                default:
                    return FirstTutorialFragment.newInstance("FirstTutorialFragment, Default");
            }
        }

        @Override
        public int getCount() {
            // This count is what makes position 5 the final page in the listeners above.
            return 6;
        }
    }
}
