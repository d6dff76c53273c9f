/*
 * Two independent GETs report to one listener, and neither shows nor dismisses progress. The
 * second-look count has separate success and failure callbacks. The likes-received call passes the
 * whole list and stays silent on any error.
 */
package com.lorberio.datingapp.retrofit.api;

import android.app.Activity;
import android.util.Log;

import com.google.gson.JsonObject;
import com.lorberio.datingapp.model.WhoLikeMe;
import com.lorberio.datingapp.utils.Constant;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The counts on the Matches tab: users to look at again, and the likes received.
 */
public class LikeYouSecondLookupApi {
    private static final String TAG = "LikeYouSecondLookupApi";
    private final CallBackListener listener;

    public LikeYouSecondLookupApi(CallBackListener listener) {
        this.listener = listener;
    }

    public void getSecondLookCount(Activity activity) {
        MainScreenApi.api(activity).getSecondLookCount(Constant.getheader(activity)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    // Reads the count key as an int, so {"count": 4} gives 4; the reason phrase
                    // goes along as the second argument.
                    listener.secondLookSuccess(response.body().get("count").getAsInt(), response.message());
                } else {
                    // A null body, as on an error status, is reported as a failure carrying the
                    // reason phrase.
                    listener.secondLookFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.secondLookFail(t.getMessage());
            }
        });
    }

    public void getWhoLikeMeCount(Activity activity) {
        MainScreenApi.api(activity).getWhoLikeMe(Constant.getheader(activity)).enqueue(new Callback<ArrayList<WhoLikeMe>>() {
            @Override
            public void onResponse(Call<ArrayList<WhoLikeMe>> call, Response<ArrayList<WhoLikeMe>> response) {
                if (response.body() != null) {
                    // There is no else branch, so an error status leaves the listener uncalled.
                    listener.setWhoLikeMeData(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WhoLikeMe>> call, Throwable t) {
                // The failure is only logged; the listener is not told.
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    public interface CallBackListener {
        void secondLookSuccess(int secondLookCount, String success);

        void secondLookFail(String secondLookFail);

        void setWhoLikeMeData(ArrayList<WhoLikeMe> whoLikeMes);
    }
}
