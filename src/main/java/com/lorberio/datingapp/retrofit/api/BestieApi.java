/*
 * getData fetches the besties list. Both update methods route through updateProfile, which sends a
 * JSON object as the body of PUT api/profile and hands the returned profile to the listener method
 * the caller chose.
 */
package com.lorberio.datingapp.retrofit.api;

import android.app.Activity;
import android.util.Log;

import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.utils.Constant;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The besties list and the friendship settings. Each request shows the progress; the returned
 * profile is stored with Constant.setProfile before the listener hears of it.
 */
public class BestieApi {
    private static final String TAG = "BestieApi";
    private final CallBackListener listener;

    public BestieApi(CallBackListener listener) {
        this.listener = listener;
    }

    public void getData(Activity activity) {
        Constant.showProgress(activity);
        MainScreenApi.api(activity).getBesties(Constant.getheader(activity)).enqueue(new Callback<ArrayList<UserData>>() {
            @Override
            public void onResponse(Call<ArrayList<UserData>> call, Response<ArrayList<UserData>> response) {
                // A non-null body leaves the progress showing, and dismissing it is left to
                // setBestieListData; a null body, as on an error status, dismisses it here.
                if (response.body() != null) {
                    listener.setBestieListData(response.body());
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<UserData>> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    public void updateBestiesService(Activity activity, JSONObject jsonObject) {
        // The method reference chooses which listener callback receives the updated profile.
        updateProfile(activity, jsonObject, listener::setBestieOnOff);
    }

    public void updateBestiesSettings(Activity activity, JSONObject jsonObject) {
        updateProfile(activity, jsonObject, listener::setBestieSettings);
    }

    private void updateProfile(Activity activity, JSONObject jsonObject, Consumer<UserData> result) {
        Constant.showProgress(activity);
        // The argument order (MediaType, String) is the one OkHttp 3 uses; the JSON text is sent
        // as UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        MainScreenApi.api(activity).updateProfile(Constant.getheader(activity), body).enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                // Dismissed before the body check so that an error status also ends the progress;
                // in that case the listener is not called.
                Constant.dismissProgress();
                if (response.body() != null) {
                    // Stored first so that a listener reading the profile from Constant sees the
                    // new values.
                    Constant.setProfile(activity, response.body());
                    result.accept(response.body());
                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    public interface CallBackListener {
        void setBestieListData(ArrayList<UserData> userDataArrayList);

        void setBestieOnOff(UserData userData);

        void setBestieSettings(UserData userData);
    }
}
