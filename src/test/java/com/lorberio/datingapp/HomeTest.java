/*
 * Drives the Home tab's card deck end to end: which users it shows, tapping through a card's photo
 * and prompt pages, liking through the message composer, disliking by button or drag, the
 * out-of-likes overlay, the about panel, blocking and reporting, the no-users screen with its
 * widen dialog, the inactive overlay, the likes badge and the first-run tutorial. me() creates the
 * signed-in account lazily, so tests can seed other users before or after it. openHome logs in,
 * launches and waits in loaded(), which sets the home field that v, text, named and touch read, so
 * openHome must run first. Gestures are MotionEvents sent to the fragment's root view, and backend
 * results are checked through API calls such as deck.
 */
package com.lorberio.datingapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorberio.datingapp.activity.BaklavaBoostDialogActivity;
import com.lorberio.datingapp.activity.BaklavaGoldDialogActivity;
import com.lorberio.datingapp.activity.BestiesActivity;
import com.lorberio.datingapp.activity.EditProfileActivity;
import com.lorberio.datingapp.activity.MainActivity2;
import com.lorberio.datingapp.activity.SendDirectMessageActivity2;
import com.lorberio.datingapp.activity.SettingsActivity;
import com.lorberio.datingapp.activity.WhoLikeMeActivity;
import com.lorberio.datingapp.fragment.HomeFragment;
import com.lorberio.datingapp.model.MessagedMatches;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.model.WhoLikeMe;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.utils.Constant;
import com.lorberio.datingapp.utils.RangeSeekBar;
import com.lorberio.datingapp.view.OutOfLikeDialog;
import com.lorberio.datingapp.view.SeekBarCustom;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {
    /**
     * Created on the first me() call and reused; tests that read me.id directly rely on an earlier
     * me() call in the same test.
     */
    private Account me;
    private MainActivity2 main;
    /**
     * Reassigned on each loaded() call; null until a HomeFragment is attached.
     */
    private HomeFragment home;

    /**
     * Gives each user two photos named after them, e.g. Omar gets Omar1.jpg and Omar2.jpg, and the
     * like tests expect the first of these on a match.
     */
    private Account user(String name, String gender, String birth) throws IOException {
        Account a = signUp(name, gender, birth);
        photos(a, "https://img.example/" + name + "1.jpg", "https://img.example/" + name + "2.jpg");
        return a;
    }

    private void profile(Account a, String json) throws IOException {
        // Sends the JSON string unchanged as the profile update body, e.g. {"active":0} to switch
        // an account inactive.
        api().updateProfile(a.header, RequestBody.create(MediaType.parse("application/json"), json)).execute();
    }

    private Account me() throws IOException {
        if (me == null) me = signUp("Sara", "female", "1995-04-02");
        return me;
    }

    /** Opens the app on the Home tab, past the first-run tutorial and dialog unless firstRun. */
    private void openHome(boolean firstRun) throws IOException {
        logIn(me());
        if (!firstRun) {
            // Written before launchApp so the tutorial and the one-time dialog are already marked
            // as seen when the app starts.
            PreferenceConnector.writeBoolean(context, Constant.NEW_USER, false);
            PreferenceConnector.writeBoolean(context, "ONETIME_DIALOG", true);
        }
        launchApp();
        main = until(MainActivity2.class);
        // The extra run after loaded() lets the first card finish settling before the test reads
        // it.
        host.runUntil(this::loaded);
        host.run(500);
    }

    /** The Home tab is there and its touch blocker is gone. */
    private boolean loaded() {
        // Searches only the main activity's top-level fragments, not child managers, and takes the
        // first HomeFragment.
        home = (HomeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().orElse(null);
        // The touch blocker must be hidden as well, since gestures sent earlier would land on it
        // instead of the card.
        return home != null && home.getView() != null && !v(R.id.noTouchViewHomeFragment).isShown();
    }

    private View v(int id) {
        // Throws a NullPointerException if loaded() has not yet set home to a fragment with a
        // view.
        return home.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        host.run(1000);
    }

    /** Runs the app until the backend or the screen shows the condition. */
    private void eventually(Callable<Boolean> condition) {
        // The Callable may throw checked exceptions such as IOException from API calls; each is
        // rethrown as an AssertionError so the condition fits runUntil and still fails the test.
        host.runUntil(() -> {
            try {
                return condition.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    private boolean named(String name) {
        // A card counts only once its name shows and the reload view is hidden, so a card still
        // loading does not match.
        return v(R.id.txtName).isShown() && text(R.id.txtName).equals(name) && !v(R.id.ReloadUserView).isShown();
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are the same instant, and meta state is 0; coordinates are
        // relative to the fragment's root view.
        long now = SystemClock.uptimeMillis();
        home.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void tapAt(float x) {
        // y = 300 is a fixed point inside the card; width() - 10 taps near the right edge to go
        // forward a page, 10 near the left edge to go back.
        touch(MotionEvent.ACTION_DOWN, x, 300);
        touch(MotionEvent.ACTION_UP, x, 300);
        host.run(300);
    }

    private float width() {
        // The full display width in pixels, used as if the fragment spans the screen.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private List<String> deck(Account a) throws IOException {
        // The user ids the random-users endpoint returns for account a; tests use membership to
        // see whether a like, dislike or block took a user out.
        return api().getRandom(a.header).execute().body().stream().map(UserData::getUser_id).collect(Collectors.toList());
    }

    private OutOfLikeDialog outOfLikes() {
        // Null once the overlay fragment has been removed, which the tests use to see that a
        // button closed it.
        return (OutOfLikeDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OutOfLikeDialog).findFirst().orElse(null);
    }

    @Test
    public void deckShowsMatchingUsersWithPhotoAndPromptPages() throws Exception {
        Account omar = user("Omar", "male", "1990-05-05");
        // Omar gets an answer to prompt "2", shown later under the question text the test expects.
        api().addPrompt(omar.header, "2", "Pizza and you").execute();
        user("Lina", "female", "1994-01-01");
        user("Aziz", "male", "1950-01-01");
        Account karim = user("Karim", "male", "1991-01-01");
        profile(user("Idle", "male", "1992-01-01"), "{\"active\":0}");
        // Of the five users only Omar is eligible: Lina is female, Aziz is outside the age range,
        // Karim is disliked up front and Idle is inactive.
        api().setDisLike(me().header, karim.id).execute();
        openHome(false);
        assertEquals("Omar", text(R.id.txtName));
        // The age text carries a leading space before the computed age.
        assertEquals(" " + Constant.getAge(context, "1990-05-05"), text(R.id.txtAge));
        assertTrue(v(R.id.txtAge).isShown());
        tapAt(width() - 10);
        // The first right tap moves to the second photo, which has no comment panel; the second
        // reaches the prompt page.
        assertFalse(v(R.id.layoutCommentView).isShown());
        tapAt(width() - 10);
        assertTrue(v(R.id.layoutCommentView).isShown());
        assertEquals("The way to win me over is", text(R.id.txtQuestion));
        assertEquals("Pizza and you", text(R.id.txtComment));
        tapAt(10);
        assertFalse(v(R.id.layoutCommentView).isShown());
        click(v(R.id.dislike_icon));
        // Disliking the only eligible user leaves the no-users screen.
        assertTrue(v(R.id.no_users).isShown());
    }

    @Test
    public void likeWithCommentThroughComposer() throws Exception {
        Account omar = user("Omar", "male", "1990-05-05");
        user("Yusuf", "male", "1989-03-03");
        openHome(false);
        // Waits for the stored count of remaining likes to reach 10 so the like is not refused.
        eventually(() -> PreferenceConnector.readInteger(context, "REMAINING_LIKES", 0) == 10);
        click(v(R.id.btnLikeUSer));
        SendDirectMessageActivity2 composer = until(SendDirectMessageActivity2.class);
        assertEquals("PHOTO", composer.getIntent().getStringExtra("TYPE"));
        ((EditText) composer.findViewById(R.id.etInputMessage)).setText("Nice smile");
        click(composer.findViewById(R.id.bnSend));
        // Called by hand since the test environment has no keyboard to report closing; the
        // composer finishes only after this.
        composer.onVisibilityChanged(false); // the keyboard closes (Robolectric has no keyboard to report it)
        assertTrue(composer.isFinishing());
        // Hands the composer's result code and intent to main as its activity result, as returning
        // from the composer would.
        shadowOf(main).receiveResult(composer.getIntent(), shadowOf(composer).getResultCode(), shadowOf(composer).getResultIntent());
        // A sent like both moves the deck to Yusuf and spends one like, 10 to 9.
        eventually(() -> named("Yusuf") && PreferenceConnector.readInteger(context, "REMAINING_LIKES", 0) == 9);
        ArrayList<WhoLikeMe> likers = api().getWhoLikeMe(omar.header).execute().body();
        assertEquals(1, likers.size());
        assertEquals(me.id, likers.get(0).getUser_id());
        // a like back makes a match, which shows the comment on the first photo
        api().setLike(omar.header, me.id, "LIKE_PHOTO", null, null, null).execute();
        MessagedMatches.Like like = api().getMatches(omar.header).execute().body().getMatches().get(0).getLikes().getLike_1();
        assertEquals("Nice smile", like.getComment());
        assertEquals("https://img.example/Omar1.jpg", like.getProfile_image().getUrl());
    }

    @Test
    public void likeOnPromptPageLikesTheAnswer() throws Exception {
        Account omar = user("Omar", "male", "1990-05-05");
        api().addPrompt(omar.header, "2", "Pizza and you").execute();
        openHome(false);
        eventually(() -> PreferenceConnector.readInteger(context, "REMAINING_LIKES", 0) == 10);
        tapAt(width() - 10);
        // Two right taps reach the prompt page, so the like is sent as a PROMPT like.
        tapAt(width() - 10);
        click(v(R.id.btnLikeUSer));
        SendDirectMessageActivity2 composer = until(SendDirectMessageActivity2.class);
        assertEquals("PROMPT", composer.getIntent().getStringExtra("TYPE"));
        click(composer.findViewById(R.id.bnSend));
        composer.onVisibilityChanged(false);
        shadowOf(main).receiveResult(composer.getIntent(), shadowOf(composer).getResultCode(), shadowOf(composer).getResultIntent());
        // Omar is the only user, so after sending the no-users screen shows while the backend
        // holds the like.
        eventually(() -> v(R.id.no_users).isShown() && !api().getWhoLikeMe(omar.header).execute().body().isEmpty());
        api().setLike(omar.header, me.id, "LIKE_PHOTO", null, null, null).execute();
        MessagedMatches.Like like = api().getMatches(omar.header).execute().body().getMatches().get(0).getLikes().getLike_1();
        assertEquals("Pizza and you", like.getPrompt_answer().getAnswer());
        // Sent with no text, the prompt like stores the prompt's answer and a null comment.
        assertEquals(null, like.getComment());
    }

    @Test
    public void outOfLikesOverlay() throws Exception {
        Account zed = signUp("Zed", "female", "1990-01-01");
        // Ten likes to Zed, who is female and never in Sara's deck, spend the 10 remaining likes
        // the other tests start with, so the first like on Omar opens the out-of-likes overlay.
        for (int i = 0; i < 10; i++) api().setLike(me().header, zed.id, "LIKE_PHOTO", null, null, null).execute();
        user("Omar", "male", "1990-05-05");
        openHome(false);
        click(v(R.id.btnLikeUSer));
        assertTrue(outOfLikes().getView().isShown());
        click(outOfLikes().getView().findViewById(R.id.btnNotNow));
        // Not Now removes the overlay fragment, so the next like button click opens a fresh one.
        assertEquals(null, outOfLikes());
        click(v(R.id.btnLikeUSer));
        click(outOfLikes().getView().findViewById(R.id.btnGold));
        // Gold opens the gold purchase dialog; it is dismissed before the next try.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BaklavaGoldDialogActivity);
        ShadowDialog.getLatestDialog().dismiss();
        click(v(R.id.btnLikeUSer));
        click(outOfLikes().getView().findViewById(R.id.btnBoost));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BaklavaBoostDialogActivity);
        // Boost opens the boost dialog and removes the overlay too.
        assertEquals(null, outOfLikes());
    }

    @Test
    public void swipeUpWithNoLikesLeftThenGoldKeepsTheCardUsable() throws Exception {
        Account zed = signUp("Zed", "female", "1990-01-01");
        for (int i = 0; i < 10; i++) api().setLike(me().header, zed.id, "LIKE_PHOTO", null, null, null).execute();
        Account omar = user("Omar", "male", "1990-05-05");
        api().addPrompt(omar.header, "2", "Pizza and you").execute();
        openHome(false);
        // Drags up from y 400 to 150, 250 pixels, which counts as a like and, with no likes left,
        // opens the overlay.
        touch(MotionEvent.ACTION_DOWN, width() / 2, 400);
        touch(MotionEvent.ACTION_MOVE, width() / 2, 300);
        touch(MotionEvent.ACTION_MOVE, width() / 2, 150);
        touch(MotionEvent.ACTION_UP, width() / 2, 150);
        host.run(300);
        click(outOfLikes().getView().findViewById(R.id.btnGold));
        ShadowDialog.getLatestDialog().dismiss();
        tapAt(width() - 10);
        tapAt(width() - 10);
        // After buying gold is dismissed the card still takes taps and reaches the prompt page, so
        // the overlay left no stuck state.
        assertTrue(v(R.id.layoutCommentView).isShown());
    }

    @Test
    public void dislikeByButtonAndByDraggingDown() throws Exception {
        Account omar = user("Omar", "male", "1990-05-05");
        Account yusuf = user("Yusuf", "male", "1989-03-03");
        openHome(false);
        click(v(R.id.dislike_icon));
        assertEquals("Yusuf", text(R.id.txtName));
        // A downward drag from 100 to 500 dislikes Yusuf, the last user.
        touch(MotionEvent.ACTION_DOWN, width() / 2, 100);
        touch(MotionEvent.ACTION_MOVE, width() / 2, 300);
        touch(MotionEvent.ACTION_MOVE, width() / 2, 500);
        touch(MotionEvent.ACTION_UP, width() / 2, 500);
        host.run(800);
        assertTrue(v(R.id.no_users).isShown());
        // the last user's dislike is recorded too
        eventually(() -> !deck(me).contains(omar.id) && !deck(me).contains(yusuf.id));
        // a swipe up on the no-users screen opens no composer
        eventually(() -> PreferenceConnector.readInteger(context, "REMAINING_LIKES", 0) == 10);
        // An upward swipe of 250 pixels on the no-users screen, with likes available, must leave
        // main in front and open no composer.
        swipe(400, -250);
        assertTrue(host.current() instanceof MainActivity2);
    }

    @Test
    public void shortDragSnapsBack() throws Exception {
        Account omar = user("Omar", "male", "1990-05-05");
        user("Yusuf", "male", "1989-03-03");
        openHome(false);
        // A 100-pixel drag down is short of a dislike, so Omar stays shown and stays in the deck.
        touch(MotionEvent.ACTION_DOWN, width() / 2, 100);
        touch(MotionEvent.ACTION_MOVE, width() / 2, 200);
        touch(MotionEvent.ACTION_UP, width() / 2, 200);
        host.run(800);
        assertEquals("Omar", text(R.id.txtName));
        assertTrue(deck(me).contains(omar.id));
        // an upward drag short of a like leaves no like band over the card
        swipe(300, -100);
        assertFalse(v(R.id.layoutLike).isShown());
        assertEquals("Omar", text(R.id.txtName));
    }

    /** Drags a finger from y to y + dy, in two moves, and lifts it. */
    private void swipe(float y, float dy) {
        // Moves in two even steps, e.g. swipe(400, -250) moves to 275 and then to 150.
        touch(MotionEvent.ACTION_DOWN, width() / 2, y);
        touch(MotionEvent.ACTION_MOVE, width() / 2, y + dy / 2);
        touch(MotionEvent.ACTION_MOVE, width() / 2, y + dy);
        touch(MotionEvent.ACTION_UP, width() / 2, y + dy);
        host.run(800);
    }

    @Test
    public void failedDeckLoadLiftsBlockerAndLoader() throws Exception {
        openHome(false);
        // Android starts the main screen again without the splash (its process had ended): with
        // an expired token (401, no list), then offline
        for (boolean offline : new boolean[]{false, true}) {
            // Main is finished and relaunched directly by intent, skipping the start path, so the
            // failure reaches the fragment's own load.
            main.finish();
            host.run(300);
            if (offline) backend.stop();
            else PreferenceConnector.writeString(context, "API_HEADER", "Bearer expired");
            main = host.launch(new Intent(context, MainActivity2.class));
            // Passes only when the touch blocker and the pulse loader are both lifted after the
            // failed load.
            host.runUntil(() -> loaded() && !v(R.id.pulseView).isShown());
        }
    }

    @Test
    public void aboutPanelAndSocialLinks() throws Exception {
        Account omar = user("Omar", "male", "1990-05-05");
        // The about text is sent URL-encoded ("Loves%20hiking") and is expected decoded in the
        // panel.
        profile(omar, "{\"about\":\"Loves%20hiking\",\"education\":\"Masters\",\"career\":\"Engineer\",\"religion\":\"Spiritual\","
                + "\"height\":\"180 cm\",\"country_born\":\"USA\",\"background\":\"LEBANON, JORDAN\",\"instagram\":\"omar.ig\",\"tiktok\":\"@omar\"}");
        openHome(false);
        click(v(R.id.btnUserInfo));
        assertTrue(v(R.id.layout_about).isShown());
        assertEquals("Omar", text(R.id.name_about));
        assertEquals("Loves hiking", text(R.id.txtabout2));
        assertEquals("Masters", text(R.id.textView_home_education));
        assertEquals("Engineer", text(R.id.textView_home_career));
        assertEquals("180 cm", text(R.id.textView_height_for));
        // Food is not set, so its row stays hidden; the two background countries give two
        // background images.
        assertFalse(v(R.id.food_layout).isShown());
        assertTrue(v(R.id.image_born).isShown());
        assertTrue(v(R.id.imgMyBackground1).isShown() && v(R.id.imgMyBackground2).isShown());
        click(v(R.id.btnInstaGram));
        // host.external records outgoing intents, and the last one must open the Instagram URL
        // built from the handle.
        assertEquals("https://instagram.com/omar.ig", host.external.get(host.external.size() - 1).getDataString());
        click(v(R.id.btnTiktok));
        assertEquals("https://tiktok.com/@omar", host.external.get(host.external.size() - 1).getDataString());
        // Clicking the panel itself closes it.
        click(v(R.id.layout_about));
        assertFalse(v(R.id.layout_about).isShown());
    }

    @Test
    public void blockAndReport() throws Exception {
        Account omar = user("Omar", "male", "1990-05-05");
        Account yusuf = user("Yusuf", "male", "1989-03-03");
        user("Zaid", "male", "1988-02-02");
        openHome(false);
        click(v(R.id.btnUserInfo));
        click(v(R.id.btnReport));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Blocking Omar moves the deck to Yusuf and takes Sara out of Omar's own deck.
        click(dialog.findViewById(R.id.btnBlock));
        assertEquals("Yusuf", text(R.id.txtName));
        eventually(() -> !deck(omar).contains(me.id));
        click(v(R.id.btnUserInfo));
        click(v(R.id.btnReport));
        dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btnReport));
        // Report opens a submenu of reasons inside the same dialog.
        assertTrue(dialog.findViewById(R.id.layoutSubMenu).isShown());
        TextView harassment = dialog.findViewById(R.id.btnHarassment);
        click(harassment);
        assertEquals("Zaid", text(R.id.txtName));
        // The reason stored by the backend is the harassment button's text, and Yusuf leaves
        // Sara's deck.
        eventually(() -> harassment.getText().toString().equals(backend.reportReason(me.id, yusuf.id)));
        assertFalse(deck(me).contains(yusuf.id));
    }

    @Test
    public void noUsersLeftScreen() throws Exception {
        // Born in 1980, Omar is outside the 20 to 30 age range set next, so the deck starts empty.
        Account omar = user("Omar", "male", "1980-05-05");
        UserData narrow = new UserData();
        narrow.setMin_age(20);
        narrow.setMax_age(30);
        narrow.setRange(3000);
        api().updateSettings(me().header, narrow).execute();
        openHome(false);
        assertTrue(v(R.id.no_users).isShown());
        click(v(R.id.btnWidenPrefcence));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RangeSeekBar) dialog.findViewById(R.id.rangeSeekBar)).setSelectedMaxValue(50);
        ((SeekBarCustom) dialog.findViewById(R.id.ranSeekBar)).setProgress(2);
        click(dialog.findViewById(R.id.btnOk));
        // Raising the max age to 50 lets Omar in; progress 2 on the range bar is saved as a range
        // of 90000.
        eventually(() -> named("Omar"));
        UserData saved = api().getProfile(me.header).execute().body();
        assertEquals(50, saved.getMax_age());
        assertEquals(90000, saved.getRange());
        assertFalse(v(R.id.no_users).isShown());
        api().setDisLike(me.header, omar.id).execute();
        // After disliking Omar through the API, the refresh broadcast reloads an empty deck.
        main.sendBroadcast(new Intent(Constant.REFRESH_RANDOMUSER_LIST));
        eventually(() -> v(R.id.no_users).isShown() && !v(R.id.ReloadUserView).isShown());
        // Review Again brings disliked users back, and Omar reappears in the backend deck.
        click(v(R.id.btnReviewAgain));
        eventually(() -> named("Omar"));
        assertTrue(deck(me).contains(omar.id));
        click(v(R.id.btnSettings));
        until(SettingsActivity.class);
    }

    @Test
    public void widenDialogSeedsFromStoredSettings() throws Exception {
        UserData narrow = new UserData();
        narrow.setMin_age(25);
        narrow.setMax_age(26);
        narrow.setRange(5000);
        api().updateSettings(me().header, narrow).execute();
        openHome(false);
        click(v(R.id.btnWidenPrefcence));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("25-28", ((TextView) dialog.findViewById(R.id.age_hint)).getText().toString());
        // A stored range of 5000 seeds the range bar at progress 1.
        assertEquals(1, ((SeekBarCustom) dialog.findViewById(R.id.ranSeekBar)).getProgress());
        // Confirming saves a max age of 28 from the shown 25-28 hint while the range stays 5000.
        click(dialog.findViewById(R.id.btnOk));
        eventually(() -> api().getProfile(me.header).execute().body().getMax_age() == 28);
        assertEquals(5000, api().getProfile(me.header).execute().body().getRange());
    }

    @Test
    public void inactiveAccountTurnsOn() throws Exception {
        profile(me(), "{\"active\":0}");
        openHome(false);
        assertTrue(v(R.id.linear_inactive_screen).isShown());
        // The Home copy of the inactive overlay; the button writes active = 1 and hides the
        // overlay.
        click(v(R.id.btnTurnOnReleshnship));
        eventually(() -> !v(R.id.linear_inactive_screen).isShown());
        assertEquals(1, api().getProfile(me.header).execute().body().getActive());
    }

    @Test
    public void whoLikesMeBadgeAndBesties() throws Exception {
        Account omar = user("Omar", "male", "1990-05-05");
        // Omar's like makes the badge show a count of 1.
        api().setLike(omar.header, me().id, "LIKE_PHOTO", null, null, null).execute();
        openHome(false);
        eventually(() -> v(R.id.notificationLayout).isShown());
        assertEquals("1", text(R.id.txtnotification));
        click(v(R.id.notificationLayout));
        Activity likes = until(WhoLikeMeActivity.class);
        // Finishing the likes screen returns to main before the Besties button is clicked.
        likes.finish();
        host.run(300);
        click(v(R.id.btnGoToBaklava));
        until(BestiesActivity.class);
    }

    @Test
    public void firstRunTutorialAndCompleteProfileDialog() throws Exception {
        user("Omar", "male", "1990-05-05");
        // firstRun skips the preference writes, so the tutorial shows.
        openHome(true);
        // The four tutorial steps come in order: like, dislike, profile info, your like; each OK
        // button reveals the next.
        assertTrue(v(R.id.layoutTutorialLike).isShown());
        click(v(R.id.btnTutorialOkLike));
        assertTrue(v(R.id.layoutTutorialDisLike).isShown());
        click(v(R.id.btnTutorialOkDisLike));
        assertTrue(v(R.id.layoutTutorialProfileIfo).isShown());
        click(v(R.id.btnTutorialOkProfileInfo));
        assertTrue(v(R.id.layoutTutorialYourLike).isShown());
        click(v(R.id.btnTutorialOkYourLike));
        assertFalse(v(R.id.layoutTutorialMain).isShown());
        // Finishing the tutorial stores NEW_USER as false, then the dialog's button leads to
        // editing the profile.
        assertFalse(PreferenceConnector.readBoolean(context, Constant.NEW_USER, true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        click(dialog.findViewById(R.id.btnTakemeThere));
        until(EditProfileActivity.class);
    }

    @Test
    public void settingsBroadcastReloadsDeck() throws Exception {
        user("Omar", "male", "1990-05-05");
        openHome(false);
        // Yusuf is created after Home loaded, so only a reload can add him to the deck.
        user("Yusuf", "male", "1989-03-03");
        PreferenceConnector.writeBoolean(context, "IS_SHOW_AGE", false);
        host.leaveAndReturn();
        // After leaving and returning, exactly one receiver is registered for each broadcast, so
        // returning does not register them twice.
        assertEquals(1, receivers(Constant.REFRESH_RANDOMUSER_LIST));
        assertEquals(1, receivers("WHO_LIKE_ME_COUNT"));
        main.sendBroadcast(new Intent(Constant.REFRESH_RANDOMUSER_LIST));
        host.run(100);
        // The reload applies IS_SHOW_AGE = false, hiding the age.
        assertFalse(v(R.id.txtAge).isShown());
        eventually(() -> named("Omar"));
        click(v(R.id.dislike_icon));
        assertEquals("Yusuf", text(R.id.txtName));
        // a reload that fails (an expired token) leaves the shown user in place to act on
        PreferenceConnector.writeString(context, "API_HEADER", "Bearer expired");
        main.sendBroadcast(new Intent(Constant.REFRESH_RANDOMUSER_LIST));
        host.run(500);
        // With an unknown token the reload fails and Yusuf stays shown; the last click checks his
        // card still takes a dislike.
        assertEquals("Yusuf", text(R.id.txtName));
        click(v(R.id.dislike_icon));
    }
}
