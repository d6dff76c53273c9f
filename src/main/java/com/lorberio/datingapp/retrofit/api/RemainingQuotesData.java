package com.lorberio.datingapp.retrofit.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.retrofit.RetrofitClient;
import com.lorberio.datingapp.retrofit.RetrofitInterface;
import com.lorberio.datingapp.utils.Constant;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the remaining-likes quota and keeps it in the int preference REMAINING_LIKES.
 */
public class RemainingQuotesData {
    private static final String TAG = "RemainingQuotesData";
    private static final String REMAINING_LIKES = "REMAINING_LIKES";

    public RemainingQuotesData(Activity activity) {
    }

    public static int getRemainingLikes(Context context) {
        return PreferenceConnector.readInteger(context, REMAINING_LIKES, 0);
    }

    public void getRemainingQuotes(Context context) {
        RetrofitClient.getClient(context).create(RetrofitInterface.class)
                .getRemainingQuotes(Constant.getheader(context)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    PreferenceConnector.writeInteger(context, REMAINING_LIKES, response.body().get("remaining_likes").getAsInt());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }
}
