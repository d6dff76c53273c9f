/*
 * Runs the sign-in screen: a Branch session first claims any invite code carried by the opening
 * link, then the user signs in through Facebook or moves on to LoginWithNumberActivity. A Facebook
 * login reads the Graph profile into the facebook* fields and age, downloads the profile picture
 * on a worker thread, and then shows a gender dialog followed by a second dialog that sets active
 * and friendship_active. authicate passes the access token to authentication, which stores the
 * returned bearer token and calls loginUser; loginUser builds the profile request from those
 * shared fields. When the server holds no images for the account, the picture goes to S3 and its
 * URL is sent through updateProfile before the tutorial opens.
 */
package com.lorberio.datingapp;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.lorberio.datingapp.activity.BaseActivity;
import com.lorberio.datingapp.activity.LoginWithNumberActivity;
import com.lorberio.datingapp.activity.TutorialActivity2;
import com.lorberio.datingapp.model.Images;
import com.lorberio.datingapp.model.UpdateImage;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.retrofit.RetrofitClient;
import com.lorberio.datingapp.retrofit.RetrofitInterface;
import com.lorberio.datingapp.utils.Constant;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;

import io.branch.referral.Branch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the whole Facebook sign-in state in instance fields, because each step runs in its own
 * asynchronous callback and reads what the previous step wrote.
 */
