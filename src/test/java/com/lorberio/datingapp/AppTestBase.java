package com.lorberio.datingapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lorberio.datingapp.retrofit.RetrofitClient;
import com.lorberio.datingapp.retrofit.RetrofitInterface;
import com.lorberio.datingapp.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;
    protected Host host = new Host();
    protected Context context;

    @Before
    public void startBackend() {
        backend = Backend.start();
        Constant.BASE_URL = backend.url();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected RetrofitInterface api() {
        return RetrofitClient.getClient(context).create(RetrofitInterface.class);
    }

    /** Starts the app from its launcher. */
    protected Activity launchApp() {
        return launchApp(new Intent(Intent.ACTION_MAIN));
    }

    protected Activity launchApp(Intent intent) {
        return host.launch(intent.setComponent(new ComponentName(context, SplashScreenActivity.class)));
    }

    /** Runs the app until an activity of the given type is the one in front. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T until(Class<T> type) {
        host.runUntil(() -> host.current() != null && host.current().getClass() == type);
        return (T) host.current();
    }
}
