package com.lorberio.datingapp.billing;

/**
 * The subscription levels; value grows with the tier.
 */
public enum SubscriptionTier {
    Basic(0),
    Boost(1),
    Gold(2);

    public final int value;

    SubscriptionTier(int value) {
        this.value = value;
    }
}
