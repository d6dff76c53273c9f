package com.lorberio.datingapp.retrofit.api;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.lorberio.datingapp.model.WhoLikeMe;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.utils.Constant;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The likes the user received. getData also refreshes the WHO_LIKE_ME_DATA cache (in the server's
 * order) that WhoLikeMeActivity shows.
 */
public class WhoLikeMeApi {
    private static final String TAG = "WhoLikeMeApi";
    private final CallBackListener listener;

    public WhoLikeMeApi(CallBackListener listener) {
        this.listener = listener;
    }

    public void getData(Activity activity) {
        MainScreenApi.api(activity).getWhoLikeMe(Constant.getheader(activity)).enqueue(new Callback<ArrayList<WhoLikeMe>>() {
            @Override
            public void onResponse(Call<ArrayList<WhoLikeMe>> call, Response<ArrayList<WhoLikeMe>> response) {
                if (response.body() != null) {
                    PreferenceConnector.writeString(activity, "WHO_LIKE_ME_DATA", new Gson().toJson(response.body()));
                    PreferenceConnector.writeInteger(activity, "WHO_LIKE_ME_COUNT", response.body().size());
                    listener.setWhoLikeMeData(response.body());
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WhoLikeMe>> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
            }
        });
    }

    /**
     * Likes back the liker's photo imageId.
     */
    public void setLike(Activity activity, String userId, String imageId) {
        MainScreenApi.api(activity).setLike(Constant.getheader(activity), userId, "LIKE_PHOTO", imageId, null, null).enqueue(MainScreenApi.ack(success -> {
            if (success) {
                new RemainingQuotesData(activity).getRemainingQuotes(activity);
            }
            listener.likeSucsess(success);
        }));
    }

    public void setDisLikeUser(Activity activity, String userId) {
        MainScreenApi.api(activity).setDisLike(Constant.getheader(activity), userId).enqueue(MainScreenApi.ack(listener::disLikeSucsess));
    }

    public interface CallBackListener {
        void setWhoLikeMeData(ArrayList<WhoLikeMe> whoLikeMeArrayList);

        void likeSucsess(boolean sucsess);

        void disLikeSucsess(boolean sucsess);
    }
}
