// Stand-in for RevenueCat's UpgradeInfo (the subscription a purchase replaces).
package com.revenuecat.purchases;

public class UpgradeInfo {
    final String oldSku;
    final Integer prorationMode;

    public UpgradeInfo(String oldSku, Integer prorationMode) {
        this.oldSku = oldSku;
        this.prorationMode = prorationMode;
    }
}
