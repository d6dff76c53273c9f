/*
 * Edits the signed-in user's profile: it loads the profile through EditProfileApi, shows it in a
 * form and a six-slot photo grid, and sends changes back to the server. Tapping a row opens a
 * selection screen, whose choice returns through a broadcast and lands in the row's text view.
 * Saving and the back key read those text views. A new photo goes through gallery pick, crop,
 * upload to an S3 bucket and a server image-list update, and then the profile is reloaded. That
 * reload comes back through setUserData, which rebuilds the whole form and grid. Prompt answers
 * are added, edited and deleted through dialogs and the same API object.
 */
package com.lorberio.datingapp.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.lorberio.datingapp.R;
import com.lorberio.datingapp.adapter.DraggableGridImageAdapter;
import com.lorberio.datingapp.adapter.PromptsAdapter;
import com.lorberio.datingapp.adapter.SmooliderAdapter;
import com.lorberio.datingapp.adapter.SmoothCenterViewpager;
import com.lorberio.datingapp.custom.AvenirEditTextHeavy;
import com.lorberio.datingapp.listener.AgeCallback;
import com.lorberio.datingapp.listener.OnClickCallback;
import com.lorberio.datingapp.model.AllPromptAnswerModel;
import com.lorberio.datingapp.model.DemoItem;
import com.lorberio.datingapp.model.Images;
import com.lorberio.datingapp.model.Profile_images;
import com.lorberio.datingapp.model.Prompt;
import com.lorberio.datingapp.model.UpdateImage;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.retrofit.api.EditProfileApi;
import com.lorberio.datingapp.utils.Constant;
import com.lorberio.datingapp.utils.ListViewHelper;
import com.lorberio.datingapp.view.DatePickerDialog;
import com.lorberio.datingapp.view.NotificationView;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.gson.internal.LinkedTreeMap;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen class that also acts as three listeners: the photo grid adapter calls addPhoto and
 * removeItem, EditProfileApi delivers results to setUserData, setPromptQuestion and
 * setPromptAnswer, and the date picker fragment reports the chosen birth date through setAge.
 */
