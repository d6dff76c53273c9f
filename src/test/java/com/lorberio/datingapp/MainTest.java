/*
 * Robolectric tests of the main tabbed screen. Each test signs up and logs in an account, launches
 * the app and waits for MainActivity2. It then drives the screen with clicks, broadcasts and back
 * presses, and checks views, stored preferences and the test backend. openMain holds the common
 * setup and keeps the account in the me field so later checks can use its id. tap clicks a view
 * and lets queued work run, and icon reads which drawable resource an ImageView was built from.
 */
package com.lorberio.datingapp;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.lorberio.datingapp.activity.EditProfileActivity;
import com.lorberio.datingapp.activity.MainActivity2;
import com.lorberio.datingapp.model.SendMsgModel;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.retrofit.api.RemainingQuotesData;
import com.lorberio.datingapp.utils.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppTestBase {
    /**
     * Set only by openMain; the test that signs up its own account leaves it untouched.
     */
    private Account me;

    private MainActivity2 openMain() throws Exception {
        me = signUp("Sara", "female", "1995-04-02");
        logIn(me);
        launchApp();
        MainActivity2 main = until(MainActivity2.class);
        // Gives the first load after launch time to finish before any test reads views or
        // preferences.
        host.run(1000);
        return main;
    }

    private void tap(MainActivity2 main, int id) {
        main.findViewById(id).performClick();
        // The short run after each click lets tab switches and icon swaps apply before the next
        // assertion.
        host.run(300);
    }

    private int icon(MainActivity2 main, int id) {
        // Compares resource ids rather than drawables, so a button's selected state is checked by
        // which image resource it was given.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bottomIconsSwitchTabs() throws Exception {
        MainActivity2 main = openMain();
        ViewPager pager = main.findViewById(R.id.viewPAger);
        // The pager starts on index 0, and the four buttons map to indexes 0 to 3 as checked
        // below.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.ic_m_selected, icon(main, R.id.btnHomeMenu));
        tap(main, R.id.btnExploreMenu);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.ic_explore_selected, icon(main, R.id.btnExploreMenu));
        // Selecting one tab must also put the previously selected button back to its plain icon.
        assertEquals(R.drawable.ic_m, icon(main, R.id.btnHomeMenu));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Switching tabs broadcasts REFRESH_TAB with a POS extra; only the presence of such an
        // intent is checked, not the position value.
        assertTrue(sent.stream().anyMatch(i -> "REFRESH_TAB".equals(i.getAction()) && i.hasExtra("POS")));
        tap(main, R.id.btnDMMenu);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.drawable.ic_send_selected, icon(main, R.id.btnDMMenu));
        tap(main, R.id.btnUserMenu);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.drawable.ic_user_selected, icon(main, R.id.btnUserMenu));
        tap(main, R.id.btnHomeMenu);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void openingFetchesPromptsQuotaAndSendsPushToken() throws Exception {
        openMain();
        // Prompt questions, the like quota and the push token are all loaded just by opening the
        // screen; prompt id "1" resolves to its question text.
        assertEquals("My ideal Sunday is", Constant.getPrompQuestion(context, "1"));
        assertEquals(10, RemainingQuotesData.getRemainingLikes(context));
        // The quota is read both through RemainingQuotesData and the raw REMAINING_LIKES
        // preference, so the two must agree.
        assertEquals(10, PreferenceConnector.readInteger(context, "REMAINING_LIKES", 0));
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertEquals(token, PreferenceConnector.readString(context, "FCM_TOKEN", ""));
        // The messaging library's token must be saved locally and also sent to the backend for
        // this account.
        assertEquals(token, backend.pushToken(me.id));
    }

    @Test
    public void unreadDotFollowsBackend() throws Exception {
        MainActivity2 main = openMain();
        View dot = main.findViewById(R.id.txtChatCount);
        // With no messages yet the unread dot is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, dot.getVisibility());
        Account omar = signUp("Omar", "male", "1993-01-01");
        api().setLike(me.header, omar.id, "LIKE_PHOTO", null, null, null).execute();
        // Likes in both directions create a match, so the following message belongs to a
        // conversation.
        api().setLike(omar.header, me.id, "LIKE_PHOTO", null, null, null).execute();
        SendMsgModel msg = new SendMsgModel();
        msg.setTarget_id(me.id);
        msg.setText("hi");
        api().sendMessage(omar.header, msg).execute();
        // The dot only changes after the UNREAD_MSG_COUNT broadcast asks the screen to fetch the
        // count again; runUntil waits for that reply.
        main.sendBroadcast(new Intent(Constant.UNREAD_MSG_COUNT));
        host.runUntil(() -> dot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void underReviewOverlay() throws Exception {
        Account sara = signUp("Sara", "female", "1995-04-02");
        // Flagging the account as under review before login makes the screen show the ban overlay.
        backend.underReview(sara.id);
        logIn(sara);
        launchApp();
        MainActivity2 main = until(MainActivity2.class);
        host.run(1000);
        assertTrue(main.findViewById(R.id.banLayout).isShown());
        tap(main, R.id.btnContactSupport);
        // The last recorded external intent is the mail request to the support address.
        Intent mail = host.external.get(host.external.size() - 1);
        assertEquals("mailto:" + Constant.support_mail, mail.getDataString());
        // With activity checking on, the mailto intent no longer resolves, so the next tap must
        // show the no-mail-client toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(main, R.id.btnContactSupport);
        assertEquals(context.getString(R.string.no_mail_client), ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        tap(main, R.id.btnChangePhotosBio);
        until(EditProfileActivity.class);
        // Back from the overlay finishes the main screen instead of returning to a tab.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        MainActivity2 main = openMain();
        main.onBackPressed();
        // The first back press only warns with a toast; the second one finishes the activity.
        assertEquals("Tap again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void broadcastShowsBanner() throws Exception {
        MainActivity2 main = openMain();
        // The banner takes its title and text from the title and msg extras of the broadcast.
        main.sendBroadcast(new Intent(Constant.CUSTOMNOTIFICATIONVIEW).putExtra("title", "Omar").putExtra("msg", "liked you"));
        host.run(200);
        TextView title = main.findViewById(R.id.notificationTitle);
        assertTrue(title.isShown());
        assertEquals("Omar", title.getText().toString());
        assertEquals("liked you", ((TextView) main.findViewById(R.id.notificationMsg)).getText().toString());
        // After 5000 passes, a NEW_MSG_NOTIFICATIONVIEW broadcast must put its own title into the
        // same banner.
        host.run(5000);
        main.sendBroadcast(new Intent(Constant.NEW_MSG_NOTIFICATIONVIEW).putExtra("title", "Lina").putExtra("msg", "hello"));
        host.run(200);
        assertEquals("Lina", ((TextView) main.findViewById(R.id.notificationTitle)).getText().toString());
    }
}
