/*
 * Implements the seven activity lifecycle callbacks with empty bodies, so registering it changes
 * nothing about how any activity is created, shown, saved or destroyed.
 */
package com.lorberio.datingapp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by MyApp for the activities' lifecycle events; the app keeps no state from them.
 */
public class MyLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * Each callback returns at once and reads nothing from the activity or the bundle it is given.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
