/*
 * Hosts the explore screen: a four-page pager of discovery lists under a tab strip with custom
 * text labels, plus a see-all-profiles switch, a besties button and a full-screen inactive
 * overlay. onCreateView binds the views, registers the refresh receiver, builds the pager and
 * tabs, then wires the controls. Page selection goes through refreshTabs, which recolours the
 * labels and, for a Basic tier user opening the last tab, shows an upgrade dialog whose buttons
 * send the pager back to oldPosition. Page changes and the switch are announced to other
 * components by broadcasts. The overlay follows the stored profile's active flag, and
 * updateSettings asks the server to set that flag to 1.
 */
package com.lorberio.datingapp.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorberio.datingapp.MyApp;
import com.lorberio.datingapp.R;
import com.lorberio.datingapp.activity.BaklavaBoostDialogActivity;
import com.lorberio.datingapp.activity.BaklavaGoldDialogActivity;
import com.lorberio.datingapp.activity.BestiesActivity;
import com.lorberio.datingapp.billing.SubscriptionTier;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.retrofit.RetrofitClient;
import com.lorberio.datingapp.retrofit.RetrofitInterface;
import com.lorberio.datingapp.utils.Constant;
import com.lorberio.datingapp.view.NonSwipeableViewPager;
import com.lorberio.datingapp.view.NotificationView;
import com.google.android.material.tabs.TabLayout;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExploreFragment extends Fragment {

    public static final String TAG = "ExploreFragment";
    /**
     * Last tab the user was allowed to stay on; the upgrade dialogs move the pager back here. It
     * starts at 0, the pager's first page.
     */
    private int oldPosition = 0;
    private DiscoveryPagerAdapter discoveryPagerAdapter;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    NonSwipeableViewPager viewPager;
    /**
     * Label views inside the custom tab layouts, filled in by setupTabs and recoloured by
     * refreshTabs; they stay null until setupTabs has run.
     */
    private TextView text0;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.switch_see_all_profiles)
    SwitchCompat switchSeeAllProfiles;
    @BindView(R.id.layoutSeeAllProfile)
    LinearLayout layoutSeeAllProfile;
    @BindView(R.id.btnBestie)
    ImageView btnBestie;

    /**
     * Overlay shown while the stored profile's active flag is 0; showInactive toggles it and its
     * touch listener blocks the content underneath.
     */
    @BindView(R.id.linear_inactive_screen)
    LinearLayout inactive;

    @BindView(R.id.btnTurnOnReleshnship)
    ImageView btnTurnOnReleshnship;

    public void showNotification(String id, String title, String msg) {
        NotificationView notificationView = new NotificationView(getActivity());
        fragmentContainer.addView(notificationView);
        notificationView.initView(fragmentContainer, title, msg);
    }

    public static Fragment newInstance(String param1) {
        ExploreFragment fragment = new ExploreFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.explorefragment, container, false);
        // Binding must come first, because every view field used below is assigned here.
        ButterKnife.bind(this, rootview);
        // Registered before Constant.refreshInActiveView runs below, so a broadcast of this action
        // sent during that call can already reach the receiver; it is unregistered in onDestroy.
        getActivity().registerReceiver(refreshInActiveView, new IntentFilter("REFRESH_INACTIVE_VIEW"));

        setTabData();

        Constant.refreshInActiveView(getActivity());
        switchSeeAllProfiles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Tells listeners whether to show all profiles, with the extra set to 1 when
                // checked and 0 when unchecked.
                Intent intent = new Intent("SHOW_ALL_PROFILE");
                intent.putExtra(Constant.SeeAllProfile, isChecked ? 1 : 0);
                getActivity().sendBroadcast(intent);
            }
        });


        btnBestie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BestiesActivity.class);
                getActivity().startActivity(intent);
            }
        });

        btnTurnOnReleshnship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server to mark the profile active; the overlay is only hidden once the
                // response arrives and the stored profile is refreshed.
                updateSettings();
            }
        });

        // The inactive overlay swallows all touches so the content below can't be used
        inactive.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        return rootview;
    }

    /**
     * Order matters here: the adapter must be set before setupWithViewPager, which creates one tab
     * per adapter page, and setupTabs needs those tabs to exist.
     */
    public void setTabData() {
        discoveryPagerAdapter = new DiscoveryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(discoveryPagerAdapter);
        // A limit of 3 with only 4 pages keeps every page alive, so switching tabs does not
        // rebuild the lists.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // refreshTabs runs first, but explorTabPos and the REFRESH_TAB broadcast still use
                // the chosen page even when refreshTabs sends a Basic user back. Example: from tab
                // 1 a Basic user picks tab 3, so POS 3 is broadcast; tapping Not yet calls
                // setCurrentItem(1), which re-enters here and broadcasts POS 1.
                refreshTabs(i);
                Constant.explorTabPos = i;
                Intent intent = new Intent("REFRESH_TAB");
                intent.putExtra("POS", i);
                getActivity().sendBroadcast(intent);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
        setupTabs();
    }

    /**
     * Each tab gets its own inflated custom_tab2 view, labelled and sized 10. Only the first label
     * starts in the selected colour, matching the pager's starting page. Any exception, such as an
     * index with no tab, is printed, and the tabs after it keep their default views.
     */
    private void setupTabs() {
        try {
            RelativeLayout customTabView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab2, null);
            text0 = customTabView.findViewById(R.id.text);
            text0.setText(getString(R.string.most_eligible));
            text0.setTextSize(10);
            text0.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabselected));

            RelativeLayout customTabView2 = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab2, null);
            text1 = customTabView2.findViewById(R.id.text);
            text1.setText(getString(R.string.recently_online));
            text1.setTextSize(10);

            RelativeLayout customTabView3 = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab2, null);
            text2 = customTabView3.findViewById(R.id.text);
            text2.setText(getString(R.string.nearby));
            text2.setTextSize(10);

            RelativeLayout customTabView4 = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab2, null);
            text3 = customTabView4.findViewById(R.id.text);
            text3.setText(getString(R.string.viewdyou));
            text3.setTextSize(10);

            tabLayout.getTabAt(Constant.MOST_ELIGIBLE).setCustomView(customTabView);
            tabLayout.getTabAt(Constant.RECENTLY_ONLINE).setCustomView(customTabView2);
            tabLayout.getTabAt(Constant.NEARBY).setCustomView(customTabView3);
            tabLayout.getTabAt(Constant.VIEWED_YOU).setCustomView(customTabView4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colours the label at pos as selected and the other three as normal, and records pos in
     * oldPosition. Positions outside 0 to 3 change nothing.
     */
    private void refreshTabs(int pos) {
        switch (pos) {
            case 0:
                text0.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabselected));
                text1.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabnormal));
                text2.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabnormal));
                text3.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabnormal));
                oldPosition = pos;
                break;
            case 1:

                text0.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabnormal));
                text1.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabselected));
                text2.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabnormal));
                text3.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabnormal));

                oldPosition = pos;
                break;
            case 2:
                text0.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabnormal));
                text1.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabnormal));
                text2.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabselected));
                text3.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabnormal));

                oldPosition = pos;
                break;
            case 3:
                text0.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabnormal));
                text1.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabnormal));
                text2.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabnormal));
                text3.setTextColor(ContextCompat.getColor(getActivity(), R.color.tabselected));
                final MyApp app = (MyApp) getActivity().getApplication();
                // A Basic tier user on tab 3 gets the upgrade dialog and oldPosition is left
                // unchanged, so the dialog can return the pager to the previous tab; any other
                // tier stays and records 3.
                if (app.getSubscriptionTier().value == SubscriptionTier.Basic.value) {
                    showViewToExploreDialog();
                    return;
                } else {
                    oldPosition = pos;
                }
                break;
        }
    }

    /**
     * Upgrade offer with boost and gold options. Each choice dismisses the dialog and jumps
     * without animation to oldPosition before opening the matching purchase dialog.
     */
    public void showExploreDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.WideDialog90);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.show_explore_selection_dilaog);
        dialog.setCancelable(true);
        ImageView btnBaklavaBoost = dialog.findViewById(R.id.btnBaklavaBoost);
        ImageView btnBaklavaGold = dialog.findViewById(R.id.btnBaklavaGold);
        TextView btnNotYet = dialog.findViewById(R.id.btnNotYet);
        btnBaklavaBoost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                viewPager.setCurrentItem(oldPosition, false);
                BaklavaBoostDialogActivity baklavaBoostDialogActivity = new BaklavaBoostDialogActivity(getActivity(), false);
                baklavaBoostDialogActivity.show();
            }
        });
        btnBaklavaGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                viewPager.setCurrentItem(oldPosition, false);
                BaklavaGoldDialogActivity baklavaGoldDialogActivity = new BaklavaGoldDialogActivity(getActivity(), false);
                baklavaGoldDialogActivity.show();
            }
        });
        btnNotYet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(oldPosition, false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Gold-only offer, the one refreshTabs opens for tab 3. Only its two buttons move the pager
     * back to oldPosition; cancelling the dialog leaves the pager where it is.
     */
    public void showViewToExploreDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.WideDialog90);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.show_explore_viewto_selection_dilaog);
        dialog.setCancelable(true);
        ImageView btnBaklavaGold = dialog.findViewById(R.id.btnBaklavaGold);
        TextView btnNotYet = dialog.findViewById(R.id.btnNotYet);
        btnBaklavaGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                viewPager.setCurrentItem(oldPosition, false);
                BaklavaGoldDialogActivity baklavaGoldDialogActivity = new BaklavaGoldDialogActivity(getActivity(), false);
                baklavaGoldDialogActivity.show();
            }
        });
        btnNotYet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(oldPosition, false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Page order fixes the meaning of positions 0–3 used by refreshTabs and setupTabs. It is built
     * on this fragment's child manager, so the pages live and are restored with this fragment.
     */
    public class DiscoveryPagerAdapter extends FragmentStatePagerAdapter {
        public DiscoveryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Creates a new page for positions 0 to 3; any other index falls back to the
            // most-eligible page.
            switch (i) {
                case 0:
                    return MostEligibleFragment.newInstance();
                case 1:
                    return RecentOnlineFragment.newInstance();
                case 2:
                    return NearByFragment.newInstance();
                case 3:
                    return ViewFragment.newInstance();
                default:
                    return MostEligibleFragment.newInstance();

            }
        }

        @Override
        public int getCount() {
            // Fixed at 4, matching the four labels that setupTabs installs.
            return 4;
        }
    }

    /**
     * Progress is shown before the request is built, so every exit path (response, failure, or an
     * exception while building) can dismiss it. The JSON body {"active":1} is sent with the stored
     * header through updateProfile.
     */
    public void updateSettings() {
        JSONObject paramObject = new JSONObject();
        try {
            Constant.showProgress(getActivity());
            paramObject.put("active", 1);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramObject.toString());
            Call<UserData> call = RetrofitClient.getClient(getActivity()).create(RetrofitInterface.class).updateProfile(Constant.getheader(getActivity()), body);
            call.enqueue(new Callback<UserData>() {
                @Override
                public void onResponse(Call<UserData> call, Response<UserData> response) {
                    // Only a response with a body updates the stored profile and refreshes the
                    // overlay. An empty body or error status just dismisses the progress.
                    if (response != null && response.body() != null) {
                        Constant.setProfile(getActivity(), response.body());
                        Constant.refreshInActiveView(getActivity());
                    }
                    Constant.dismissProgress();
                }

                @Override
                public void onFailure(Call<UserData> call, Throwable t) {
                    Log.e(TAG, "onFailure: " + t.getMessage());
                    Constant.dismissProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Constant.dismissProgress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreateView.
        getActivity().unregisterReceiver(refreshInActiveView);
    }

    /**
     * The overlay is visible only for active 0; any other value, such as 1, hides it.
     */
    public void showInactive(int active) {
        if (active == 0) {
            inactive.setVisibility(View.VISIBLE);
        } else {
            inactive.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the stored profile rather than the intent, so any REFRESH_INACTIVE_VIEW broadcast
     * re-syncs the overlay. With no stored profile the overlay is left as it is.
     */
    BroadcastReceiver refreshInActiveView = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserData userData = Constant.getProfile(getActivity());
            if (userData != null)
                showInactive(userData.getActive());
        }
    };
}
