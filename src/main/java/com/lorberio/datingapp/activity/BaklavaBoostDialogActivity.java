/*
 * Presents a dialog offering a weekly or a monthly boost subscription. It holds a four-page
 * swipeable pager with a square page indicator, two price buttons whose labels come from stored
 * strings, and a "not now" link that closes it. Tapping a price button fetches the current
 * RevenueCat offerings, takes the weekly or monthly package from the current offering, and starts
 * the store purchase flow on the host activity. A completed purchase closes the dialog.
 */
package com.lorberio.datingapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.Purchase;
import com.lorberio.datingapp.R;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.view.ViewPagerIndicatorSqure;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;

import org.jetbrains.annotations.NotNull;

public class BaklavaBoostDialogActivity extends Dialog {
    private Activity activity;
    private boolean sendBrodcast;

    public BaklavaBoostDialogActivity(Activity activity, boolean sendBrodcast) {
        super(activity, R.style.WideDialog95);
        this.activity = activity;
        this.sendBrodcast = sendBrodcast;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window background transparent so the inflated layout's own background and
        // edges show instead of the default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.kyank_plus_dialog);

        MyPageAdapter pageAdapter = new MyPageAdapter(activity);
        ViewPager viewPager = findViewById(R.id.viewpager);
        ViewPagerIndicatorSqure viewPagerIndicator = findViewById(R.id.viewPagerIndicator);
        FrameLayout btn1week = findViewById(R.id.btn1WeekBaklava);

        TextView txt1week = findViewById(R.id.txt1WeekBaklava);
        FrameLayout btn1month = findViewById(R.id.btnOneMonthBaklava);
        TextView txt1month = findViewById(R.id.txt1MonthBaklava);
        TextView txtNotNow = findViewById(R.id.not_now);
        //set Price
        txt1week.setText(PreferenceConnector.readString(activity, "com.lorberio.ios.baklavaboostweekly", "")+"/wk");
        // Prices are read from preferences under the product keys and given a per-period suffix. A
        // missing key falls back to the empty default, leaving only the suffix on the button.
        txt1month.setText(PreferenceConnector.readString(activity, "com.lorberio.ios.baklavaboost", "")+"/mo");

        // With four pages and an offscreen limit of four, every page stays attached once created.
        // ViewPager therefore never asks the adapter to destroy a page. MyPageAdapter has no
        // destroyItem and PagerAdapter's default throws, so a limit below three would fail once a
        // page drops out of range.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pageAdapter);

        viewPagerIndicator.initWithViewPager(viewPager);
        viewPager.setAdapter(pageAdapter);

        txtNotNow.setOnClickListener(v -> dismiss());

        btn1week.setOnClickListener(v -> {
            oneWeekBaklavaBoost();
        });

        btn1month.setOnClickListener(v -> {
            oneMonthBaklavaBoost();
        });

    }

    /**
     * Supplies exactly four static pages, each position mapping to one layout that is inflated on
     * demand; the inflated view itself serves as the page key.
     */
    public class MyPageAdapter extends PagerAdapter {

        int resId = 0;
        Context mContext;

        public MyPageAdapter(Context context){
            mContext = context;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @SuppressLint("InflateParams")
        @Override
        public Object instantiateItem(@NonNull ViewGroup collection, int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);

            switch (position){
                case 0:
                    resId = R.layout.layout_page_1;
                    break;

                case 1:
                    resId = R.layout.layout_page_2;
                    break;

                case 2:
                    resId = R.layout.layout_page_3;
                    break;

                case 3:
                    resId = R.layout.layout_page_4;
                    break;

            }

            // Inflating with attachToRoot false returns the page view rather than the container.
            // It is then added by hand and returned as the key that isViewFromObject compares by
            // identity.
            ViewGroup layout = (ViewGroup) inflater.inflate(resId, collection, false);
            collection.addView(layout);

            return layout;

        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;

        }
    }

    /**
     * Asynchronously fetches offerings and buys the weekly package of the current offering,
     * launching the purchase sheet from the host activity. If that offering has no weekly package,
     * nothing happens.
     */
    public void oneWeekBaklavaBoost(){
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
            @Override
            public void onReceived(@NotNull Offerings offerings) {
                Package weeklyBoost = offerings.getCurrent().getWeekly();

                if(weeklyBoost != null){
                    Purchases.getSharedInstance().purchasePackage(activity, weeklyBoost, new MakePurchaseListener() {
                        @Override
                        public void onCompleted(@NotNull Purchase purchase, @NotNull PurchaserInfo purchaserInfo) {
                            // Runs only after the store reports a finished purchase; a cancelled
                            // or failed purchase leaves the dialog open.
                            dismiss();
                        }

                        @Override
                        public void onError(@NotNull PurchasesError purchasesError, boolean b) {

                        }
                    });
                }
            }

            @Override
            public void onError(@NotNull PurchasesError purchasesError) {

            }
        });

    }

    /**
     * Same flow as the weekly purchase, but takes the monthly package of the current offering; a
     * missing monthly package ends the call without any visible change.
     */
    public void oneMonthBaklavaBoost(){
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
            @Override
            public void onReceived(@NonNull Offerings offerings) {
                Package monthlyBoost = offerings.getCurrent().getMonthly();

                if(monthlyBoost != null){
                    Purchases.getSharedInstance().purchasePackage(activity, monthlyBoost, new MakePurchaseListener() {
                        @Override
                        public void onCompleted(@NonNull Purchase purchase, @NonNull PurchaserInfo purchaserInfo) {
                            dismiss();
                        }

                        @Override
                        public void onError(@NonNull PurchasesError purchasesError, boolean b) {

                        }
                    });
                }
            }

            @Override
            public void onError(@NonNull PurchasesError purchasesError) {

            }
        });

    }
}
