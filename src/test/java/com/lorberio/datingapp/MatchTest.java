/*
 * Robolectric tests of the matches tab and the screens it opens: chat, user profile, the
 * who-likes-me list and the second-look grid. Most tests build a fixed set of accounts with
 * people(), which creates matches, a message, an incoming like and a pass through the api before
 * logging in. matches() then launches the app, taps the messages button and returns the
 * MatchFragment's view, keeping the activity in the main field. Assertions read visible text with
 * texts() and compare it with what the backend returns afterwards, so steps wait with runUntil for
 * network replies.
 */
package com.lorberio.datingapp;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorberio.datingapp.activity.ChatActivity;
import com.lorberio.datingapp.activity.MainActivity2;
import com.lorberio.datingapp.activity.SecondLookActivity;
import com.lorberio.datingapp.activity.ViewUserActivity;
import com.lorberio.datingapp.activity.WhoLikeMeActivity;
import com.lorberio.datingapp.adapter.LikeAdapter;
import com.lorberio.datingapp.fragment.MatchFragment;
import com.lorberio.datingapp.model.MatchesData;
import com.lorberio.datingapp.model.MessagedMatches;
import com.lorberio.datingapp.model.SendMsgModel;
import com.lorberio.datingapp.preference.PreferenceConnector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MatchTest extends AppTestBase {
    /**
     * Filled by matches(), so tests can reach the bottom bar and the unread dot after it.
     */
    private MainActivity2 main;
    /**
     * Set by people() or directly by a test; in people() Adam is the only match who has sent a
     * message.
     */
    private Account me, omar, adam;

    private void match(Account a, Account b) throws Exception {
        // A match needs both likes; a like in one direction only shows up as a like of the other
        // account.
        api().setLike(a.header, b.id, "LIKE_PHOTO", null, null, null).execute();
        api().setLike(b.header, a.id, "LIKE_PHOTO", null, null, null).execute();
    }

    /** Sara matched Omar (no messages yet) and Adam (who wrote to her); Leo likes her; she passed on Karl. */
    private void people() throws Exception {
        me = signUp("Sara", "female", "1995-04-02");
        omar = signUp("Omar", "male", "1993-01-01");
        adam = signUp("Adam", "male", "1990-01-01");
        Account leo = signUp("Leo", "male", "1991-01-01");
        Account karl = signUp("Karl", "male", "1992-01-01");
        match(me, omar);
        match(me, adam);
        SendMsgModel msg = new SendMsgModel();
        msg.setTarget_id(me.id);
        msg.setTo_id(adam.id);
        msg.setText("Hi Sara");
        // After this the match with Adam counts as a conversation, while Omar stays in the
        // new-match strip.
        api().sendMessage(adam.header, msg).execute();
        // A one-way like from Leo feeds the likes tile instead of creating a match.
        api().setLike(leo.header, me.id, "LIKE_PHOTO", null, null, null).execute();
        // Passing on Karl is what puts him in the second-look list.
        api().setDisLike(me.header, karl.id).execute();
        // Logging in last means all data is already on the backend when the app first loads.
        logIn(me);
    }

    private View matches() {
        launchApp();
        main = until(MainActivity2.class);
        // The fragment is found by type among the attached fragments rather than by pager index.
        main.findViewById(R.id.btnDMMenu).performClick();
        host.run(1000);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MatchFragment) return f.getView();
        }
        throw new AssertionError("no Matches tab");
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        Host.texts(view, out);
        return out;
    }

    @Test
    public void matchesTabShowsNewMatchesConversationsAndLikesTile() throws Exception {
        people();
        Account ben = signUp("Ben", "male", "1990-01-01");
        // Ben sends a bestie message and then a regular one without any match, so he shows up as a
        // conversation carrying the Bestie label.
        api().sendBestie(ben.header, me.id, "Coffee?").execute();
        SendMsgModel msg = new SendMsgModel();
        msg.setTarget_id(me.id);
        msg.setText("Coffee?");
        api().sendMessage(ben.header, msg).execute();
        View tab = matches();
        // Waits until the strip holds two texts: the likes tile and the one unmessaged match.
        host.runUntil(() -> texts(tab.findViewById(R.id.recycler_view)).size() == 2);
        List<String> strip = texts(tab.findViewById(R.id.recycler_view));
        // The tile comes first and counts Leo's single like; Adam is absent because he already
        // wrote.
        assertEquals(List.of("1 Likes", "Omar"), strip);
        List<String> list = texts(tab.findViewById(R.id.matchListView));
        assertTrue(list.containsAll(List.of("Adam", "Hi Sara", "Ben", "Coffee?")));
        // Exactly one Bestie label appears, so regular conversations carry none.
        assertEquals(1, java.util.Collections.frequency(list, "Bestie")); // Ben's row only
        // The loaded list is also cached as text under MATCHLIST_DATA.
        assertTrue(PreferenceConnector.readString(context, "MATCHLIST_DATA", "").contains("Hi Sara"));

        // a tap on the tile's edge, outside its count view, opens no chat
        ((RecyclerView) tab.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        host.run(300);
        // Clicking the tile's root view leaves MainActivity2 on top; only the count view inside it
        // opens the likes screen.
        assertTrue(host.current() instanceof MainActivity2);
        tab.findViewById(R.id.likeYouCountView).performClick();
        until(WhoLikeMeActivity.class);
    }

    @Test
    public void tappingNewMatchOpensChatAndMarksSeen() throws Exception {
        people();
        View tab = matches();
        RecyclerView strip = tab.findViewById(R.id.recycler_view);
        host.runUntil(() -> texts(strip).contains("Omar"));
        // The new match is the last child, after the likes tile.
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        ChatActivity chat = until(ChatActivity.class);
        host.run(500);
        assertEquals("Omar", ((TextView) chat.findViewById(R.id.txtName)).getText().toString());
        // Opening the chat from the strip must set the match's seen value to 1 on the backend.
        assertEquals(1, api().getMatches(me.header).execute().body().getMatches().get(0).getSeen());
    }

    @Test
    public void openingConversationMarksSeenAndSendsMessage() throws Exception {
        people();
        // all read and Omar seen: only the unseen conversation with Adam lights the dot
        MatchesData all = api().getMatches(me.header).execute().body();
        // Index 0 is safe in both lists because people() creates one new match and one
        // conversation.
        api().setSeenMatch(me.header, all.getMatches().get(0).getM_id()).execute();
        api().getMessages(me.header, all.getMessaged_matches().get(0).getM_id()).execute();
        // her latest like of Adam is a comment on his prompt answer
        api().addPrompt(adam.header, "1", "Hiking").execute();
        String answer = api().getPromptAnswers(adam.header).execute().body().get(0).getId();
        // A COMMENT_PROMPT like carries the answer id and a comment; the chat header later shows
        // the question, the quoted answer and the comment.
        api().setLike(me.header, adam.id, "COMMENT_PROMPT", null, answer, "Love it").execute();
        View tab = matches();
        View dot = main.findViewById(R.id.txtChatCount);
        // The conversation has not been opened in the app yet, so the dot shows on entry.
        assertTrue(dot.isShown());
        ListView list = tab.findViewById(R.id.matchListView);
        list.getChildAt(0).performClick();
        ChatActivity chat = until(ChatActivity.class);
        host.runUntil(() -> texts(chat.findViewById(R.id.messageListView)).contains("Hi Sara"));
        assertEquals("Adam", ((TextView) chat.findViewById(R.id.txtName)).getText().toString());
        // Curly quotes wrap the answer exactly as the header renders it.
        assertTrue(texts(chat.findViewById(R.id.messageListView)).containsAll(List.of("My ideal Sunday is", "\u201CHiking\u201D", "You commented -", "Love it")));
        MessagedMatches m = api().getMatches(me.header).execute().body().getMessaged_matches().get(0);
        assertEquals(1, m.getSeen());
        // Opening the chat sets seen to 1 on the backend and refreshes the unread count, which
        // hides the dot.
        host.runUntil(() -> dot.getVisibility() != View.VISIBLE); // the unread dot was refreshed

        ((EditText) chat.findViewById(R.id.etMessage)).setText("Hello Adam");
        chat.findViewById(R.id.btnSend).performClick();
        host.runUntil(() -> texts(chat.findViewById(R.id.messageListView)).contains("Hello Adam"));
        List<JsonObject> got = api().getMessages(adam.header, m.getM_id()).execute().body();
        // The newest message Adam can fetch must be the one just sent, and it must come from the
        // signed-in account.
        assertEquals("Hello Adam", got.get(got.size() - 1).get("text").getAsString());
        assertEquals(me.id, got.get(got.size() - 1).get("from_id").getAsString());
        // the match's profile opens from the chat; acting on it closes both and reloads the list
        chat.findViewById(R.id.userLayout).performClick();
        ViewUserActivity profile = until(ViewUserActivity.class);
        TextView name = profile.findViewById(R.id.txtUserName);
        host.runUntil(() -> name.getText().length() > 0); // the profile is fetched again
        assertEquals("Adam", name.getText().toString());
        // Disliking from the profile finishes both the profile and the chat and returns to
        // MainActivity2.
        profile.findViewById(R.id.btnDislike).performClick();
        until(MainActivity2.class);
        assertTrue(chat.isFinishing());
        host.run(1000);
        // The reloaded list shows the newest message as the row's preview.
        assertTrue(texts(list).contains("Hello Adam"));
    }

    /** Gives the account one photo and returns its id. */
    private String photo(Account a) throws Exception {
        // The account gets one image URL named after it; the id is then read back from the first
        // entry of its profile images.
        photos(a, "http://127.0.0.1:1/" + a.name + ".jpg");
        return api().getProfile(a.header).execute().body().getProfile_images().get(0).getImage_id();
    }

    @Test
    public void chatShowsLastMessageUnderPhotoLikes() throws Exception {
        people();
        // each commented on a photo of the other: two tall rows of like history
        api().setLike(adam.header, me.id, "LIKE_PHOTO", photo(me), null, "Nice smile").execute();
        api().setLike(me.header, adam.id, "LIKE_PHOTO", photo(adam), null, "Great view").execute();
        View tab = matches();
        ListView list = tab.findViewById(R.id.matchListView);
        host.runUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        ChatActivity chat = until(ChatActivity.class);
        ListView messages = chat.findViewById(R.id.messageListView);
        // Header views count toward getCount, so any item beyond them means messages were loaded.
        host.runUntil(() -> messages.getCount() > messages.getHeaderViewsCount()); // the messages arrived
        host.run(300);
        // The like text is searched across the whole content view, not just the message rows.
        assertTrue(texts(chat.findViewById(android.R.id.content)).contains("Adam commented on your picture: \u201CNice smile\u201D"));
        // the last message's row is laid out, and wholly on the screen
        assertEquals(messages.getCount() - 1, messages.getLastVisiblePosition());
        View last = messages.getChildAt(messages.getChildCount() - 1);
        assertEquals(List.of("Hi Sara"), texts(last));
        int[] at = new int[2];
        last.getLocationOnScreen(at);
        // The row's top is at or below 0 and its bottom is within the display height, so the row
        // lies fully on the screen.
        assertTrue(at[1] >= 0 && at[1] + last.getHeight() <= context.getResources().getDisplayMetrics().heightPixels);
    }

    @Test
    public void secondLookListsPassedUsersAndDropsActedOn() throws Exception {
        people();
        View tab = matches();
        host.runUntil(() -> tab.findViewById(R.id.layoutSecondLook).isShown());
        // One passed account gives a count of "1".
        assertEquals("1", ((TextView) tab.findViewById(R.id.txtSecondLookCount)).getText().toString());
        tab.findViewById(R.id.layoutSecondLook).performClick();
        SecondLookActivity look = until(SecondLookActivity.class);
        host.run(500);
        androidx.recyclerview.widget.RecyclerView grid = look.findViewById(R.id.recycler_view);
        // The grid lists only passed accounts, not matches or likers.
        assertEquals(List.of("Karl"), texts(grid));

        grid.getChildAt(0).performClick();
        ViewUserActivity profile = until(ViewUserActivity.class);
        profile.findViewById(R.id.btnReport).performClick();
        host.run(300);
        // Report opens a dialog whose block button asks again in an AlertDialog; the positive
        // button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBlock).performClick();
        host.run(1000);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        until(SecondLookActivity.class);
        host.run(500);
        // Blocking removes the account from the grid, leaving it empty.
        assertEquals(0, grid.getAdapter().getItemCount());
        look.onBackPressed();
        host.run(1000);
        // With no passed accounts left, the second-look entry is hidden after returning to the
        // tab.
        assertFalse(tab.findViewById(R.id.layoutSecondLook).isShown());
    }

    @Test
    public void tappedRowOfShrinkingListKeepsRunning() throws Exception {
        me = signUp("Sara", "female", "1995-04-02");
        logIn(me);
        // After the loop this holds the second account created, Ben.
        Account ben = null;
        for (String name : new String[]{"Adam", "Ben"}) {
            ben = signUp(name, "male", "1990-01-01");
            match(me, ben);
            SendMsgModel msg = new SendMsgModel();
            msg.setTarget_id(me.id);
            msg.setText("Hi");
            api().sendMessage(ben.header, msg).execute();
        }
        ListView list = matches().findViewById(R.id.matchListView);
        // Both conversations must be shown before the backend data changes.
        host.runUntil(() -> list.getChildCount() == 2);
        // Ben, the newest, blocks her; opening Adam marks him seen and reloads the list without Ben
        api().blockUser(ben.header, me.id).execute();
        // Row 1 is Adam's; the reload that opening his chat triggers returns one row while the
        // tapped position was 1, and the app must keep running.
        list.getChildAt(1).performClick();
        until(ChatActivity.class);
        host.run(1500);
        // Only Adam's conversation remains after the reload.
        assertEquals(1, list.getCount());
    }

    @Test
    public void likeRowShowsNoLikesOnceMatchIsGone() throws Exception {
        me = signUp("Sara", "female", "1995-04-02");
        omar = signUp("Omar", "male", "1993-01-01");
        match(me, omar);
        // The adapter is built straight from the first match returned by the backend, outside the
        // app's screens.
        LikeAdapter adapter = new LikeAdapter(Robolectric.setupActivity(android.app.Activity.class),
                api().getMatches(me.header).execute().body().getMatches().get(0));
        View row = adapter.getView(0, null, null);
        // A match with like data shows the first comment row.
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutCommentView1).getVisibility());
        // After the like data is set to null, the same recycled row hides that comment row (GONE).
        adapter.addData(null);
        assertEquals(View.GONE, adapter.getView(0, row, null).findViewById(R.id.layoutCommentView1).getVisibility());
    }

    @Test
    public void refreshMatchListBroadcastReloads() throws Exception {
        me = signUp("Sara", "female", "1995-04-02");
        omar = signUp("Omar", "male", "1993-01-01");
        logIn(me);
        View tab = matches();
        // Before any match the strip is empty; with no likes there is not even a likes tile.
        assertEquals(List.of(), texts(tab.findViewById(R.id.recycler_view)));
        match(me, omar);
        // The REFRESH_MATCH_LIST broadcast alone makes the tab fetch again and show the new match.
        main.sendBroadcast(new Intent("REFRESH_MATCH_LIST"));
        host.runUntil(() -> texts(tab.findViewById(R.id.recycler_view)).equals(List.of("Omar")));
    }
}
