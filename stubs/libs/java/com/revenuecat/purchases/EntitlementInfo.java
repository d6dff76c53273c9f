// Stand-in for RevenueCat's EntitlementInfo.
package com.revenuecat.purchases;

import java.util.Date;

public class EntitlementInfo {
    private final boolean isActive;
    private final boolean willRenew;
    private final Date expirationDate;
    private final Store store;
    private final String productIdentifier;

    public EntitlementInfo(boolean isActive, boolean willRenew, Date expirationDate, Store store, String productIdentifier) {
        this.isActive = isActive;
        this.willRenew = willRenew;
        this.expirationDate = expirationDate;
        this.store = store;
        this.productIdentifier = productIdentifier;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean getWillRenew() {
        return willRenew;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public Store getStore() {
        return store;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }
}
