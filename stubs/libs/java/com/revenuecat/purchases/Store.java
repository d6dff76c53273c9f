// Stand-in for RevenueCat's Store.
package com.revenuecat.purchases;

public enum Store {
    PLAY_STORE,
    APP_STORE
}
