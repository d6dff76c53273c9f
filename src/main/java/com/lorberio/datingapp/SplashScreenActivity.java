/*
 * Launch screen that decides where the user goes next. It checks connectivity, then fetches
 * Firebase Remote Config to choose between the update screen and BackgroundSplashTask. The task
 * either sends a user with no stored id or token to login, or loads the profile into preferences
 * and checks location permission. A shared taskCounter gates the move to MainActivity2: the
 * animation end, a successful profile load and updateSuccess each add one, and whichever step
 * brings it to 3 opens the main screen. onStart starts a Branch session that stores an invite_code
 * from the opening link.
 */
package com.lorberio.datingapp;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.lorberio.datingapp.activity.BaseActivity;
import com.lorberio.datingapp.activity.MainActivity2;
import com.lorberio.datingapp.activity.UpdateAppActivity;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.retrofit.RetrofitClient;
import com.lorberio.datingapp.retrofit.RetrofitInterface;
import com.lorberio.datingapp.retrofit.api.LocationUpdateApi;
import com.lorberio.datingapp.utils.Constant;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity  extends BaseActivity implements LocationUpdateApi.CallBackListener {

    @BindView(R.id.mainSplashLogo)
    LottieAnimationView mainSplashLogo;

    @BindView(R.id.btnAllowLocation)
    TextView btnAllowLocation;

    /**
     * Set in onCreate so other code can reach this activity; nothing in this class clears it.
     */
    public static SplashScreenActivity splashScreenActivity;
    @BindView(R.id.locationView)
    LinearLayout locationView;
    FirebaseRemoteConfig mFirebaseRemoteConfig;

    private BackgroundSplashTask backgroundSplashTask;

    private static final String TAG = "SplashScreenActivity";
    /**
     * Counts the three completion steps described in the overview; openMainActivity runs only when
     * it equals exactly 3.
     */
    private int taskCounter = 0;

    private LocationUpdateApi locationUpdateApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash1);
        ButterKnife.bind(this);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                getApplicationContext(),
                0,
                getIntent(),
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
        );

        locationUpdateApi = new LocationUpdateApi(SplashScreenActivity.this);
        Constant.setEmptyView();
        splashScreenActivity = this;

        // When not logged in, stored preferences are cleared and the animation is stopped without
        // a listener, so the animation step never counts toward taskCounter on this path.
        if (!PreferenceConnector.readBoolean(this, "IS_LOGIN", false)) {
            PreferenceConnector.clearAllData(getApplicationContext());
            mainSplashLogo.cancelAnimation();
        }
        else {
            //Check if the user has logged in or not.
            //if user has already logged in then only play the splash animation as this is the splash screen for login flow

            mainSplashLogo.setVisibility(View.VISIBLE);
            // Plays once and only up to 30% of the animation; onAnimationEnd fires at that point.
            mainSplashLogo.setMaxProgress(0.30f);
            mainSplashLogo.setRepeatCount(0);
            mainSplashLogo.playAnimation();
            mainSplashLogo.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mainSplashLogo.pauseAnimation();
                    //this is being checked again because if the animation finishes before API call then this will be only one that would be done.
                    taskCounter++;
                    Log.e(TAG, "Task counter at animation: " + taskCounter);
                    // Example: if the profile load and updateSuccess already raised the counter to
                    // 2, the animation end makes it 3 and opens the main screen.
                    if(taskCounter == 3) {
                        openMainActivity();
                    }
                }
            });

        }

        //Check if the device is connected to the internet or not.
        // If not then show custom dialog.
        if (!Constant.isConnected(getApplicationContext())) {
            // The early return skips Remote Config, the background task and the Allow Location
            // listener, so the dialog is the only way out.
            noConnectionDialog();
            return;
        }