public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static LoginActivity loginActivity;
    /**
     * Receives the Facebook login result; onActivityResult must forward to it, or the callback
     * registered in loginWithFB never runs.
     */
    private CallbackManager callbackManager;
    private TextView btnLoginWithFacebook;
    private TextView btnLoginWithNumber;
    /**
     * Token from a successful login. authicate reads it, and the dialog order guarantees it is set
     * first, since the dialogs open only from the Graph callback.
     */
    private AccessToken accessToken;
    /**
     * Downloaded profile picture, or null; loginUser uploads it only when it exists and the server
     * reports no images.
     */
    private File facebookProfile;
    private Dialog genderDialog;
    /**
     * Filled by the Graph callback and read by loginUser; these stay empty strings until a login
     * succeeds.
     */
    private String facebookUID = "";
    private String facebookGender = "";
    private String facebookFirstName = "";
    private String facebookLastName = "";
    private String facebookEmail = "";
    private String facebookBirthdate = "";
    /**
     * 0 means no age was computed, for instance when the birthday fails to parse. authicate lets 0
     * through and loginUser then uses the 18 to 50 band.
     */
    private int age = 0;
    /**
     * Set by the selection dialog buttons and sent to the server, friendship_active as a boolean
     * and active as 1 or 0.
     */
    private Boolean friendship_active = false;
    private Boolean active = false;
    /**
     * Becomes true only when a gender button is tapped and is never reset, so authicate proceeds
     * only after a gender choice.
     */
    private Boolean selected = false;
    private Dialog baklavaSelectionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the Facebook SDK before any of its classes are used below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginActivity = this;
        // Created before findViews, since the Facebook button's handler registers its login
        // callback on this manager.
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.splash);

        // Only report whether a token is stored, never the token itself
        Log.e(TAG, "API_HEADER present: " + !"".equals(PreferenceConnector.readString(this, "API_HEADER", "")));
        // Needs setContentView first, because it looks up the buttons in the splash layout.
        findViews();
        printHashKey(getApplicationContext());
        // Offline, the dialog is shown and the Branch session below never starts, so no invite
        // code is claimed on this launch.
        if (!Constant.isConnected(getApplicationContext())) {
            noConnectionDialog();
            return;
        }
        Branch branch = Branch.getInstance();
        // The callback gets the link's parameters; a link without invite_code makes getString
        // throw, which the catch turns into an empty stored code.
        branch.initSession((referringParams, error) -> {
            if (error == null) {
                try {
                    String invite_code = referringParams.getString("invite_code");
                    // Writes the code and reads it back; a non-empty stored value is parsed as an
                    // integer user id and sent to inviteclaim.
                    PreferenceConnector.getEditor(getApplicationContext()).putString("invite_code",
                            invite_code).
                            apply();
                    String getcode = PreferenceConnector.readString(getApplicationContext(), "invite_code",
                            "");
                    if (getcode.length() > 0) {
                        int user_id = Integer.parseInt(getcode);
                        // The result only reaches the log, and nothing in the login flow waits on
                        // it.
                        RetrofitClient.getClient(LoginActivity.this).create(RetrofitInterface.class)
                                .inviteclaim(Constant.getheader(LoginActivity.this), user_id).enqueue(new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) {
                                if (response != null && response.body() != null) {
                                    Log.e(TAG, "onResponse: " + new Gson().toJson(response.body()));
                                }
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                Log.e(TAG, "onFailure: " + t.getMessage());
                                Constant.dismissProgress();
                            }
                        });
                    }
                } catch (final JSONException e) {
                    // Overwrites any code saved by an earlier link with an empty string.
                    Log.e(TAG, "onStart: ");
                    PreferenceConnector.getEditor(getApplicationContext()).putString("invite_code",
                            "").apply();
                }
            } else {
                Log.i("MyApp", error.getMessage());
            }
        }, this.getIntent().getData(), this);
    }

    /**
     * Logs a Base64 SHA digest of every signing certificate of this package. With
     * Base64.DEFAULT each logged key ends with a line break. Any failure is only logged, so
     * onCreate always continues.
     */
    public static void printHashKey(Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(
                    pContext.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // The algorithm name SHA selects SHA-1, so each digest is 20 bytes, which Base64
                // turns into 28 characters before the line break.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.i(TAG, "printHashKey() Hash Key: " + hashKey);
            }
        } catch (final NoSuchAlgorithmException e) {
            Log.e(TAG, "printHashKey()", e);
        } catch (final Exception e) {
            Log.e(TAG, "printHashKey()", e);
        }
    }

    private void findViews() {
        btnLoginWithFacebook = findViewById(R.id.btnLoginWithFacebook);
        btnLoginWithNumber = findViewById(R.id.btnLoginWithNumber);
        btnLoginWithFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Facebook button does nothing while offline; the number button below has no
                // such check.
                if (Constant.isConnected(getApplicationContext())) {
                    loginWithFB();
                }
            }
        });
        btnLoginWithNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number path leaves this activity running underneath; only the Facebook path
                // finishes it.
                startActivity(new Intent(LoginActivity.this, LoginWithNumberActivity.class));
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
    }

    public void loginWithFB() {
        // Lifts StrictMode's checks for this thread. The blocking picture download in
        // getFacebookProfilePicture runs on a thread of its own (see onSuccess below).
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Missing fields in the Graph reply, such as email or birthday, fall back to the optString
        // defaults in the callback below.
        String[] permissions = {"public_profile", "email", "user_birthday",
                "user_photos"};
        LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList(permissions));
        // Registration comes after the login is started, which works because the result only
        // arrives later through onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Hides the button while the profile is fetched so a second login cannot
                        // start; it comes back only if the Graph reply has no object.
                        btnLoginWithFacebook.setVisibility(View.INVISIBLE);
                        accessToken = loginResult.getAccessToken();
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
                            // A failed request gives no object. The button comes back, so the
                            // user can try again.
                            if (object == null) {
                                btnLoginWithFacebook.setVisibility(View.VISIBLE);
                                Toast.makeText(LoginActivity.this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // optString returns an empty string when id is absent, and the picture
                            // URL is then built from that empty id.
                            facebookUID = object.optString("id");
                            try {
                                // An absent gender becomes male and an empty one is retried from
                                // the raw response JSON. Either way the gender dialog later
                                // overwrites it, since its confirm button stays disabled until a
                                // choice.
                                facebookGender = object.optString("gender", "male");
                                if (facebookGender == null || facebookGender.equals("")) {
                                    try {
                                        facebookGender = response.getJSONObject().getString("gender");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            facebookEmail = object.optString("email", "");
                            facebookFirstName = object.optString("first_name", "");
                            facebookLastName = object.optString("last_name", "");
                            // A missing birthday falls back to a fixed default, so an age is still
                            // computed.
                            facebookBirthdate = object.optString("birthday", "01/01/1991");
                            try {
                                // Parses the Graph month/day/year form and rewrites it in the
                                // year-month-day form sent to the API.
                                DateFormat dFormate = new SimpleDateFormat("MM/dd/yyyy");
                                DateFormat dFormateApi = new SimpleDateFormat("yyyy-MM-dd");
                                Date date = dFormate.parse(facebookBirthdate);
                                if (date != null) {
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(date);
                                    int day = cal.get(Calendar.DATE);
                                    // Calendar.MONTH counts from 0, so a month field of 03 reads
                                    // as 2 and is stored as 3.
                                    int month = cal.get(Calendar.MONTH) + 1;
                                    int year = cal.get(Calendar.YEAR);
                                    PreferenceConnector.writeInteger(getApplicationContext()
                                            , "SELECTED_DAY", day);
                                    PreferenceConnector.writeInteger(getApplicationContext()
                                            , "SELECTED_MONTH", month);
                                    PreferenceConnector.writeInteger(getApplicationContext()
                                            , "SELECTED_YEAR", year);
                                }
                                // On a parse failure the catch is reached before this line, so the
                                // birthday keeps the Graph form and age keeps its previous value,
                                // 0 on a first login.
                                facebookBirthdate = dFormateApi.format(date);
                                age = Constant.getAge(getApplicationContext(), facebookBirthdate);
                                // Stores the computed age under FACEBOOK_PROFILE_AGE alongside the
                                // day, month and year written above.
                                PreferenceConnector.writeInteger(LoginActivity.this,
                                        "FACEBOOK_PROFILE_AGE", age);
                            } catch (Exception e) {
                                Log.e(TAG, "onSuccess: " + e.getMessage());
                            }
                            // Downloads on its own thread and may return null. loginUser uploads
                            // only a non-null file that exists.
                            new Thread(() -> {
                                facebookProfile = getFacebookProfilePicture(facebookUID);
                                // The dialog opens on the main thread only after every Graph
                                // field has been read, so loginUser sees the parsed values.
                                runOnUiThread(() -> openGenderDialog());
                            }).start();
                        });
                        // These are the fields the callback reads. picture.type(large) is
                        // requested too, but the image itself is fetched separately by
                        // getFacebookProfilePicture.
                        Bundle parameters = new Bundle();
                        parameters.putString("fields",
                                "id, " +
                                        "first_name, last_name, email, gender, picture.type(large)"
                                        +
                                        ", birthday");
                        request.setParameters(parameters);
                        // Runs the request asynchronously; the lambda above then continues the
                        // flow.
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled login leaves the button visible and changes no state, since
                        // the button is hidden only in onSuccess.
                        Log.e(TAG, "onCancel: ");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        // Errors only reach the log and a toast; the button stays visible for
                        // another attempt.
                        error.printStackTrace();
                        Log.e(TAG, "onError: " + error.getMessage());
                        Toast.makeText(LoginActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });
    }

    public File getFacebookProfilePicture(String userID) {
        URL imageURL = null;
        try {
            // A user id that makes the URL malformed returns null before any network use.
            imageURL = new URL("https://graph.facebook.com/" + userID + "/picture?type=large&width=720&height=1280");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        Bitmap bitmap = null;
        try {
            // Blocking download, so this method must run off the main thread; the worker thread in
            // onSuccess provides that.
            InputStream inputStream = imageURL.openConnection().getInputStream();
            // decodeStream returns null when the bytes are not an image; then no file is written
            // and the method returns null.
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            if (bitmap != null) {
                // Names the file by the current time in milliseconds; uploadToAmazon later uses
                // this name as the S3 object key.
                File file = new File(getExternalCacheDir().getPath() + File.separator + System.currentTimeMillis() + ".png");
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // PNG is lossless, so the quality argument 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    return file;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        } catch (IOException e) {
            // IO errors only print a trace and fall through to the final null.
            e.printStackTrace();
        }
        return null;
    }

    public void authentication(String token) {
        // The progress indicator stays up through loginUser and a possible upload; each end of the
        // flow dismisses it.
        Constant.showProgress(this);
        RetrofitClient.getClient(getApplicationContext()).create(RetrofitInterface.class).
                authenticateWithFacebook("facebook", token).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Round-trips the body through Gson into a JSONObject to read token. A null
                    // body serialises to the literal null, which the JSONObject constructor
                    // rejects, so that case ends in the catch.
                    JSONObject data = new JSONObject(new Gson().toJson(response.body()));
                    // Only a non-empty body leads on. The stored value adds a Bearer prefix, so a
                    // token abc is stored as Bearer abc.
                    if (data.length() > 0) {
                        PreferenceConnector.writeString(LoginActivity.this, "API_HEADER", "Bearer " +
                                data.optString("token"));
                        // Called only after API_HEADER has been written.
                        loginUser();
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "onResponse: " + e.getMessage());
                    Constant.dismissProgress();
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e("TAG", "onFailure: " + t.toString());
                Constant.dismissProgress();
            }
        });
    }

    private void openGenderDialog() {
        genderDialog = new Dialog(this, R.style.DialogFragmentTheme);
        genderDialog.setContentView(R.layout.gender_dialog);
        ImageView btMan = genderDialog.findViewById(R.id.btMan);
        ImageView btWoman = genderDialog.findViewById(R.id.btWoman);
        TextView btConfirm = genderDialog.findViewById(R.id.btConfirm);
        // Confirm starts disabled and each gender button enables it, so the next dialog can open
        // only after a choice.
        btConfirm.setEnabled(false);
        btMan.setOnClickListener(v -> {
            btConfirm.setEnabled(true);
            selected = true;
            facebookGender = "male";
            // Each tap swaps both images so only the chosen one looks selected, and the confirm
            // background switches to its selected look.
            btMan.setImageDrawable(getResources().getDrawable(R.drawable.male_selected));
            btWoman.setImageDrawable(getResources().getDrawable(R.drawable.female_normal));
            btConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_with_number_continue_selected_bg));
        });
        btWoman.setOnClickListener(v -> {
            btConfirm.setEnabled(true);
            selected = true;
            facebookGender = "female";
            btMan.setImageDrawable(getResources().getDrawable(R.drawable.male_normal));
            btWoman.setImageDrawable(getResources().getDrawable(R.drawable.female_selected));
            btConfirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_with_number_continue_selected_bg));
        });
        btConfirm.setOnClickListener(v -> {
            // Confirm leaves this dialog open underneath; authicate dismisses it once an option in
            // the next dialog is tapped.
            openBaklavaSelectionDialog();
        });
        genderDialog.show();
    }

    private void openBaklavaSelectionDialog() {
        baklavaSelectionDialog = new Dialog(this, R.style.DialogFragmentTheme);
        baklavaSelectionDialog.setContentView(R.layout.besti_baklava_selction_view);
        ImageView btnBaklavaRelashnship = baklavaSelectionDialog.findViewById(R.id.btnBaklavaRelashnship);
        ImageView btnBaklavaBesstie = baklavaSelectionDialog.findViewById(R.id.btnBaklavaBesstie);
        ImageView btnBaklavaBoth = baklavaSelectionDialog.findViewById(R.id.btnBaklavaBoth);
        LinearLayout baklavaSelection = baklavaSelectionDialog.findViewById(R.id.baklavaSelection);
        // Each of the three buttons below sets the two flags and calls authicate:
        // btnBaklavaRelashnship sets active only, btnBaklavaBesstie sets friendship_active only,
        // and btnBaklavaBoth sets both.
        baklavaSelection.setVisibility(View.VISIBLE);
        btnBaklavaRelashnship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                active = true;
                friendship_active = false;
                authicate();
            }
        });
        btnBaklavaBesstie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                active = false;
                friendship_active = true;
                authicate();
            }
        });
        btnBaklavaBoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                active = true;
                friendship_active = true;
                authicate();
            }
        });
        baklavaSelectionDialog.show();
    }

    private void authicate() {
        // The gender dialog closes on every tap, but the selection dialog stays open until
        // closeDialog runs at the end of the flow.
        genderDialog.dismiss();
        if (selected) {
            // Proceeds when age is 0 (unknown) or at least 18. For age 16 neither branch runs, no
            // request is sent and the selection dialog stays up; offline taps also do nothing.
            if (Constant.isConnected(getApplicationContext()) && age == 0) {
                authentication(accessToken.getToken());
            } else if (Constant.isConnected(getApplicationContext()) && age > 17) {
                authentication(accessToken.getToken());
            }
        }
    }

    public void loginUser() {
        UserData userData = new UserData();
        userData.setEmail(facebookEmail);
        userData.setName(facebookFirstName);
        userData.setLastname(facebookLastName);
        userData.setGender(facebookGender);
        userData.setBirth(facebookBirthdate);
        // Push notifications, like notifications and show_age all start enabled for a new Facebook
        // login.
        userData.setPush_notification(true);
        userData.setNotification_likes(true);
        userData.setNotification_likes(true);
        userData.setShow_age(true);

        // active goes to the server as 1 or 0, friendship_active as a boolean.
        if (active) {
            userData.setActive(1);
        } else {
            userData.setActive(0);
        }
        if (friendship_active) {
            userData.setFriendship_active(true);

        } else {
            userData.setFriendship_active(false);
        }
        userData.setRange(90000);

        // Interest is the opposite of the chosen gender; any value other than male counts as
        // female.
        if (facebookGender.equals("male")) {
            userData.setInterested_in("female");
        } else {
            userData.setInterested_in("male");
        }

        // Preferred ages for a known age: male age 30 gives 18 to 38, female age 30 gives 22 to
        // 42. Age 0 uses 18 to 50 for both.
        if (facebookGender.equals("male")) {
            if (age > 0) {
                userData.setMin_age(age - 12);
                userData.setMax_age(age + 8);
            } else {
                userData.setMin_age(18);
                userData.setMax_age(50);
            }
        } else {
            if (age > 0) {
                userData.setMin_age(age - 8);
                userData.setMax_age(age + 12);
            } else {
                userData.setMin_age(18);
                userData.setMax_age(50);
            }
        }
        // Sends the profile with the header returned by Constant.getheader.
        RetrofitClient.getClient(getApplicationContext()).create(RetrofitInterface.class)
                .login(Constant.getheader(getApplicationContext()), userData).enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: ");
                    // USER_ID is stored as a string built from the returned id.
                    PreferenceConnector.writeString(getApplicationContext(), "USER_ID",
                            "" + response.body().getUser_id());
                    Constant.setProfile(LoginActivity.this, response.body());
                    // setAge runs only when the reply carries a non-empty birth.
                    if (response.body().getBirth() != null && response.body().getBirth().length() > 0) {
                        Constant.setAge(LoginActivity.this.getApplicationContext(), response.body().getBirth());
                    }
                    // Uploads the Facebook picture only when it was downloaded and the account has
                    // no images yet. That path finishes the login in updateProfile, so progress
                    // and dialogs stay up meanwhile.
                    if (facebookProfile != null && facebookProfile.exists() && (response.body().getProfile_images() == null
                            || response.body().getProfile_images().size() == 0)) {
                        uploadToAmazon(facebookProfile);
                    } else {
                        closeDialog();
                        Constant.dismissProgress();
                        // IS_LOGIN is written only once the profile is saved, either here or in
                        // updateProfile.
                        PreferenceConnector.writeBoolean(LoginActivity.this, "IS_LOGIN", true);
                        startActivity(new Intent(LoginActivity.this, TutorialActivity2.class));
                        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                        finish();
                    }
                } else {
                    // A missing body is handled like a network failure; the no-connection dialog
                    // then finishes this activity when dismissed.
                    closeDialog();
                    Constant.dismissProgress();
                    noConnectionDialog();
                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                closeDialog();
                Constant.dismissProgress();
                noConnectionDialog();
            }
        });
    }

    public void uploadToAmazon(File profile) {
        // Builds Cognito credentials from the pool id and a fixed region, then a new S3 client and
        // TransferUtility on each call.
        AWSCredentialsProvider credentialsProvider =
                new CognitoCachingCredentialsProvider(
                        this,      // Application context.
                        Constant.AMAZON_POOL_ID,       // Identity Pool ID
                        Regions.US_WEST_2      // Region
                );

        AmazonS3Client s3 = new AmazonS3Client(credentialsProvider);
        TransferUtility transferUtility =
                TransferUtility.builder()
                        .s3Client(s3)
                        .context(this)
                        .build();

        // The object key is the file name, the millisecond stamp plus .png, and the object gets
        // public read access so the URL built below can be fetched without credentials.
        TransferObserver observer =
                transferUtility.upload(
                        Constant.AMAZON_BUCKET,
                        profile.getName(),
                        profile,
                        CannedAccessControlList.PublicRead
                );
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.e("onStateChanged", id + state.name());
                // Only COMPLETED continues the flow; other states are only logged.
                if (state == TransferState.COMPLETED) {
                    // Joins the bucket name and the observer's key into the object URL that
                    // updateProfile sends to the server.
                    String urlpath =
                            "https://" + Constant.AMAZON_BUCKET + ".s3.amazonaws.com/" + observer.getKey();
                    Log.e("URL :,", urlpath);
                    updateProfile(urlpath);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                Log.e(TAG, "onProgressChanged: " + bytesCurrent);
            }

            @Override
            public void onError(int id, Exception ex) {
                // An upload error dismisses progress and shows a toast, but the dialogs stay open
                // and no login flag is written.
                Log.e(TAG, "onError: " + ex.getMessage());
                Constant.dismissProgress();
                Toast.makeText(LoginActivity.this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    public void updateProfile(String image) {
        UpdateImage updateImage = new UpdateImage();
        ArrayList<Images> images = new ArrayList<>();
        Images imageObject = new Images();
        // Sends a single image, the S3 URL, at place 1.
        imageObject.setPlace(1);
        imageObject.setUrl(image);
        images.add(imageObject);
        updateImage.setImages(images);
        RetrofitClient.getClient(getApplicationContext()).create(RetrofitInterface.class)
                .updateImage(Constant.getheader(getApplicationContext()), updateImage).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "sucsess: ");
                    closeDialog();
                    Constant.dismissProgress();
                    // The URL is stored under image before IS_LOGIN is set and the tutorial
                    // starts; then this activity finishes.
                    PreferenceConnector.writeString(LoginActivity.this, "image", image);
                    PreferenceConnector.writeBoolean(LoginActivity.this, "IS_LOGIN", true);
                    startActivity(new Intent(LoginActivity.this, TutorialActivity2.class));
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    finish();
                } else {
                    closeDialog();
                    Constant.dismissProgress();
                    // A missing body shows the HTTP status message; the user stays on this screen
                    // with the dialogs closed.
                    Toast.makeText(LoginActivity.this, "" + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                closeDialog();
                Constant.dismissProgress();
                Toast.makeText(LoginActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void closeDialog() {
        // Both dialogs are created only on the Facebook path, so either may still be null here.
        if (baklavaSelectionDialog != null)
            baklavaSelectionDialog.dismiss();

        if (genderDialog != null)
            genderDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the login result to the Facebook SDK; without this, onSuccess, onCancel and
        // onError never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private List<String> checkPermissions() {
        List<String> missingPermissions = new ArrayList<>();
        // Returns all three permissions only when none of them is granted; if any one is granted,
        // the list is empty.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            missingPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        return missingPermissions;
    }

    private boolean requestPermissions() {
        List<String> missingPermissions = checkPermissions();
        if (!missingPermissions.isEmpty()) {
            // Uses request code 0, with the result delivered to onRequestPermissionsResult;
            // returns false while a request is pending.
            ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), 0);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int x = 0; x < permissions.length; x++) {
            String permission = permissions[x];
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[x] == PackageManager.PERMISSION_DENIED && permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[x] == PackageManager.PERMISSION_DENIED && permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[x] == PackageManager.PERMISSION_DENIED) {
                requestPermissions();
                return;
            } else {
                loginWithFB();
            }
        }
    }

    public void noConnectionDialog() {
        final Dialog d = new Dialog(this);
        // A transparent window background lets only the layout's own background show.
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.setContentView(R.layout.no_internet_connection);
        // Not cancelable, so back presses and outside taps do not close it; its button is the only
        // exit and it finishes the activity.
        d.setCancelable(false);
        TextView dissmisButton = d.findViewById(R.id.btnDismiss);
        dissmisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                finish();
            }
        });
        d.show();
    }

}
