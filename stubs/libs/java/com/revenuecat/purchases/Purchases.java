// Stand-in for RevenueCat Purchases: no store here, so it answers unpaid (no active entitlement) and no purchase completes.
package com.revenuecat.purchases;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ProductChangeListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;
import com.revenuecat.purchases.interfaces.UpdatedPurchaserInfoListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

public class Purchases {
    private static boolean debugLogsEnabled;
    private static Purchases sharedInstance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String appUserID;
    private UpdatedPurchaserInfoListener updatedPurchaserInfoListener;

    public static void setDebugLogsEnabled(boolean enabled) {
        debugLogsEnabled = enabled;
    }

    /**
     * The API key and context are ignored; each call replaces the shared instance with a fresh
     * anonymous id.
     */
    public static void configure(Context context, String apiKey) {
        sharedInstance = new Purchases();
        sharedInstance.reset();
    }

    public static Purchases getSharedInstance() {
        return sharedInstance;
    }

    public UpdatedPurchaserInfoListener getUpdatedPurchaserInfoListener() {
        return updatedPurchaserInfoListener;
    }

    /**
     * The listener is stored but never called here.
     */
    public void setUpdatedPurchaserInfoListener(UpdatedPurchaserInfoListener listener) {
        updatedPurchaserInfoListener = listener;
    }

    /**
     * Only changes the id written in log lines; nothing is fetched for the new user.
     */
    public void identify(String newAppUserID) {
        appUserID = newAppUserID;
        log("identified as " + appUserID);
    }

    public void reset() {
        appUserID = "$RCAnonymousID:" + UUID.randomUUID();
        log("reset to " + appUserID);
    }

    public void restorePurchases(ReceivePurchaserInfoListener listener) {
        mainHandler.post(() -> listener.onReceived(new PurchaserInfo(new EntitlementInfos(new HashMap<>()))));
    }

    /**
     * A fixed offering of three packages built here, rather than offerings fetched from
     * RevenueCat.
     */
    public void getOfferings(ReceiveOfferingsListener listener) {
        Offering current = new Offering(Arrays.asList(
                pkg("$rc_weekly", "com.lorberio.ios.baklavaboostweekly", "$7.99"),
                pkg("$rc_monthly", "com.lorberio.ios.baklavaboost", "$19.99"),
                pkg("Gold Monthly", "com.lorberio.ios.baklavagoldmonthly", "$29.99")));
        mainHandler.post(() -> listener.onReceived(new Offerings(current)));
    }

    /**
     * Always fails with a billing-unavailable error and userCancelled false; no Play purchase flow
     * is shown.
     */
    public void purchasePackage(Activity activity, Package packageToPurchase, MakePurchaseListener listener) {
        log(appUserID + " buys " + packageToPurchase.getIdentifier());
        mainHandler.post(() -> listener.onError(billingUnavailable(), false));
    }

    public void purchasePackage(Activity activity, Package packageToPurchase, UpgradeInfo upgradeInfo,
                                ProductChangeListener listener) {
        log(appUserID + " changes " + upgradeInfo.oldSku + " to " + packageToPurchase.getIdentifier()
                + " (proration " + upgradeInfo.prorationMode + ")");
        mainHandler.post(() -> listener.onError(billingUnavailable(), false));
    }

    private static PurchasesError billingUnavailable() {
        return new PurchasesError("The device or user is not allowed to make the purchase.",
                "Billing service unavailable on device.");
    }

    private static Package pkg(String identifier, String sku, String price) {
        try {
            return new Package(identifier, new SkuDetails(new JSONObject().put("productId", sku)
                    .put("type", "subs").put("price", price).toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void log(String message) {
        if (debugLogsEnabled) {
            Log.d("Purchases", message);
        }
    }
}
