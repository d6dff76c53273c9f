package com.lorberio.datingapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorberio.datingapp.model.Images;
import com.lorberio.datingapp.model.LocationData;
import com.lorberio.datingapp.model.UpdateImage;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.retrofit.RetrofitClient;
import com.lorberio.datingapp.retrofit.RetrofitInterface;
import com.lorberio.datingapp.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import backend.Backend;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

    /** An account that signed up through the API, as the app does. */
    protected static class Account {
        public String id, header, name;
    }

    private static int accounts;

    /** Signs a user up through the API: token exchange, then login with the usual sign-up fields. */
    protected Account signUp(String name, String gender, String birth) throws IOException {
        String uid = "test:" + name + ":" + (++accounts);
        Map<?, ?> token = (Map<?, ?>) api().authenticateWithFirebase("firebase", uid, "firebase-id:" + uid).execute().body();
        Account account = new Account();
        account.header = "Bearer " + token.get("token");
        account.name = name;
        UserData user = new UserData();
        user.setName(name);
        user.setGender(gender);
        user.setBirth(birth);
        user.setInterested_in(gender.equals("male") ? "female" : "male");
        user.setActive(1);
        user.setMin_age(18);
        user.setMax_age(60);
        user.setRange(90000);
        account.id = api().login(account.header, user).execute().body().getUser_id();
        return account;
    }

    /** Stores the account's photos at places 1, 2, ... through the API, as the profile editor does. */
    protected void photos(Account account, String... urls) throws IOException {
        ArrayList<Images> list = new ArrayList<>();
        for (String url : urls) {
            Images image = new Images();
            image.setPlace(list.size() + 1);
            image.setUrl(url);
            list.add(image);
        }
        UpdateImage update = new UpdateImage();
        update.setImages(list);
        api().updateImage(account.header, update).execute();
    }

    /** The photo that the S3 stand-in holds for an uploaded URL. */
    protected Bitmap uploaded(String url) {
        return BitmapFactory.decodeFile(new File(context.getFilesDir(),
                "s3/" + Constant.AMAZON_BUCKET + "/" + url.substring(url.lastIndexOf('/') + 1)).getPath());
    }

    /** Stores the account as the app stores a logged-in user; grants location and gives the device a location. */
    protected void logIn(Account account) {
        PreferenceConnector.writeString(context, "API_HEADER", account.header);
        PreferenceConnector.writeString(context, "USER_ID", account.id);
        PreferenceConnector.writeBoolean(context, "IS_LOGIN", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.0);
        location.setLongitude(-74.0);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    protected static LocationData location(double latitude, double longitude) {
        LocationData data = new LocationData();
        data.setLatest_latitude(String.valueOf(latitude));
        data.setLatest_longitude(String.valueOf(longitude));
        return data;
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

    /** The user switches apps and back, then a push banner arrives: the banners the container shows. */
    protected int bannersAfterReturn(android.view.ViewGroup container) {
        host.leaveAndReturn();
        context.sendBroadcast(new Intent(Constant.CUSTOMNOTIFICATIONVIEW).putExtra("title", "Omar").putExtra("msg", "liked you"));
        host.run(300);
        int banners = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof com.lorberio.datingapp.view.NotificationView) banners++;
        }
        return banners;
    }

    /** How many receivers the app has registered for the action (one registered twice counts twice). */
    protected static int receivers(String action) {
        return (int) shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.getIntentFilter().hasAction(action)).count();
    }

    /** Makes a request that the backend refuses (an expired token): its spinner goes and the refusal shows. */
    protected void refused(Runnable request) {
        int toasts = ShadowToast.shownToastCount();
        request.run();
        Dialog progress = ShadowDialog.getLatestDialog();
        host.runUntil(() -> !progress.isShowing() && ShadowToast.shownToastCount() > toasts);
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast());
    }

    /** A finger's tap on the middle of the view: the window hands it to whatever is drawn there. */
    protected void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.run(300);
    }
}
