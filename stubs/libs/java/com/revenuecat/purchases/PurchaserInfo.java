// Stand-in for RevenueCat's PurchaserInfo.
package com.revenuecat.purchases;

public class PurchaserInfo {
    private final EntitlementInfos entitlements;

    public PurchaserInfo(EntitlementInfos entitlements) {
        this.entitlements = entitlements;
    }

    public EntitlementInfos getEntitlements() {
        return entitlements;
    }
}
