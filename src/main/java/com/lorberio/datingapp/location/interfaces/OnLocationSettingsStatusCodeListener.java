package com.lorberio.datingapp.location.interfaces;

/**
 * Outcome of a check of the device's location settings.
 */
public interface OnLocationSettingsStatusCodeListener {
    void onSuccess();

    void onResolutionRequired();

    void onSettingsChangeUnavailable();

    void onTimeOut();

    void onNetworkError();
}
