package com.lorberio.datingapp.retrofit.api;

import android.app.Activity;
import android.util.Log;

import com.lorberio.datingapp.model.LocationData;
import com.lorberio.datingapp.utils.Constant;
import com.lorberio.datingapp.utils.EasyLocationMod;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks for the location permission, then sends the device's location to the backend. The
 * progress shown while sending is left for updateSuccess to dismiss.
 */
public class LocationUpdateApi {
    private static final String TAG = "LocationUpdateApi";
    private final CallBackListener listener;

    public LocationUpdateApi(CallBackListener listener) {
        this.listener = listener;
    }

    public void givePermission(Activity activity) {
        String[] permissions = {
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"
        };
        Permissions.check(activity, permissions, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                updateLocation(activity);
            }
        });
    }

    private void updateLocation(Activity activity) {
        Constant.showProgress(activity);
        double[] latLong = new EasyLocationMod(activity).getLatLong();
        LocationData locationData = new LocationData();
        locationData.setLatest_latitude(String.valueOf(latLong[0]));
        locationData.setLatest_longitude(String.valueOf(latLong[1]));

        MainScreenApi.api(activity)
                .updateLocation(Constant.getheader(activity), locationData).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    listener.updateSuccess();
                } else {
                    Log.e(TAG, "updateLocation: " + response.code());
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    public interface CallBackListener {
        void updateSuccess();
    }
}
