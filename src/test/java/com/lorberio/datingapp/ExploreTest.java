/*
 * Drives the Explore screen end to end under Robolectric and checks which users each Explore page
 * lists, in what order, and what the backend records after clicks. Each test first seeds accounts
 * and their state through api() calls, then logs in as the first account and opens Explore with
 * explore(). explore() stores the main activity in the field that tab, page, grid and item read,
 * so it must run before any of them. page searches the fragment tree for one Explore page, grid
 * reads the names its list has laid out, and expect waits for a given list of names and then
 * asserts it.
 */
package com.lorberio.datingapp;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lorberio.datingapp.activity.MainActivity2;
import com.lorberio.datingapp.activity.ViewUserActivity;
import com.lorberio.datingapp.fragment.ExploreFragment;
import com.lorberio.datingapp.fragment.MostEligibleFragment;
import com.lorberio.datingapp.fragment.NearByFragment;
import com.lorberio.datingapp.fragment.RecentOnlineFragment;
import com.lorberio.datingapp.fragment.ViewFragment;
import com.lorberio.datingapp.model.UserData;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.EntitlementInfos;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ExploreTest extends AppTestBase {
    /**
     * Set only by explore(); null until then, so the other helpers fail if called first.
     */
    private MainActivity2 main;

    /**
     * Clicks the menu button rather than selecting the fragment directly, so the app's own
     * navigation path runs, then lets the app run so the Explore pages attach before anything
     * looks them up.
     */
    private MainActivity2 explore() {
        launchApp();
        main = until(MainActivity2.class);
        main.findViewById(R.id.btnExploreMenu).performClick();
        host.run(1000);
        return main;
    }

    /**
     * Clicks the tab's view so the same listener runs as for a user tap; getTabAt gives null for a
     * position past the last tab, which ends in a NullPointerException. The tests use 1 for
     * Recently Online, 2 for Nearby and 3 for Viewed You.
     */
    private void tab(int pos) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        tabs.getTabAt(pos).view.performClick();
        host.run(1000);
    }

    private View page(Class<? extends Fragment> page) {
        // Breadth-first search: the list grows while it is walked by index, each fragment's
        // children being appended behind it, so nested pages are reached after their parents.
        List<Fragment> all = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) { // the Explore pages are the Explore tab's own
            // Matches the exact class, so a subclass of the wanted page does not count; the view
            // returned may still be null if the fragment has none yet.
            if (all.get(i).getClass() == page) return all.get(i).getView();
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no page " + page);
    }

    /** The names the grid of the given Explore page shows. */
    private List<String> grid(Class<? extends Fragment> page) {
        RecyclerView grid = page(page).findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        // Only the rows the RecyclerView has laid out are read, not its adapter's full list, and
        // each row must hold a txtName TextView.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    /** Runs the app until the grid shows the names (the load may take a while on a busy machine). */
    private void expect(List<String> names, Class<? extends Fragment> page) {
        try {
            // The list is compared in order, so the same names in another order keep waiting.
            host.runUntil(() -> grid(page).equals(names));
        } catch (AssertionError e) {
            // When runUntil gives up with an AssertionError, the comparison is repeated as an
            // assertEquals so the failure shows the expected and the actual names.
            assertEquals(names, grid(page));
        }
    }

    private View item(Class<? extends Fragment> page, int pos) {
        // getChildAt gives null for a position past the laid-out rows.
        return ((RecyclerView) page(page).findViewById(R.id.recycler_view)).getChildAt(pos);
    }

    /** Opens the first profile of a tab, dislikes it there and runs until the main screen is back. */
    private void dislikeFirst(Class<? extends Fragment> page) {
        item(page, 0).performClick();
        until(ViewUserActivity.class).findViewById(R.id.btnDislike).performClick();
        until(MainActivity2.class);
        host.run(1000);
    }

    private List<String> names(List<UserData> users) {
        List<String> names = new ArrayList<>();
        for (UserData u : users) names.add(u.getName());
        return names;
    }

    @Test
    public void mostEligibleOpensProfileRecordsViewAndDropsDisliked() throws Exception {
        Account me = signUp("Sara", "female", "1995-04-02");
        // Only Omar and Adam stay eligible: Ivan is switched inactive and Bob is blocked by Sara,
        // and Sara herself is not listed.
        Account omar = signUp("Omar", "male", "1993-01-01");
        signUp("Adam", "male", "1990-01-01");
        Account ivan = signUp("Ivan", "male", "1990-01-01");
        api().updateProfile(ivan.header, RequestBody.create(MediaType.parse("application/json"), "{\"active\":0}")).execute();
        api().blockUser(me.header, signUp("Bob", "male", "1990-01-01").id).execute();
        logIn(me);
        explore();
        // neither the inactive nor the blocked user is listed
        expect(List.of("Omar", "Adam"), MostEligibleFragment.class);

        item(MostEligibleFragment.class, 0).performClick();
        ViewUserActivity profile = until(ViewUserActivity.class);
        host.run(500);
        // Opening Omar's profile alone records Sara in his viewed-you list.
        assertEquals(List.of("Sara"), names(api().getViewedYou(omar.header).execute().body()));

        profile.findViewById(R.id.btnDislike).performClick();
        until(MainActivity2.class);
        host.run(1000);
        // After the dislike the Most Eligible grid keeps only Adam.
        expect(List.of("Adam"), MostEligibleFragment.class);
    }

    @Test
    public void seeAllSwitchReloadsBeyondPreferences() throws Exception {
        Account me = signUp("Sara", "female", "1995-04-02");
        signUp("Omar", "male", "1993-01-01");
        // Karl is expected only once the see-all switch lifts the preference filter.
        signUp("Karl", "male", "1950-01-01"); // older than her age range
        logIn(me);
        explore();
        expect(List.of("Omar"), MostEligibleFragment.class);

        ((SwitchCompat) main.findViewById(R.id.switch_see_all_profiles)).setChecked(true);
        host.run(1000);
        // Waits for Karl instead of a full list because the order of the two names is not
        // asserted, only that there are exactly two.
        host.runUntil(() -> grid(MostEligibleFragment.class).contains("Karl"));
        assertEquals(2, grid(MostEligibleFragment.class).size());

        ((SwitchCompat) main.findViewById(R.id.switch_see_all_profiles)).setChecked(false);
        host.run(1000);
        // Switching back off reloads the filtered list with Omar alone.
        expect(List.of("Omar"), MostEligibleFragment.class);
    }

    @Test
    public void recentlyOnlineAndNearbyAreOrdered() throws Exception {
        Account me = signUp("Sara", "female", "1995-04-02");
        Account omar = signUp("Omar", "male", "1993-01-01");
        Account adam = signUp("Adam", "male", "1990-01-01");
        api().updateLocation(adam.header, location(40.5, -74.0)).execute();
        // Omar's location is sent after Adam's, so he comes first on Recently Online.
        api().updateLocation(omar.header, location(40.01, -74.0)).execute(); // Omar was online last
        logIn(me);
        explore();
        tab(1);
        expect(List.of("Omar", "Adam"), RecentOnlineFragment.class);
        // The round trip out of the app comes before the dislike, so the dislike and the reload
        // after it act on the page as it stands after returning.
        host.leaveAndReturn();
        dislikeFirst(RecentOnlineFragment.class);
        expect(List.of("Adam"), RecentOnlineFragment.class);
        api().getProfile(adam.header).execute();
        tab(2);
        // Nearby still lists Omar after he was disliked from Recently Online, and the second
        // dislike there drops him from Nearby.
        expect(List.of("Omar", "Adam"), NearByFragment.class);
        dislikeFirst(NearByFragment.class);
        expect(List.of("Adam"), NearByFragment.class);
    }

    @Test
    public void viewedYouNeedsAPaidTier() throws Exception {
        Account me = signUp("Sara", "female", "1995-04-02");
        Account omar = signUp("Omar", "male", "1993-01-01");
        api().viewProfile(omar.header, me.id).execute();
        api().viewProfile(signUp("Adam", "male", "1990-01-01").header, me.id).execute();
        logIn(me);
        explore();
        tab(3);
        // Opening Viewed You without a paid entitlement shows a dialog with the gold button and
        // leaves the grid empty.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.btnBaklavaGold).isShown());
        assertEquals(List.of(), grid(ViewFragment.class));
        dialog.findViewById(R.id.btnNotYet).performClick();
        host.run(500);
        assertFalse(dialog.isShowing());
        // Declining with Not Yet closes the dialog and moves the tab selection back to the first
        // tab.
        assertEquals(0, ((TabLayout) main.findViewById(R.id.tab_layout)).getSelectedTabPosition());

        // Feeds the shared Purchases listener purchaser info holding a "gold" entitlement built
        // with both flags true, as a purchase update would arrive, so the app rechecks the tier.
        Purchases.getSharedInstance().getUpdatedPurchaserInfoListener().onReceived(new PurchaserInfo(new EntitlementInfos(
                Map.of("gold", new EntitlementInfo(true, true, new Date(), Store.PLAY_STORE, "gold")))));
        host.run(300);
        tab(3);
        // Adam, whose view was recorded second, is expected first.
        expect(List.of("Adam", "Omar"), ViewFragment.class);
        host.leaveAndReturn();
        dislikeFirst(ViewFragment.class);
        expect(List.of("Omar"), ViewFragment.class);
    }

    @Test
    public void inactiveOverlayTurnsProfileOn() throws Exception {
        Account me = signUp("Sara", "female", "1995-04-02");
        api().updateProfile(me.header, RequestBody.create(MediaType.parse("application/json"), "{\"active\":0}")).execute();
        logIn(me);
        explore();
        // The overlay is looked up once and held, so the later isShown check reads the same view
        // after the click.
        View overlay = page(ExploreFragment.class).findViewById(R.id.linear_inactive_screen);
        assertTrue(overlay.isShown());
        page(ExploreFragment.class).findViewById(R.id.btnTurnOnReleshnship).performClick();
        host.run(1000);
        assertFalse(overlay.isShown());
        // The overlay's button also writes active = 1 to the backend profile.
        assertEquals(1, api().getProfile(me.header).execute().body().getActive());
    }
}
