/*
 * Shows one profile attribute either as a list of choices read from a JSON asset or as a free-text
 * career field, and hands back what the user picked. In edit mode, Done broadcasts the adapter's
 * selection together with the attribute title and closes the screen. In signup mode the same
 * screen walks a fixed chain: education, religion, language, height, drink, smoke, personality,
 * looking for, country born, background, career. Each answer is saved in preferences under its own
 * constant key, and the next step loads by changing type and calling loadData again. Back walks
 * the chain in reverse, restoring the saved answer. At career, all saved answers plus the typed
 * career go out as one JSON profile update, and success moves on to TutorialActivity2.
 */
package com.lorberio.datingapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.adapter.ProfileEditProfileSelectionAdapter;
import com.lorberio.datingapp.listener.OnClickCallback;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.utils.Constant;
import com.lorberio.datingapp.view.NotificationView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileEditSelectionActivity extends BaseActivity {
    private static final String TAG = "ProfileEditSelectionAct";
    /**
     * Done button for the career step; the career TextWatcher shows it only while etCareer holds
     * more than two characters.
     */
    @BindView(R.id.btnDone1)
    ImageView btnDone1;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.choose_limit)
    TextView chooseLimit;
    /**
     * Done button for list steps; its visibility follows the adapter callback ("-1" hides it, "1"
     * shows it) and the signup step handling in onCreate, btnBackClick and btnDoneClick.
     */
    @BindView(R.id.btnDone)
    ImageView btnDone;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.txtHint)
    TextView txtHint;
    @BindView(R.id.careerLayout)
    LinearLayout careerLayout;
    @BindView(R.id.etCareer)
    EditText etCareer;
    /**
     * Trimmed, non-blank values parsed from selection and passed to the adapter as the preselected
     * items; replaced with a new list on every loadData.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private ProfileEditProfileSelectionAdapter profileEditProfileSelectionAdapter;
    /**
     * type starts as the title from the intent and, in signup mode, is reassigned to the current
     * step, so it picks the asset and limits in loadData. selection is the comma-separated earlier
     * answer to preselect.
     */
    private String type, selection;
    /**
     * When true, Done and Back move through the signup chain instead of returning a single value
     * to the caller.
     */
    private boolean follow_signup_steps;
    /**
     * Turns each received intent's id, title and msg extras into an in-screen NotificationView.
     */
    private BroadcastReceiver customNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showNotification(intent.getStringExtra("id"), intent.getStringExtra("title"), intent.getStringExtra("msg"));
        }
    };

    /**
     * Each call adds a new NotificationView to fragmentContainer, which is also handed to initView
     * along with the title and description.
     */
    public void showNotification(String id, String titlle, String discription) {
        NotificationView notificationView = new NotificationView(ProfileEditSelectionActivity.this);
        fragmentContainer.addView(notificationView);
        notificationView.initView(fragmentContainer, titlle, discription);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profileeditselectionactivity);
        ButterKnife.bind(this);

        if (getIntent() != null && getIntent().getBooleanExtra(Constant.HIDE_BACK_ICON, false)) {
            btnBack.setVisibility(View.INVISIBLE);
        }
        type = getIntent().getStringExtra(Constant.TITLENAME);
        follow_signup_steps = getIntent().getBooleanExtra(Constant.FOLLOW_SIGNUP_STEPS, false);
        selection = getIntent().getStringExtra(Constant.Selection);

        // Signup mode marks the user as not logged in until updateProfile succeeds and writes
        // IS_LOGIN true. Done stays hidden until the adapter reports a pick.
        if (follow_signup_steps) {
            PreferenceConnector.writeBoolean(ProfileEditSelectionActivity.this, "IS_LOGIN", false);
            btnDone.setVisibility(View.INVISIBLE);
            btnBack.setVisibility(View.VISIBLE);
        }

        // Builds the first list before the click listeners are attached; later steps call loadData
        // again from the Back and Done handlers.
        loadData();
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnDoneClick();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnBackClick();
            }
        });

        btnDone1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDoneClick();
            }
        });

        // The Done marks' word labels show and hide with them.
        View txtDone = findViewById(R.id.txtDone), txtDone1 = findViewById(R.id.txtDone1);
        // Runs before every frame and copies each button's current visibility to its label;
        // returning true lets the frame draw.
        btnDone.getViewTreeObserver().addOnPreDrawListener(() -> {
            txtDone.setVisibility(btnDone.getVisibility());
            txtDone1.setVisibility(btnDone1.getVisibility());
            return true;
        });
    }

    /**
     * Creates a fresh adapter on each call, so a step change never keeps the previous step's
     * items. The hint, limit text and career field are first hidden, then shown again only by the
     * branch that matches type.
     */
    private void loadData() {
        profileEditProfileSelectionAdapter = new ProfileEditProfileSelectionAdapter(this);
        listview.setAdapter(profileEditProfileSelectionAdapter);


        txtTitle.setText(type);
        chooseLimit.setVisibility(View.GONE);
        txtHint.setVisibility(View.GONE);
        careerLayout.setVisibility(View.GONE);

        // Example: a selection of " Arabic, ,English " gives ["Arabic", "English"]. Parts are
        // trimmed and blanks are dropped; an empty string yields an empty list.
        selected = new ArrayList<>();
        if (selection != null) {
            String select[] = selection.split(",");
            if (select != null && select.length > 0) {
                for (int i = 0; i < select.length; i++) {
                    String value = select[i].trim();
                    if (value.length() > 0) {
                        selected.add(value);
                    }
                }
            }
        }

        // Each branch loads data/<key>.json through getData. The third addData argument is 1 for
        // most steps, 3 for language, 5 for personality and 2 for background; where a "Choose up
        // to" text is shown, it matches that number. The two boolean flags are passed through
        // unchanged.
        if (type.equals(Constant.LookingFor)) {
            profileEditProfileSelectionAdapter.addData(getData("looking_for_array"), selected, 1, false, false, follow_signup_steps);

            txtHint.setText("Characteristics you’re looking for");
            txtHint.setVisibility(View.VISIBLE);
        } else if (type.equals(Constant.EducationLevel)) {
            profileEditProfileSelectionAdapter.addData(getData("education_names_array"), selected, 1, false, false, follow_signup_steps);
        } else if (type.equals(Constant.My_Gender)) {
            profileEditProfileSelectionAdapter.addData(getData("gender"), selected, 1, false, false, follow_signup_steps);
        } else if (type.equals(Constant.Height)) {
            profileEditProfileSelectionAdapter.addData(getData("height_array"), selected, 1, false, false, follow_signup_steps);
        } else if (type.equals(Constant.Religion)) {
            profileEditProfileSelectionAdapter.addData(getData("religion_array"), selected, 1, false, false, follow_signup_steps);
        } else if (type.equals(Constant.Language)) {
            profileEditProfileSelectionAdapter.addData(getData("language_array"), selected, 3, false, false, follow_signup_steps);
            chooseLimit.setVisibility(View.VISIBLE);
            chooseLimit.setText("Choose up to 3");
        } else if (type.equals(Constant.CountryBorn)) {
            profileEditProfileSelectionAdapter.addData(getData("born_array"), selected, 1, true, false, follow_signup_steps);
            txtHint.setText("Where did you grow up?");
            txtHint.setVisibility(View.VISIBLE);
        } else if (type.equals(Constant.MyBackground)) {
            profileEditProfileSelectionAdapter.addData(getData("mybackground_array"), selected, 2, true, true, follow_signup_steps);
            txtHint.setText("Your Arab background");
            txtHint.setVisibility(View.VISIBLE);
        } else if (type.equals(Constant.Drink)) {
            profileEditProfileSelectionAdapter.addData(getData("drink_array"), selected, 1, false, false, follow_signup_steps);
        } else if (type.equals(Constant.Smoke)) {
            profileEditProfileSelectionAdapter.addData(getData("smoke_array"), selected, 1, false, false, follow_signup_steps);
        } else if (type.equals(Constant.Personality)) {
            profileEditProfileSelectionAdapter.addData(getData("personality_array"), selected, 5, false, false, follow_signup_steps);
            chooseLimit.setVisibility(View.VISIBLE);
            txtHint.setText("Top Characteristics that best describe you");
            txtHint.setVisibility(View.VISIBLE);
            chooseLimit.setText("Choose up to 5");
        } else if (type.equals(Constant.Career)) {
            careerLayout.setVisibility(View.VISIBLE);
        }


        // The adapter reports through extra: "-1" hides Done, "1" shows it, and any other value
        // leaves it unchanged.
        profileEditProfileSelectionAdapter.setItemClickCallback(new OnClickCallback<String, String, String, Integer>() {
            @Override
            public void onClickCallBack(String id, String action, String extra, Integer position) {
                if (extra.equals("-1")) {
                    btnDone.setVisibility(View.INVISIBLE);
                } else if (extra.equals("1")) {
                    btnDone.setVisibility(View.VISIBLE);
                }
            }
        });
        etCareer.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Uses the untrimmed length. For example, "Dev" (3 characters) shows btnDone1, while
            // "Do" hides it.
            @Override
            public void afterTextChanged(Editable s) {
                Log.e(TAG, "afterTextChanged: "+s.getFilters().length);
                if (etCareer.getText().toString().length() > 2) {
                    btnDone1.setVisibility(View.VISIBLE);
                }else{
                    btnDone1.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Sends the hardware back key through the same logic as the on-screen Back button, so in
     * signup it steps back instead of closing.
     */
    @Override
    public void onBackPressed() {
        btnBackClick();
    }

    // During signup, back steps to the previous selection screen with its saved value
    private void btnBackClick() {
        // Each branch loads the previous step's saved answer as selection so that step reopens
        // with its items preselected. Education is the first step, so Back there closes the
        // screen. An unrecognised type just reloads the current step.
        if (follow_signup_steps) {
            btnDone.setVisibility(View.VISIBLE);
            if (type.equals(Constant.EducationLevel)) {
                finish();
            } else if (type.equals(Constant.Religion)) {
                selection = PreferenceConnector.readString(ProfileEditSelectionActivity.this, Constant.EducationLevel, "");
                type = Constant.EducationLevel;
                loadData();
            } else if (type.equals(Constant.Language)) {
                selection = PreferenceConnector.readString(ProfileEditSelectionActivity.this, Constant.Religion, "");
                type = Constant.Religion;
                loadData();
            } else if (type.equals(Constant.Height)) {
                selection = PreferenceConnector.readString(ProfileEditSelectionActivity.this, Constant.Language, "");
                type = Constant.Language;
                loadData();
            } else if (type.equals(Constant.Drink)) {
                selection = PreferenceConnector.readString(ProfileEditSelectionActivity.this, Constant.Height, "");
                type = Constant.Height;
                loadData();
            } else if (type.equals(Constant.Smoke)) {
                selection = PreferenceConnector.readString(ProfileEditSelectionActivity.this, Constant.Drink, "");
                type = Constant.Drink;
                loadData();
            } else if (type.equals(Constant.Personality)) {
                selection = PreferenceConnector.readString(ProfileEditSelectionActivity.this, Constant.Smoke, "");
                type = Constant.Smoke;
                loadData();
            } else if (type.equals(Constant.LookingFor)) {
                selection = PreferenceConnector.readString(ProfileEditSelectionActivity.this, Constant.Personality, "");
                type = Constant.Personality;
                loadData();
            } else if (type.equals(Constant.CountryBorn)) {
                selection = PreferenceConnector.readString(ProfileEditSelectionActivity.this, Constant.LookingFor, "");
                type = Constant.LookingFor;
                loadData();
            } else if (type.equals(Constant.MyBackground)) {
                selection = PreferenceConnector.readString(ProfileEditSelectionActivity.this, Constant.CountryBorn, "");
                type = Constant.CountryBorn;
                loadData();
            } else if (type.equals(Constant.Career)) {
                selection = PreferenceConnector.readString(ProfileEditSelectionActivity.this, Constant.MyBackground, "");
                type = Constant.MyBackground;
                loadData();
            } else {
                loadData();
            }
        } else {
            // Outside signup, Back closes the screen without sending any selection.
            finish();
        }

    }

    /**
     * Done handler used by both btnDone and btnDone1.
     */
    private void btnDoneClick() {
        if (follow_signup_steps) {
            // Career always passes. Every other step needs a non-empty adapter selection;
            // otherwise the click does nothing.
            if (type.equals(Constant.Career) || (!type.equals(Constant.Career) && profileEditProfileSelectionAdapter.getSelection().length() != 0)) {
                // An empty selection makes the next step open with nothing preselected, because
                // loadData drops the single blank part.
                selection = "";
                follow_signup_steps = true;
                btnDone.setVisibility(View.INVISIBLE);
                boolean isCareer = false;
                // Each branch saves the current answer under the current step's key, then advances
                // type to the next step. The reload happens further down, so the order of these
                // two actions matters.
                if (type.equals(Constant.EducationLevel)) {
                    PreferenceConnector.writeString(ProfileEditSelectionActivity.this, Constant.EducationLevel, profileEditProfileSelectionAdapter.getSelection());
                    type = Constant.Religion;
                } else if (type.equals(Constant.Religion)) {
                    PreferenceConnector.writeString(ProfileEditSelectionActivity.this, Constant.Religion, profileEditProfileSelectionAdapter.getSelection());
                    type = Constant.Language;
                } else if (type.equals(Constant.Language)) {
                    PreferenceConnector.writeString(ProfileEditSelectionActivity.this, Constant.Language, profileEditProfileSelectionAdapter.getSelection());
                    type = Constant.Height;
                } else if (type.equals(Constant.Height)) {
                    PreferenceConnector.writeString(ProfileEditSelectionActivity.this, Constant.Height, profileEditProfileSelectionAdapter.getSelection());
                    type = Constant.Drink;
                } else if (type.equals(Constant.Drink)) {
                    PreferenceConnector.writeString(ProfileEditSelectionActivity.this, Constant.Drink, profileEditProfileSelectionAdapter.getSelection());
                    type = Constant.Smoke;
                } else if (type.equals(Constant.Smoke)) {
                    PreferenceConnector.writeString(ProfileEditSelectionActivity.this, Constant.Smoke, profileEditProfileSelectionAdapter.getSelection());
                    type = Constant.Personality;
                } else if (type.equals(Constant.Personality)) {
                    PreferenceConnector.writeString(ProfileEditSelectionActivity.this, Constant.Personality, profileEditProfileSelectionAdapter.getSelection());
                    type = Constant.LookingFor;
                } else if (type.equals(Constant.LookingFor)) {
                    PreferenceConnector.writeString(ProfileEditSelectionActivity.this, Constant.LookingFor, profileEditProfileSelectionAdapter.getSelection());
                    type = Constant.CountryBorn;
                } else if (type.equals(Constant.CountryBorn)) {
                    PreferenceConnector.writeString(ProfileEditSelectionActivity.this, Constant.CountryBorn, profileEditProfileSelectionAdapter.getSelection());
                    type = Constant.MyBackground;
                } else if (type.equals(Constant.MyBackground)) {
                    PreferenceConnector.writeString(ProfileEditSelectionActivity.this, Constant.MyBackground, profileEditProfileSelectionAdapter.getSelection());
                    type = Constant.Career;
                } else if (type.equals(Constant.Career)) {
                    isCareer = true;

                    String education = PreferenceConnector.readString(ProfileEditSelectionActivity.this, Constant.EducationLevel, "");
                    String religion = PreferenceConnector.readString(ProfileEditSelectionActivity.this, Constant.Religion, "");
                    String language = PreferenceConnector.readString(ProfileEditSelectionActivity.this, Constant.Language, "");
                    String height = PreferenceConnector.readString(ProfileEditSelectionActivity.this, Constant.Height, "");
                    String drink = PreferenceConnector.readString(ProfileEditSelectionActivity.this, Constant.Drink, "");
                    String smoke = PreferenceConnector.readString(ProfileEditSelectionActivity.this, Constant.Smoke, "");
                    String personality = PreferenceConnector.readString(ProfileEditSelectionActivity.this, Constant.Personality, "");
                    String lookingfor = PreferenceConnector.readString(ProfileEditSelectionActivity.this, Constant.LookingFor, "");
                    String countryBorn = PreferenceConnector.readString(ProfileEditSelectionActivity.this, Constant.CountryBorn, "");
                    String myBackground = PreferenceConnector.readString(ProfileEditSelectionActivity.this, Constant.MyBackground, "");
                    String career = etCareer.getText().toString().trim();

                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Keeps the text before the first space and turns dots into apostrophes.
                        // For example, "5.8 ft" becomes "5'8". An empty saved height stays "" and
                        // the field is left out.
                        height = height.split(" ")[0].replace(".", "'");
                        if (height.length() > 0) {
                            jsonObject.put("height", height);
                        }
                        jsonObject.put("education", education);
                        jsonObject.put("religion", religion);
                        jsonObject.put("languages", language);
                        jsonObject.put("drink_pref", drink);
                        jsonObject.put("smoke_pref", smoke);
                        // Instagram and TikTok are always sent as empty strings from this screen.
                        jsonObject.put("instagram", "");
                        jsonObject.put("tiktok", "");
                        jsonObject.put("personality", personality);
                        jsonObject.put("looking_for", lookingfor);
                        jsonObject.put("country_born", countryBorn);
                        jsonObject.put("background", myBackground);
                        jsonObject.put("career", career);
                        // The progress indicator is shown just before the request and is dismissed
                        // in both updateProfile callbacks.
                        Constant.showProgress(this);
                        updateProfile(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Career does not reload the list; the screen waits for the network result
                // instead.
                if (!isCareer) {
                    loadData();
                }
            }
        } else {
            // Edit mode broadcasts action <package>.profileEditProfileSelection with the selection
            // and the title. The call to onBackPressed then finishes the screen, because
            // follow_signup_steps is false.
            Intent intent = new Intent(getPackageName() + ".profileEditProfileSelection");
            intent.putExtra(Constant.SelectionData, profileEditProfileSelectionAdapter.getSelection());
            intent.putExtra(Constant.TITLENAME, type);
            sendBroadcast(intent);
            onBackPressed();
        }
    }

    /**
     * Reads data/<key>.json and expects a top-level object holding an array under the same key.
     * Any failure, such as a missing file (parsing "") or a missing array, is logged, and the
     * items collected so far (possibly none) are returned.
     */
    public ArrayList<String> getData(String key) {
        ArrayList<String> items = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(key));

            JSONArray jsonArray = obj.optJSONArray(key);
            for (int i = 0; i < jsonArray.length(); i++) {
                items.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
            Log.e(TAG, "getData: " + e.getMessage());
        }
        return items;
    }

    /**
     * Returns the whole asset decoded as UTF-8, or "" if opening or reading throws an IOException.
     */
    public String loadJSONFromAsset(String key) {
        String json = null;
        try {
            InputStream is = getAssets().open("data/" + key + ".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
        return json;
    }

    /**
     * Sends the JSON as the request body with the header from Constant.getheader; Retrofit
     * delivers the result through the callbacks below.
     */
    public void updateProfile(JSONObject jsonObject) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        retrofitInterface.updateProfile(Constant.getheader(getApplicationContext()), body).enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                // Only a non-null body counts as success: the user is marked logged in, the
                // returned profile is stored, TutorialActivity2 opens, and this screen finishes.
                // Otherwise the user stays on the career step.
                if (response != null && response.body() != null) {
                    PreferenceConnector.writeBoolean(ProfileEditSelectionActivity.this, "IS_LOGIN", true);
                    Constant.setProfile(ProfileEditSelectionActivity.this, response.body());

                    Intent intent = new Intent(ProfileEditSelectionActivity.this, TutorialActivity2.class);
                    startActivity(intent);
                    finish();
                }
                Constant.dismissProgress();
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                // On a network or parsing failure, the progress is dismissed and the error message
                // is shown as a toast; the user stays on the career step and can press Done again.
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
                Toast.makeText(ProfileEditSelectionActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Notifications arrive only on action Constant.CUSTOMNOTIFICATIONVIEW, and only while
        // this screen is in front.
        registerReceiver(customNotificationReceiver, new IntentFilter(Constant.CUSTOMNOTIFICATIONVIEW));
    }

    /**
     * Pairs with the registration in onResume, so the receiver is registered only between resume
     * and pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(customNotificationReceiver);
    }
}
