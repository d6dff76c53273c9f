// Stand-in for RevenueCat's Offerings.
package com.revenuecat.purchases;

public class Offerings {
    private final Offering current;

    Offerings(Offering current) {
        this.current = current;
    }

    public Offering getCurrent() {
        return current;
    }
}