//        Create new object of background splash task
        backgroundSplashTask = new BackgroundSplashTask();

        //Firebase remote config to get the new updates. If user has the latest version of app then it will continue normally otherwise it will redirect to update activity.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // An interval of 1 second means cached values are practically never reused, so each launch
        // goes to the network.
        mFirebaseRemoteConfig.fetch(1)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        mFirebaseRemoteConfig.activate();
                        try {
                            // Expects "min_build" to be a JSON string with an integer "android"
                            // entry; bad JSON or a missing key throws JSONException and falls back
                            // to the task.
                            JSONObject jsonObject = new JSONObject(mFirebaseRemoteConfig.getString("min_build"));
                            // Example: {"android": 13} opens UpdateAppActivity without running the
                            // task or finishing the splash, while {"android": 12} continues to the
                            // task.
                            if (jsonObject.getInt("android") > 12) {
                                //Start update app Activity if app version in less than latest version.
                                startActivity(new Intent(SplashScreenActivity.this, UpdateAppActivity.class));
                            } else {
                                //Execute background task if app version is same as latest version.
                                backgroundSplashTask.execute();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            //Execute background task if exception occurs while getting app version from Remote config.
                            backgroundSplashTask.execute();
                        }
                    } else {
                        //Execute background task if failure occurs while fetching the remote config.
                        backgroundSplashTask.execute();
                    }
                });

        // Lets a user who was shown the location panel request permission through
        // LocationUpdateApi.
        btnAllowLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locationUpdateApi.givePermission(SplashScreenActivity.this);
            }
        });
    }


    /**
     * The no-animation flag and overridePendingTransition(0,0) suppress both transitions, and
     * finish removes the splash from the back stack.
     */
    public void openMainActivity(){
        Intent i = new Intent(SplashScreenActivity.this, MainActivity2.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(i);
        finish();
        overridePendingTransition(0,0);
    }


    /**
     * doInBackground does nothing, so all the work happens in onPostExecute on the main thread
     * after the task is executed.
     */
    private class BackgroundSplashTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(Void... arg0) {
            return "";
        }

        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            String uId = PreferenceConnector.readString(SplashScreenActivity.this, "USER_ID","");
            String apiHeader = PreferenceConnector.readString(getApplicationContext(),"API_HEADER","");

            Log.e(TAG, "onPostExecute:UID "+ uId);
            Log.e(TAG, "onPostExecute:TOKEN "+ (apiHeader.equals("") ? "missing" : "present"));

            // A missing id or a missing token alone is enough to take the login path.
            if (uId.equals("") || apiHeader.equals("")) {
                //Since when facebook initializes then only login manager works hence making sure facebook is initialized.
                if(!FacebookSdk.isInitialized())
                    FacebookSdk.sdkInitialize(getApplicationContext());

                //Logout from facebook when there is no user id and api header.
                LoginManager.getInstance().logOut();
                // the opening link goes on to LoginActivity, whose Branch session claims its invite_code
                Intent intent = new Intent(SplashScreenActivity.this, LoginActivity.class).setData(getIntent().getData());
                finish();
                startActivity(intent);
            } else {
                // Loads the current user's profile with the stored header; the result decides
                // whether the flow can continue toward the main screen.
                RetrofitClient.getClient(getApplicationContext()).create(RetrofitInterface.class).getProfile(Constant.getheader(getApplicationContext())).enqueue(new Callback<UserData>() {
                    @Override
                    public void onResponse(Call<UserData> call, Response<UserData> response) {
                        // A null body (an error status such as an expired token) stores nothing
                        // and does not advance taskCounter: it shows the failure toast, as
                        // onFailure does.
                        if(response!= null && response.body() != null){
                            Log.e(TAG, "success: ");
                            Constant.setProfile(SplashScreenActivity.this,response.body());

                            // Age is stored only for a non-empty birth value, so a missing one
                            // leaves any earlier stored age untouched.
                            if (response.body().getBirth() != null && response.body().getBirth().length() > 0) {
                                Constant.setAge(getApplicationContext(), response.body().getBirth());
                            }
                            String image="";
                            // The first image URL is written under "image" only when the list is
                            // non-empty; an empty or null list leaves the earlier value.
                            if(response.body().getProfile_images() != null && response.body().getProfile_images().size() >0){
                                image = response.body().getProfile_images().get(0).getImage_url();
                                if(image == null){
                                    if (response.body().getProfile_images() != null && response.body().getProfile_images().size() > 0)
                                        image = response.body().getProfile_images().get(0).getImage_url();
                                     else
                                        image = "";
                                }
                                PreferenceConnector.writeString(getApplicationContext(),"image",image);
                            }

                            PreferenceConnector.writeString(SplashScreenActivity.this, "gender", response.body().getGender());

                            // String concatenation turns a null name into the text "null" rather
                            // than failing.
                            PreferenceConnector.writeString(SplashScreenActivity.this, "USER_ID", response.body().getUser_id() + "");
                            PreferenceConnector.writeString(SplashScreenActivity.this, "name", response.body().getName() + "");
                            PreferenceConnector.writeStatus(SplashScreenActivity.this, "status", response.body().getActive());
                            // Counts on every successful profile load, before the permission
                            // check, so the counter can be 2 while the location panel waits.
                            taskCounter ++;


                           // first check if permissions are given

                            if (ContextCompat.checkSelfPermission(SplashScreenActivity.this,
                                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                    && ContextCompat.checkSelfPermission(SplashScreenActivity.this,
                                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                            {
                                locationUpdateApi.givePermission(SplashScreenActivity.this);
                                Log.e(TAG, "Task counter at API:: " + taskCounter );
                                // Example: with the animation already ended (1), this load makes
                                // 2, so the main screen waits for updateSuccess to make 3.
                                if(taskCounter == 3) {
                                    openMainActivity();
                                }
                            }else{
                                locationView.setVisibility(View.VISIBLE);
                            }

                        } else {
                            Toast.makeText(SplashScreenActivity.this, "Something went wrong. Please try closing and opening the app.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserData> call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t.getMessage() );
                        Toast.makeText(SplashScreenActivity.this, "Something went wrong. Please try closing and opening the app.", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Branch branch = Branch.getInstance();
        // Uses the current intent's data, so a link that arrived through onNewIntent is seen here;
        // a session without "invite_code" throws JSONException and only logs.
        branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    try {
                        String inviteCode = referringParams.getString("invite_code");
                        PreferenceConnector.getEditor(getApplicationContext()).putString("invite_code", inviteCode).apply();
                    } catch (JSONException e) {
                        Log.e(TAG, "onStart: ");
                    }
                } else {
                    Log.i("MyApp", error.getMessage());
                }
            }
        }, getIntent().getData(), this);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes getIntent() in onStart and in the login hand-off return the
        // newest link.
        setIntent(intent);
    }

    /**
     * LocationUpdateApi reports success through the CallBackListener interface; this dismisses the
     * progress indicator and counts the location step.
     */
    @Override
    public void updateSuccess() {
        Constant.dismissProgress();
        taskCounter ++;
        Log.e(TAG, "Task counter at updateSuccess: " + taskCounter );
        if(taskCounter == 3) {
            openMainActivity();
        }
    }

    //Function for the custom Dialog to show that internet is not connected and to prompt user to connect it.
    public void noConnectionDialog() {
        // Full-screen, non-cancelable dialog whose only button closes it and finishes the
        // activity; the logo is hidden while it shows.
        final Dialog dialog = new Dialog(this, R.style.FullscreenDialogTheme);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.no_internet_connection);
        dialog.setCancelable(false);
        mainSplashLogo.setVisibility(View.GONE);
        TextView btnDismiss = dialog.findViewById(R.id.btnDismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
//                Go back to phone home screen.
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