public class EditProfileActivity extends BaseActivity implements
        DraggableGridImageAdapter.OnImageActionListener, EditProfileApi.EditProfileApiCallbackListener, AgeCallback {
    private static final String TAG = "EditProfileActivity";
    /**
     * Up to two background icons, taken from the first two comma-separated entries of the
     * background value; shown instead of txtMyBackground unless the value is "Not Specified".
     */
    @BindView(R.id.imgMyBackground1)
    ImageView imgMyBackground1;
    @BindView(R.id.imgMyBackground2)
    ImageView imgMyBackground2;
    /**
     * Country flag image, shown in place of txtCountryBorn when the country is anything other than
     * "Not Specified".
     */
    @BindView(R.id.imgCountryBorn)
    ImageView imgCountryBorn;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Starts as an empty UserData and is replaced on every setUserData call; the photo-count
     * checks, photo delete and photo upload all read its profile_images list, so they act on the
     * last loaded profile.
     */
    private UserData userData = new UserData();

    /**
     * Created in onCreate before findViews, which uses it right away to request the profile.
     */
    private EditProfileApi editProfileApi;
    @BindView(R.id.save_button)
    ImageView saveButton;
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.txtAge)
    TextView txtAge;
    @BindView(R.id.txtGender)
    TextView txtGender;
    /**
     * Shows the About text length against 300.
     */
    @BindView(R.id.txtcountText)
    TextView txtcountText;
    @BindView(R.id.etAbout)
    AvenirEditTextHeavy etAbout;
    @BindView(R.id.txtLookingFor)
    TextView txtLookingFor;
    @BindView(R.id.txtEducationLevel)
    TextView txtEducationLevel;
    @BindView(R.id.etCareer)
    EditText etCareer;
    @BindView(R.id.religion_text)
    TextView religionText;
    @BindView(R.id.height_text)
    TextView heightText;
    @BindView(R.id.txtLanguage)
    TextView txtLanguage;
    @BindView(R.id.txtCountryBorn)
    TextView txtCountryBorn;
    @BindView(R.id.txtMyBackground)
    TextView txtMyBackground;
    @BindView(R.id.drink_text)
    TextView drinkText;
    @BindView(R.id.smoke_text)
    TextView smokeText;
    @BindView(R.id.txtPersonality)
    TextView txtPersonality;

    @BindView(R.id.txtInstagram)
    EditText txtInstagram;
    @BindView(R.id.txtTikTok)
    EditText txtTikTok;

    @BindView(R.id.layoutGender)
    RelativeLayout layoutGender;
    @BindView(R.id.layoutLookingfor)
    RelativeLayout layoutLookingfor;
    @BindView(R.id.layoutEducation)
    RelativeLayout layoutEducation;
    @BindView(R.id.layoutCareer)
    RelativeLayout layoutCareer;
    @BindView(R.id.religion_lout)
    RelativeLayout religionLout;
    @BindView(R.id.height_lout)
    RelativeLayout heightLout;
    @BindView(R.id.layoutLanguage)
    RelativeLayout layoutLanguage;
    @BindView(R.id.layoutCountry)
    RelativeLayout layoutCountry;
    @BindView(R.id.layoutMyBackground)
    RelativeLayout layoutMyBackground;
    @BindView(R.id.drink_lout)
    RelativeLayout drinkLout;
    @BindView(R.id.smoke_lout)
    RelativeLayout smokeLout;
    @BindView(R.id.layoutPersonality)
    RelativeLayout layoutPersonality;
    @BindView(R.id.layoutInstagram)
    LinearLayout layoutInstagram;
    @BindView(R.id.layoutTikTok)
    LinearLayout layoutTikTok;

    @BindView(R.id.tvBorn)
    RelativeLayout tvBorn;
    @BindView(R.id.tvMyBackground)
    RelativeLayout tvMyBackground;

    @BindView(R.id.layoutAge)
    LinearLayout layoutAge;

    /**
     * False until processSaveClick sets it; once true, a successful updateProfile closes the
     * screen instead of reloading the profile.
     */
    private boolean isBack;
    /**
     * Rebuilt by seData on each profile load; processSaveClick asks it whether the user reordered
     * photos, and arrangeImage reads its current slot order.
     */
    private DraggableGridImageAdapter mAdapter;
    private RecyclerViewDragDropManager mRecyclerViewDragDropManager;
    /**
     * Drag-enabled wrapper around mAdapter that the RecyclerView actually shows; it is released
     * before seData builds a new one.
     */
    private RecyclerView.Adapter mWrappedAdapter;
    /**
     * Built once in findViews and reused by every seData rebuild; cleared in onDestroy.
     */
    private RecyclerView.LayoutManager mLayoutManager;

    @BindView(R.id.rv_draggable_profile_image)
    RecyclerView rvDraggableProfileImage;
    /**
     * Set by addPhoto and read by uploadImage once the upload finishes: true means the new URL
     * replaces the image at index clickPos, false means it is appended as a new photo. Both must
     * stay unchanged for the whole pick, crop and upload sequence.
     */
    private boolean change;
    private int clickPos;
    /**
     * Flags for the TikTok watcher: oneTimeChange lets the next non-empty edit rewrite the text
     * once, and foundASign makes that one rewrite keep the text as it is instead of adding "@".
     */
    private boolean oneTimeChange = true;
    private boolean foundASign = false;

    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_IMAGE = 10;

    /**
     * Hosts notification banners added by showNotification and the date picker fragment.
     */
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.promptsListView)
    ListView promptsListView;
    private PromptsAdapter promptsAdapter;
    @BindView(R.id.btnAddPrompts)
    TextView btnAddPrompts;

    @BindView(R.id.gender_label)
    TextView genderLabel;

    @BindView(R.id.looking_for_label)
    TextView lookingForLabel;

    @BindView(R.id.education_label)
    TextView educationLabel;

    @BindView(R.id.career_label)
    TextView careerLabel;

    @BindView(R.id.born_label)
    TextView bornLabel;

    @BindView(R.id.religion_label)
    TextView religionLabel;

    @BindView(R.id.height_label)
    TextView heightLabel;

    @BindView(R.id.languages_label)
    TextView languagesLabel;

    @BindView(R.id.born_image)
    ImageView bornImage;

    @BindView(R.id.background_label)
    TextView backgroundLabel;

    @BindView(R.id.drink_label)
    TextView drinkLabel;

    @BindView(R.id.smoke_label)
    TextView smokeLabel;

    @BindView(R.id.personality_label)
    TextView personalityLabel;

    /**
     * Birth date with a 1-based month (January = 1); all three at 0 means no date has been chosen
     * yet. Restored from preferences in findViews, changed by setAge and written back to
     * preferences only by updateProfile.
     */
    public int selectedDay = 0;
    public int selectedMonth =0;
    public int selectedYear = 0;

    /**
     * Adds a new banner view to the container on each call; the banner gets the title and message.
     */
    public void showNotification(String id, String title, String msg) {
        NotificationView notificationView = new NotificationView(EditProfileActivity.this);
        fragmentContainer.addView(notificationView);
        notificationView.initView(fragmentContainer, title, msg);
    }

    /**
     * Registered as a field so registration happens during construction, before the activity is
     * started, as the Activity Result API requires; crop results go to onCropImageResult.
     */
    private final ActivityResultLauncher<CropImageContractOptions> cropImage = registerForActivityResult(new CropImageContract(), this::onCropImageResult);


    /**
     * The order matters: the layout must be set and ButterKnife bound before findViews touches the
     * bound views, and editProfileApi must exist before findViews requests the profile.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile_activity);
        ButterKnife.bind(this);
        editProfileApi = new EditProfileApi(this);
        // Registered once: ProfileEditSelectionActivity sends it while this screen is paused.
        // Not exported, so only broadcasts from this app reach it. The selection action is
        // built from the package name.
        ContextCompat.registerReceiver(this, broadcastReceiver, new IntentFilter(getPackageName() + ".profileEditProfileSelection"), ContextCompat.RECEIVER_NOT_EXPORTED);
        findViews();
    }

    /**
     * Starts the profile request, restores the saved birth date and wires every listener on the
     * form. The form itself is filled later, when the profile arrives in setUserData.
     */
    private void findViews() {
        // The progress indicator stays up until one of this class's callbacks or error paths calls
        // Constant.dismissProgress.
        Constant.showProgress(EditProfileActivity.this);
        editProfileApi.getProfile(EditProfileActivity.this);

        // A missing preference reads as 0, so on first use all three are 0 and openDatePicker
        // proposes a default date.
        selectedDay   = PreferenceConnector.readInteger(getApplicationContext(), "SELECTED_DAY", 0);
        selectedMonth = PreferenceConnector.readInteger(getApplicationContext(), "SELECTED_MONTH", 0);
        selectedYear =  PreferenceConnector.readInteger(getApplicationContext(), "SELECTED_YEAR", 0);


        // Updates the counter after every edit, for example 42 characters show "42/300"; the
        // counter only displays the count.
        etAbout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                txtcountText.setText(editable.toString().length() + "/300");
            }
        });
        // Every row below follows one pattern: it opens ProfileEditSelectionActivity with
        // TITLENAME naming the field, the row's current text as the selection and the back icon
        // hidden. The chosen value comes back through broadcastReceiver, which picks the target
        // view by the same TITLENAME.
        layoutGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).putExtra(Constant.TITLENAME, Constant.My_Gender)
                        .putExtra(Constant.Selection, txtGender.getText().toString()).putExtra(Constant.HIDE_BACK_ICON, true));
            }
        });
        layoutLookingfor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).putExtra(Constant.TITLENAME, Constant.LookingFor)
                        .putExtra(Constant.Selection, txtLookingFor.getText().toString()).putExtra(Constant.HIDE_BACK_ICON, true));
            }
        });
        layoutEducation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).putExtra(Constant.TITLENAME, Constant.EducationLevel)
                        .putExtra(Constant.Selection, txtEducationLevel.getText().toString()).putExtra(Constant.HIDE_BACK_ICON, true));
            }
        });
        heightLout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).putExtra(Constant.TITLENAME, Constant.Height)
                        .putExtra(Constant.Selection, heightText.getText().toString()).putExtra(Constant.HIDE_BACK_ICON, true));
            }
        });
        religionLout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).putExtra(Constant.TITLENAME, Constant.Religion)
                        .putExtra(Constant.Selection, religionText.getText().toString()).putExtra(Constant.HIDE_BACK_ICON, true));
            }
        });
        layoutLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).putExtra(Constant.TITLENAME, Constant.Language)
                        .putExtra(Constant.Selection, txtLanguage.getText().toString()).putExtra(Constant.HIDE_BACK_ICON, true));
            }
        });
        layoutCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).putExtra(Constant.TITLENAME, Constant.CountryBorn)
                        .putExtra(Constant.Selection, txtCountryBorn.getText().toString()).putExtra(Constant.HIDE_BACK_ICON, true));
            }
        });
        layoutMyBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).putExtra(Constant.TITLENAME, Constant.MyBackground)
                        .putExtra(Constant.Selection, txtMyBackground.getText().toString()).putExtra(Constant.HIDE_BACK_ICON, true));
            }
        });
        drinkLout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).putExtra(Constant.TITLENAME, Constant.Drink)
                        .putExtra(Constant.Selection, drinkText.getText().toString()).putExtra(Constant.HIDE_BACK_ICON, true));
            }
        });
        smokeLout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).putExtra(Constant.TITLENAME, Constant.Smoke)
                        .putExtra(Constant.Selection, smokeText.getText().toString()).putExtra(Constant.HIDE_BACK_ICON, true));
            }
        });
        layoutPersonality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EditProfileActivity.this, ProfileEditSelectionActivity.class).putExtra(Constant.TITLENAME, Constant.Personality)
                        .putExtra(Constant.Selection, txtPersonality.getText().toString()).putExtra(Constant.HIDE_BACK_ICON, true));
            }
        });

        // The age row opens the birth date picker; the result reaches setAge.
        layoutAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePicker();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The photo minimum depends on the stored "gender" preference, which defaults to
                // "male": male needs at least 3 photos (size > 2) and female at least 1. Any other
                // value saves without a photo check.
                if (userData != null && PreferenceConnector.readString(EditProfileActivity.this, "gender", "male").equals("male")) {
                    if (userData.getProfile_images() != null) {
                        if (userData.getProfile_images().size() > 2) {
                            processSaveClick();
                        } else {
                            Toast.makeText(EditProfileActivity.this, "Please add at least 3 photos to continue being Baklava.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(EditProfileActivity.this, "Please add at least 3 photos to continue being Baklava.", Toast.LENGTH_SHORT).show();
                    }
                } else if (userData != null && PreferenceConnector.readString(EditProfileActivity.this, "gender", "male").equals("female")) {
                    if (userData.getProfile_images() != null) {
                        if (userData.getProfile_images().size() > 0) {
                            processSaveClick();
                        } else {
                            Toast.makeText(EditProfileActivity.this, "Please add at least 1 photos to continue being Baklava.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(EditProfileActivity.this, "Please add at least 1 photos to continue being Baklava.", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    processSaveClick();
                }
            }
        });

        // Adds a leading "@" to the TikTok handle. The setText inside afterTextChanged runs this
        // watcher again, so oneTimeChange is cleared first and the nested call changes nothing.
        // Example: typing "a" into an empty field gives "@a"; the nested call sees oneTimeChange
        // false and stops. Clearing the field sets oneTimeChange back to true, so the next typed
        // text gets "@" again.
        txtTikTok.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "beforeTextChanged: " + charSequence);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.e(TAG, "onTextChanged: " + charSequence);
                // Keeps the cursor at the end, so after the "@" is inserted, typing continues
                // after the existing text.
                txtTikTok.setSelection(txtTikTok.getText().length());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e(TAG, "afterTextChanged: " + editable);
                if (editable != null && editable.length() > 0 && oneTimeChange) {
                    oneTimeChange = false;
                    // foundASign is set by seData for a loaded handle; that handle is written back
                    // unchanged and the flag is used up.
                    if (foundASign) {
                        foundASign = false;
                        txtTikTok.setText("" + editable);
                    } else {
                        txtTikTok.setText("@" + editable);
                    }
                } else if (txtTikTok.getText().toString().trim().length() == 0) {
                    oneTimeChange = true;
                }
            }
        });

        // Three columns, so the six photo slots fill two rows.
        mLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        btnAddPrompts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptsDialog();
            }
        });

        // Posted so the scroll runs after the first layout pass; scrolling before the views are
        // measured would have no effect.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
                scrollView.smoothScrollTo(0, 0);
                scrollView.smoothScrollBy(0, 0);
            }
        });

        // Shows the photo reminder until the user taps its OK button, which writes this flag.
        if (!PreferenceConnector.readBoolean(getApplicationContext(), "EDIT_PROFILE_DIALOG", false))
            morePictureDialog();


    }

    /**
     * Runs only when a network is connected and shows no message otherwise. isBack is set before
     * either path so the final updateProfile closes the screen. If the user dragged photos into a
     * new order, arrangeImage saves the order first and then calls updateProfile; the empty-field
     * check runs only on the path without reordering.
     */
    private void processSaveClick() {
        if (Constant.isConnected(getApplicationContext())) {
            isBack = true;
            if (mAdapter.isChangePos()) {
                Constant.showProgress(EditProfileActivity.this);
                arrangeImage();
            } else {
                if (checkEmptyField()) {
                    Constant.showProgress(EditProfileActivity.this);
                    updateProfile();
                }
            }
        }
    }

    /**
     * With no chosen date, it proposes the same day and month thirty years back: the current year
     * Y gives Y - 30, and Calendar's 0-based month is shifted to 1-based, so June (5) becomes 6.
     */
    public void openDatePicker() {
        if (selectedDay == 0 && selectedMonth == 0 && selectedYear == 0) {
            Calendar calendar = Calendar.getInstance();
            selectedYear = calendar.get(Calendar.YEAR) - 30;
            selectedMonth = calendar.get(Calendar.MONTH) + 1;
            selectedDay = calendar.get(Calendar.DATE);
        }

        // This activity is passed as the AgeCallback, so the chosen date arrives in setAge.
        DatePickerDialog dialog = DatePickerDialog.newInstance(selectedDay, selectedMonth, selectedYear,this);
        // Added to the back stack so the back key removes the picker before it reaches this
        // screen's own back handling.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, dialog, "DatePickerDialog")
                .addToBackStack(null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }

    /**
     * Non-cancelable reminder dialog: only its OK button closes it, and that button also records
     * that it was seen.
     */
    public void morePictureDialog() {
        Dialog dialog = new Dialog(this, R.style.WideDialog80);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.complate_profile);
        dialog.setCancelable(false);
        TextView btnOK = dialog.findViewById(R.id.btnOK);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceConnector.writeBoolean(getApplicationContext(), "EDIT_PROFILE_DIALOG", true);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Fills the form from userData. Null or empty fields leave a view's current text as it is, so
     * a reload never blanks a row the server has no value for.
     */
    public void seData() {
        if (userData != null) {
            // The age comes from the stored birth date, not from userData; the month is passed
            // minus one, moving it from the 1-based stored form to a 0-based one.
            txtAge.setText("" + Constant.getAge(selectedYear,selectedMonth - 1,selectedDay));
            txtGender.setText(userData.getGender());
            etAbout.setText(userData.getAbout());

            if (userData.getLooking_for() != null && userData.getLooking_for().length() > 0)
                txtLookingFor.setText(userData.getLooking_for());
            if (userData.getEducation() != null && userData.getEducation().length() > 0)
                txtEducationLevel.setText(userData.getEducation());
            if (userData.getCareer() != null && userData.getCareer().length() > 0)
                etCareer.setText(userData.getCareer());
            if (userData.getHeight() != null && userData.getHeight().length() > 0)
                heightText.setText(userData.getHeight());
            if (userData.getReligion() != null && userData.getReligion().length() > 0)
                religionText.setText(userData.getReligion());
            if (userData.getLanguages() != null && userData.getLanguages().length() > 0)
                txtLanguage.setText(userData.getLanguages());
            // A country with no entry in countryMap gets image resource 0.
            if (userData.getCountry_born() != null && userData.getCountry_born().length() > 0) {
                txtCountryBorn.setText(userData.getCountry_born());
                if (userData.getCountry_born().equals("Not Specified")) {
                    txtCountryBorn.setVisibility(View.VISIBLE);
                    imgCountryBorn.setVisibility(View.GONE);
                } else {
                    txtCountryBorn.setVisibility(View.GONE);
                    imgCountryBorn.setVisibility(View.VISIBLE);
                    imgCountryBorn.setImageResource(Constant.countryMap().get(userData.getCountry_born()) != null ? Constant.countryMap().get(userData.getCountry_born()) : 0);
                }
            }
            // Only the first two comma-separated entries get icons, and each only if culturalMap
            // knows its trimmed name. Example: "A, B, C" shows icons for "A" and "B", and "C" is
            // dropped.
            if (userData.getBackground() != null && userData.getBackground().length() > 0) {
                txtMyBackground.setText(userData.getBackground());
                if (userData.getBackground().equals("Not Specified")) {
                    txtMyBackground.setVisibility(View.VISIBLE);
                    imgMyBackground1.setVisibility(View.GONE);
                    imgMyBackground2.setVisibility(View.GONE);
                } else {
                    String[] backgrounds = userData.getBackground().split(",");
                    if (backgrounds != null) {
                        txtMyBackground.setVisibility(View.GONE);
                        if (backgrounds.length > 0 && Constant.culturalMap().get(backgrounds[0].trim()) != null) {
                            imgMyBackground1.setVisibility(View.VISIBLE);
                            imgMyBackground1.setImageResource(Constant.culturalMap().get(backgrounds[0].trim()));
                        }
                        if (backgrounds.length > 1 && Constant.culturalMap().get(backgrounds[1].trim()) != null) {
                            imgMyBackground2.setVisibility(View.VISIBLE);
                            imgMyBackground2.setImageResource(Constant.culturalMap().get(backgrounds[1].trim()));
                        }
                    }
                }
            }

            if (userData.getDrink_pref() != null && userData.getDrink_pref().length() > 0)
                drinkText.setText(userData.getDrink_pref());
            if (userData.getSmoke_pref() != null && userData.getSmoke_pref().length() > 0)
                smokeText.setText(userData.getSmoke_pref());
            if (userData.getPersonality() != null && userData.getPersonality().length() > 0)
                txtPersonality.setText(userData.getPersonality());

            if (userData.getInstagram() != null && userData.getInstagram().length() > 0)
                txtInstagram.setText(userData.getInstagram());
            // Both flags are set before setText so the TikTok watcher writes the saved handle back
            // unchanged instead of adding another "@".
            if (userData.getTiktok() != null && userData.getTiktok().length() > 0) {
                foundASign = true;
                oneTimeChange = true;
                txtTikTok.setText(userData.getTiktok());
            }

            // Always builds exactly six slots: image URLs for the existing photos, in server
            // order, and empty strings for the rest. availablePhoto counts the filled slots.
            // Example: 4 photos give 4 URLs, 2 empty strings and availablePhoto 4. Photos beyond
            // the sixth get no slot.
            List<String> images = new ArrayList<>();
            ArrayList<Integer> missingPhotos = new ArrayList<>();
            int availablePhoto = 0;
            for (int i = 0; i < 6; i++) {
                if (userData.getProfile_images() != null && userData.getProfile_images().size() > 0) {
                    if (i < userData.getProfile_images().size()) {
                        availablePhoto++;
                        missingPhotos.add(i);
                        images.add(userData.getProfile_images().get(i).getImage_url());
                    } else {
                        images.add(new String());
                        missingPhotos.add(i);
                    }
                } else {
                    images.add(new String());
                }
            }

            // The drag manager and the wrapped adapter are rebuilt on every seData call, that is,
            // after each profile reload, and the previous ones are released first. Drag starts
            // only on a long press of 750 ms, and the dragged item keeps full size, opacity and
            // no rotation.
            if (mRecyclerViewDragDropManager != null) {
                mRecyclerViewDragDropManager.release();
                WrapperAdapterUtils.releaseAll(mWrappedAdapter);
            }
            mRecyclerViewDragDropManager = new RecyclerViewDragDropManager();
            mRecyclerViewDragDropManager.setInitiateOnLongPress(true);
            mRecyclerViewDragDropManager.setInitiateOnMove(false);
            mRecyclerViewDragDropManager.setLongPressTimeout(750);
            mRecyclerViewDragDropManager.setDragStartItemAnimationDuration(250);
            mRecyclerViewDragDropManager.setDraggingItemAlpha(1F);
            mRecyclerViewDragDropManager.setDraggingItemScale(1F);
            mRecyclerViewDragDropManager.setDraggingItemRotation(0F);

            // The adapter gets the six slots, the count of real photos and this activity as its
            // action listener.
            mAdapter = new DraggableGridImageAdapter(this, images, availablePhoto, EditProfileActivity.this);
            mWrappedAdapter = mRecyclerViewDragDropManager.createWrappedAdapter(mAdapter);

            final DraggableItemAnimator animator = new DraggableItemAnimator();

            rvDraggableProfileImage.setLayoutManager(mLayoutManager);
            rvDraggableProfileImage.setAdapter(mWrappedAdapter);
            rvDraggableProfileImage.setItemAnimator(animator);

            // Attached after the wrapped adapter and animator are set on the RecyclerView, so
            // dragging works on the new adapter.
            mRecyclerViewDragDropManager.attachRecyclerView(rvDraggableProfileImage);
        }
    }

    /**
     * Builds one item per slot, six in all, and stores the first photo URL under the "image"
     * preference. The first photo uses values 2, 0, 2 and every other slot uses 1, its index, 1;
     * empty slots get a blank Profile_images. The profile_images list must not be null here. The
     * result is an empty list when there are no photos.
     */
    public List<DemoItem> getData() {
        List<DemoItem> items = new ArrayList<>();
        if (userData != null && userData.getProfile_images().size() > 0) {
            PreferenceConnector.writeString(EditProfileActivity.this, "image", userData.getProfile_images().get(0).getImage_url());
            for (int i = 0; i < 6; i++) {
                if (userData.getProfile_images().size() > i) {
                    if (i == 0) {
                        items.add(new DemoItem(2, 0, 2, userData.getProfile_images().get(i)));
                    } else {
                        items.add(new DemoItem(1, i, 1, userData.getProfile_images().get(i)));
                    }
                } else {
                    items.add(new DemoItem(1, i, 1, new Profile_images()));
                }
            }
        }

        return items;
    }

    /**
     * Stores change and clickPos for uploadImage, which runs only after the pick, crop and upload
     * have all finished.
     */
    @Override
    public void addPhoto(int pos, int clickPos, boolean change) {
        this.change = change;
        this.clickPos = clickPos;
        processImageClick(pos);
    }

    /**
     * On KitKat and older, a GET_CONTENT chooser limited to openable images is used; newer
     * versions pick directly from the external image store. Either result arrives in
     * onActivityResult with REQUEST_CODE_IMAGE.
     */
    private void processImageClick(int pos) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            startActivityForResult(intent, REQUEST_CODE_IMAGE);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_IMAGE);
        }
    }

    /**
     * The grid's delete action only asks for confirmation; nothing changes until the user
     * confirms.
     */
    @Override
    public void removeItem(int pos, String url) {
        removeConfirm(url);
    }

    private void removeConfirm(String url) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.remove_dialog_title)
                .setMessage(R.string.remove_dialog_message)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    dialog.dismiss();
                    processDeleteClick(url);
                })
                .setNegativeButton(android.R.string.no, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Removes the photo with the given URL from the loaded list, renumbers the remaining photos 1
     * to n in list order and sends the whole list to the server. Example: A, B, C with B deleted
     * are sent as A at place 1 and C at place 2. On success the profile is reloaded, and
     * setUserData then rebuilds the grid.
     */
    private void processDeleteClick(String url) {
        if (userData != null) {
            Constant.showProgress(EditProfileActivity.this);
            for (int i = 0; i < userData.getProfile_images().size(); i++) {
                if (userData.getProfile_images().get(i).getImage_url().equals(url)) {
                    userData.getProfile_images().remove(userData.getProfile_images().get(i));
                }
            }
            UpdateImage updateImage = new UpdateImage();
            ArrayList<Profile_images> imageArrayList = new ArrayList<>(userData.getProfile_images());
            ArrayList<Images> newArray = new ArrayList<>();
            for (int i = 0; i < imageArrayList.size(); i++) {
                Images images = new Images();
                images.setPlace(i + 1);
                images.setUrl(imageArrayList.get(i).getImage_url());
                newArray.add(images);
            }
            updateImage.setImages(newArray);
            retrofitInterface.updateImage(Constant.getheader(getApplicationContext()), updateImage).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // On a null body only the progress is dismissed and the message shown; the
                    // local list has already lost the photo, but the grid is not rebuilt.
                    if (response != null && response.body() != null) {
                        Log.e(TAG, "sucsess: ");
                        editProfileApi.getProfile(EditProfileActivity.this);
                    } else {
                        Constant.dismissProgress();
                        Toast.makeText(EditProfileActivity.this, "" + response.message(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    Log.e(TAG, "onFailure: " + t.getMessage());
                    Constant.dismissProgress();
                    Toast.makeText(EditProfileActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * A failed or cancelled crop does nothing. On success the progress stays up until the upload
     * chain reaches either the profile reload or an error.
     */
    public void onCropImageResult(CropImageView.CropResult result) {
        if (result.isSuccessful()) {
            Constant.showProgress(EditProfileActivity.this);
            uploadCroppedResult(result);
        }
    }

    /**
     * Adds the slide-out animation to every close, including the one updateProfile triggers after
     * a save.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    /**
     * A cancelled pick is ignored. The crop is fixed at a 1000:1600 ratio, so a crop 1000 pixels
     * wide is 1600 tall, with guidelines shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_IMAGE:
                if (resultCode == RESULT_OK) {
                    Uri imageUri = data.getData();
                    CropImageOptions cropImageOptions = new CropImageOptions();
                    cropImageOptions.aspectRatioX = 1000;
                    cropImageOptions.aspectRatioY = 1600;
                    cropImageOptions.fixAspectRatio = true;
                    cropImageOptions.guidelines = CropImageView.Guidelines.ON;
                    cropImageOptions.cropMenuCropButtonTitle = "Crop";
                    CropImageContractOptions option = new CropImageContractOptions(imageUri, cropImageOptions);
                    cropImage.launch(option);

                }
                break;
            default:
                break;
        }
    }

    /**
     * The cropped file's path comes from the crop result and the file goes straight to the upload.
     */
    private void uploadCroppedResult(CropImageView.CropResult cropResult) {
        uploadToAmazon(new File(cropResult.getUriFilePath(this, true)));
    }

    /**
     * Simple alert with a single Dismiss button asking for a photo that shows a face.
     */
    public void showBadPhotoPrompt() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle("Hold up!");

        // set dialog message
        alertDialogBuilder
                .setMessage("The selected photo does not appear to contain any human faces. Please pick another photo or contact support if you think this is a mistake.")
                .setNeutralButton("Dismiss", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Uploads to the configured bucket using credentials from a Cognito identity pool in
     * us-west-2. The object key is the file's name and the ACL is public-read, so the URL built on
     * completion can be fetched directly. Only COMPLETED continues the chain; an error dismisses
     * the progress and shows the message.
     */
    public void uploadToAmazon(File file) {
        // Initialize the Amazon Cognito credentials provider
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                EditProfileActivity.this,
                Constant.AMAZON_POOL_ID, // Identity Pool ID
                Regions.US_WEST_2 // Region
        );

        AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider);
        TransferUtility transferUtility = new TransferUtility(s3Client, EditProfileActivity.this);
        TransferObserver observer = transferUtility.upload(
                Constant.AMAZON_BUCKET,     /* The bucket to upload to */
                file.getName(),
                file,
                CannedAccessControlList.PublicRead
        );
        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                Log.e("onStateChanged", id + state.name());
                if (state == TransferState.COMPLETED) {
                    String imageUrl = "https://" + Constant.AMAZON_BUCKET + ".s3.amazonaws.com/" + observer.getKey();
                    Log.e("URL :,", imageUrl);
                    uploadImage(imageUrl);
                }

            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                Log.e(TAG, "onProgressChanged: " + bytesCurrent);
            }

            @Override
            public void onError(int id, Exception ex) {
                Log.e(TAG, "onError: " + ex.getMessage());
                Constant.dismissProgress();
                Toast.makeText(EditProfileActivity.this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the complete image list with the new URL worked in. Existing photos keep their stored
     * place values. When change is set, the URL replaces the entry at index clickPos in this list.
     * Otherwise the URL is appended with place size + 1: three photos give place 4, and no photos
     * give place 1.
     */
    public void uploadImage(String imageUrl) {
        UpdateImage updateImage = new UpdateImage();
        ArrayList<Profile_images> imageArrayList = new ArrayList<>();
        if (userData != null && userData.getProfile_images() != null && userData.getProfile_images().size() > 0) {
            imageArrayList = new ArrayList<>(userData.getProfile_images());
        }
        ArrayList<Images> newArray = new ArrayList<>();
        for (int i = 0; i < imageArrayList.size(); i++) {
            if (!imageArrayList.get(i).equals("")) {
                Images images = new Images();
                images.setPlace(imageArrayList.get(i).getPlace());
                images.setUrl(imageArrayList.get(i).getImage_url());
                newArray.add(images);
            }
        }
        if (change) {
            newArray.get(clickPos).setUrl(imageUrl);
        } else {
            Images images = new Images();
            if (newArray.size() > 0) {
                images.setPlace(newArray.size() + 1);
            } else {
                images.setPlace(1);
            }
            images.setUrl(imageUrl);
            newArray.add(images);
        }
        updateImage.setImages(newArray);
        retrofitInterface.updateImage(Constant.getheader(getApplicationContext()), updateImage).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.body() != null) {
                    // The body is read as a list of maps; the first entry's image_url becomes the
                    // "image" preference, or an empty string when the list is empty. Then the
                    // profile is reloaded and other screens are told to refresh the photo.
                    ArrayList<LinkedTreeMap<String, Object>> list = (ArrayList<LinkedTreeMap<String, Object>>) response.body();
                    if (list != null && list.size() > 0)
                        PreferenceConnector.writeString(EditProfileActivity.this, "image", list.get(0).get("image_url").toString());
                    else
                        PreferenceConnector.writeString(EditProfileActivity.this, "image", "");
                    editProfileApi.getProfile(EditProfileActivity.this);
                    Intent img = new Intent("refreshProfileimage");
                    sendBroadcast(img);
                } else {
                    Constant.dismissProgress();
                    Toast.makeText(EditProfileActivity.this, "" + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
                Toast.makeText(EditProfileActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Saves the order the user dragged the photos into. Each non-empty slot is sent with its slot
     * index plus one as its place, and empty slots are skipped without renumbering: "A", "", "B"
     * gives A at 1 and B at 3. updateProfile runs whether this request succeeds or fails, so the
     * text fields are always saved after a reorder.
     */
    public void arrangeImage() {
        UpdateImage updateImage = new UpdateImage();
        ArrayList<String> imageArrayList = new ArrayList<>(mAdapter.getImages());
        ArrayList<Images> newArray = new ArrayList<>();
        for (int i = 0; i < imageArrayList.size(); i++) {
            if (!imageArrayList.get(i).equals("")) {
                Images images = new Images();
                images.setPlace(i + 1);
                images.setUrl(imageArrayList.get(i));
                newArray.add(images);
            }
        }
        updateImage.setImages(newArray);
        retrofitInterface.updateImage(Constant.getheader(getApplicationContext()), updateImage).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response != null && response.body() != null) {
                    Log.e(TAG, "sucsess: ");
                    updateProfile();
                } else {
                    Constant.dismissProgress();
                    updateProfile();
                    Toast.makeText(EditProfileActivity.this, "" + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
                updateProfile();
                Toast.makeText(EditProfileActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the update from the text the views show right now, so whatever a row displays is what
     * gets saved, including empty text.
     */
    public void updateProfile() {
        JSONObject object = new JSONObject();
        try {
            object.put("country_born", txtCountryBorn.getText().toString());
            object.put("background", txtMyBackground.getText().toString());
            object.put("gender", txtGender.getText().toString());
            object.put("about", etAbout.getText().toString());
            object.put("education", txtEducationLevel.getText().toString());
            object.put("career", etCareer.getText().toString());
            object.put("religion", religionText.getText().toString());
            object.put("languages", txtLanguage.getText().toString());
            object.put("height", heightText.getText().toString());
            object.put("drink_pref", drinkText.getText().toString());
            object.put("smoke_pref", smokeText.getText().toString());
            object.put("personality", txtPersonality.getText().toString());
            object.put("looking_for", txtLookingFor.getText().toString());

            object.put("instagram", txtInstagram.getText().toString());
            object.put("tiktok", txtTikTok.getText().toString());
            // The birth date is sent and stored only when all three parts are set. It is formatted
            // as year-month-day without zero padding, so month 3 is written "3", not "03".
            if (selectedDay > 0 && selectedMonth > 0 && selectedYear > 0) {

                PreferenceConnector.writeInteger(getApplicationContext(), "SELECTED_DAY", selectedDay);
                PreferenceConnector.writeInteger(getApplicationContext(), "SELECTED_MONTH", selectedMonth);
                PreferenceConnector.writeInteger(getApplicationContext(), "SELECTED_YEAR", selectedYear);
                object.put("birth", String.format("%s-%s-%s", "" + selectedYear, "" + selectedMonth, "" + selectedDay));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a raw JSON body rather than form fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        retrofitInterface.updateProfile(Constant.getheader(getApplicationContext()), body).enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                if (response != null && response.body() != null) {
                    // A successful response replaces the locally stored profile, and its first
                    // photo becomes the "image" preference.
                    Constant.setProfile(EditProfileActivity.this, response.body());
                    if (response.body().getProfile_images() != null && response.body().getProfile_images().size() > 0)
                        PreferenceConnector.writeString(EditProfileActivity.this, "image", response.body().getProfile_images().get(0).getImage_url());
                } else {
                    Constant.dismissProgress();
                    Toast.makeText(EditProfileActivity.this, "" + response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // isBack is set by processSaveClick, so a save started from the button closes the
                // screen once the update returns. Other paths reload the profile and stay open.
                // Both paths broadcast "refreshProfileimage" so other screens can reload the
                // photo.
                if (isBack) {
                    Intent img = new Intent("refreshProfileimage");
                    sendBroadcast(img);
                    onBackPressed();
                } else {
                    editProfileApi.getProfile(EditProfileActivity.this);
                    Intent img = new Intent("refreshProfileimage");
                    sendBroadcast(img);
                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                Log.e(TAG, "onFailure: " + t.getMessage());
                Constant.dismissProgress();
                Toast.makeText(EditProfileActivity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Collects every empty field into one toast instead of stopping at the first. Example: empty
     * gender and height give "Please fill/select: Gender, Height, ". Returns false if any field is
     * empty. Age, About, Instagram and TikTok are not checked.
     */
    public boolean checkEmptyField() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Please fill/select: ");
        boolean correct = true;
        if (txtGender.getText().toString().trim().length() == 0) {
            correct = false;
            stringBuilder.append("Gender, ");
        }
        if (txtCountryBorn.getText().toString().trim().length() == 0) {
            correct = false;
            stringBuilder.append("Country Of Birth, ");
        }
        if (txtMyBackground.getText().toString().trim().length() == 0) {
            correct = false;
            stringBuilder.append("My Background, ");
        }
        if (txtEducationLevel.getText().toString().trim().length() == 0) {
            correct = false;
            stringBuilder.append("Education Level, ");
        }
        if (etCareer.getText().toString().trim().length() == 0) {
            correct = false;
            stringBuilder.append("Career, ");
        }
        if (religionText.getText().toString().trim().length() == 0) {
            correct = false;
            stringBuilder.append("Religion, ");
        }
        if (txtLanguage.getText().toString().trim().length() == 0) {
            correct = false;
            stringBuilder.append("Languages, ");
        }
        if (heightText.getText().toString().trim().length() == 0) {
            correct = false;
            stringBuilder.append("Height, ");
        }
        if (drinkText.getText().toString().trim().length() == 0) {
            correct = false;
            stringBuilder.append("Drink, ");
        }
        if (smokeText.getText().toString().trim().length() == 0) {
            correct = false;
            stringBuilder.append("Smoke, ");
        }
        if (txtPersonality.getText().toString().trim().length() == 0) {
            correct = false;
            stringBuilder.append("Personality, ");
        }
        if (txtLookingFor.getText().toString().trim().length() == 0) {
            correct = false;
            stringBuilder.append("Looking For.");
        }
        if (!correct)
            Toast.makeText(EditProfileActivity.this, stringBuilder.toString(), Toast.LENGTH_SHORT).show();

        return correct;
    }

    /**
     * Receives the selection screen's result. TITLENAME chooses the target view and SelectionData
     * carries the value. The TITLENAME extra must be present, because equals is called on it
     * directly.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String selection = intent.getStringExtra(Constant.SelectionData);
                if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.My_Gender)) {
                    txtGender.setText("");
                    txtGender.setText(selection);
                } else if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.LookingFor)) {
                    txtLookingFor.setText("");
                    txtLookingFor.setText(selection);
                } else if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.EducationLevel)) {
                    txtEducationLevel.setText("");
                    txtEducationLevel.setText(selection);
                } else if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.Height)) {
                    // Keeps only the first space-separated token and turns its dot into an
                    // apostrophe. Example: "5.10 (178 cm)" becomes "5'10".
                    String height[] = selection.split(" ");
                    heightText.setText("");
                    heightText.setText(height[0].replace(".", "'"));
                } else if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.Religion)) {
                    religionText.setText("");
                    religionText.setText(selection);
                } else if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.Language)) {
                    txtLanguage.setText("");
                    txtLanguage.setText(selection);
                } else if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.CountryBorn)) {
                    txtCountryBorn.setText("");
                    txtCountryBorn.setText(selection);
                    // An empty or null selection resets the row to text with no flag. Any other
                    // value except "Not Specified" is looked up in countryMap directly.
                    if (selection != null && selection.length() > 0) {
                        txtCountryBorn.setError(null);
                        if (selection.equals("Not Specified")) {
                            txtCountryBorn.setVisibility(View.VISIBLE);
                            imgCountryBorn.setVisibility(View.GONE);
                        } else {
                            txtCountryBorn.setVisibility(View.GONE);
                            imgCountryBorn.setVisibility(View.VISIBLE);
                            imgCountryBorn.setImageResource(Constant.countryMap().get(selection));
                        }
                    } else {
                        txtCountryBorn.setText("");
                        txtCountryBorn.setVisibility(View.VISIBLE);
                        imgCountryBorn.setVisibility(View.GONE);
                    }
                } else if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.MyBackground)) {
                    txtMyBackground.setText("");
                    txtMyBackground.setText(selection);
                    if (selection != null && selection.length() > 0) {
                        txtMyBackground.setError(null);
                        if (selection.equals("Not Specified")) {
                            txtMyBackground.setVisibility(View.VISIBLE);
                            imgMyBackground1.setVisibility(View.GONE);
                            imgMyBackground2.setVisibility(View.GONE);
                        } else {
                            // Shows icons for the first two comma-separated entries, looked up in
                            // culturalMap by their trimmed names.
                            String[] backgrounds = selection.split(",");
                            if (backgrounds != null) {
                                txtMyBackground.setVisibility(View.GONE);
                                if (backgrounds.length > 0) {
                                    imgMyBackground1.setVisibility(View.VISIBLE);
                                    imgMyBackground1.setImageResource(Constant.culturalMap().get(backgrounds[0].trim()));
                                }
                                if (backgrounds.length > 1) {
                                    imgMyBackground2.setVisibility(View.VISIBLE);
                                    imgMyBackground2.setImageResource(Constant.culturalMap().get(backgrounds[1].trim()));
                                }
                            }
                        }
                    } else {
                        txtMyBackground.setText("");
                        txtMyBackground.setVisibility(View.VISIBLE);
                        imgMyBackground1.setVisibility(View.GONE);
                        imgMyBackground2.setVisibility(View.GONE);
                    }
                } else if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.Drink)) {
                    drinkText.setText("");
                    drinkText.setText(selection);
                } else if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.Smoke)) {
                    smokeText.setText("");
                    smokeText.setText(selection);
                } else if (intent.getStringExtra(Constant.TITLENAME).equals(Constant.Personality)) {
                    txtPersonality.setText("");
                    txtPersonality.setText(selection);
                }
            }
        }
    };

    /**
     * Registered only between onResume and onPause; each broadcast adds a banner with its id,
     * title and msg extras.
     */
    private BroadcastReceiver customNotificationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            showNotification(intent.getStringExtra("id"), intent.getStringExtra("title"), intent.getStringExtra("msg"));
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Banners show only while this screen is in front.
        ContextCompat.registerReceiver(this, customNotificationReceiver, new IntentFilter(Constant.CUSTOMNOTIFICATIONVIEW), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(customNotificationReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        unregisterReceiver(broadcastReceiver);
        mLayoutManager = null;
    }

    /**
     * Each profile load replaces the local data and rebuilds the form and photo grid.
     */
    @Override
    public void setUserData(UserData userData) {
        this.userData = userData;
        seData();
    }

    /**
     * The prompt questions are not used here; promptsDialog reads them from Constant instead.
     */
    @Override
    public void setPromptQuestion(ArrayList<Prompt> res) {
        Log.e(TAG, "setPromptQuestion: ");
    }

    /**
     * Dismisses the progress from the profile load. The add button hides once there are two or
     * more answers: one answer leaves it visible, two hide it.
     */
    @Override
    public void setPromptAnswer(ArrayList<AllPromptAnswerModel> res) {
        Log.e(TAG, "setPromptAnswer: ");
        Constant.dismissProgress();
        if (res.size() > 1) {
            btnAddPrompts.setVisibility(View.GONE);
        } else {
            btnAddPrompts.setVisibility(View.VISIBLE);
        }
        setAnsPromptAdapter(res);
    }

    /**
     * Creates a new adapter on every result. Edit rebuilds a Prompt from the answer's prompt id
     * and question text and opens the answer dialog with no parent dialog; Delete sends the
     * answer's own id. The list height is set after the data is added, so it counts the new rows.
     */
    public void setAnsPromptAdapter(ArrayList<AllPromptAnswerModel> promptArrayList) {
        promptsAdapter = new PromptsAdapter(EditProfileActivity.this);
        promptsListView.setAdapter(promptsAdapter);
        promptsAdapter.addData(promptArrayList);
        promptsAdapter.setItemClickCallback(new OnClickCallback<AllPromptAnswerModel, Integer, String, String>() {
            @Override
            public void onClickCallBack(AllPromptAnswerModel res, Integer pos, String str, String question) {
                if (str.equals("Edit")) {
                    Prompt prompt = new Prompt();
                    prompt.setId(res.getPrompt_id());
                    prompt.setText(question);
                    promptsAnswerDialog(null, prompt, res);
                } else if (str.equals("Delete")) {
                    deletePrompt(res.getId());
                }
            }
        });
        ListViewHelper.getListViewSize(promptsListView);
    }

    public void deletePrompt(String promptId) {
        editProfileApi.deletePrompts(EditProfileActivity.this, promptId);
    }

    /**
     * Shows the prompt questions stored by Constant. Choosing one opens the answer dialog and
     * passes this dialog along, so Done there closes both dialogs.
     */
    public void promptsDialog() {
        Dialog dialog = new Dialog(EditProfileActivity.this, R.style.FullscreenDialogTheme);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.prompts_dialog);
        dialog.setCancelable(false);

        ImageView close = dialog.findViewById(R.id.close);
        SmoothCenterViewpager smoolider = dialog.findViewById(R.id.smoolider);

        ArrayList<Prompt> promptArrayList = Constant.getPromptsQuestionData(getApplicationContext());
        SmooliderAdapter smooliderAdapter = new SmooliderAdapter(promptArrayList, getApplicationContext());
        smoolider.setAdapter(smooliderAdapter);

        smooliderAdapter.setItemClickCallback(new OnClickCallback<Prompt, Integer, String, String>() {
            @Override
            public void onClickCallBack(Prompt res, Integer pos, String jsonImageList, String type) {
                promptsAnswerDialog(dialog, res, null);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * With answerModel null, it adds a new answer to prompt res; otherwise it edits that answer,
     * and the field and counter start from the saved text. The counter shows length against 100,
     * for example "12/100".
     */
    public void promptsAnswerDialog(Dialog alertDialog, Prompt res, AllPromptAnswerModel answerModel) {
        Dialog dialog = new Dialog(EditProfileActivity.this, R.style.FullscreenDialogTheme);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.prompts_answer_dialog);
        dialog.setCancelable(false);

        TextView btnCancel = dialog.findViewById(R.id.btnCancel);

        ImageView btnDone = dialog.findViewById(R.id.btnDone);

        TextView txtQuestion = dialog.findViewById(R.id.txtQuestion);

        EditText etAnswer = dialog.findViewById(R.id.etAnswer);

        TextView txtWordCount = dialog.findViewById(R.id.txtWordCount);

        txtQuestion.setText(res.getText());

        etAnswer.requestFocus();

        if (answerModel != null && answerModel.getAnswer() != null && answerModel.getAnswer().length() > 0) {
            etAnswer.setText(answerModel.getAnswer());
            etAnswer.setSelection(etAnswer.getText().length());
            txtWordCount.setText("" + etAnswer.getText().length() + "/100");
        }

        etAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                txtWordCount.setText(editable.toString().length() + "/100");
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                dialog.dismiss();
                // An empty answer just closes the dialogs and sends nothing. An existing answer is
                // saved with its prompt id and answer id; a new one is added with the prompt's id.
                if (etAnswer.getText().toString().length() > 0) {
                    if (answerModel != null && answerModel.getAnswer() != null && answerModel.getAnswer().length() > 0) {
                        editProfileApi.saveEditedPrompts(EditProfileActivity.this, "" + answerModel.getPrompt_id(), answerModel.getId(), etAnswer.getText().toString());
                    } else {
                        editProfileApi.addPrompts(EditProfileActivity.this, res.getId(), etAnswer.getText().toString());
                    }
                }
            }
        });
        dialog.show();
    }


    /**
     * The back key enforces the same photo minimum as the save button, then asks
     * Constant.checkFieldsEmpty whether all required fields are filled. Returning true consumes
     * the key and keeps the screen open with a toast; otherwise the screen closes through
     * onBackPressed. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (userData != null && PreferenceConnector.readString(EditProfileActivity.this, "gender", "male").equals("male")) {
                if (userData.getProfile_images() == null) {
                    Toast.makeText(EditProfileActivity.this, "Please add at least 3 photos to continue being Baklava.", Toast.LENGTH_SHORT).show();
                    return true;
                } else if (userData.getProfile_images().size() <= 2) {
                    Toast.makeText(EditProfileActivity.this, "Please add at least 3 photos to continue being Baklava.", Toast.LENGTH_SHORT).show();
                    return true;
                }
            } else if (userData != null && PreferenceConnector.readString(EditProfileActivity.this, "gender", "male").equals("female")) {
                if (userData.getProfile_images() == null) {
                    Toast.makeText(EditProfileActivity.this, "Please add at least 1 photos to continue being Baklava.", Toast.LENGTH_SHORT).show();
                    return true;
                } else if (userData.getProfile_images().size() <= 0) {
                    Toast.makeText(EditProfileActivity.this, "Please add at least 1 photos to continue being Baklava.", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
            // The map's "fillallField" entry holds "false" when something is missing, and "field"
            // holds the message to show.
            LinkedHashMap linkedHashMap = Constant.checkFieldsEmpty(this);
            if (linkedHashMap.get("fillallField").equals("false")) {
                Toast.makeText(this, "" + linkedHashMap.get("field"), Toast.LENGTH_SHORT).show();
                return true;
            }

            onBackPressed();
            return false;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called by the date picker. The age text changes at once, but the date reaches preferences
     * and the server only on the next updateProfile.
     */
    @Override
    public void setAge(int selectedDay, int selectedMonth, int selectedYear) {
        txtAge.setText("" + Constant.getAge(selectedYear,selectedMonth - 1,selectedDay));
        Log.e(TAG, "selectedYear: "+selectedYear+"  selectedMonth: "+selectedMonth+" selectedDay: "+selectedDay);
        this.selectedDay = selectedDay;
        this.selectedMonth = selectedMonth;
        this.selectedYear = selectedYear;
    }
}
