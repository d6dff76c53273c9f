package com.lorberio.datingapp.retrofit.api;

import android.app.Activity;
import android.util.Log;

import com.google.gson.JsonObject;
import com.lorberio.datingapp.model.Prompt;
import com.lorberio.datingapp.utils.Constant;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the prompt questions (saved for Constant) and the unread counts behind the chat dot.
 */
public class UnReadMsgNoteNewMatchCount {
    private static final String TAG = "UnReadMsgNoteNewMatch";
    private final CallBackListener listener;

    public UnReadMsgNoteNewMatchCount(CallBackListener listener) {
        this.listener = listener;
    }

    public void getPrompts(Activity activity) {
        MainScreenApi.api(activity).getPrompts(Constant.getheader(activity)).enqueue(new Callback<ArrayList<Prompt>>() {
            @Override
            public void onResponse(Call<ArrayList<Prompt>> call, Response<ArrayList<Prompt>> response) {
                if (response.body() != null) {
                    Constant.savePromptsQuestion(activity, response.body());
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Prompt>> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    public void getUnReadMsgNoteNewMatchCount(Activity activity) {
        MainScreenApi.api(activity).getUnReadMsgNoteNewMatchCount(Constant.getheader(activity)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null) {
                    listener.showNotificationDot(response.body().get("unread_msg_count").getAsInt(),
                            response.body().get("unread_notifications").getAsBoolean());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
            }
        });
    }

    public interface CallBackListener {
        void showNotificationDot(int unReadMsgCount, boolean unReadNotifications);
    }
}
