/*
 * Each step starts the next one from its onResponse, so the three GETs run strictly in sequence. A
 * null body from the profile or questions step only skips that step's listener call. A transport
 * failure at any step goes to fail, which stops the chain. The write methods all reuse one
 * callback factory, so every answer change ends the same way as the first load.
 */
package com.lorberio.datingapp.retrofit.api;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.lorberio.datingapp.model.AllPromptAnswerModel;
import com.lorberio.datingapp.model.Prompt;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.utils.Constant;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the own profile, then the prompt questions, then the own answers, saving both prompt lists
 * where Constant reads them. Adding, editing or deleting an answer reloads the answers.
 * setPromptAnswer ends the chain; a failure dismisses the progress instead.
 */
public class EditProfileApi {
    private static final String TAG = "EditProfileApi";
    private final EditProfileApiCallbackListener listener;

    public EditProfileApi(EditProfileApiCallbackListener listener) {
        this.listener = listener;
    }

    /**
     * Shared by every onFailure here: it logs, ends the progress and shows a short toast; the ""
     * prefix turns a null message into the text null.
     */
    private static void fail(Activity activity, Throwable t) {
        Log.e(TAG, "onFailure: " + t.getMessage());
        Constant.dismissProgress();
        Toast.makeText(activity, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the chain without showing progress itself; the dismissProgress calls further on act
     * on whatever progress Constant is showing.
     */
    public void getProfile(Activity activity) {
        MainScreenApi.api(activity).getProfile(Constant.getheader(activity)).enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                if (response.body() != null) {
                    Constant.setProfile(activity, response.body());
                    listener.setUserData(response.body());
                }
                // Called outside the null check, so an error status on the profile still moves on
                // to the prompt questions.
                getPromptQuestions(activity);
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                fail(activity, t);
            }
        });
    }

    private void getPromptQuestions(Activity activity) {
        MainScreenApi.api(activity).getPrompts(Constant.getheader(activity)).enqueue(new Callback<ArrayList<Prompt>>() {
            @Override
            public void onResponse(Call<ArrayList<Prompt>> call, Response<ArrayList<Prompt>> response) {
                if (response.body() != null) {
                    // Saved before the listener runs so that the listener can read the questions
                    // from Constant.
                    Constant.savePromptsQuestion(activity, response.body());
                    listener.setPromptQuestion(response.body());
                }
                // Also outside the null check, so the answers load even when the questions reply
                // had no body.
                getPromptAnswers(activity);
            }

            @Override
            public void onFailure(Call<ArrayList<Prompt>> call, Throwable t) {
                fail(activity, t);
            }
        });
    }

    private void getPromptAnswers(Activity activity) {
        MainScreenApi.api(activity).getPromptAnswers(Constant.getheader(activity)).enqueue(new Callback<ArrayList<AllPromptAnswerModel>>() {
            @Override
            public void onResponse(Call<ArrayList<AllPromptAnswerModel>> call, Response<ArrayList<AllPromptAnswerModel>> response) {
                if (response.body() != null) {
                    Constant.saveAllAnswerPrompts(activity, response.body());
                    // The progress is not dismissed on this path; ending it is left to
                    // setPromptAnswer.
                    listener.setPromptAnswer(response.body());
                } else {
                    Constant.dismissProgress();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<AllPromptAnswerModel>> call, Throwable t) {
                fail(activity, t);
            }
        });
    }

    private Callback<Void> reloadAnswers(Activity activity) {
        return new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // onResponse fires for any HTTP status, so even a rejected write reloads the
                // answers, and the progress shown by the write ends only when that reload
                // finishes.
                getPromptAnswers(activity);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                fail(activity, t);
            }
        };
    }

    public void addPrompts(Activity activity, String promptId, String answer) {
        Constant.showProgress(activity);
        MainScreenApi.api(activity).addPrompt(Constant.getheader(activity), promptId, answer).enqueue(reloadAnswers(activity));
    }

    public void saveEditedPrompts(Activity activity, String promptId, String answerId, String answer) {
        Constant.showProgress(activity);
        // answerId and promptId swap places here to match editPrompt's parameter order, which puts
        // the answer id first.
        MainScreenApi.api(activity).editPrompt(Constant.getheader(activity), answerId, promptId, answer).enqueue(reloadAnswers(activity));
    }

    /**
     * id is the answer's id.
     */
    public void deletePrompts(Activity activity, String id) {
        Constant.showProgress(activity);
        MainScreenApi.api(activity).deletePrompt(Constant.getheader(activity), id).enqueue(reloadAnswers(activity));
    }

    public interface EditProfileApiCallbackListener {
        void setUserData(UserData userData);

        void setPromptQuestion(ArrayList<Prompt> res);

        void setPromptAnswer(ArrayList<AllPromptAnswerModel> res);
    }
}
