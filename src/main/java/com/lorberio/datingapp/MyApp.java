/*
 * Process-wide Application that starts the third-party SDKs once and then holds the user's
 * subscription state and a foreground/background flag. onCreate observes the process lifecycle,
 * configures Purchases, restores purchases and registers an update listener. Both purchase paths
 * feed handlePurchaserInfo, which caches the latest PurchaserInfo that getSubscriptionTier and
 * getEntitlement read. onCreate also stores the prices of the current offering in preferences and
 * logs the signing-certificate hashes. ON_START and ON_STOP of the whole process flip the static
 * wasInBackground flag.
 */
package com.lorberio.datingapp;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.lorberio.datingapp.billing.InAppAPIHelper;
import com.lorberio.datingapp.billing.SubscriptionTier;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.facebook.FacebookSdk;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import io.branch.referral.Branch;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

public class MyApp extends Application implements LifecycleObserver {
    private static final String TAG = "MyApp";

    /**
     * Set in onCreate, so getInstance returns null if called before the Application is created.
     */
    private static MyApp myApplication;
    /**
     * Public and static, so it can also be written directly as well as through setWasInBackground.
     */
    public static boolean wasInBackground;
    /**
     * Null until the first PurchaserInfo arrives; until then getSubscriptionTier returns Basic and
     * getEntitlement returns null.
     */
    private PurchaserInfo latestPurchaserInfo;


    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
        // ProcessLifecycleOwner reports ON_START when the first activity starts and ON_STOP, after
        // a short delay, when the last one stops, so the flag tracks the whole app rather than one
        // screen.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        FacebookSdk.sdkInitialize(getApplicationContext());

        Branch.getAutoInstance(this);

        registerActivityLifecycleCallbacks(new MyLifecycleHandler());

        Purchases.setDebugLogsEnabled(true);

        // Must run before every Purchases.getSharedInstance() call below, since the shared
        // instance exists only after configure.
        Purchases.configure(this, "REVENUECAT_API_KEY");
        // Registered before restorePurchases, so both the restore result and later pushed updates
        // go through the same cache and flag writes.
        Purchases.getSharedInstance().setUpdatedPurchaserInfoListener(this::handlePurchaserInfo);

        // On error this only logs, so the cached tier stays as it was (Basic if nothing was
        // received yet).
        Purchases.getSharedInstance().restorePurchases(new ReceivePurchaserInfoListener() {
            @Override
            public void onReceived(PurchaserInfo purchaserInfo) {
                handlePurchaserInfo(purchaserInfo);
            }

            @Override
            public void onError(PurchasesError error) {
                Log.e(getClass().getSimpleName(), error.getMessage());
                Log.e(getClass().getSimpleName(), error.getUnderlyingErrorMessage());
            }
        });

        // For each package of the current offering, stores its price text under a fixed preference
        // key chosen by identifier; unlisted identifiers are skipped. No current offering writes
        // nothing, and errors are ignored.
        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
            @Override
            public void onReceived(Offerings offerings) {
                Offering offering = offerings.getCurrent();
                if (offering == null) {
                    return;
                }

                List<Package> packageList = offering.getAvailablePackages();
                for (Package pkg : packageList) {

                    // Example: a package with identifier "$rc_weekly" stores its product price
                    // under the weekly key and leaves the other two keys untouched.
                    switch(pkg.getIdentifier()){
                        case "$rc_monthly":
                            PreferenceConnector.writeString(MyApp.this,"com.lorberio.ios.baklavaboost",pkg.getProduct().getPrice());
                            break;
                        case "$rc_weekly":
                            PreferenceConnector.writeString(MyApp.this, "com.lorberio.ios.baklavaboostweekly",pkg.getProduct().getPrice());
                            break;
                        case "Gold Monthly":
                            PreferenceConnector.writeString(MyApp.this, "com.lorberio.ios.baklavagoldmonthly",pkg.getProduct().getPrice());
                            break;

                    }
                }
            }

            @Override
            public void onError(PurchasesError error) {

            }
        });

        printKeyHash();
    }

    /**
     * A null info is ignored and the previous cache is kept; otherwise the tier derived from the
     * new info drives two flags.
     */
    void handlePurchaserInfo(PurchaserInfo purchaserInfo) {
        if (purchaserInfo == null) {
            return;
        }

        latestPurchaserInfo = purchaserInfo;
        SubscriptionTier tier = getSubscriptionTier();

        // Provision content based on entitlements.
        InAppAPIHelper.setIsPremium(getApplicationContext(), tier == SubscriptionTier.Boost ? "1" : "0");
        // At most one flag is "1": Boost sets only premium, Gold sets only select, and Basic
        // leaves both "0".
        InAppAPIHelper.setIsSelect(getApplicationContext(), tier == SubscriptionTier.Gold ? "1" : "0");

        Log.d(getClass().getSimpleName(), "Purchaser Info Updated");
        Log.d(getClass().getSimpleName(), "Subscription Tier: ");
        Log.d(getClass().getSimpleName(), "Basic? " + (tier == SubscriptionTier.Basic ? "Yes" : "No"));
        Log.d(getClass().getSimpleName(), "Boost? " + (tier == SubscriptionTier.Boost ? "Yes" : "No"));
        Log.d(getClass().getSimpleName(), "Gold? " + (tier == SubscriptionTier.Gold ? "Yes" : "No"));
    }

    /**
     * Gold is checked first, so a user with both "gold" and "boost" active is Gold; an absent or
     * inactive entitlement falls through to Basic.
     */
    public SubscriptionTier getSubscriptionTier() {
        SubscriptionTier tier = SubscriptionTier.Basic;
        if (latestPurchaserInfo == null) {
            return tier;
        }

        Map<String, EntitlementInfo> entitlements = latestPurchaserInfo.getEntitlements().getAll();

        if (entitlements.containsKey("gold") && entitlements.get("gold").isActive()) {
            tier = SubscriptionTier.Gold;
        } else if (entitlements.containsKey("boost") && entitlements.get("boost").isActive()) {
            tier = SubscriptionTier.Boost;
        }

        return tier;
    }

    /**
     * Returns the entitlement without checking isActive, so it may be expired; it is null for
     * Basic or when the key is absent.
     */
    public EntitlementInfo getEntitlement(SubscriptionTier tier) {
        if (latestPurchaserInfo == null) {
            return null;
        }

        Map<String, EntitlementInfo> entitlements = latestPurchaserInfo.getEntitlements().getAll();
        switch (tier) {
            case Basic:
                break;
            case Boost:
                return entitlements.get("boost");
            case Gold:
                return entitlements.get("gold");
        }

        return null;
    }


    public static MyApp getInstance() {
        return myApplication;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Computes a SHA1 digest for each signing certificate and logs it Base64-encoded under the tag
     * "KeyHash:"; Base64.DEFAULT ends the text with a newline. A lookup or algorithm failure is
     * only logged.
     */
    private void printKeyHash() {
        // Logs the SHA1 hash of each signing certificate
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA1");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("KeyHash:", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("KeyHash:", e.toString());
        }

    }


    /**
     * Called through MyApp_LifecycleAdapter when the process reaches ON_START.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // app moved to foreground
        setWasInBackground(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        // app moved to background
        setWasInBackground(true);
    }


    public static boolean isWasInBackground() {
        return wasInBackground;
    }


    /**
     * Every change is logged at error level, so it shows up even in filtered logs.
     */
    public static void setWasInBackground(boolean wasInBackground) {
        MyApp.wasInBackground = wasInBackground;
        Log.e("MyApp", "setWasInBackground: " + wasInBackground);
    }

}
