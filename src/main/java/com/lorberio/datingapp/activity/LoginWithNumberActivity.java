/*
 * Runs a phone-number sign-in and sign-up wizard whose steps (number, SMS code, first name, email,
 * birthday, gender, relationship/friendship choice) are direct children of mainView, with
 * showLayoutView keeping one of them visible at a time. Firebase phone verification reports back
 * through mCallbacks: either the code step is shown, or a credential arrives and sign-in happens
 * directly. After Firebase sign-in, a freshly refreshed ID token goes to authenticate, which
 * stores a bearer header in preferences. It then calls existUser, right after code entry, or
 * loginUser, after the last wizard step. existUser sends a user with a complete profile to the
 * tutorial and anyone else into the wizard. The wizard answers sit in fields (date parts, gender,
 * the two choice flags), and loginUser reads them when it builds the request.
 */
package com.lorberio.datingapp.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorberio.datingapp.LoginActivity;
import com.lorberio.datingapp.R;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.utils.Constant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;

import in.aabhasjindal.otptextview.OTPListener;
import in.aabhasjindal.otptextview.OtpTextView;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * retrofitInterface and hideKeyboard are not declared here and are used as inherited members of
 * the BaseActivity hierarchy.
 */
public class LoginWithNumberActivity extends BaseActivity {

