/*
 * Checks the settings screen against the account stored on the server. openSettings() signs up and
 * logs in Sara, grants a Boost entitlement if the boost flag is set, opens settings from the user
 * menu and waits for the profile to load. Tests then read or change the controls and save,
 * comparing the result with api().getProfile, local preferences, the profile cached in Constant
 * and the broadcasts sent. Other tests cover the delete-or-inactivate dialog, outside links, push
 * banners, an expired token and a stopped server. The boost flag must be set before openSettings()
 * runs, because that is where it is read.
 */
package com.lorberio.datingapp;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorberio.datingapp.activity.BaklavaBoostDialogActivity;
import com.lorberio.datingapp.activity.MainActivity2;
import com.lorberio.datingapp.activity.SettingsActivity;
import com.lorberio.datingapp.fragment.ExploreFragment;
import com.lorberio.datingapp.fragment.HomeFragment;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.preference.PreferenceConnector;
import com.lorberio.datingapp.utils.Constant;
import com.lorberio.datingapp.utils.RangeSeekBar;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.EntitlementInfos;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.Store;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {
    private Account me;
    private MainActivity2 main;
    private SettingsActivity settings;
    /**
     * When true, openSettings() passes an active "boost" entitlement to the Purchases listener
     * before settings is opened.
     */
    private boolean boost;

    private void openSettings() throws Exception {
        me = signUp("Sara", "female", "1995-04-02");
        logIn(me);
        launchApp();
        main = until(MainActivity2.class);
        if (boost) {
            // The entitlement arrives through the shared instance's update listener, so Sara
            // counts as a Boost user before the settings screen is built.
            Purchases.getSharedInstance().getUpdatedPurchaserInfoListener().onReceived(new PurchaserInfo(new EntitlementInfos(
                    Map.of("boost", new EntitlementInfo(true, true, new Date(), Store.PLAY_STORE, "sku")))));
        }
        main.findViewById(R.id.btnUserMenu).performClick();
        host.run(300);
        main.findViewById(R.id.menu_settings).performClick();
        host.run(300);
        settings = until(SettingsActivity.class);
        // the profile has loaded once the layout's age label is replaced
        host.runUntil(() -> !"18-100".equals(((TextView) settings.findViewById(R.id.age_hint)).getText().toString()));
        host.run(300);
    }

    /**
     * Clicks a view in settings by id, then calls host.run(300) before the caller checks the
     * result.
     */
    private void click(int id) {
        settings.findViewById(id).performClick();
        host.run(300);
    }

    private SwitchButton switchOf(int id) {
        return settings.findViewById(id);
    }

    /**
     * Sends a real down and up at (10, 10) instead of performClick, and the tests use it to toggle
     * SwitchButton rows.
     */
    private void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        host.run(500);
    }

    /**
     * Reads the drawable resource the ImageView was built from through Robolectric's shadow, so
     * the selected and unselected icons can be told apart.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private UserData profile() throws Exception {
        return api().getProfile(me.header).execute().body();
    }

    @Test
    public void settingsShowTheProfile() throws Exception {
        openSettings();
        assertEquals("18-60", ((TextView) settings.findViewById(R.id.age_hint)).getText().toString());
        assertEquals(2, ((SeekBar) settings.findViewById(R.id.seekbarRange)).getProgress());
        assertTrue(switchOf(R.id.switchActive).isChecked());
        assertTrue(switchOf(R.id.pushnotificationMessage).isChecked());
        assertTrue(switchOf(R.id.pushnotificationLike).isChecked());
        assertEquals(R.drawable.ic_selected, icon(R.id.imgInterestedMale));
        assertEquals(R.drawable.ic_unselected, icon(R.id.imgInterestedFeMale));
        // a Basic user can't hide her age: the row offers Boost
        assertTrue(switchOf(R.id.switchshowAge).isChecked());
        assertFalse(switchOf(R.id.switchshowAge).isEnabled());
        click(R.id.layoutShowAge);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BaklavaBoostDialogActivity);
    }

    @Test
    public void saveSendsTheEditedSettings() throws Exception {
        openSettings();
        // Choosing female, setting the range bar to 0 and turning off like notifications make
        // three changes that the save must carry.
        click(R.id.imgInterestedFeMale);
        ((SeekBar) settings.findViewById(R.id.seekbarRange)).setProgress(0);
        tap(switchOf(R.id.pushnotificationLike));
        RangeSeekBar ages = settings.findViewById(R.id.rangeSeekBarAge);
        // The drag starts one pixel inside the right end, where the maximum age sits at 60, and
        // moves to the middle, which lowers the maximum.
        float y = ages.getHeight() / 2f, right = ages.getWidth() - 1, middle = ages.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        ages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
        ages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, middle, y, 0));
        // The hint is checked while the finger is still down, so the label must follow the drag
        // before ACTION_UP.
        int max = ages.getSelectedMaxValue();
        assertTrue(max < 60);
        assertEquals("18-" + max, ((TextView) settings.findViewById(R.id.age_hint)).getText().toString());
        ages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, middle, y, 0));
        click(R.id.btnSave);
        assertTrue(settings.isFinishing());
        UserData saved = profile();
        assertEquals("female", saved.getInterested_in());
        // Range progress 0 is saved as 300, both on the server and in the profile cached by
        // Constant.
        assertEquals(300, (int) saved.getRange());
        assertFalse(saved.getNotification_likes());
        assertEquals(max, (int) saved.getMax_age());
        assertEquals(300, (int) Constant.getProfile(main).getRange());
        // containsAll lets other broadcasts go out as well, but all three refresh actions must be
        // among them.
        List<String> sent = shadowOf(settings.getApplication()).getBroadcastIntents().stream()
                .map(Intent::getAction).collect(Collectors.toList());
        assertTrue(sent.containsAll(List.of("RefreshRandomUser", "REFRESH_INACTIVE_VIEW", "REFRESH_INACTIVE_VIEW_2")));
    }

    @Test
    public void boostUserCanHideHerAge() throws Exception {
        boost = true;
        openSettings();
        assertTrue(switchOf(R.id.switchshowAge).isEnabled());
        tap(switchOf(R.id.switchshowAge));
        click(R.id.btnSave);
        // With true as the default in readBoolean, this passes only if IS_SHOW_AGE was actually
        // written as false.
        assertFalse(profile().getShow_age());
        assertFalse(PreferenceConnector.readBoolean(context, "IS_SHOW_AGE", true));
    }

    @Test
    public void privacyAndTermsOpenTheirPages() throws Exception {
        openSettings();
        click(R.id.btnPrivacy);
        // Outside intents are recorded in order, so privacy is the first and terms the second.
        assertEquals(Uri.parse(context.getString(R.string.privacy_url)), host.external.get(0).getData());
        click(R.id.btnTermse);
        assertEquals(Uri.parse(context.getString(R.string.terms_url)), host.external.get(1).getData());
    }

    @Test
    public void inactivateHidesTheAccountAndShowsTheOverlays() throws Exception {
        openSettings();
        click(R.id.btnDeleteAccount);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel must only close the dialog, which is then opened again to choose inactivation.
        dialog.findViewById(R.id.btnCancel).performClick();
        host.run(300);
        assertFalse(dialog.isShowing());
        click(R.id.btnDeleteAccount);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnInactive).performClick();
        host.run(500);
        assertTrue(settings.isFinishing());
        assertEquals(0, profile().getActive());
        // Every Home or Explore fragment attached to main must now show its inactive overlay.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HomeFragment || tab instanceof ExploreFragment) {
                assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.linear_inactive_screen).getVisibility());
            }
        }
    }

    @Test
    public void deleteRemovesTheAccountAndLogsOut() throws Exception {
        openSettings();
        click(R.id.btnDeleteAccount);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        LoginActivity login = until(LoginActivity.class);
        assertTrue(main.isFinishing());
        // Only these two bits are masked out, so other flags on the login intent do not affect the
        // check.
        int flags = login.getIntent().getFlags();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // With false as the default, this holds whether IS_LOGIN was cleared or removed.
        assertFalse(PreferenceConnector.readBoolean(context, "IS_LOGIN", false));
        // Deleting removes the account's token on the server, so the old header now gets 401.
        assertEquals(401, api().getProfile(me.header).execute().code());
    }

    @Test
    public void pushBannerShowsOnSettings() throws Exception {
        openSettings();
        // A banner broadcast with title and message, whose texts must appear in the settings
        // container in that order.
        context.sendBroadcast(new Intent(Constant.CUSTOMNOTIFICATIONVIEW).putExtra("id", "7")
                .putExtra("title", "Omar").putExtra("msg", "liked your photo"));
        host.run(300);
        List<String> shown = new java.util.ArrayList<>();
        host.texts(settings.findViewById(R.id.fragment_container), shown);
        assertEquals(List.of("Omar", "liked your photo"), shown);
        host.run(5000);
        assertEquals(1, bannersAfterReturn(settings.findViewById(R.id.fragment_container)));
    }

    @Test
    public void refusedLoadSaveDeleteAndInactivateSaySo() throws Exception {
        openSettings();
        // A token the server does not know makes each later request get 401.
        PreferenceConnector.writeString(context, "API_HEADER", "Bearer expired");
        refused(() -> click(R.id.btnSave));
        // The delete dialog is opened afresh for each of the two choices.
        for (int choice : new int[]{R.id.btnDelete, R.id.btnInactive}) {
            click(R.id.btnDeleteAccount);
            refused(() -> ShadowDialog.getLatestDialog().findViewById(choice).performClick());
        }
        // None of the refused actions closes settings.
        assertEquals(settings, host.current());
        settings.onBackPressed();
        // Back on main, opening settings again is refused when it loads the profile.
        refused(() -> {
            main.findViewById(R.id.menu_settings).performClick();
            until(SettingsActivity.class);
        });
    }

    @Test
    public void failedSaveSaysWhyAndStays() throws Exception {
        openSettings();
        // With the server stopped, the save fails at the connection rather than with an HTTP code,
        // and a toast must appear while settings stays open.
        backend.stop();
        click(R.id.btnSave);
        host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(settings.isFinishing());
    }
}
