// Stand-in for RevenueCat's PurchasesError.
package com.revenuecat.purchases;

public class PurchasesError {
    private final String message;
    private final String underlyingErrorMessage;

    PurchasesError(String message, String underlyingErrorMessage) {
        this.message = message;
        this.underlyingErrorMessage = underlyingErrorMessage;
    }

    public String getMessage() {
        return message;
    }

    public String getUnderlyingErrorMessage() {
        return underlyingErrorMessage;
    }
}
