/*
 * Robolectric tests of the user menu tab and the subscription dialogs behind it. openMenu signs up
 * and logs in one account, launches the app and opens the menu, keeping the activity in main.
 * click clicks a view of a Dialog, or of main for any other argument, and then lets queued work
 * run. pay hands a PurchaserInfo with one entitlement to the listener set on the shared Purchases
 * instance, so tests can change the tier without a store purchase, and tier reads the resulting
 * SubscriptionTier from the application. Prices and preference flags are checked after each
 * change.
 */
package com.lorberio.datingapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorberio.datingapp.activity.BaklavaBoostDialogActivity;
import com.lorberio.datingapp.activity.BaklavaGoldDialogActivity;
import com.lorberio.datingapp.activity.EditProfileActivity;
import com.lorberio.datingapp.activity.MainActivity2;
import com.lorberio.datingapp.activity.SettingsActivity;
import com.lorberio.datingapp.activity.ViewUserActivity;
import com.lorberio.datingapp.billing.SubscriptionTier;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.EntitlementInfos;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTestBase {
    private MainActivity2 main;

    private void openMenu() throws Exception {
        logIn(signUp("Sara", "female", "1995-04-02"));
        launchApp();
        main = until(MainActivity2.class);
        click(main, R.id.btnUserMenu);
    }

    private void click(Object screen, int id) {
        (screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : main.findViewById(id)).performClick();
        host.run(300);
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void pay(String entitlement, boolean active, boolean willRenew, Date date) {
        // Each call delivers an entitlement map with a single entry keyed by the given name.
        Purchases.getSharedInstance().getUpdatedPurchaserInfoListener().onReceived(new PurchaserInfo(new EntitlementInfos(
                Map.of(entitlement, new EntitlementInfo(active, willRenew, date, Store.PLAY_STORE, "sku")))));
    }

    private SubscriptionTier tier() {
        return ((MyApp) main.getApplication()).getSubscriptionTier();
    }

    @Test
    public void menuShowsOwnProfileAndOpensItsScreens() throws Exception {
        openMenu();
        assertEquals("Sara", ((TextView) main.findViewById(R.id.txtUserName)).getText().toString());
        click(main, R.id.menu_EditProfile);
        until(EditProfileActivity.class).finish();
        host.run(300);
        click(main, R.id.menu_settings);
        until(SettingsActivity.class).onBackPressed();
        host.run(300);
        click(main, R.id.profileImage);
        // Tapping the own photo opens the profile screen with isLoginUser set to true.
        assertTrue(until(ViewUserActivity.class).getIntent().getBooleanExtra("isLoginUser", false));
        host.current().finish();
        until(MainActivity2.class);
        // Once back on the menu, the helper must count exactly one banner in the menu fragment's
        // fragment_container.
        assertEquals(1, bannersAfterReturn(main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.lorberio.datingapp.fragment.MenuFragment).findFirst().get().getView().findViewById(R.id.fragment_container)));
    }

    @Test
    public void photoChangedElsewhereIsReloaded() throws Exception {
        openMenu();
        PreferenceConnector.writeString(context, "image", "http://127.0.0.1:9/new.jpg");
        // The broadcast is limited to the app's own package; the menu must reload the image from
        // the preference written just before.
        context.sendBroadcast(new Intent("refreshProfileimage").setPackage(context.getPackageName()));
        host.run(300);
        Object request = main.findViewById(R.id.profileImage).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // Glide stores its request in the view's tag, and the request's model field shows which
        // URL was requested last.
        assertEquals("http://127.0.0.1:9/new.jpg", ReflectionHelpers.getField(request, "model"));
    }

    @Test
    public void feedbackMailsSupportOrSaysNoMailApp() throws Exception {
        openMenu();
        click(main, R.id.menu_feedback);
        // With no mail app installed, the first tap only shows a toast.
        assertEquals(context.getString(R.string.email_app_not_installed), ShadowToast.getTextOfLatestToast());
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "mail.app.Compose";
        // Registering a handler for a SENDTO mailto intent lets the second tap send the mail
        // intent.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        click(main, R.id.menu_feedback);
        Intent sent = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertArrayEquals(new String[]{"support@mail.example"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(context.getString(R.string.feedback_msg), sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void goldDialogPagesShowsPriceAndStaysUnpaid() throws Exception {
        openMenu();
        click(main, R.id.menu_baklava_gold);
        Dialog gold = ShadowDialog.getLatestDialog();
        assertTrue(gold instanceof BaklavaGoldDialogActivity);
        assertEquals("$29.99/mo", text(gold, R.id.txtPrice));
        ViewPager pager = gold.findViewById(R.id.viewpager);
        // Pages 1 to 7 are visited one by one, which together with the indicator's 8 marks means
        // eight pages.
        for (int page = 1; page < 8; page++) {
            pager.setCurrentItem(page);
            host.run(300);
        }
        assertEquals(7, pager.getCurrentItem());
        RecyclerView marks = gold.findViewById(R.id.viewPagerIndicator);
        assertEquals(8, marks.getAdapter().getItemCount());
        click(gold, R.id.btn1Month);
        // The buy button neither closes the dialog nor changes the tier, since no purchase
        // completes here.
        assertTrue(gold.isShowing());
        assertEquals(SubscriptionTier.Basic, tier());
        click(gold, R.id.btnClose);
        assertFalse(gold.isShowing());
    }

    @Test
    public void boostDialogShowsBothPricesAndStaysUnpaid() throws Exception {
        openMenu();
        click(main, R.id.menu_baklava_boost);
        Dialog boost = ShadowDialog.getLatestDialog();
        assertTrue(boost instanceof BaklavaBoostDialogActivity);
        assertEquals("$7.99/wk", text(boost, R.id.txt1WeekBaklava));
        assertEquals("$19.99/mo", text(boost, R.id.txt1MonthBaklava));
        click(boost, R.id.btn1WeekBaklava);
        click(boost, R.id.btnOneMonthBaklava);
        assertTrue(boost.isShowing());
        assertEquals(SubscriptionTier.Basic, tier());
        click(boost, R.id.not_now);
        assertFalse(boost.isShowing());
    }

    @Test
    public void goldSubscriberSeesRenewalAndManageSubscription() throws Exception {
        openMenu();
        // Thirty days is 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, more than the largest int,
        // hence the long literal.
        Date renewal = new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        pay("gold", true, true, renewal);
        click(main, R.id.menu_baklava_boost);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Baklava Gold", shadowOf(dialog).getTitle().toString());
        // An active, renewing gold entitlement shows a dialog instead of the paywall, ending with
        // the renewal Date's toString.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("will renew on " + renewal));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(300);
        // The positive button opens the store's subscription management page.
        assertEquals(Uri.parse("https://play.google.com/store/account/subscriptions"),
                host.external.get(host.external.size() - 1).getData());
    }

    @Test
    public void boostSubscriberIsOfferedGoldAndTheUpgradeStaysUnpaid() throws Exception {
        openMenu();
        pay("boost", true, false, new Date());
        click(main, R.id.menu_baklava_boost);
        // A boost that will not renew shows its expiry date rather than a renewal date.
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("will expire on"));
        click(main, R.id.menu_baklava_gold);
        Dialog gold = ShadowDialog.getLatestDialog();
        assertTrue(gold instanceof BaklavaGoldDialogActivity);
        click(gold, R.id.btn1Month);
        assertTrue(gold.isShowing());
        // The gold purchase never completes, so the tier stays at Boost.
        assertEquals(SubscriptionTier.Boost, tier());
    }

    @Test
    public void tierIsGoldOverBoostOverBasicAndSetsTheFlags() throws Exception {
        openMenu();
        assertEquals(SubscriptionTier.Basic, tier());
        // IS_PREMIUM and IS_SELECT are stored as "0" or "1" strings, and Basic sets both to "0".
        assertEquals("0", PreferenceConnector.readString(context, "IS_PREMIUM", ""));
        pay("boost", true, true, new Date());
        assertEquals(SubscriptionTier.Boost, tier());
        assertEquals("1", PreferenceConnector.readString(context, "IS_PREMIUM", ""));
        assertEquals("0", PreferenceConnector.readString(context, "IS_SELECT", ""));
        EntitlementInfo on = new EntitlementInfo(true, true, new Date(), Store.PLAY_STORE, "sku");
        Purchases.getSharedInstance().getUpdatedPurchaserInfoListener().onReceived(new PurchaserInfo(new EntitlementInfos(
                Map.of("boost", on, "gold", on))));
        assertEquals(SubscriptionTier.Gold, tier());
        assertEquals("0", PreferenceConnector.readString(context, "IS_PREMIUM", ""));
        assertEquals("1", PreferenceConnector.readString(context, "IS_SELECT", ""));
        // A map holding only an inactive gold entitlement has no boost entry either, so the tier
        // falls to Basic.
        pay("gold", false, false, new Date());
        assertEquals(SubscriptionTier.Basic, tier());
        // The gold price is also saved under its product id as the preference key.
        assertEquals("$29.99", PreferenceConnector.readString(context, "com.lorberio.ios.baklavagoldmonthly", ""));
    }
}
