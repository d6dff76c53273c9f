/*
 * Runs an onboarding screen with a location panel, a push-notification panel and a Continue
 * button. Tapping Allow asks for location permission; once it is granted, the location panel is
 * hidden, the notification panel is shown and the current coordinates are uploaded. The
 * notification buttons only hide their panel, and Continue opens SplashScreenActivity and closes
 * this screen.
 */
package com.lorberio.datingapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.SplashScreenActivity;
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

public class TutorialActivity2 extends BaseActivity {
    private static final String TAG = "TutorialActivity2";
    @BindView(R.id.btnContinue)
    TextView btnContinue;
    @BindView(R.id.btnNotify)
    TextView btnNotify;
    @BindView(R.id.btnNotNow)
    TextView btnNotNow;
    @BindView(R.id.pushNotificationView)
    LinearLayout pushNotificationView;
    @BindView(R.id.btnAllowLocation)
    TextView btnAllowLocation;
    @BindView(R.id.locationView)
    LinearLayout locationView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorialactivity2);
        // Binding must come after setContentView, so the views exist, and before the listeners
        // below, which read the bound fields; otherwise they would be null.
        ButterKnife.bind(this);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TutorialActivity2.this, SplashScreenActivity.class);
                startActivity(intent);
                // finish removes this screen, so pressing Back from the splash screen does not
                // return to it.
                finish();
            }
        });
        btnAllowLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                givePermission();


            }
        });
        // Notify and Not Now behave the same way: each only hides the notification panel, without
        // requesting anything or saving a choice.
        btnNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushNotificationView.setVisibility(View.GONE);
            }
        });
        btnNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushNotificationView.setVisibility(View.GONE);
            }
        });

    }

    public void givePermission() {
        String[] permissions = {
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
        };
        Permissions.check(this/*context*/, permissions, null/*rationale*/, null/*options*/, new PermissionHandler() {
            @Override
            public void onGranted() {
                // The panels are swapped before the upload starts, so the UI changes even if the
                // request later fails.
                locationView.setVisibility(View.GONE);
                pushNotificationView.setVisibility(View.VISIBLE);
                updateLocation();
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                super.onDenied(context, deniedPermissions);
                // A denial leaves the location panel in place; the user may tap Allow again or
                // continue without it.
            }

        });
    }


    public void updateLocation() {

        EasyLocationMod easyLocationMod = new EasyLocationMod(this);

        // Index 0 is sent as latitude and index 1 as longitude, each as a decimal string.
        double[] latLong = easyLocationMod.getLatLong();


        LocationData locationData = new LocationData();
        locationData.setLatest_latitude(String.valueOf(latLong[0]));
        locationData.setLatest_longitude(String.valueOf(latLong[1]));

        // The client and the header are built from the activity itself rather than the application
        // context.
        RetrofitInterface apiService = RetrofitClient.getClient(this).create(RetrofitInterface.class);

        Call call = apiService.updateLocation(Constant.getheader(this), locationData);
        // Both callbacks only log; the server's reply is never read.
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


}
