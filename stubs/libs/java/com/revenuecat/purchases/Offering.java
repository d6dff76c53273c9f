// Stand-in for RevenueCat's Offering.
package com.revenuecat.purchases;

import java.util.List;
import java.util.NoSuchElementException;

public class Offering {
    private final List<Package> availablePackages;

    Offering(List<Package> availablePackages) {
        this.availablePackages = availablePackages;
    }

    public List<Package> getAvailablePackages() {
        return availablePackages;
    }

    public Package getPackage(String identifier) {
        Package found = find(identifier);
        if (found == null) {
            throw new NoSuchElementException(identifier);
        }
        return found;
    }

    public Package getWeekly() {
        return find("$rc_weekly");
    }

    public Package getMonthly() {
        return find("$rc_monthly");
    }

    private Package find(String identifier) {
        for (Package pkg : availablePackages) {
            if (pkg.getIdentifier().equals(identifier)) {
                return pkg;
            }
        }
        return null;
    }
}
