/*
 * Shows the signed-in user's photo and name from stored preferences and sends each menu item to
 * its screen: profile editing, settings, the two subscription offers, the user's own profile and a
 * feedback email. onCreateView binds the views through ButterKnife, then findViews attaches the
 * click handlers and loads the photo and name. Two broadcast receivers keep the screen current.
 * One reloads the photo on the "refreshProfileimage" action and stays registered until onDestroy.
 * The other adds an in-app banner to fragmentContainer and is registered only between onResume and
 * onPause. The subscription items compare the tier held by MyApp against a threshold, then show
 * either a status dialog or a purchase dialog.
 */
package com.lorberio.datingapp.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorberio.datingapp.MyApp;
import com.lorberio.datingapp.R;
import com.lorberio.datingapp.activity.BaklavaBoostDialogActivity;
import com.lorberio.datingapp.activity.BaklavaGoldDialogActivity;
import com.lorberio.datingapp.activity.EditProfileActivity;
import com.lorberio.datingapp.activity.SettingsActivity;
import com.lorberio.datingapp.activity.ViewUserActivity;
import com.lorberio.datingapp.billing.SubscriptionTier;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.retrofit.api.LikeDisLikeSuperLike;
import com.lorberio.datingapp.utils.Constant;
import com.lorberio.datingapp.view.NotificationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.revenuecat.purchases.EntitlementInfo;

import de.hdodenhof.circleimageview.CircleImageView;

public class MenuFragment extends Fragment implements LikeDisLikeSuperLike.CallBackListener {

    private static final String TAG = "MenuFragment";
    /**
     * ButterKnife.bind in onCreateView fills these fields through MenuFragment_ViewBinding, which
     * writes them directly, so they cannot be private; they are null before binding and after
     * unbind.
     */
    @BindView(R.id.profileImage)
    CircleImageView profileImage;
    @BindView(R.id.menu_EditProfile)
    ImageView menuEditProfile;
    @BindView(R.id.txtUserName)
    TextView txtUserName;
    @BindView(R.id.menu_settings)
    TextView menuSettings;
    @BindView(R.id.menu_baklava_boost)
    TextView menuBaklavaBoost;
    @BindView(R.id.menu_baklava_gold)
    TextView menuBaklavaGold;
    @BindView(R.id.menu_feedback)
    TextView menuFeedback;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;


    /**
     * Builds a new NotificationView on each call and attaches it to fragmentContainer before
     * initView receives that same container, so every call adds one more child view to the
     * container.
     */
    public void showNotification(String id, String title, String msg) {
        NotificationView notificationView = new NotificationView(getActivity());
        fragmentContainer.addView(notificationView);
        notificationView.initView(fragmentContainer, title, msg);
    }

