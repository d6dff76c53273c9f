/*
 * Drives sign-up and log-in through the app's screens in a simulated host. It covers the
 * phone-number flow with its SMS code, the Facebook flow with its gender and intent dialogs, the
 * location tutorial, the six-page tutorial and an invite link. The Facebook account and picture
 * are set on LoginManager fields before the button is tapped, and the expected SMS code is read
 * from PhoneAuthProvider.getSmsCode. After the screens finish, results are checked in the app's
 * preferences under keys such as USER_ID and API_HEADER. They are also checked in the profile the
 * backend returns for the saved header, read through profile().
 */
package com.lorberio.datingapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.firebase.auth.PhoneAuthProvider;
import com.lorberio.datingapp.activity.LoginWithNumberActivity;
import com.lorberio.datingapp.activity.MainActivity2;
import com.lorberio.datingapp.activity.ProfileEditSelectionActivity;
import com.lorberio.datingapp.activity.TutorialActivity;
import com.lorberio.datingapp.activity.TutorialActivity2;
import com.lorberio.datingapp.model.Profile_images;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.utils.Constant;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    /**
     * Both location permissions in the order expected by the permission result calls, which pass a
     * grant or deny array of the same length.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Each tap is followed by 300 ms of the host's loop, so the handler and any request it starts
     * finish before the next check.
     */
    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        host.run(300);
    }

    /**
     * The short run lets text watchers react, because some fields act on their own once filled in.
     */
    private void text(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        host.run(100);
    }

    /**
     * Only VISIBLE counts, so both INVISIBLE and GONE read as not shown.
     */
    private boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** From the app's start to the phone screen, the number entered and the code sent. */
    private LoginWithNumberActivity phone(String number) {
        launchApp();
        click(until(LoginActivity.class), R.id.btnLoginWithNumber);
        LoginWithNumberActivity screen = until(LoginWithNumberActivity.class);
        text(screen, R.id.etNumber, number);
        click(screen, R.id.btnContinue);
        return screen;
    }

    /**
     * No button is pressed: the screen is expected to verify the code once the field is filled.
     * The code is looked up for the number with +1 in front, the form phone() entered it in.
     */
    private void typeCode(LoginWithNumberActivity screen, String number) {
        text(screen, R.id.etInputOtp, PhoneAuthProvider.getSmsCode("+1" + number));
        host.run(300);
    }

    /** The profile the backend keeps, with the given fields joined by "|". */
    private String profile(String header, String... fields) throws Exception {
        // Turns the profile model back into JSON with Gson, so fields can be read by their JSON
        // names. A field that is missing or null makes get return null, and the getAsString call
        // then throws. For example, profile(h, "name") gives the user id, then "|", then the name.
        JsonObject me = new Gson().toJsonTree(api().getProfile(header).execute().body()).getAsJsonObject();
        StringBuilder out = new StringBuilder(me.get("user_id").getAsString());
        for (String field : fields) out.append("|").append(me.get(field).getAsString());
        return out.toString();
    }

    /**
     * Creates an account as if it had signed up by phone before. A firebase-style uid built from
     * the number is exchanged for a backend token, and the account then logs in with a female
     * profile and gets one photo. A later phone() login with the same number finds this user.
     */
    private Account phoneAccount(String number, String name) throws Exception {
        String uid = "phone:+1" + number;
        Map<?, ?> token = (Map<?, ?>) api().authenticateWithFirebase("firebase", uid, "firebase-id:" + uid).execute().body();
        Account account = new Account();
        account.header = "Bearer " + token.get("token");
        UserData user = new UserData();
        user.setName(name);
        user.setGender("female");
        user.setBirth("1992-06-10");
        user.setActive(1);
        account.id = api().login(account.header, user).execute().body().getUser_id();
        photos(account, "https://bucket.s3.amazonaws.com/a.png");
        return account;
    }

    /** The system's permission dialog: the user allows the location request of the activity in front. */
    private void allowLocation(Activity activity) {
        // Grants the permissions on the shadow application first, so later permission checks pass.
        // The result is then delivered with the request code the activity itself used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(code, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        host.run(300);
    }

    private void deviceAt(double lat, double lon) {
        // Sets the GPS provider's last known location, stamped with the current time, for the app
        // to read.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the app until another user standing at 40, -74 finds the account there. */
    private void awaitNearby(String id) throws Exception {
        // A second user at 40, -74 polls its nearby list until the given id appears at a distance
        // under 1. The IOException is rethrown as an AssertionError because the polling lambda
        // cannot throw a checked exception.
        Account other = signUp("Omar", "male", "1993-01-01");
        api().updateLocation(other.header, location(40.0, -74.0)).execute();
        host.runUntil(() -> {
            try {
                return api().getNearby(other.header).execute().body().stream()
                        .anyMatch(user -> user.getUser_id().equals(id) && user.getDistance() < 1);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    private void awaitShown(Activity activity, int id) {
        host.runUntil(() -> shown(activity, id));
    }

    @Test
    public void phoneSignUpOfNewUser() throws Exception {
        LoginWithNumberActivity screen = phone("2015550101");
        assertTrue(shown(screen, R.id.layoutInputOtp));
        typeCode(screen, "2015550101");
        awaitShown(screen, R.id.layoutFirstName);
        // The API header is saved once the code is accepted, before any profile field is entered.
        String header = PreferenceConnector.readString(context, "API_HEADER", "");
        assertTrue(header.startsWith("Bearer "));
        text(screen, R.id.etFirstName, "Lina");
        click(screen, R.id.btnContinueFirstName);
        text(screen, R.id.etEmail, "lina@example.com");
        click(screen, R.id.btnContinueEmail);
        ((DatePicker) screen.findViewById(R.id.datePicker)).updateDate(1990, Calendar.MAY, 20);
        click(screen, R.id.btnContinueBrithday);
        click(screen, R.id.btnWoman);
        click(screen, R.id.btnContinueGender);
        click(screen, R.id.btnBaklavaBoth);

        ProfileEditSelectionActivity steps = until(ProfileEditSelectionActivity.class);
        ArrayList<String> picks = new ArrayList<>();
        // Each of the ten steps picks the second row (index 1) and presses done. The row's label
        // is kept in picks in step order, for comparison with the profile later.
        for (int step = 0; step < 10; step++) {
            ListView list = steps.findViewById(R.id.listview);
            // getView builds a new row view from the adapter, and performClick on it runs the
            // row's own listener.
            View row = list.getAdapter().getView(1, null, list);
            picks.add(((TextView) row.findViewById(R.id.txtName)).getText().toString());
            row.performClick();
            click(steps, R.id.btnDone);
        }
        assertEquals("Career", ((TextView) steps.findViewById(R.id.txtTitle)).getText().toString());
        click(steps, R.id.btnBack); // back to the background step, its answer kept
        assertEquals(Constant.MyBackground, ((TextView) steps.findViewById(R.id.txtTitle)).getText().toString());
        // Going back to the background step hides the career layout again.
        assertFalse(shown(steps, R.id.careerLayout));
        click(steps, R.id.btnDone);
        text(steps, R.id.etCareer, "Architect");
        click(steps, R.id.btnDone1);
        until(TutorialActivity2.class);

        String id = PreferenceConnector.readString(context, "USER_ID", "");
        assertEquals("Lina", PreferenceConnector.readString(context, "name", ""));
        assertEquals("female", PreferenceConnector.readString(context, "gender", ""));
        // active 1 and friendship_active true are the expected results of the choices made above,
        // including the both option.
        assertEquals(id + "|Lina|lina@example.com|1990-05-20|female|male|1|true",
                profile(header, "name", "email", "birth", "gender", "interested_in", "active", "friendship_active"));
        // the answers in step order; the height is sent as 5'0 for "5.0 (152 cm)"
        picks.set(3, picks.get(3).split(" ")[0].replace(".", "'"));
        assertEquals(id + "|" + String.join("|", picks) + "|Architect", profile(header, "education", "religion", "languages",
                "height", "drink_pref", "smoke_pref", "personality", "looking_for", "country_born", "background", "career"));
        // IS_LOGIN is set only at the end, after the career step.
        assertTrue(PreferenceConnector.readBoolean(context, "IS_LOGIN", false));
    }

    @Test
    public void phoneSignUpErrors() {
        LoginWithNumberActivity screen = phone("123");
        assertEquals("Please enter a valid number.", ShadowToast.getTextOfLatestToast());
        text(screen, R.id.etNumber, "2015550103");
        click(screen, R.id.btnContinue);
        String code = PhoneAuthProvider.getSmsCode("+12015550103");
        // Chooses a wrong code whatever the real one is: 111111 if the real code is 000000,
        // otherwise 000000.
        text(screen, R.id.etInputOtp, code.equals("000000") ? "111111" : "000000");
        host.run(300);
        assertEquals("Invalid verification code. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(screen, R.id.layoutInputOtp));
        typeCode(screen, "2015550103");
        awaitShown(screen, R.id.layoutFirstName);
        click(screen, R.id.btnContinueFirstName);
        assertEquals("Enter firstname.", ShadowToast.getTextOfLatestToast());
        text(screen, R.id.etFirstName, "Lina");
        click(screen, R.id.btnContinueFirstName);
        click(screen, R.id.btnContinueEmail);
        assertEquals("Enter email.", ShadowToast.getTextOfLatestToast());
        text(screen, R.id.etEmail, "lina@");
        click(screen, R.id.btnContinueEmail);
        assertEquals("Invalid email.", ShadowToast.getTextOfLatestToast());
        text(screen, R.id.etEmail, "lina@example.com");
        click(screen, R.id.btnContinueEmail);
        // Pressing continue without touching the date picker is refused, and the birthday layout
        // stays on screen.
        click(screen, R.id.btnContinueBrithday);
        assertEquals("Select Brithday.", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(screen, R.id.layoutBrithday));
        ((DatePicker) screen.findViewById(R.id.datePicker)).updateDate(1990, Calendar.MAY, 20);
        click(screen, R.id.btnContinueBrithday);
        click(screen, R.id.btnContinueGender);
        assertTrue(shown(screen, R.id.layoutGender));
        // Picking the intent before a gender is refused with a toast.
        click(screen, R.id.btnBaklavaRelashnship);
        assertEquals("Select gender.", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceConnector.readString(context, "USER_ID", ""));
    }

    @Test
    public void phoneLogInOfExistingUser() throws Exception {
        Account me = phoneAccount("2015550104", "Dana");
        LoginWithNumberActivity screen = phone("2015550104");
        typeCode(screen, "2015550104");
        until(TutorialActivity2.class);
        assertEquals(me.id, PreferenceConnector.readString(context, "USER_ID", ""));
        assertEquals("Dana", PreferenceConnector.readString(context, "name", ""));
        assertEquals("female", PreferenceConnector.readString(context, "gender", ""));
    }

    /**
     * Sets a Facebook profile and a 320-by-320 magenta PNG picture, then taps the Facebook button.
     * The gender dialog's confirm button must stay disabled until woman is picked; the
     * relationship option is then picked in a second dialog. Returns the login activity, so
     * callers can check where the flow ends.
     */
    private LoginActivity facebook(String id, String birthday) throws Exception {
        LoginManager.account = new JSONObject().put("id", id).put("first_name", "Maya").put("last_name", "Haddad")
                .put("email", "maya@example.com").put("birthday", birthday);
        Bitmap picture = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.MAGENTA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        LoginManager.picture = png.toByteArray();
        launchApp();
        LoginActivity login = until(LoginActivity.class);
        click(login, R.id.btnLoginWithFacebook);
        // Waits for the first dialog, the gender choice.
        host.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog gender = ShadowDialog.getLatestDialog();
        assertFalse(gender.findViewById(R.id.btConfirm).isEnabled());
        gender.findViewById(R.id.btWoman).performClick();
        assertTrue(gender.findViewById(R.id.btConfirm).isEnabled());
        gender.findViewById(R.id.btConfirm).performClick();
        host.run(300);
        Dialog choice = ShadowDialog.getLatestDialog();
        // The intent dialog must be a new dialog object, not the gender one.
        assertNotEquals(gender, choice);
        choice.findViewById(R.id.btnBaklavaRelashnship).performClick();
        host.run(300);
        return login;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void facebookSignUp() throws Exception {
        ResponseCache graph = ResponseCache.getDefault();
        List<Thread> fetchedOn = new ArrayList<>();
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) throws IOException {
                if ("graph.facebook.com".equals(uri.getHost())) fetchedOn.add(Thread.currentThread());
                return graph.get(uri, method, headers);
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) throws IOException {
                return graph.put(uri, connection);
            }
        });
        try {
            facebook("fb-100", "04/15/1994");
            until(TutorialActivity2.class);
        } finally {
            ResponseCache.setDefault(graph);
        }
        // the picture is fetched off the main thread, which stays free to draw
        assertEquals(1, fetchedOn.size());
        assertNotEquals(Looper.getMainLooper().getThread(), fetchedOn.get(0));
        // The test repeats the token exchange to rebuild the header the app should have saved. The
        // comparison depends on the backend returning the same token for the same Facebook id.
        Map<?, ?> token = (Map<?, ?>) api().authenticateWithFacebook("facebook", "facebook-token:fb-100").execute().body();
        String header = "Bearer " + token.get("token");
        assertEquals(header, PreferenceConnector.readString(context, "API_HEADER", ""));
        // The birthday 04/15/1994 is stored as 1994-04-15, and friendship_active is false after
        // the relationship choice.
        assertEquals(PreferenceConnector.readString(context, "USER_ID", "") + "|Maya|Haddad|maya@example.com|female|1994-04-15|1|false",
                profile(header, "name", "lastname", "email", "gender", "birth", "active", "friendship_active"));
        assertTrue(PreferenceConnector.readBoolean(context, "IS_LOGIN", false));
        // the account's Facebook picture is uploaded and stored as the profile's photo
        List<Profile_images> images = api().getProfile(header).execute().body().getProfile_images();
        assertEquals(1, images.size());
        // The uploaded picture takes place 1, and its URL is also saved under the image
        // preference.
        assertEquals(1, images.get(0).getPlace());
        String url = images.get(0).getImage_url();
        assertEquals(url, PreferenceConnector.readString(context, "image", ""));
        // The centre pixel (160, 160) of the uploaded image must be the same magenta as the
        // picture given.
        assertEquals(Color.MAGENTA, uploaded(url).getPixel(160, 160));
    }

    @Test
    public void facebookUnder18SignsNothingUp() throws Exception {
        // The birthday is set sixteen years before today and formatted month/day/year, like the
        // 04/15/1994 used in the adult case.
        Calendar sixteen = Calendar.getInstance();
        sixteen.add(Calendar.YEAR, -16);
        LoginActivity login = facebook("fb-101", String.format("%02d/%02d/%d",
                sixteen.get(Calendar.MONTH) + 1, sixteen.get(Calendar.DAY_OF_MONTH), sixteen.get(Calendar.YEAR)));
        host.run(1000);
        assertEquals(login, host.current());
        assertEquals(2, ShadowDialog.getShownDialogs().size()); // no progress: no token exchange
        // No header and no user id are saved, so no account was created.
        assertEquals("", PreferenceConnector.readString(context, "API_HEADER", ""));
        assertEquals("", PreferenceConnector.readString(context, "USER_ID", ""));
    }

    @Test
    public void tutorialAfterLogIn() throws Exception {
        Account me = phoneAccount("2015550105", "Dana");
        // The device location is set before login, so it is ready when the tutorial asks for
        // permission.
        deviceAt(40.0, -74.0);
        LoginWithNumberActivity screen = phone("2015550105");
        typeCode(screen, "2015550105");
        TutorialActivity2 tutorial = until(TutorialActivity2.class);
        assertTrue(shown(tutorial, R.id.locationView));
        click(tutorial, R.id.btnAllowLocation);
        allowLocation(tutorial);
        assertFalse(shown(tutorial, R.id.locationView));
        assertTrue(shown(tutorial, R.id.pushNotificationView));
        awaitNearby(me.id);
        click(tutorial, R.id.btnNotNow);
        assertFalse(shown(tutorial, R.id.pushNotificationView));
        click(tutorial, R.id.btnContinue);
        until(MainActivity2.class);
    }

    @Test
    public void tutorialLocationDenied() {
        TutorialActivity2 tutorial = host.launch(new Intent(context, TutorialActivity2.class));
        click(tutorial, R.id.btnAllowLocation);
        ShadowActivity.PermissionsRequest asked = shadowOf(tutorial).getLastRequestedPermission();
        int denied = PackageManager.PERMISSION_DENIED;
        tutorial.onRequestPermissionsResult(asked.requestCode, LOCATION, new int[]{denied, denied});
        host.run(300);
        // The same request object means no second permission request was made.
        assertEquals(asked, shadowOf(tutorial).getLastRequestedPermission()); // not asked again at once
        assertTrue(shown(tutorial, R.id.locationView));
        click(tutorial, R.id.btnContinue);
        until(LoginActivity.class);
    }

    @Test
    public void sixPageTutorial() throws Exception {
        Account me = signUp("Dana", "female", "1992-06-10");
        logIn(me);
        TutorialActivity tutorial = host.launch(new Intent(context, TutorialActivity.class));
        host.run(300);
        ViewPager pager = tutorial.findViewById(R.id.viewpager_totorial);
        assertEquals(6, pager.getAdapter().getCount());
        for (int page = 1; page <= 5; page++) {
            assertTrue(shown(tutorial, R.id.animationView));
            click(tutorial, R.id.animationView);
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(View.INVISIBLE, tutorial.findViewById(R.id.animationView).getVisibility());
        awaitNearby(me.id);
    }

    @Test
    public void inviteCodeIsClaimed() throws Exception {
        Account inviter = signUp("Karim", "male", "1990-02-02");
        launchApp(new Intent(Intent.ACTION_VIEW, Uri.parse("https://baklava.app.link/open?invite_code=" + inviter.id)));
        until(LoginActivity.class);
        host.runUntil(() -> backend.invites(inviter.id) == 1);
        assertEquals(inviter.id, PreferenceConnector.readString(context, "invite_code", ""));
    }
}
