/*
 * Requests go out through MainScreenApi.api with the bearer header, and each one picks its
 * listener callbacks by wrapping them in result or MainScreenApi.ack. result sends a 2xx status to
 * the success consumer, and any other status or a transport failure to the failure consumer, so
 * one failure callback covers both kinds. Only the two like requests also refresh the quota
 * through RemainingQuotesData before notifying.
 */
package com.lorberio.datingapp.retrofit.api;

import android.app.Activity;

import com.lorberio.datingapp.utils.Constant;

import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Like, dislike, block, report and bestie requests made from a profile. Likes and dislikes end
 * the caller's progress dialog.
 */
public class LikeDisLikeSuperLike {
    private final CallBackListener listener;

    public LikeDisLikeSuperLike(CallBackListener listener) {
        this.listener = listener;
    }

    /**
     * Dismisses the progress before branching; the string passed on is either the HTTP reason
     * phrase, which can be empty, or the exception message, which can be null.
     */
    private static Callback<Void> result(Consumer<String> success, Consumer<String> fail) {
        return new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Constant.dismissProgress();
                if (response.isSuccessful()) {
                    success.accept(response.message());
                } else {
                    fail.accept(response.message());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Constant.dismissProgress();
                fail.accept(t.getMessage());
            }
        };
    }

    private Consumer<String> liked(Activity activity) {
        // The quota request is only started, not awaited, so likeSuccess can run before the new
        // count arrives.
        return message -> {
            new RemainingQuotesData(activity).getRemainingQuotes(activity);
            listener.likeSuccess(message);
        };
    }

    /**
     * type is LIKE_PHOTO, COMMENT_PHOTO, LIKE_PROMPT, COMMENT_PROMPT or NO_ACTION; quicknoteId is
     * the id of the liked prompt answer.
     */
    public void setLike(Activity activity, String type, String toId, String imageId, String quicknoteId, String message) {
        MainScreenApi.api(activity).setLike(Constant.getheader(activity), toId, type, imageId, quicknoteId, message)
                .enqueue(result(liked(activity), listener::likeFail));
    }

    /**
     * Passing null for type, image, prompt answer and comment drops them from the form, so only
     * to_id is posted.
     */
    public void getLikeUser(Activity activity, String userId) {
        MainScreenApi.api(activity).setLike(Constant.getheader(activity), userId, null, null, null, null)
                .enqueue(result(liked(activity), listener::likeFail));
    }

    public void getDisLikeUser(Activity activity, String userId) {
        // Uses the same result wrapper as likes, but without the quota refresh.
        MainScreenApi.api(activity).setDisLike(Constant.getheader(activity), userId)
                .enqueue(result(listener::disLikeSuccess, listener::disLikeFail));
    }

    public void blockUser(Activity activity, String userId) {
        // ack hands the listener a boolean instead of a message.
        MainScreenApi.api(activity).blockUser(Constant.getheader(activity), userId).enqueue(MainScreenApi.ack(listener::blockUser));
    }

    public void reportUser(Activity activity, String userId, String reason) {
        MainScreenApi.api(activity).reportUser(Constant.getheader(activity), userId, reason).enqueue(MainScreenApi.ack(listener::reportUser));
    }

    /**
     * On success the typed message goes back through setBestieDone.
     */
    public void sendBestie(Activity activity, String toId, String message) {
        // The failure consumer is empty, so a failed bestie request only ends the progress and the
        // listener hears nothing.
        MainScreenApi.api(activity).sendBestie(Constant.getheader(activity), toId, message)
                .enqueue(result(response -> listener.setBestieDone(message), fail -> { }));
    }

    public interface CallBackListener {
        void likeSuccess(String message);

        void likeFail(String message);

        void disLikeSuccess(String message);

        void disLikeFail(String message);

        void superLikeSuccess(String message);

        void superLikeFail(String message);

        void setBestieDone(String message);

        void blockUser(boolean success);

        void reportUser(boolean success);

        void QuickNotesSuccess(boolean success);

        void QuickNotesFail(String message);

        void rechargeUsersSuccess(boolean success);

        void rechargeUsersFail(String message);
    }
}
