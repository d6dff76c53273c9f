/*
 * Checks app start from the splash screen: which activity a launch reaches for a new user, a
 * logged-in user, an expired token, no network, a remote min_build and an invite link, and what is
 * stored on the way. Remote config defaults are emptied after each test, so a min_build set by one
 * test does not reach the next.
 */
package com.lorberio.datingapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lorberio.datingapp.activity.MainActivity2;
import com.lorberio.datingapp.activity.UpdateAppActivity;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.preference.PreferenceConnector;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {
    @Test
    public void newUserSeesLogin() {
        launchApp();
        LoginActivity login = until(LoginActivity.class);
        assertTrue(login.findViewById(R.id.btnLoginWithNumber).isShown());
        assertTrue(login.findViewById(R.id.btnLoginWithFacebook).isShown());
    }

    @Test
    public void loggedInUserReachesHome() throws Exception {
        Account me = signUp("Sara", "female", "1995-04-02");
        logIn(me);
        launchApp();
        MainActivity2 main = until(MainActivity2.class);
        // The profile fetched at start is saved locally, so name and gender are already in
        // preferences when home opens.
        assertEquals("Sara", PreferenceConnector.readString(context, "name", ""));
        assertEquals("female", PreferenceConnector.readString(context, "gender", ""));
        // the location reached the backend: a nearby user finds her
        Account other = signUp("Omar", "male", "1993-01-01");
        // The server's nearby list leaves out users with no location, so Sara coming first shows
        // her location was sent.
        api().updateLocation(other.header, location(40.01, -74.0)).execute();
        ArrayList<UserData> nearby = api().getNearby(other.header).execute().body();
        assertEquals(me.id, nearby.get(0).getUser_id());
    }

    @Test
    public void expiredTokenShowsFailure() throws Exception {
        logIn(signUp("Sara", "female", "1995-04-02"));
        PreferenceConnector.writeString(context, "API_HEADER", "Bearer expired");
        launchApp();
        host.runUntil(() -> "Something went wrong. Please try closing and opening the app.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @After
    public void clearRemoteConfig() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of());
    }

    @Test
    public void noNetworkDialogClosesApp() {
        // A null active network makes the launch behave as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreenActivity splash = (SplashScreenActivity) launchApp();
        host.run(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnDismiss).performClick();
        assertTrue(splash.isFinishing());
        // Dismissing the dialog finishes the splash screen and leaves no activity running.
        assertEquals(null, host.current());
    }

    @Test
    public void minBuildAboveTwelveOpensUpdateScreen() throws Exception {
        logIn(signUp("Sara", "female", "1995-04-02"));
        // A min_build of 13 must stop start at the update screen, while the next test's 12 must
        // let it reach home.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("min_build", "{\"android\":13}"));
        launchApp();
        until(UpdateAppActivity.class);
    }

    @Test
    public void minBuildTwelveGoesOnToHome() throws Exception {
        logIn(signUp("Sara", "female", "1995-04-02"));
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("min_build", "{\"android\":12}"));
        launchApp();
        until(MainActivity2.class);
    }

    @Test
    public void inviteLinkStoresCode() throws Exception {
        logIn(signUp("Sara", "female", "1995-04-02"));
        // The opening link's invite_code query value, 42, must be kept in preferences.
        launchApp(new Intent(Intent.ACTION_VIEW, Uri.parse("https://baklava.app.link/open?invite_code=42")));
        until(MainActivity2.class);
        assertEquals("42", PreferenceConnector.readString(context, "invite_code", ""));
    }
}