    public static Fragment newInstance(String page) {
        return new MenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menufragment, container, false);
        ButterKnife.bind(this, view);
        // Binding has to come first, because findViews sets listeners on the bound fields and
        // would hit null views otherwise.
        findViews(view);
        // Registered on the activity context, so it lives with the activity rather than the
        // fragment's view; EditProfileActivity sends it while this screen is paused.
        ContextCompat.registerReceiver(getActivity(), refreshProfileimage, new IntentFilter("refreshProfileimage"), ContextCompat.RECEIVER_NOT_EXPORTED);
        return view;
    }

    /**
     * Wires every click handler, then fills the header from PreferenceConnector, reading the
     * "image" key for Glide and the "name" key for the label, both defaulting to an empty string.
     */
    private void findViews(View view) {
        menuEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), EditProfileActivity.class));
                // Called straight after startActivity so the slide animation applies to that
                // transition.
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });
        menuSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                getActivity().overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        });

        menuBaklavaBoost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the Boost item, any tier whose value is above Basic's opens the status
                // dialog for the current tier and its entitlement; otherwise the Boost purchase
                // dialog opens. MyApp is fetched again from the activity for each call.
                if (((MyApp) getActivity().getApplication()).getSubscriptionTier().value > SubscriptionTier.Basic.value) {
                    alreadySubscribedDialog(((MyApp) getActivity().getApplication()).getSubscriptionTier(), ((MyApp) getActivity().getApplication()).getEntitlement(((MyApp) getActivity().getApplication()).getSubscriptionTier()));
                } else {
                    // Built directly with the host activity and shown at once rather than started
                    // through an Intent.
                    BaklavaBoostDialogActivity baklavaBoostDialogActivity = new BaklavaBoostDialogActivity(getActivity(), false);
                    baklavaBoostDialogActivity.show();
                }
            }
        });

        menuBaklavaGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The threshold here is Boost, not Basic: Boost.value > Boost.value is false, so a
                // Boost subscriber still gets the Gold purchase dialog, and only a higher tier
                // sees the status dialog.
                if ((((MyApp) getActivity().getApplication()).getSubscriptionTier()).value > SubscriptionTier.Boost.value) {
                    alreadySubscribedDialog(((MyApp) getActivity().getApplication()).getSubscriptionTier(), ((MyApp) getActivity().getApplication()).getEntitlement(((MyApp) getActivity().getApplication()).getSubscriptionTier()));
                } else {
                    BaklavaGoldDialogActivity baklavaGoldDialogActivity = new BaklavaGoldDialogActivity(getActivity(), false);
                    baklavaGoldDialogActivity.show();
                }
            }
        });
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Puts the signed-in user's profile in the shared Constant.userData slot, which
                // MostEligibleFragment also writes before opening ViewUserActivity, so the slot
                // holds whichever profile was opened last.
                Constant.userData = Constant.userProfile;
                startActivity(new Intent(getActivity(), ViewUserActivity.class).
                        putExtra("isLoginUser", true));
            }
        });
        menuFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the mail composer addressed to the support mailbox.
                sendEmail("support@mail.example");
            }
        });

        String Image = PreferenceConnector.readString(getActivity(), "image", "");
        // The same placeholder is shown while loading and on error, so a failed load still leaves
        // the default picture in the circular view.
        Glide.with(getActivity()).load(Image).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.place_holder_2).error(R.drawable.place_holder_2).into(profileImage);
        String firstName = PreferenceConnector.readString(getActivity(), "name", "");
        txtUserName.setText(firstName);
    }


    /**
     * ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps; the recipient goes
     * in EXTRA_EMAIL as a one-element array and the subject comes from a string resource.
     */
    private void sendEmail(String email) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        String[] to = {email};

        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<i><font color='your color'></font></i>"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_msg));
        // resolveActivity returns null when no installed app handles the intent; checking first
        // avoids ActivityNotFoundException from startActivity and shows a toast instead.
        boolean isIntentSafe = emailIntent.resolveActivity(getActivity().getPackageManager()) != null;
        if (isIntentSafe) {
            startActivity(emailIntent);
        } else {
            Toast.makeText(getActivity(), R.string.email_app_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any tier other than Gold is labelled Baklava Boost. The verb follows getWillRenew and the
     * date is getExpirationDate's text. For example, Gold with renewal on reads "You are already
     * subscribed to Baklava Gold. Your subscription will renew on …", and with renewal off it says
     * "expire".
     */
    private void alreadySubscribedDialog(SubscriptionTier subscriptionTier, EntitlementInfo info) {

        String subName;
        if (subscriptionTier == SubscriptionTier.Gold) {
            subName = "Baklava Gold";
        } else {
            subName = "Baklava Boost";
        }
        String converge = "expire";
        if (info.getWillRenew())
            converge = "renew";

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog);
        builder.setTitle(subName).setInverseBackgroundForced(true);

        builder.setMessage("You are already subscribed to " + subName + ". Your subscription will " + converge + " on " + info.getExpirationDate());
        // Opens the Google Play subscription management page through ACTION_VIEW; Dismiss only
        // cancels the dialog.
        builder.setPositiveButton("Manage Subscription", (dialog, which) -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
        });
        builder.setNegativeButton("Dismiss", (dialog, which) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED limits these receivers to broadcasts from this app. Banners show
        // only while this screen is in front.
        ContextCompat.registerReceiver(getActivity(), customNotificationReceiver, new IntentFilter(Constant.CUSTOMNOTIFICATIONVIEW), ContextCompat.RECEIVER_NOT_EXPORTED);


    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(customNotificationReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreateView, not in onResume, so this receiver
        // keeps working while the screen is paused.
        getActivity().unregisterReceiver(refreshProfileimage);
    }

    /**
     * Rereads the "image" preference instead of taking a URL from the intent, so the sender has to
     * save the new image there before broadcasting; the Glide options match the ones in findViews.
     */
    BroadcastReceiver refreshProfileimage = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String updateProfileimage = PreferenceConnector.readString(getActivity(), "image", "");
                Glide.with(getActivity()).load(updateProfileimage).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.drawable.place_holder_2)
                        .error(R.drawable.place_holder_2).into(profileImage);
            }
        }
    };


    /**
     * Passes the title, msg and id extras to showNotification; an absent extra arrives as null.
     */
    private BroadcastReceiver customNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            String title = intent.getStringExtra("title");
            String msg = intent.getStringExtra("msg");
            String id = intent.getStringExtra("id");
            showNotification(id, title, msg);

        }
    };

    @Override
    public void blockUser(boolean isBlocked) {

    }

    @Override
    public void reportUser(boolean isReport) {

    }

    @Override
    public void likeSuccess(String msg) {

    }

    @Override
    public void likeFail(String msg) {

    }

    @Override
    public void superLikeSuccess(String msg) {

    }

    @Override
    public void superLikeFail(String msg) {

    }

    @Override
    public void disLikeSuccess(String msg) {

    }

    @Override
    public void disLikeFail(String msg) {

    }

    @Override
    public void rechargeUsersSuccess(boolean isSuccess) {

    }

    @Override
    public void rechargeUsersFail(String msg) {

    }

    @Override
    public void QuickNotesSuccess(boolean isSuccess) {

    }

    @Override
    public void QuickNotesFail(String error) {

    }

    @Override
    public void setBestieDone(String msg) {

    }
}
