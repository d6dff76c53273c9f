package com.lorberio.datingapp;

import com.lorberio.datingapp.activity.MainActivity2;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.preference.PreferenceConnector;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        assertEquals("Sara", PreferenceConnector.readString(context, "name", ""));
        assertEquals("female", PreferenceConnector.readString(context, "gender", ""));
        // the location reached the backend: a nearby user finds her
        Account other = signUp("Omar", "male", "1993-01-01");
        api().updateLocation(other.header, location(40.01, -74.0)).execute();
        ArrayList<UserData> nearby = api().getNearby(other.header).execute().body();
        assertEquals(me.id, nearby.get(0).getUser_id());
    }
}
