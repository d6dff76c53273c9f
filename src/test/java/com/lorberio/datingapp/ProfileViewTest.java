/*
 * Drives the profile screen of another user from start to finish in Robolectric. Each test creates
 * accounts through the API, logs one in, launches the app and reaches ViewUserActivity from
 * Explore, the user's own menu, a chat or the Besties list. Each action (like with a comment,
 * dislike, block, report, bestie request) is then checked twice: once in the UI, such as the Most
 * Eligible item count or the composer staying in front, and once on the server through api(), such
 * as matches, the deck or the likers list. The field me must be assigned before start() or
 * openFromExplore(), because start() logs that account in. main is set by start() and read by
 * list().
 */
package com.lorberio.datingapp;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorberio.datingapp.activity.BestiesActivity;
import com.lorberio.datingapp.activity.ChatActivity;
import com.lorberio.datingapp.activity.MainActivity2;
import com.lorberio.datingapp.activity.SendDirectMessageActivity2;
import com.lorberio.datingapp.activity.ViewUserActivity;
import com.lorberio.datingapp.model.SendMsgModel;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.preference.PreferenceConnector;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProfileViewTest extends AppTestBase {
    private Account me;
    private MainActivity2 main;

    /**
     * Creates a male account born 1990-05-05 with one photo whose URL contains the name, so a test
     * can tell from a URL whose photo a like points at.
     */
    private Account other(String name) throws Exception {
        Account a = signUp(name, "male", "1990-05-05");
        photos(a, "http://127.0.0.1:1/" + name + ".jpg");
        return a;
    }

    /**
     * Logs in whichever account me holds, so each test assigns me first, then keeps the home
     * activity returned by until() in main for navigation and list().
     */
    private void start() {
        logIn(me);
        launchApp();
        main = until(MainActivity2.class);
    }

    /** Opens Explore and taps the first Most Eligible card. */
    private ViewUserActivity openFromExplore() {
        start();
        main.findViewById(R.id.btnExploreMenu).performClick();
        host.run(1000);
        // The first card must already be laid out, or the view holder is null, so callers create
        // at least one other account before opening Explore.
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        return until(ViewUserActivity.class);
    }

    /**
     * The Most Eligible list on the home activity; tests read its item count after leaving a
     * profile to see whether that user was dropped.
     */
    private RecyclerView list() {
        return main.findViewById(R.id.recycler_view);
    }

    @Test
    public void likeWithComment() throws Exception {
        me = signUp("Lina", "female", "1995-03-03");
        Account omar = other("Omar");
        ViewUserActivity view = openFromExplore();
        view.findViewById(R.id.btnLike).performClick();
        SendDirectMessageActivity2 composer = until(SendDirectMessageActivity2.class);
        EditText input = composer.findViewById(R.id.etInputMessage);
        // The hint and the button label show that the composer opened in like mode rather than
        // bestie mode.
        assertEquals("Add a comment to this photo", input.getHint().toString());
        assertEquals("Send Like", ((TextView) composer.findViewById(R.id.bnSend)).getText().toString());
        host.run(300);
        input.setText("Nice smile");
        // "Nice smile" has 10 characters, so the counter reads 10 against the limit of 100.
        assertEquals("10/100", ((TextView) composer.findViewById(R.id.etAboutCountText)).getText().toString());
        composer.findViewById(R.id.bnSend).performClick();
        // Sending closes the profile, and the list then being empty shows that Omar left Most
        // Eligible.
        host.runUntil(view::isFinishing);
        host.run(500);
        assertEquals(0, list().getAdapter().getItemCount());
        // Omar likes back: the match carries Lina's comment on his photo
        api().setLike(omar.header, me.id, "LIKE_PHOTO", "", "", "").execute();
        // The match is re-serialized with a default Gson, which drops null fields, and the check
        // needs Omar's photo object to be followed directly by Lina's comment.
        String match = new Gson().toJson(api().getMatches(omar.header).execute().body());
        assertTrue(match, match.contains("\"url\":\"http://127.0.0.1:1/Omar.jpg\"},\"comment\":\"Nice smile\""));
    }

    @Test
    public void tapOutsideCancelsLike() throws Exception {
        me = signUp("Lina", "female", "1995-03-03");
        Account omar = other("Omar");
        ViewUserActivity view = openFromExplore();
        view.findViewById(R.id.btnLike).performClick();
        SendDirectMessageActivity2 composer = until(SendDirectMessageActivity2.class);
        host.run(300);
        // A lone ACTION_DOWN at (5, 5) on the composer's root view is enough to close it without
        // sending anything.
        composer.findViewById(R.id.rootView).dispatchTouchEvent(
                android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        host.runUntil(composer::isFinishing);
        host.run(500);
        // Unlike sending, cancelling leaves the profile open and Omar still listed, and the server
        // holds no like for him.
        assertFalse(view.isFinishing());
        assertEquals(1, list().getAdapter().getItemCount());
        assertTrue(api().getLikeYou(omar.header).execute().body().isEmpty());
    }

    @Test
    public void tapsPageThroughPhotoAndPrompt() throws Exception {
        me = signUp("Lina", "female", "1995-03-03");
        Account omar = other("Omar");
        // One prompt answer gives Omar's profile a page after the photo.
        api().addPrompt(omar.header, "2", "Pizza and you").execute();
        ViewUserActivity view = openFromExplore();
        host.run(300);
        View photo = view.findViewById(R.id.imgUserThumb);
        View prompt = view.findViewById(R.id.layoutCommentView);
        assertFalse(prompt.isShown());
        // A tap 10 px inside the right edge pages forward to the prompt, and a tap 10 px inside
        // the left edge pages back to the photo.
        tap(photo, photo.getWidth() - 10f);
        assertTrue(prompt.isShown());
        assertEquals("Pizza and you", ((TextView) view.findViewById(R.id.txtComment)).getText().toString());
        tap(photo, 10f);
        assertFalse(prompt.isShown());
    }

    /**
     * Sends a down and then an up 50 ms later in event time, at the same x and at y 100, then
     * calls host.run(300) before the caller checks what is shown.
     */
    private void tap(View view, float x) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, 100, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, 100, 0));
        host.run(300);
    }

    @Test
    public void dislike() throws Exception {
        me = signUp("Lina", "female", "1995-03-03");
        other("Omar");
        ViewUserActivity view = openFromExplore();
        view.findViewById(R.id.btnDislike).performClick();
        // Dislike closes the profile without a composer, and the list empties.
        host.runUntil(view::isFinishing);
        host.run(500);
        assertEquals(0, list().getAdapter().getItemCount());
        // the deck no longer offers him
        assertTrue(api().getRandom(me.header).execute().body().isEmpty());
    }

    /** Block, or report with a reason: recorded, the success dialog closes the screen, the list drops only that user. */
    private void actsOnceAfterSuccess(int... taps) throws Exception {
        me = signUp("Lina", "female", "1995-03-03");
        // Two other accounts, so after acting on one, both the list and the server deck should
        // still hold exactly one user.
        other("Omar");
        other("Sami");
        ViewUserActivity view = openFromExplore();
        // The shown name is read before acting, so the user left in the deck can be checked to be
        // someone else.
        String name = ((TextView) view.findViewById(R.id.txtUserName)).getText().toString();
        view.findViewById(R.id.btnReport).performClick();
        host.run(300);
        Dialog menu = ShadowDialog.getLatestDialog();
        // Each id is clicked in turn in the latest dialog: one click for block, or report followed
        // by a reason.
        for (int id : taps) {
            menu.findViewById(id).performClick();
            host.run(300);
        }
        // The action has finished once the latest dialog is an AlertDialog, and its positive
        // button must close the profile.
        host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.runUntil(view::isFinishing);
        host.run(500);
        assertEquals(1, list().getAdapter().getItemCount());
        // The server deck leaves out anyone Lina has blocked or reported, so it must hold one user
        // other than the one acted on.
        List<UserData> deck = api().getRandom(me.header).execute().body();
        assertEquals(1, deck.size());
        assertNotEquals(name, deck.get(0).getName());
    }

    @Test
    public void blockRemovesOnlyThatUser() throws Exception {
        actsOnceAfterSuccess(R.id.btnBlock);
    }

    @Test
    public void reportRemovesOnlyThatUser() throws Exception {
        // A report needs a reason, so the second id picks one of the menu's reasons.
        actsOnceAfterSuccess(R.id.btnReport, R.id.profileFakeSpam);
    }

    @Test
    public void noLikesLeftShowsOffer() throws Exception {
        me = signUp("Lina", "female", "1995-03-03");
        Account omar = other("Omar");
        // Ten likes in one day use up the server's daily allowance (DAILY_LIKES is 10), and the
        // server then answers further likes with 403.
        for (int i = 0; i < 10; i++) api().setLike(me.header, omar.id, "LIKE_PHOTO", "", "", "").execute();
        Account sami = other("Sami");
        ViewUserActivity view = openFromExplore();
        view.findViewById(R.id.btnLike).performClick();
        host.run(300);
        // With no likes left, the like button shows an offer with Not now on the profile screen
        // itself instead of opening the composer.
        assertTrue(view.findViewById(R.id.btnNotNow).isShown());
        assertFalse(host.current() instanceof SendDirectMessageActivity2);
        // Not now removes the offer view entirely, so findViewById gives null, and the profile
        // stays in front. The last check confirms that no like reached Sami.
        touch(view.findViewById(R.id.btnNotNow));
        assertNull(view.findViewById(R.id.btnNotNow));
        assertEquals(view, host.current());
        assertTrue(api().getLikeYou(sami.header).execute().body().isEmpty());
    }

    @Test
    public void ownProfilePreview() throws Exception {
        me = signUp("Lina", "female", "1995-03-03");
        // Sets the career and the Instagram handle with a JSON profile update, so the info tab and
        // the Instagram button have something to show.
        api().updateProfile(me.header, RequestBody.create("{\"career\":\"Architect\",\"instagram\":\"lina.draws\"}", MediaType.get("application/json"))).execute();
        start();
        main.findViewById(R.id.btnUserMenu).performClick();
        host.run(500);
        // Tapping her own photo in the user menu opens the same profile screen as a preview of her
        // own profile.
        main.findViewById(R.id.profileImage).performClick();
        ViewUserActivity view = until(ViewUserActivity.class);
        host.run(500);
        assertFalse(view.findViewById(R.id.likeDislikeLayout).isShown());
        // with like and dislike hidden, the name stays at the bottom, clear of Close
        int[] name = new int[2], close = new int[2];
        // getLocationInWindow fills {x, y}, so index 1 compares the name's top with Close's top
        // plus Close's height.
        view.findViewById(R.id.txtUserName).getLocationInWindow(name);
        view.findViewById(R.id.btnCancel).getLocationInWindow(close);
        assertTrue(name[1] > close[1] + view.findViewById(R.id.btnCancel).getHeight());
        touch(view.findViewById(R.id.btnUserInfo));
        host.run(200);
        assertEquals("Architect", ((TextView) view.findViewById(R.id.txtAboutCareer)).getText().toString());
        assertTrue(view.findViewById(R.id.txtAboutCareer).isShown());
        // The Instagram button starts an outside intent, and the last one recorded must point at
        // her handle's page.
        touch(view.findViewById(R.id.btnInstaGram));
        assertTrue(host.external.get(host.external.size() - 1).getDataString().endsWith("instagram.com/lina.draws"));
    }

    /** Lina opens her chat with Omar, who messaged her after they matched. */
    private ChatActivity chatWithOmar() throws Exception {
        me = signUp("Lina", "female", "1995-03-03");
        Account omar = other("Omar");
        // The second like makes the server create a match, and Omar's message then puts it among
        // the messaged matches.
        api().setLike(me.header, omar.id, "LIKE_PHOTO", "", "", "").execute();
        api().setLike(omar.header, me.id, "LIKE_PHOTO", "", "", "").execute();
        SendMsgModel hello = new SendMsgModel();
        hello.setTarget_id(me.id);
        hello.setText("Hello");
        api().sendMessage(omar.header, hello).execute();
        start();
        // The first row of the match list in the DM tab is the chat with Omar, who is her only
        // match.
        main.findViewById(R.id.btnDMMenu).performClick();
        host.run(1000);
        ((ListView) main.findViewById(R.id.matchListView)).getChildAt(0).performClick();
        ChatActivity chat = until(ChatActivity.class);
        host.run(500);
        return chat;
    }

    @Test
    public void openedByIdFromChat() throws Exception {
        ChatActivity chat = chatWithOmar();
        chat.findViewById(R.id.userLayout).performClick();
        ViewUserActivity view = until(ViewUserActivity.class);
        // The profile is loaded by user id here, so the test waits until the name reads Omar
        // before checking that the like and dislike row is hidden.
        host.runUntil(() -> "Omar".equals(((TextView) view.findViewById(R.id.txtUserName)).getText().toString()));
        assertFalse(view.findViewById(R.id.likeDislikeLayout).isShown());
        // Opened from a chat, the report menu still offers Block.
        touch(view.findViewById(R.id.btnReport));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btnBlock).isShown());
    }

    @Test
    public void refusedProfileSaysSo() throws Exception {
        ChatActivity chat = chatWithOmar();
        // Replaces the stored token with one the server does not know, so the profile request is
        // refused with 401.
        PreferenceConnector.writeString(context, "API_HEADER", "Bearer expired");
        refused(() -> {
            chat.findViewById(R.id.userLayout).performClick();
            until(ViewUserActivity.class);
        });
    }

    @Test
    public void bestieRequestWithMessage() throws Exception {
        me = signUp("Lina", "female", "1995-03-03");
        Account omar = other("Omar");
        // Both users turn on friendship mode with an age range of 18 to 60, which both accounts'
        // ages fall within, so each can appear in the other's Besties list.
        String bestie = "{\"friendship_active\":true,\"wants_to_do\":\"Coffee\",\"min_age_friendship\":18,\"max_age_friendship\":60}";
        for (Account a : List.of(me, omar)) {
            api().updateProfile(a.header, RequestBody.create(bestie, MediaType.get("application/json"))).execute();
        }
        start();
        main.findViewById(R.id.btnExploreMenu).performClick();
        host.run(500);
        main.findViewById(R.id.btnBestie).performClick();
        BestiesActivity besties = until(BestiesActivity.class);
        host.run(1000);
        // The click goes to the parent of the name label in the first group's row.
        RecyclerView groups = besties.findViewById(R.id.recycler_view);
        ((View) groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtName).getParent()).performClick();
        ViewUserActivity view = until(ViewUserActivity.class);
        view.findViewById(R.id.btnSendBestie).performClick();
        SendDirectMessageActivity2 composer = until(SendDirectMessageActivity2.class);
        assertEquals("Send Bestie", ((TextView) composer.findViewById(R.id.bnSend)).getText().toString());
        host.run(300);
        // Sending with an empty message keeps the composer in front, and only a second send with
        // text goes through.
        composer.findViewById(R.id.bnSend).performClick();
        host.run(300);
        assertEquals(composer, host.current());
        ((EditText) composer.findViewById(R.id.etInputMessage)).setText("Coffee on Sunday?");
        composer.findViewById(R.id.bnSend).performClick();
        host.runUntil(view::isFinishing);
        host.run(500);
        // The server stores the text as the match's last_message and marks the match friendship
        // "1", and the re-serialized text must show the two next to each other.
        String matches = new Gson().toJson(api().getMatches(omar.header).execute().body());
        assertTrue(matches, matches.contains("\"last_message\":\"Coffee on Sunday?\",\"friendship\":\"1\""));
    }
}
