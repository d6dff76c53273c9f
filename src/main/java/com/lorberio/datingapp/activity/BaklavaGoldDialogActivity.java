/*
 * Presents a full-screen dialog selling the monthly Gold subscription. It holds an eight-page
 * swipeable pager with a circle indicator, a price label read from stored strings, a close icon
 * and a one-month button. The button fetches the current RevenueCat offerings and looks up the
 * package named "Gold Monthly". When the app reports a tier above Basic and a Play Store Boost
 * entitlement, the purchase is made as an upgrade from that Boost product; otherwise it is an
 * ordinary purchase. Either path closes the dialog once the purchase completes.
 */
package com.lorberio.datingapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.Purchase;
import com.lorberio.datingapp.MyApp;
import com.lorberio.datingapp.R;
import com.lorberio.datingapp.billing.SubscriptionTier;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.view.ViewPagerIndicatorCircle;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.Store;
import com.revenuecat.purchases.UpgradeInfo;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ProductChangeListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;

public class BaklavaGoldDialogActivity extends Dialog {
    private Activity activity;
    private boolean sendBrodcast;

    public BaklavaGoldDialogActivity(Activity activity, boolean sendBrodcast) {
        super(activity, R.style.DialogSlideAnim);
        this.activity = activity;
        this.sendBrodcast = sendBrodcast;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, but the attributes block below replaces the gravity with
        // CENTER, so the window ends up centered and full-screen.
        getWindow().setGravity(Gravity.BOTTOM);
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content; requesting one
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sheytoon_select_dialog);

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears only the blur-behind bit and keeps every other window flag already set.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        MyPageAdapter pageAdapter = new MyPageAdapter(activity);
        ImageView btnClose = findViewById(R.id.btnClose);
        ViewPager viewPager = findViewById(R.id.viewpager);
        ViewPagerIndicatorCircle viewPagerIndicator = findViewById(R.id.viewPagerIndicator);

        FrameLayout btn1Month = findViewById(R.id.btn1Month);
        TextView txtPrice = findViewById(R.id.txtPrice);

        txtPrice.setText(PreferenceConnector.readString(activity, "com.lorberio.ios.baklavagoldmonthly", "")+"/mo");

        // Eight pages with an offscreen limit of seven keep every created page attached, so the
        // adapter is never asked to remove one. This matters because the adapter has no
        // destroyItem and PagerAdapter's default implementation throws.
        viewPager.setOffscreenPageLimit(7);
        viewPager.setAdapter(pageAdapter);

        viewPagerIndicator.initWithViewPager(viewPager);
        viewPager.setAdapter(pageAdapter);

        btnClose.setOnClickListener(v -> dismiss());

        btn1Month.setOnClickListener(v -> oneMonthBaklavaGold());
    }

    /**
     * Supplies exactly eight static pages, mapping positions 0 to 7 to one layout each; the
     * inflated view is both the page and its key.
     */
    public class MyPageAdapter extends PagerAdapter {

        int resId = 0;
        Context mContext;

        public MyPageAdapter(Context context){
            mContext = context;
        }

        @Override
        public int getCount() {
            return 8;
        }

        @SuppressLint("InflateParams")
        @Override
        public Object instantiateItem(@NonNull ViewGroup collection, int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);

            switch (position){
                case 0:
                    resId = R.layout.layout_elite_page_1;
                    break;

                case 1:
                    resId = R.layout.layout_elite_page_2;
                    break;

                case 2:
                    resId = R.layout.layout_elite_page_3;
                    break;

                case 3:
                    resId = R.layout.layout_elite_page_4;
                    break;

                case 4:
                    resId = R.layout.layout_elite_page_5;
                    break;

                case 5:
                    resId = R.layout.layout_elite_page_6;
                    break;

                case 6:
                    resId = R.layout.layout_elite_page_7;
                    break;

                case 7:
                    resId = R.layout.layout_elite_page_8;
                    break;

            }

            // Inflated without attaching so the page view itself comes back. It is then added to
            // the pager by hand and matched by identity in isViewFromObject.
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
     * Asynchronously fetches offerings, finds "Gold Monthly" in the current offering and chooses
     * between an upgrade and a plain purchase. If the package is absent, nothing happens.
     */
    public void oneMonthBaklavaGold(){
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
            @Override
            public void onReceived(@NonNull Offerings offerings) {
                Package monthlyGold = offerings.getCurrent().getPackage("Gold Monthly");

                if(monthlyGold != null){
                    boolean needPurchase = true;
                    String currentActiveBaklavaBoostSubscription = null;

                    // Only tiers above Basic are checked for a Boost entitlement to replace. For
                    // example, a user whose tier value exceeds Basic and whose Boost came from the
                    // Play Store takes the upgrade path with that product id. A Basic user, or one
                    // whose Boost came from another store, falls through to a plain purchase.
                    if( ((MyApp)activity.getApplication()).getSubscriptionTier().value > SubscriptionTier.Basic.value ){
                        EntitlementInfo info = ((MyApp)activity.getApplication()).getEntitlement(SubscriptionTier.Boost);

                        if(info != null && info.getStore() == Store.PLAY_STORE){
                            currentActiveBaklavaBoostSubscription = info.getProductIdentifier();
                            // needPurchase false means "replace the existing subscription", not
                            // "skip buying": the Gold package is still bought below.
                            needPurchase = false;
                        }
                    }

                    if(!needPurchase){
                        // Names the active Boost product as the subscription being replaced; the
                        // second argument is the proration mode the library hands to the store.
                        UpgradeInfo upgradeInfo = new UpgradeInfo(currentActiveBaklavaBoostSubscription, 2);
                        Purchases.getSharedInstance().purchasePackage(activity, monthlyGold, upgradeInfo, new ProductChangeListener() {
                            @Override
                            public void onCompleted(@NonNull Purchase purchase, @NonNull PurchaserInfo purchaserInfo) {
                                // Both paths close the dialog only after the store reports the
                                // purchase finished; errors and cancellations leave it open.
                                dismiss();
                            }

                            @Override
                            public void onError(@NonNull PurchasesError purchasesError, boolean b) {

                            }
                        });
                    }else{
                        Purchases.getSharedInstance().purchasePackage(activity, monthlyGold, new MakePurchaseListener() {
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
            }

            @Override
            public void onError(@NonNull PurchasesError purchasesError) {

            }
        });
    }
}
