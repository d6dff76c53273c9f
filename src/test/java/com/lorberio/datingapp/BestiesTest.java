/*
 * Robolectric tests of the Besties screen, run against the backend that the base class starts.
 * Each test signs up accounts through the API, sets profile fields with inline JSON, logs in as me
 * and opens Besties from the main screen. The checks cover which views show and the list's texts
 * in view order, where each thing-to-do heading comes before the names grouped under it. Screens
 * started for a result get that result through returnResult.
 */
package com.lorberio.datingapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorberio.datingapp.activity.BestiesActivity;
import com.lorberio.datingapp.activity.BestiesSelectionActivity;
import com.lorberio.datingapp.activity.BestiesSettingsActivity;
import com.lorberio.datingapp.activity.MainActivity2;
import com.lorberio.datingapp.activity.ViewUserActivity;
import com.lorberio.datingapp.model.UserData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import host.Host;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BestiesTest extends AppTestBase {
    /**
     * This is the logged-in account. Each test sets it first, and myProfile reads its stored
     * profile through it.
     */
    private Account me;

    /**
     * Single quotes become double quotes so the JSON can be written inline, which means no value
     * may contain an apostrophe.
     */
    private void profile(Account a, String json) throws Exception {
        api().updateProfile(a.header, RequestBody.create(MediaType.parse("application/json"), json.replace('\'', '"'))).execute();
    }

    /**
     * Each bestie is a woman born in 1996 with friendship on. Her about text is built as "<name>
     * likes <things>", for example "Bea likes Hiking", which the profile screen check expects.
     */
    private Account bestie(String name, String things) throws Exception {
        Account a = signUp(name, "female", "1996-05-05");
        profile(a, "{'friendship_active':true,'wants_to_do':'" + things + "','friendship_about':'" + name + " likes " + things + "'}");
        return a;
    }

    /**
     * The Besties button is awaited until it both exists and is shown before it is clicked. The
     * extra 500 ms lets the list load.
     */
    private BestiesActivity openBesties() {
        launchApp();
        MainActivity2 main = until(MainActivity2.class);
        host.runUntil(() -> main.findViewById(R.id.btnGoToBaklava) != null && main.findViewById(R.id.btnGoToBaklava).isShown());
        click(main.findViewById(R.id.btnGoToBaklava));
        BestiesActivity screen = until(BestiesActivity.class);
        host.run(500);
        return screen;
    }

    /**
     * The 300 ms run lets the work that the click posted finish before the next check.
     */
    private void click(View view) {
        view.performClick();
        host.run(300);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        Host.texts(view, out);
        return out;
    }

    /** Android hands a finished screen's result to the screen that started it for a result. */
    private void returnResult(Activity from, Activity to) {
        // receiveResult matches the given intent to the request that started the finished screen,
        // so from.getIntent() must be that same start intent.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        host.run(500);
    }

    private UserData myProfile() throws Exception {
        return api().getProfile(me.header).execute().body();
    }

    @Test
    public void turnOnWithoutThingsOpensSettings() throws Exception {
        // Sara has no things to do yet, so turning Besties on opens the settings screen.
        // Friendship is already stored as active at that point.
        me = signUp("Sara", "female", "1995-04-02");
        bestie("Ali", "Coffee");
        logIn(me);
        BestiesActivity screen = openBesties();
        // While Besties is off, the on view shows and the settings button stays hidden.
        assertTrue(screen.findViewById(R.id.bestieOnView).isShown());
        assertFalse(screen.findViewById(R.id.btnBestieSettings).isShown());
        click(screen.findViewById(R.id.btnBestieOnOff));
        until(BestiesSettingsActivity.class);
        assertTrue(myProfile().isFriendship_active());
    }

    @Test
    public void turnOnWithThingsShowsList() throws Exception {
        me = signUp("Sara", "female", "1995-04-02");
        // With a thing to do already stored, turning Besties on shows the list straight away.
        profile(me, "{'wants_to_do':'Coffee'}");
        bestie("Ali", "Coffee");
        logIn(me);
        BestiesActivity screen = openBesties();
        click(screen.findViewById(R.id.btnBestieOnOff));
        host.run(500);
        assertFalse(screen.findViewById(R.id.bestieOnView).isShown());
        assertEquals(List.of("Coffee", "Ali"), texts(screen.findViewById(R.id.recycler_view)));
    }

    @Test
    public void listGroupedByThingsToDo() throws Exception {
        me = signUp("Sara", "female", "1995-04-02");
        profile(me, "{'friendship_active':true,'wants_to_do':'Coffee'}");
        bestie("Ali", "Coffee, Hiking");
        bestie("Bea", "Hiking");
        // Cy never turns friendship on, so she must be missing from the list.
        signUp("Cy", "female", "1996-05-05");
        logIn(me);
        BestiesActivity screen = openBesties();
        // Ali appears under both of her things. Bea appears only under Hiking, even though Sara
        // wants only Coffee.
        assertEquals(List.of("Coffee", "Ali", "Hiking", "Ali", "Bea"), texts(screen.findViewById(R.id.recycler_view)));
        // Child 1 of the list is the Hiking group, and its userList child 1 is Bea.
        ViewGroup hiking = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.recycler_view)).getChildAt(1);
        click(((ViewGroup) hiking.findViewById(R.id.userList)).getChildAt(1));
        ViewUserActivity profile = until(ViewUserActivity.class);
        host.run(500);
        assertEquals("Bea", ((TextView) profile.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals("Bea likes Hiking", ((TextView) profile.findViewById(R.id.txtAbout)).getText().toString());
        assertTrue(profile.findViewById(R.id.bestieSendView).isShown());
    }

    @Test
    public void actedBestieLeavesList() throws Exception {
        me = signUp("Sara", "female", "1995-04-02");
        profile(me, "{'friendship_active':true,'wants_to_do':'Coffee'}");
        bestie("Ali", "Coffee, Hiking");
        bestie("Bea", "Hiking");
        logIn(me);
        BestiesActivity screen = openBesties();
        // The Coffee group is child 0, and its first row is Ali.
        ViewGroup coffee = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.recycler_view)).getChildAt(0);
        click(((ViewGroup) coffee.findViewById(R.id.userList)).getChildAt(0));
        ViewUserActivity profile = until(ViewUserActivity.class);
        host.run(500);
        click(profile.findViewById(R.id.btnReport));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnBlock));
        // The confirmation appears only after the block click is handled, so the test waits until
        // the latest dialog is an AlertDialog.
        host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        until(BestiesActivity.class);
        host.run(500);
        // Ali leaves both groups, and Coffee, left with nobody, disappears as a heading too.
        assertEquals(List.of("Hiking", "Bea"), texts(screen.findViewById(R.id.recycler_view)));
    }

    @Test
    public void settingsSaveReloadsList() throws Exception {
        me = signUp("Sara", "female", "1995-04-02");
        // The stored ages 25 and 40 should show in settings as "25-40".
        profile(me, "{'friendship_active':true,'wants_to_do':'Coffee','min_age_friendship':25,'max_age_friendship':40}");
        bestie("Ali", "Coffee");
        logIn(me);
        BestiesActivity screen = openBesties();
        assertEquals(List.of("Coffee", "Ali"), texts(screen.findViewById(R.id.recycler_view)));
        // Bea signs up after the list has loaded, so she can appear only once saving reloads the
        // list.
        bestie("Bea", "Hiking");
        click(screen.findViewById(R.id.btnBestieSettings));
        BestiesSettingsActivity settings = until(BestiesSettingsActivity.class);
        ImageView save = settings.findViewById(R.id.btnSaveBestieSettings);
        assertEquals("Coffee", ((TextView) settings.findViewById(R.id.txtBestieThings)).getText().toString());
        assertEquals("25-40", ((TextView) settings.findViewById(R.id.age_hint)).getText().toString());
        // The save icon is not the selected one before anything changes.
        assertTrue(shadowOf(save.getDrawable()).getCreatedFromResId() != R.drawable.ic_btn_bestie_save_selected);
        click(settings.findViewById(R.id.btnSelectThings));
        BestiesSelectionActivity selection = until(BestiesSelectionActivity.class);
        host.run(500);
        // Leaving and returning must leave exactly one push banner, not one banner for each
        // receiver registration.
        assertEquals(1, bannersAfterReturn(selection.findViewById(R.id.fragment_container)));
        ListView list = selection.findViewById(R.id.listview);
        View done = selection.findViewById(R.id.btnDone);
        assertFalse(done.isShown());
        // Rows are found by their text, and only rows currently laid out are children of the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = texts(list.getChildAt(i));
            if (row.contains("Shopping") || row.contains("Hiking") || row.contains("Gym")) click(list.getChildAt(i));
        }
        assertTrue(done.isShown());
        click(done);
        until(BestiesSettingsActivity.class);
        // up to three: Gym, the fourth, is not taken
        assertEquals("Coffee, Shopping, Hiking", ((TextView) settings.findViewById(R.id.txtBestieThings)).getText().toString());
        // Changing the things to do switches the save icon to its selected drawable.
        assertEquals(R.drawable.ic_btn_bestie_save_selected, shadowOf(save.getDrawable()).getCreatedFromResId());
        ((EditText) settings.findViewById(R.id.etBestieAbout)).setText("Up for a walk");
        click(save);
        host.run(500);
        // Saving finishes settings, and the result then has to be handed back to the list by hand.
        assertTrue(settings.isFinishing());
        returnResult(settings, screen);
        // The reloaded list now includes Bea under Hiking.
        assertEquals(List.of("Coffee", "Ali", "Hiking", "Bea"), texts(screen.findViewById(R.id.recycler_view)));
        assertEquals("Coffee, Shopping, Hiking", myProfile().getWants_to_do());
        assertEquals("Up for a walk", myProfile().getFriendship_about());
        // The untouched maximum age keeps its stored value of 40.
        assertEquals(40, myProfile().getMax_age_friendship());
    }
}
