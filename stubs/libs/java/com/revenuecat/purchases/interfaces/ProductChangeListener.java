// Stand-in for RevenueCat's ProductChangeListener.
package com.revenuecat.purchases.interfaces;

import com.android.billingclient.api.Purchase;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.PurchasesError;

public interface ProductChangeListener {
    void onCompleted(Purchase purchase, PurchaserInfo purchaserInfo);

    void onError(PurchasesError error, boolean userCancelled);
}
