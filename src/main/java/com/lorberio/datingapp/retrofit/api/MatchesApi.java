package com.lorberio.datingapp.retrofit.api;

import android.app.Activity;

import com.lorberio.datingapp.model.MatchesData;
import com.lorberio.datingapp.utils.Constant;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The match list and the seen marks of matches.
 */
public class MatchesApi {
    private final CallBackListener listener;

    public MatchesApi(CallBackListener listener) {
        this.listener = listener;
    }

    public void getMatchesList(Activity activity) {
        MainScreenApi.api(activity).getMatches(Constant.getheader(activity)).enqueue(new Callback<MatchesData>() {
            @Override
            public void onResponse(Call<MatchesData> call, Response<MatchesData> response) {
                if (response.body() != null) {
                    listener.msgSuccess(response.body());
                } else {
                    listener.msgFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<MatchesData> call, Throwable t) {
                listener.msgFail(t.getMessage());
            }
        });
    }

    public void setSeenMatch(Activity activity, String matchId) {
        MainScreenApi.api(activity).setSeenMatch(Constant.getheader(activity), matchId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    listener.seenSuccess(true);
                } else {
                    listener.seenFail(response.message());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                listener.seenFail(t.getMessage());
            }
        });
    }

    public interface CallBackListener {
        void msgSuccess(MatchesData matchesData);

        void msgFail(String fail);

        void seenSuccess(boolean success);

        void seenFail(String fail);
    }
}
