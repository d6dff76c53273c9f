/*
 * Runs the app in a simulated host to test the screens that list users who liked the signed-in
 * account: a slider-and-grid screen reached from the Home badge, and a distance-sorted grid that
 * is launched directly. Each test first builds accounts and likes through the backend API, then
 * logs in as the liked account and taps through the screen. After each action the host's loop runs
 * for a fixed time so callbacks and animations can finish. Results are checked on screen and also
 * by reading matches and second-look lists back from the API. The field me must be set before
 * likedBy is called, because likedBy sends its like to me's id.
 */
package com.lorberio.datingapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager.widget.ViewPager;

import com.lorberio.datingapp.activity.BaklavaBoostDialogActivity;
import com.lorberio.datingapp.activity.LikeYouActivity;
import com.lorberio.datingapp.activity.MainActivity2;
import com.lorberio.datingapp.activity.ViewUserActivity;
import com.lorberio.datingapp.activity.WhoLikeMeActivity;
import com.lorberio.datingapp.model.MessagedMatches;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.view.NewMatchNotification;
import com.lorberio.datingapp.view.OutOfLikeDialog;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.EntitlementInfos;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.Store;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LikesTest extends AppTestBase {
    /**
     * The account that receives the likes; each test assigns it first, since likedBy reads its id.
     */
    private Account me;

    /**
     * Signs up a new male account and sends a photo like from it to me. The returned account lets
     * a test find that liker's id later in the match or second-look results.
     */
    private Account likedBy(String name) throws Exception {
        Account a = signUp(name, "male", "1992-03-03");
        api().setLike(a.header, me.id, "LIKE_PHOTO", null, null, null).execute();
        return a;
    }

    /**
     * Launches the app and waits for the home activity. It then keeps tapping the badge until the
     * who-likes-me screen is in front. The last half-second run lets that screen load its cards
     * before the caller counts them.
     */
    private WhoLikeMeActivity openWhoLikesMe() {
        launchApp();
        MainActivity2 main = until(MainActivity2.class);
        // the badge opens the screen once the deck has loaded: tapped again until it does
        host.runUntil(() -> {
            View badge = main.findViewById(R.id.notificationLayout);
            // Taps only while the home activity is still in front, so a later poll cannot start a
            // second copy of the screen.
            if (badge != null && badge.isShown() && host.current() == main) badge.performClick();
            return host.current() instanceof WhoLikeMeActivity;
        });
        WhoLikeMeActivity screen = (WhoLikeMeActivity) host.current();
        host.run(500);
        return screen;
    }

    /**
     * Gathers the strings under a view in the order Host.texts visits them, so tests can compare
     * names with list equality.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        Host.texts(view, out);
        return out;
    }

    /**
     * Each tap is followed by 300 ms of the host's loop, so the click handler and the calls it
     * starts finish before the next assertion.
     */
    private void click(View view) {
        view.performClick();
        host.run(300);
    }

    /**
     * Queries the backend on every call, so calls made before and after an action see different
     * results; it returns the matched users' ids.
     */
    private List<String> matchIds() throws Exception {
        return api().getMatches(me.header).execute().body().getMatches().stream().map(MessagedMatches::getUid).collect(Collectors.toList());
    }

    /**
     * Ids of users the account passed on. The dislike test expects the most recently passed user
     * first.
     */
    private List<String> secondLookIds() throws Exception {
        return api().getSecondLook(me.header).execute().body().stream().map(UserData::getUser_id).collect(Collectors.toList());
    }

    /**
     * Counts cards through the pager's adapter, not its child views. A ViewPager keeps only the
     * pages near the current one as children.
     */
    private static int cards(WhoLikeMeActivity screen) {
        return ((ViewPager) screen.findViewById(R.id.smoolider)).getAdapter().getCount();
    }

    /**
     * Gives the shared Purchases instance's update listener a purchaser info with an active
     * entitlement named gold, which expires one day (86400000 ms) from now. Code observing that
     * listener then treats the account as gold.
     */
    private static void gold() {
        Purchases.getSharedInstance().getUpdatedPurchaserInfoListener().onReceived(new PurchaserInfo(new EntitlementInfos(
                Map.of("gold", new EntitlementInfo(true, true, new Date(System.currentTimeMillis() + 86400000L), Store.PLAY_STORE, "sku")))));
    }

    @Test
    public void cardsAndGrid() throws Exception {
        me = signUp("Sara", "female", "1995-04-02");
        likedBy("Omar");
        likedBy("Karim");
        logIn(me);
        WhoLikeMeActivity screen = openWhoLikesMe();
        assertEquals(2, cards(screen));
        assertTrue(texts(screen.findViewById(R.id.smoolider)).contains("Omar"));
        click(screen.findViewById(R.id.btnSwitchMode));
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        assertTrue(grid.isShown());
        assertEquals(List.of("Omar", "Karim"), texts(grid));
        click(screen.findViewById(R.id.btnSwitchMode));
        assertTrue(screen.findViewById(R.id.sliderView).isShown());
    }

    @Test
    public void likeBackMakesMatch() throws Exception {
        me = signUp("Sara", "female", "1995-04-02");
        likedBy("Omar");
        Account karim = likedBy("Karim");
        logIn(me);
        WhoLikeMeActivity screen = openWhoLikesMe();
        click(screen.findViewById(R.id.btnLike));
        // The banner is added as the first child of the fragment container, so reading child 0
        // right after the tap finds it.
        View banner = ((android.view.ViewGroup) screen.findViewById(R.id.fragment_container)).getChildAt(0);
        assertTrue(banner instanceof NewMatchNotification);
        assertTrue(texts(banner).contains("You and Omar like each other."));
        // One second lets the banner finish and the matched card leave the slider before its texts
        // are read.
        host.run(1000);
        assertEquals(List.of("Karim"), texts(screen.findViewById(R.id.smoolider)));
        assertEquals(1, matchIds().size());
        assertFalse(matchIds().contains(karim.id));
        // the Home badge refreshes
        MainActivity2 main = (MainActivity2) host.started.get(host.started.indexOf(screen) - 1);
        assertEquals("1", ((android.widget.TextView) main.findViewById(R.id.txtnotification)).getText().toString());
    }

    @Test
    public void dislikeAndLastCardCloses() throws Exception {
        me = signUp("Sara", "female", "1995-04-02");
        Account omar = likedBy("Omar");
        Account karim = likedBy("Karim");
        logIn(me);
        WhoLikeMeActivity screen = openWhoLikesMe();
        click(screen.findViewById(R.id.btnDislike));
        host.run(1000);
        assertEquals(List.of("Karim"), texts(screen.findViewById(R.id.smoolider)));
        assertEquals(List.of(omar.id), secondLookIds());
        assertFalse(screen.isFinishing());
        click(screen.findViewById(R.id.btnDislike));
        host.run(1000);
        assertTrue(screen.isFinishing());
        // The liker passed second comes first, so the list is newest-first.
        assertEquals(List.of(karim.id, omar.id), secondLookIds());
    }

    @Test
    public void outOfLikes() throws Exception {
        me = signUp("Sara", "female", "1995-04-02");
        likedBy("Omar");
        // A new user is signed up on each pass, so every like goes to a different account.
        for (int i = 0; i < 10; i++) api().setLike(me.header, signUp("U" + i, "male", "1990-01-01").id, "LIKE_PHOTO", null, null, null).execute();
        logIn(me);
        WhoLikeMeActivity screen = openWhoLikesMe();
        click(screen.findViewById(R.id.btnLike));
        // The refusal puts the out-of-likes dialog in the fragment container, and the card count
        // stays at 1, so the refused like removes nothing.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof OutOfLikeDialog);
        assertEquals(1, cards(screen));
    }

    @Test
    public void profileActionRemovesCard() throws Exception {
        me = signUp("Sara", "female", "1995-04-02");
        likedBy("Omar");
        likedBy("Karim");
        likedBy("Adam");
        logIn(me);
        WhoLikeMeActivity screen = openWhoLikesMe();
        // the slider: a tap opens the profile; a dislike there removes the card
        ViewPager pager = screen.findViewById(R.id.smoolider);
        // Tapping the slider's first page view opens that liker's profile.
        pager.getChildAt(0).performClick();
        ViewUserActivity profile = until(ViewUserActivity.class);
        host.run(1000);
        click(profile.findViewById(R.id.btnDislike));
        until(WhoLikeMeActivity.class);
        host.run(1000);
        // Three likers minus the one disliked on the profile leaves two cards.
        assertEquals(2, cards(screen));
        assertEquals(1, secondLookIds().size());
        // The name now on the second-look list must not be in the slider. This shows that the card
        // removed was the disliked user's, not just any card.
        assertFalse(texts(pager).contains(api().getSecondLook(me.header).execute().body().get(0).getName()));
        // the grid: the same, and the screen stays while a card remains
        click(screen.findViewById(R.id.btnSwitchMode));
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        // In grid mode the first row is tapped. After the dislike the adapter count falls from two
        // to one, and the screen stays open.
        grid.getChildAt(0).performClick();
        profile = until(ViewUserActivity.class);
        host.run(1000);
        click(profile.findViewById(R.id.btnDislike));
        until(WhoLikeMeActivity.class);
        host.run(1500);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(screen.isFinishing());
        // the grid's last card gone closes the screen
        grid.getChildAt(0).performClick();
        profile = until(ViewUserActivity.class);
        host.run(1000);
        click(profile.findViewById(R.id.btnDislike));
        host.run(1500);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void basicManGetsUpsell() throws Exception {
        me = signUp("Omar", "male", "1992-03-03");
        Account sara = signUp("Sara", "female", "1995-04-02");
        api().setLike(sara.header, me.id, "LIKE_PHOTO", null, null, null).execute();
        logIn(me);
        WhoLikeMeActivity screen = openWhoLikesMe();
        android.app.Dialog upsell = ShadowDialog.getLatestDialog();
        assertTrue(upsell.isShowing());
        click(upsell.findViewById(R.id.btnBaklavaBoost));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BaklavaBoostDialogActivity);
        // The boost dialog is dismissed and the screen finished, so openWhoLikesMe can start a
        // fresh screen whose upsell becomes the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();
        screen.finish();
        screen = openWhoLikesMe();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnNotYet));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void likeYouGrid() throws Exception {
        me = signUp("Sara", "female", "1995-04-02");
        logIn(me);
        Account far = likedBy("Far");
        // Likes arrive far first, yet the grid is expected to list near first. The order therefore
        // comes from the stored locations, not from the order of the likes.
        api().updateLocation(far.header, location(41.0, -74.0)).execute();
        Account near = likedBy("Near");
        api().updateLocation(near.header, location(40.01, -74.0)).execute();
        launchApp();
        MainActivity2 main = until(MainActivity2.class);
        host.run(1000);
        // Takes the match list from the home activity's match fragment and records its size, so
        // the later like-back can be checked as adding exactly one row.
        RecyclerView matches = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.lorberio.datingapp.fragment.MatchFragment).findFirst().get().getView().findViewById(R.id.recycler_view);
        int shown = matches.getAdapter().getItemCount();
        LikeYouActivity screen = host.launch(new Intent(context, LikeYouActivity.class));
        host.run(1000);
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        // Distance labels end in " mi" and are filtered out, leaving only the names.
        assertEquals(List.of("Near", "Far"), texts(grid).stream().filter(t -> !t.endsWith(" mi")).collect(Collectors.toList()));
        // Basic: the upsell, and again on each tap
        android.app.Dialog upsell = ShadowDialog.getLatestDialog();
        assertTrue(upsell.isShowing());
        upsell.dismiss();
        click(grid.getChildAt(0).findViewById(R.id.item_card));
        // A different dialog object that is showing proves that the card tap raised a new upsell,
        // rather than the dismissed one being shown again.
        assertTrue(ShadowDialog.getLatestDialog() != upsell && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // Gold: a tap opens the profile, Like acts
        gold();
        // After gold is granted, the loop runs so the grid can react before the next tap.
        host.run(300);
        click(grid.getChildAt(0).findViewById(R.id.item_card));
        assertNotNull(until(ViewUserActivity.class));
        host.current().finish();
        host.run(300);
        // Liking the first row, the near liker, makes a match. One row is left, and the home match
        // list grows by one.
        click(grid.getChildAt(0).findViewById(R.id.btnLike));
        host.run(1000);
        assertEquals(List.of(near.id), matchIds());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(shown + 1, matches.getAdapter().getItemCount());
        // Disliking the remaining far liker puts it on second look and empties the grid.
        click(grid.getChildAt(0).findViewById(R.id.btnDislike));
        host.run(1000);
        assertEquals(List.of(far.id), secondLookIds());
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void likeYouProfileOpenedAgainRemovesOnlyItsRow() throws Exception {
        me = signUp("Sara", "female", "1995-04-02");
        logIn(me);
        likedBy("Omar");
        likedBy("Adam");
        host.run(300);
        gold();
        LikeYouActivity screen = host.launch(new Intent(context, LikeYouActivity.class));
        host.run(1000);
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        click(grid.getChildAt(0).findViewById(R.id.item_card));
        until(ViewUserActivity.class).finish();
        until(LikeYouActivity.class);
        host.run(300);
        click(grid.getChildAt(0).findViewById(R.id.item_card));
        click(until(ViewUserActivity.class).findViewById(R.id.btnDislike));
        until(LikeYouActivity.class);
        host.run(1000);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void likeYouGridNearestFirstEachWithOwnPicture() throws Exception {
        me = signUp("Sara", "female", "1995-04-02");
        logIn(me);
        api().updateLocation(me.header, location(40.0, -74.0)).execute();
        // The photo is written to the cache directory and passed as a file URL, so image loading
        // reads it from local storage.
        File png = new File(context.getCacheDir(), "photo.png");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // a fifth of a mile apart, liked farthest first; the farthest has no photo
        for (int i = 9; i >= 0; i--) {
            Account a = likedBy("U" + i);
            api().updateLocation(a.header, location(40.0 + i * 0.003, -74.0)).execute();
            // i < 9 leaves out U9, so U9 is the only card without a photo.
            if (i < 9) photos(a, "file://" + png.getPath());
        }
        LikeYouActivity screen = host.launch(new Intent(context, LikeYouActivity.class));
        host.run(1000);
        // Dismisses the upsell that opens on launch, since this account has no gold.
        ShadowDialog.getLatestDialog().dismiss();
        RecyclerView grid = screen.findViewById(R.id.recycler_view);
        assertEquals(List.of("U0", "U1"), texts(grid).stream().filter(t -> !t.endsWith(" mi")).limit(2).collect(Collectors.toList()));
        // Waits until the first card's thumbnail has loaded and shows red.
        host.runUntil(() -> showsPhoto(grid.getChildAt(0)));
        // scrolled to the end, U9's card is one that showed a photo before
        while (grid.canScrollVertically(1)) {
            // Scrolls in 100-pixel steps with a run after each, so rows scrolled off are reused
            // and rebound. The loop stops when the list cannot scroll further down.
            grid.scrollBy(0, 100);
            host.run(100);
        }
        host.run(1000);
        // The last child is the bottom-most card on screen, which in distance order is U9.
        View last = grid.getChildAt(grid.getChildCount() - 1);
        assertEquals(List.of("U9"), texts(last).stream().filter(t -> !t.endsWith(" mi")).collect(Collectors.toList()));
        // A reused row that showed a red photo before must not keep it for U9, which has none.
        assertFalse(showsPhoto(last));
    }

    /**
     * True only when the thumbnail holds a bitmap whose top-left pixel is red. An empty or
     * non-bitmap drawable returns false.
     */
    private static boolean showsPhoto(View card) {
        android.graphics.drawable.Drawable d = ((ImageView) card.findViewById(R.id.imgThumb)).getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(0, 0) == Color.RED;
    }

    @Test
    public void cachedListUntilHomeRefreshes() throws Exception {
        me = signUp("Sara", "female", "1995-04-02");
        likedBy("Omar");
        logIn(me);
        WhoLikeMeActivity screen = openWhoLikesMe();
        MainActivity2 main = (MainActivity2) host.started.get(host.started.indexOf(screen) - 1);
        screen.finish();
        likedBy("Karim");
        // the screen shows the cache without fetching
        click(main.findViewById(R.id.notificationLayout));
        screen = until(WhoLikeMeActivity.class);
        host.run(500);
        assertEquals(1, cards(screen));
        screen.finish();
        // Both activities are finished, so openWhoLikesMe launches a new home activity whose badge
        // fetch loads the second like.
        main.finish();
        // Home's badge fetch keeps the cache current
        assertEquals(2, cards(openWhoLikesMe()));
    }
}