    /**
     * Assigned in onCreate before any listener can fire, then used for credential sign-in and to
     * read the current user in loginContinue.
     */
    private FirebaseAuth mAuth;
    private static final String TAG = "LoginWithNumberActivity";
    @BindView(R.id.mainView)
    LinearLayout mainView;
    @BindView(R.id.layoutInputNumber)
    LinearLayout layoutInputNumber;
    @BindView(R.id.etCountryCode)
    CountryCodePicker etCountryCode;
    @BindView(R.id.etNumber)
    EditText etNumber;
    @BindView(R.id.btnContinue)
    TextView btnContinue;
    @BindView(R.id.layoutInputOtp)
    LinearLayout layoutInputOtp;
    @BindView(R.id.etInputOtp)
    OtpTextView etInputOtp;
    @BindView(R.id.btnContinueOtp)
    TextView btnContinueOtp;
    @BindView(R.id.layoutGender)
    LinearLayout layoutGender;
    @BindView(R.id.layoutFirstName)
    LinearLayout layoutFirstName;
    @BindView(R.id.layoutEmail)
    LinearLayout layoutEmail;
    @BindView(R.id.etFirstName)
    TextView etFirstName;
    @BindView(R.id.btnContinueFirstName)
    TextView btnContinueFirstName;
    @BindView(R.id.btnContinueEmail)
    TextView btnContinueEmail;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.layoutBrithday)
    LinearLayout layoutBrithday;
    @BindView(R.id.btnContinueBrithday)
    TextView btnContinueBrithday;
    @BindView(R.id.btnContinueGender)
    TextView btnContinueGender;
    @BindView(R.id.baklavaSelection)
    LinearLayout baklavaSelection;
    @BindView(R.id.btnMan)
    ImageView btnMan;
    @BindView(R.id.btnWoman)
    ImageView btnWoman;
    @BindView(R.id.datePicker)
    DatePicker datePicker;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.btnBaklavaRelashnship)
    ImageView btnBaklavaRelashnship;
    @BindView(R.id.btnBaklavaBesstie)
    ImageView btnBaklavaBesstie;
    @BindView(R.id.btnBaklavaBoth)
    ImageView btnBaklavaBoth;
    /**
     * Set only from the date picker's change listener, so all three stay 0 until the user moves
     * the picker, and the birthday step refuses to continue while any is 0.
     */
    int selectedDay;
    /**
     * Holds a 1-based month, for example 3 for March, because the listener adds one to the
     * picker's zero-based value.
     */
    int selectedMonth;
    int selectedYear;
    /**
     * Flipped to true by either gender button and never reset, so loginContinue and the gender
     * step can check it instead of testing gender for null.
     */
    private boolean isGenderSelect = false;
    /**
     * Either "male" or "female" once a gender button is tapped, and null before that.
     */
    private String gender;
    /**
     * Written in pairs by the three final choice buttons just before loginContinue, and read later
     * by loginUser to fill active (1 or 0) and friendship_active.
     */
    private Boolean active=false,friendship_active = false;
    /**
     * Holds the last credential, which comes either from automatic verification or from the typed
     * code plus mVerificationId.
     */
    private PhoneAuthCredential mCredential = null;

    /**
     * Must be built in onCreate before btnContinue can be tapped, because that click passes it to
     * verifyPhoneNumber.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;
    /**
     * Filled in onCodeSent; the OTP continue button pairs it with the typed code to build a
     * credential.
     */
    private String mVerificationId;

    PhoneAuthProvider.ForceResendingToken mResendToken;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind has to run before findViews, because every listener there is attached
        // to a view field that bind fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_with_number);
        ButterKnife.bind(this);
        findViews();
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        // Links the number field to the picker, so that the validity listener, isValidFullNumber
        // and getFullNumberWithPlus join the selected country code with the typed digits.
        etCountryCode.registerCarrierNumberEditText(etNumber);

        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verification without
                //     user action.
                Log.d(TAG, "onVerificationCompleted:" + credential);
                // Hides the progress shown by btnContinue, since no code step is needed on this
                // path.
                Constant.dismissProgress();
                mCredential = credential;
                // Takes the same sign-in route as a manually typed code, so the OTP step is
                // skipped entirely.
                signInWithPhoneAuthCredential(mCredential);

            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.
                Log.w(TAG, "onVerificationFailed", e);
                // Each failure closes the progress and stays on the number step, showing one of
                // three messages.
                Constant.dismissProgress();
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    Toast.makeText(LoginWithNumberActivity.this, "Invalid number. Please make sure you've typed your number correctly.", Toast.LENGTH_SHORT).show();
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // The SMS quota for the project has been exceeded
                    Toast.makeText(LoginWithNumberActivity.this, "Request limit exceeded. Please try again later or use another method to log in.", Toast.LENGTH_SHORT).show();
                } else {
                    // Appending an empty string turns a null message into the text null instead of
                    // passing null to the toast.
                    Toast.makeText(LoginWithNumberActivity.this, e.getMessage() + "", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.
                Log.d(TAG, "onCodeSent:" + verificationId);
                Constant.dismissProgress();

                // Save verification ID and resending token so we can use them later
                mVerificationId = verificationId;
                // Kept alongside the verification id so both remain available after this callback.
                mResendToken = token;

                // Hides the number step and shows the code entry, as showLayoutView hides every
                // other child of mainView.
                showLayoutView(R.id.layoutInputOtp);
            }
        };
    }

    /**
     * Wires every step's listeners and sets up the birthday picker range; called once from
     * onCreate after view binding.
     */
    private void findViews() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        etInputOtp.setOtpListener(new OTPListener() {
            @Override
            public void onInteractionListener() {
            }

            @Override
            public void onOTPComplete(String otp) {
                Log.e("onOtpCompleted=>", "OTP entered");
                // Submits automatically when the last digit is entered, by running the same
                // handler as a tap on the OTP continue button.
                btnContinueOtp.performClick();
            }
        });
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.e(TAG, "onTextChanged: " + charSequence);
                // Changes only the button's look; the click handler decides with
                // isValidFullNumber. The validity listener below repaints the same button, so
                // whichever event fired last decides its background.
                if (charSequence.length() == 10) {
                    btnContinue.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_with_number_continue_selected_bg));
                } else {
                    btnContinue.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_with_number_continue_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etCountryCode.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override
            public void onValidityChanged(boolean isValidNumber) {
                if (isValidNumber) {
                    btnContinue.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_with_number_continue_selected_bg));
                } else {
                    btnContinue.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_with_number_continue_bg));
                }

            }
        });

        etFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.e(TAG, "onTextChanged: " + charSequence);
                // Switches to the heavy font while there is text and back to the light oblique one
                // when the field is empty.
                if (charSequence.length() > 0) {
                    etFirstName.setTypeface(Typeface.createFromAsset(getAssets(), "avenir_heavy.ttf"));
                    btnContinueFirstName.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_with_number_continue_selected_bg));
                } else {
                    etFirstName.setTypeface(Typeface.createFromAsset(getAssets(), "avenir_light_oblique.ttf"));
                    btnContinueFirstName.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_with_number_continue_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.e(TAG, "onTextChanged: " + charSequence);
                if (charSequence.length() > 0) {
                    etEmail.setTypeface(Typeface.createFromAsset(getAssets(), "avenir_heavy.ttf"));
                } else {
                    etEmail.setTypeface(Typeface.createFromAsset(getAssets(), "avenir_light_oblique.ttf"));
                }
                // The email button is highlighted only when the text is non-empty and also matches
                // the email pattern, so a partly typed address leaves it plain.
                if (charSequence.length() > 0 && isValidEmail(etEmail.getText())) {
                    btnContinueEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_with_number_continue_selected_bg));
                } else {
                    btnContinueEmail.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_with_number_continue_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //Date Picker
        Calendar calendar = Calendar.getInstance();
        // The picker opens 30 years before today on the same month and day, for example year Y
        // opens at Y-30. This lies inside the 18 to 68 year range set below.
        int mYear = calendar.get(Calendar.YEAR) - 30;
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePicker.OnDateChangedListener onDateChangedListener = new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                selectedDay = dayOfMonth;
                // DatePicker months are zero-based
                selectedMonth = monthOfYear + 1;
                selectedYear = year;
                setdate();
            }
        };
        // Registers the listener that fills selectedDay, selectedMonth and selectedYear whenever
        // the user changes the date.
        datePicker.init(mYear, mMonth, mDay, onDateChangedListener);

        Calendar calendarMax = Calendar.getInstance();
        // The maximum selectable date is exactly 18 years before now.
        calendarMax.add(Calendar.YEAR, -18);
        datePicker.setMaxDate(calendarMax.getTimeInMillis());
        // Moves the same calendar back a further 50 years, so the minimum date is 68 years before
        // now (18 plus 50).
        calendarMax.add(Calendar.YEAR, -50);
        datePicker.setMinDate(calendarMax.getTimeInMillis());

        // Selecting one gender repaints both icons so that only one appears chosen, and it enables
        // the gender continue button.
        btnMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnMan.setImageDrawable(getResources().getDrawable(R.drawable.male_selected));
                btnWoman.setImageDrawable(getResources().getDrawable(R.drawable.female_normal));
                isGenderSelect = true;
                gender = "male";
                btnContinueGender.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_with_number_continue_selected_bg));

            }
        });
        btnWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnMan.setImageDrawable(getResources().getDrawable(R.drawable.male_normal));
                btnWoman.setImageDrawable(getResources().getDrawable(R.drawable.female_selected));
                isGenderSelect = true;
                gender = "female";
                btnContinueGender.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_with_number_continue_selected_bg));

            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               // Only a number the picker judges complete for the
                                               // chosen country starts verification; anything else
                                               // shows a toast and stays on this step.
                                               if (etCountryCode.isValidFullNumber()) {
                                                   hideKeyboard(etCountryCode);
                                                   Constant.showProgress(LoginWithNumberActivity.this);
                                                   // Sends the full international number with a
                                                   // 60-second timeout. The outcome arrives in
                                                   // mCallbacks: code sent, automatic credential, or
                                                   // failure.
                                                   PhoneAuthProvider.getInstance().verifyPhoneNumber(
                                                           etCountryCode.getFullNumberWithPlus(),        // Phone number to verify
                                                           60,                 // Timeout duration
                                                           TimeUnit.SECONDS,   // Unit of timeout
                                                           LoginWithNumberActivity.this,               // Activity (for callback binding)
                                                           mCallbacks);        // OnVerificationStateChangedCallbacks
                                               } else {
                                                   Toast.makeText(LoginWithNumberActivity.this, "Please enter a valid number.", Toast.LENGTH_SHORT).show();
                                               }
                                           }
                                       }
        );
        btnContinueOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows progress before building the credential; signInWithPhoneAuthCredential
                // dismisses it on every outcome.
                hideKeyboard(etInputOtp);
                Constant.showProgress(LoginWithNumberActivity.this);
                // Pairs the id saved in onCodeSent with the digits from the OTP view to form the
                // credential.
                mCredential = PhoneAuthProvider.getCredential(mVerificationId, etInputOtp.getOTP().toString());
                signInWithPhoneAuthCredential(mCredential);
            }
        });
        btnContinueFirstName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any non-empty first name is accepted, with no trimming, so a single space
                // passes.
                if (etFirstName.getText().toString().length() > 0) {
                    hideKeyboard(etFirstName);
                    showLayoutView(R.id.layoutEmail);
                } else {
                    Toast.makeText(LoginWithNumberActivity.this, "Enter firstname.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnContinueEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks emptiness and format separately so each gets its own message.
                if (etEmail.getText().toString().length() > 0) {
                    if (isValidEmail(etEmail.getText())) {
                        hideKeyboard(etEmail);
                        showLayoutView(R.id.layoutBrithday);
                    } else {
                        Toast.makeText(LoginWithNumberActivity.this, "Invalid email.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginWithNumberActivity.this, "Enter email.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnContinueGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the gender step is hidden here. This relies on showLayoutView having
                // already hidden every other step. Without a chosen gender it stays on this step.
                if (isGenderSelect) {
                    layoutGender.setVisibility(View.GONE);
                    baklavaSelection.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(LoginWithNumberActivity.this, "Select gender.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnContinueBrithday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves to the gender step only once every date part has been set by the picker
                // listener.
                if (selectedDay > 0 && selectedMonth > 0 && selectedYear > 0) {
                    showLayoutView(R.id.layoutGender);
                } else {
                    Toast.makeText(LoginWithNumberActivity.this, "Select Brithday.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Each of the three choice buttons sets both flags before calling loginContinue, so
        // loginUser always reads a matching pair: relationship only is true/false, besties only is
        // false/true, both is true/true.
        btnBaklavaRelashnship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                active = true;
                friendship_active = false;
                loginContinue();
            }
        });
        btnBaklavaBesstie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                active = false;
                friendship_active = true;
                loginContinue();

            }
        });
        btnBaklavaBoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                active = true;
                friendship_active = true;
                loginContinue();

            }
        });
    }

    /**
     * Final wizard action. It requires a chosen gender, refreshes the Firebase ID token
     * (getIdToken(true) forces a refresh), and calls authenticate with false so that loginUser
     * creates the profile. If no Firebase user is signed in, it returns without a message or
     * progress.
     */
    public void loginContinue() {

        if (isGenderSelect) {
            FirebaseUser user = mAuth.getCurrentUser();
            if (user == null) return;
            Constant.showProgress(LoginWithNumberActivity.this);
            user.getIdToken(true)
                    .addOnCompleteListener(task1 -> {
                        // On token failure the progress is closed and the exception text is shown;
                        // the wizard stays on the choice step.
                        if (task1.isSuccessful()) {
                            authenticate(user.getUid(), task1.getResult().getToken(), false);
                        } else {
                            Constant.dismissProgress();
                            Toast.makeText(LoginWithNumberActivity.this, task1.getException().getMessage() + "", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(LoginWithNumberActivity.this, "Select gender.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Signs in to Firebase with the credential. On success it refreshes the ID token and calls
     * authenticate with true, so existUser decides between a returning user and the wizard.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = mAuth.getCurrentUser();
                            // If sign-in succeeds but no current user is available, the backend
                            // calls are skipped and the wizard starts at the first name step.
                            if (user != null)
                                user.getIdToken(true)
                                        .addOnCompleteListener(task1 -> {
                                            if (task1.isSuccessful()) {
                                                authenticate(user.getUid(), task1.getResult().getToken(), true);
                                            } else {
                                                Constant.dismissProgress();
                                                Toast.makeText(LoginWithNumberActivity.this, task1.getException().getMessage() + "", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                            else {
                                Constant.dismissProgress();
                                showLayoutView(R.id.layoutFirstName);
                            }
                        } else {
                            // Every failure closes the progress, but only an invalid code gets a
                            // toast; other sign-in failures are only logged.
                            Constant.dismissProgress();
                            // Sign in failed, display a message and update the UI
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                // The verification code entered was invalid
                                Toast.makeText(LoginWithNumberActivity.this, "Invalid verification code. Please try again.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /*
     * STEP 2:
     * Call authenticate WebService With Firebase
     * get JWT Token of the API
     */

    public void authenticate(String userid, String jwttoken, boolean isExitsUser) {
        // Sends the provider name "firebase", the Firebase uid and the ID token. The boolean
        // decides which call follows: existUser after code entry, or loginUser after the wizard.
        retrofitInterface.authenticateWithFirebase("firebase", userid, jwttoken)
                .enqueue(new Callback() {
                             @Override
                             public void onResponse(Call call, Response response) {
                                 try {
                                     // The body is re-serialized with Gson into a JSONObject so
                                     // the token field can be read whatever type Retrofit
                                     // produced; a missing field becomes an empty string through
                                     // optString.
                                     JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                                     if (jsonObject.length() > 0) {
                                         // The bearer token is saved before existUser or loginUser
                                         // runs, because both build their request header from the
                                         // stored preferences. If the body serializes to an empty
                                         // object, neither follow-up call is made and the progress
                                         // is dismissed.
                                         PreferenceConnector.writeString(LoginWithNumberActivity.this, "API_HEADER", "Bearer " + jsonObject.optString("token"));
                                         if (isExitsUser) existUser();
                                         else loginUser();
                                     } else {
                                         Constant.dismissProgress();
                                     }
                                 } catch (JSONException exception) {
                                     // A parse failure is only logged; progress closes and the
                                     // user stays on the current step.
                                     Log.e(TAG, "onResponse: " + exception.getMessage());
                                     Constant.dismissProgress();
                                 }
                             }

                             @Override
                             public void onFailure(Call call, Throwable t) {
                                 // Network or conversion failures close the progress without a
                                 // message.
                                 Log.e("TAG", "onFailure: " + t.toString());
                                 Constant.dismissProgress();
                             }
                         }
                );
    }

    /*
    * STEP 3:
    *
                             * Check User is already Exits or New User
                            */
    public void existUser() {
        // Fetches the profile with the header built from stored preferences, which authenticate
        // wrote just before calling this.
        retrofitInterface.getProfile(Constant.getheader(getApplicationContext())).enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                if (response != null && response.body() != null) {

                    // The stored age is updated only when a non-empty birth date comes back.
                    if (response.body().getBirth() != null && response.body().getBirth().length() > 0) {
                        Constant.setAge(getApplicationContext(), response.body().getBirth());
                    }
                    // A returning user needs a non-empty name and at least one profile image.
                    // Anything less, including a missing body, is treated as a new user and sent
                    // to the first name step.
                    if (response.body().getName() != null && response.body().getProfile_images() != null) {
                        if (!response.body().getName().isEmpty() && response.body().getProfile_images().size() > 0) {
                            // Caches id, name, location, birthday, computed age and the login flag
                            // so later screens can read them from preferences.
                            int age = Constant.getAge(LoginWithNumberActivity.this.getApplicationContext(), response.body().getBirth());
                            PreferenceConnector.writeString(LoginWithNumberActivity.this.getApplicationContext(), "USER_ID", String.valueOf(response.body().getUser_id()));
                            PreferenceConnector.writeString(LoginWithNumberActivity.this.getApplicationContext(), "name", response.body().getName());
                            PreferenceConnector.writeString(LoginWithNumberActivity.this.getApplicationContext(), "location", response.body().getLocation());
                            PreferenceConnector.writeString(LoginWithNumberActivity.this.getApplicationContext(), "birthday", response.body().getBirth());
                            PreferenceConnector.writeInteger(LoginWithNumberActivity.this, "FACEBOOK_PROFILE_AGE", age);
                            PreferenceConnector.writeString(LoginWithNumberActivity.this.getApplicationContext(), "gender", gender);
                            PreferenceConnector.writeBoolean(LoginWithNumberActivity.this, "IS_LOGIN", true);
                            Constant.setProfile(LoginWithNumberActivity.this, response.body());
                            Constant.dismissProgress();
                            // Opens the tutorial and finishes this activity, so Back does not
                            // return to the wizard.
                            Intent intent = new Intent(LoginWithNumberActivity.this, TutorialActivity2.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                            finish();
                        } else {
                            showLayoutView(R.id.layoutFirstName);
                        }
                    } else {
                        showLayoutView(R.id.layoutFirstName);
                    }

                } else {
                    //New Users
                    showLayoutView(R.id.layoutFirstName);
                }
                // Closes the progress for the branches that showed the first name step, which did
                // not close it themselves.
                Constant.dismissProgress();
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
                Toast.makeText(LoginWithNumberActivity.this, t.getMessage() + "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the new user's profile from the wizard fields and posts it with the stored bearer
     * header. On success it caches the returned profile and hands off to startApp.
     */
    public void loginUser() {
        UserData userData = new UserData();
        userData.setEmail(etEmail.getText().toString());
        userData.setName(etFirstName.getText().toString());
        userData.setLastname("");
        userData.setGender(gender);
        // No zero padding is applied, so year 1990, month 3 and day 7 give "1990-3-7".
        userData.setBirth(String.format("%s-%s-%s", selectedYear + "", selectedMonth, selectedDay));
        userData.setPush_notification(true);
        userData.setNotification_likes(true);
        userData.setShow_age(true);
        userData.setRange(90000);
        // Converts the relationship flag to 1 or 0 for the request.
        if (active){
            userData.setActive(1);
        }
        else{
            userData.setActive(0);
        }
        if (friendship_active){

            userData.setFriendship_active(true);
        }
        else {
            userData.setFriendship_active(false);
        }
        // Stores the chosen date parts separately from the formatted birth string.
        PreferenceConnector.writeInteger(getApplicationContext(), "SELECTED_DAY", selectedDay);
        PreferenceConnector.writeInteger(getApplicationContext(), "SELECTED_MONTH", selectedMonth);
        PreferenceConnector.writeInteger(getApplicationContext(), "SELECTED_YEAR", selectedYear);
        // The interest is the opposite of the chosen gender; any value other than "male",
        // including null, results in "male".
        if ("male".equals(gender)) {
            userData.setInterested_in("female");
        } else {
            userData.setInterested_in("male");
        }
        // The age comes from the birth string built above and sets the default partner age range
        // in the branches below.
        int age = Constant.getAge(LoginWithNumberActivity.this.getApplicationContext(), userData.getBirth());
        // For male users the range is skewed younger: age 30 gives 18 to 38. For others it is
        // skewed older: age 30 gives 22 to 42. An age of 0 or below gives the fixed 18 to 50.
        if ("male".equals(gender)) {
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

        // Uses the header saved by authenticate, so this must run only after that preference
        // write.
        retrofitInterface.login(Constant.getheader(getApplicationContext()), userData).enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {

                if (response != null && response.body() != null) {
                    Log.e(TAG, "success: ");
                    // Caches the returned profile and the login flag before leaving the screen.
                    PreferenceConnector.writeString(LoginWithNumberActivity.this, "USER_ID", response.body().getUser_id() + "");
                    PreferenceConnector.writeBoolean(LoginWithNumberActivity.this, "IS_LOGIN", true);
                    PreferenceConnector.writeString(LoginWithNumberActivity.this.getApplicationContext(), "name", response.body().getName());
                    PreferenceConnector.writeString(LoginWithNumberActivity.this.getApplicationContext(), "location", response.body().getLocation());
                    PreferenceConnector.writeString(LoginWithNumberActivity.this.getApplicationContext(), "birthday", response.body().getBirth());
                    PreferenceConnector.writeString(LoginWithNumberActivity.this.getApplicationContext(), "gender", gender);
                    if (response.body().getBirth() != null && response.body().getBirth().length() > 0) {
                        Constant.setAge(getApplicationContext(), response.body().getBirth());
                    }
                    // Stores the age computed locally from the wizard birthday, not one taken from
                    // the response.
                    PreferenceConnector.writeInteger(LoginWithNumberActivity.this, "FACEBOOK_PROFILE_AGE", age);
                    Constant.setProfile(LoginWithNumberActivity.this, response.body());
                    Constant.dismissProgress();
                    // Closes the earlier login screen through its static reference, if it is set,
                    // so Back from the next screen does not land there.
                    if (LoginActivity.loginActivity != null) {
                        LoginActivity.loginActivity.finish();
                    }
                    startApp();
                    // Overrides the transition animation with none.
                    overridePendingTransition(0, 0);
                } else {
                    Constant.dismissProgress();
                    // A response without a body shows the HTTP status message, and the user stays
                    // on the choice step.
                    Toast.makeText(LoginWithNumberActivity.this, response.message() + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
                Toast.makeText(LoginWithNumberActivity.this, t.getMessage() + "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
     * STEP 5:
     * Check User Already Signup or Open App
     */
    public void startApp() {
        // Users with profile fields still empty are sent into the sign-up editing flow, starting
        // at education level with the follow-steps flag. Everyone else is marked logged in and
        // opens the tutorial as a new user. Both paths finish this activity.
        if (Constant.checkProfileFieldsEmpty(this)) {
            Intent intent = new Intent(this, ProfileEditSelectionActivity.class);
            intent.putExtra(Constant.TITLENAME, Constant.EducationLevel);
            intent.putExtra(Constant.Selection, "");
            intent.putExtra(Constant.FOLLOW_SIGNUP_STEPS, true);
            startActivity(intent);
            finish();
        } else {
            PreferenceConnector.writeBoolean(this, "IS_LOGIN", true);
            Intent intent = new Intent(this, TutorialActivity2.class);
            intent.putExtra(Constant.NEW_USER, true);
            startActivity(intent);
            finish();
        }

    }

    /*
     * STEP 6:
     * Called when Brithday Setup
     * Check Brithday day month year selected or not
     */
    private void setdate() {
        // Repaints the birthday continue button; the same all-positive test gates that button's
        // click.
        if (selectedDay > 0 && selectedMonth > 0 && selectedYear > 0) {
            btnContinueBrithday.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_with_number_continue_selected_bg));
        } else {
            btnContinueBrithday.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_with_number_continue_bg));
        }
    }

    /**
     * Shows the direct child of mainView whose id matches and hides every other direct child,
     * whatever its kind. An id that matches no child leaves all of them hidden.
     */
    public void showLayoutView(int layoutid) {
        for (int i = 0; i < mainView.getChildCount(); i++) {
            View view = mainView.getChildAt(i);
            if (layoutid == view.getId()) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public static boolean isValidEmail(CharSequence target) {
        // Empty or null input returns false before the platform email pattern is tried.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public void onBackPressed() {
        // Defers entirely to the superclass, so Back, and btnBack which calls this, does not step
        // back through the wizard here.
        super.onBackPressed();
    }

}
