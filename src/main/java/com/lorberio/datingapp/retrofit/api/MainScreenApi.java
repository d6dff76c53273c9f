package com.lorberio.datingapp.retrofit.api;

import android.app.Activity;
import android.util.Log;

import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.model.WidwAge;
import com.lorberio.datingapp.retrofit.RetrofitClient;
import com.lorberio.datingapp.retrofit.RetrofitInterface;
import com.lorberio.datingapp.utils.Constant;

import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Home deck's actions on a user and on the user's own search settings.
 */
public class MainScreenApi {
    private static final String TAG = "MainScreenApi";
    private final CallBackListener listener;

    public MainScreenApi(CallBackListener listener) {
        this.listener = listener;
    }

    static RetrofitInterface api(Activity activity) {
        return RetrofitClient.getClient(activity).create(RetrofitInterface.class);
    }

    /**
     * Hands the request's success (a 2xx answer) to result.
     */
    static Callback<Void> ack(Consumer<Boolean> result) {
        return new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                result.accept(response.isSuccessful());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                result.accept(false);
            }
        };
    }

    public void rechargeUsers(Activity activity) {
        api(activity).rechargeUsers(Constant.getheader(activity)).enqueue(ack(listener::reviewAgain));
    }

    public void blockUser(Activity activity, String userId) {
        api(activity).blockUser(Constant.getheader(activity), userId).enqueue(ack(listener::blockUser));
    }

    public void reportUser(Activity activity, String userId, String reason) {
        api(activity).reportUser(Constant.getheader(activity), userId, reason).enqueue(ack(listener::reportUser));
    }

    public void setDisLikeUser(Activity activity, String userId) {
        api(activity).setDisLike(Constant.getheader(activity), userId).enqueue(ack(listener::disLikeSucsess));
    }

    public void setLike(Activity activity, String type, String userId, String imageId, String promptAnswerId, String text) {
        api(activity).setLike(Constant.getheader(activity), userId, type, imageId, promptAnswerId, text).enqueue(ack(success -> {
            if (success) {
                new RemainingQuotesData(activity).getRemainingQuotes(activity);
            }
            listener.likeSucsess(success);
        }));
    }

    public void updateSettings(Activity activity, WidwAge widwAge) {
        api(activity).updateSettings(Constant.getheader(activity), widwAge).enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                if (response.body() != null) {
                    Constant.setProfile(activity, response.body());
                }
                listener.updateSettingSucsess(response.body());
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    public interface CallBackListener {
        void reviewAgain(boolean sucsess);

        void likeSucsess(boolean sucsess);

        void disLikeSucsess(boolean sucsess);

        void superLikeSucsess(boolean sucsess);

        void reportUser(boolean sucsess);

        void blockUser(boolean sucsess);

        void updateSettingSucsess(UserData userProfile);
    }
}
