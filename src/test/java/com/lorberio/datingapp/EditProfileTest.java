/*
 * Robolectric tests of the profile editor, run against the backend that the base class starts.
 * open signs a user up with a full profile (one field can be blanked) and the given photos, logs
 * in, and reaches the editor through the Menu tab. Tests drive the editor's views, picker screens,
 * dialogs and the image cropper, then read the stored profile back through the API. Photo tests
 * compare URL lists from before and after an action to find the uploaded file.
 */
package com.lorberio.datingapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.canhub.cropper.CropImageActivity;
import com.canhub.cropper.CropImageView;
import com.lorberio.datingapp.activity.EditProfileActivity;
import com.lorberio.datingapp.activity.MainActivity2;
import com.lorberio.datingapp.activity.ProfileEditSelectionActivity;
import com.lorberio.datingapp.model.Profile_images;
import com.lorberio.datingapp.model.UserData;
import com.lorberio.datingapp.preference.PreferenceConnector;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditProfileTest extends AppTestBase {
    private Account me;
    /**
     * Tests set the gender before open, which uses it for the user's name and for the profile
     * JSON. The male test relies on this for its three-photo minimum.
     */
    private String gender = "female";

    /** A user with a full profile (but for the fields left out) and the given photos opens the editor from the Menu tab. */
    private EditProfileActivity open(String leaveOut, String... photos) throws Exception {
        me = signUp(gender.equals("male") ? "Omar" : "Lina", gender, "1995-03-03");
        String profile = "{\"gender\":\"" + gender + "\",\"country_born\":\"USA\",\"background\":\"LEBANON\",\"education\":\"Masters\","
                + "\"career\":\"Architect\",\"religion\":\"Muslim\",\"languages\":\"Arabic\",\"height\":\"5'5\",\"drink_pref\":\"Never\","
                + "\"smoke_pref\":\"Never\",\"personality\":\"Calm\",\"looking_for\":\"Marriage\"}";
        // For example, leaveOut "languages" turns "languages":"Arabic" into "languages":"", which
        // the editor then reports as unfilled.
        api().updateProfile(me.header, RequestBody.create(profile.replaceAll("\"" + leaveOut + "\":\"[^\"]*\"", "\"" + leaveOut + "\":\"\""),
                MediaType.get("application/json"))).execute();
        photos(me, photos);
        logIn(me);
        launchApp();
        MainActivity2 main = until(MainActivity2.class);
        // The Menu tab has to be shown before its Edit Profile entry can be clicked.
        main.findViewById(R.id.btnUserMenu).performClick();
        host.run(500);
        main.findViewById(R.id.menu_EditProfile).performClick();
        EditProfileActivity edit = until(EditProfileActivity.class);
        host.run(1000);
        // This dismisses the dialog the editor shows once it has opened. The test waits a full
        // second so that it is the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        host.run(300);
        return edit;
    }

    private UserData stored() throws Exception {
        return api().getProfile(me.header).execute().body();
    }

    private String text(EditProfileActivity edit, int id) {
        return ((TextView) edit.findViewById(id)).getText().toString();
    }

    @Test
    public void pickLanguagesEditTextAndSave() throws Exception {
        EditProfileActivity edit = open("languages", "http://127.0.0.1:1/a.jpg");
        assertEquals("Architect", text(edit, R.id.etCareer));
        edit.findViewById(R.id.save_button).performClick();
        host.run(300);
        // Save is refused, and the toast names each blank field followed by a comma and a space.
        assertEquals("Please fill/select: Languages, ", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.layoutLanguage).performClick();
        ProfileEditSelectionActivity pick = until(ProfileEditSelectionActivity.class);
        host.run(300);
        assertEquals("Choose up to 3", ((TextView) pick.findViewById(R.id.choose_limit)).getText().toString());
        assertEquals(1, bannersAfterReturn(pick.findViewById(R.id.fragment_container)));
        ListView list = pick.findViewById(R.id.listview);
        // The first two rows are picked in order, giving "Arabic, English".
        list.getChildAt(0).performClick();
        host.run(300);
        list.getChildAt(1).performClick();
        host.run(300);
        pick.findViewById(R.id.btnDone).performClick();
        until(EditProfileActivity.class);
        host.run(300);
        assertEquals("Arabic, English", text(edit, R.id.txtLanguage));
        ((EditText) edit.findViewById(R.id.etAbout)).setText("Coffee first");
        edit.findViewById(R.id.save_button).performClick();
        // Saving waits on the network, so the test runs until the editor finishes rather than for
        // a fixed time.
        host.runUntil(edit::isFinishing);
        assertEquals("Arabic, English", stored().getLanguages());
        assertEquals("Coffee first", stored().getAbout());
    }

    @Test
    public void birthday() throws Exception {
        EditProfileActivity edit = open("", "http://127.0.0.1:1/a.jpg");
        edit.findViewById(R.id.layoutAge).performClick();
        host.run(300);
        DatePicker picker = edit.findViewById(R.id.datePicker);
        // DatePicker months start at zero, so 0 is January. LocalDate's months start at one, which
        // is why the expected age uses 1.
        picker.updateDate(1990, 0, 15);
        edit.findViewById(R.id.btnOk).performClick();
        host.run(300);
        // The age shown is the number of whole years from the birth date to today.
        assertEquals("" + Period.between(LocalDate.of(1990, 1, 15), LocalDate.now()).getYears(), text(edit, R.id.txtAge));
        edit.findViewById(R.id.save_button).performClick();
        host.runUntil(edit::isFinishing);
        assertEquals("1990-01-15", stored().getBirth());
    }

    @Test
    public void promptAddEditDelete() throws Exception {
        EditProfileActivity edit = open("", "http://127.0.0.1:1/a.jpg");
        edit.findViewById(R.id.btnAddPrompts).performClick();
        host.run(300);
        ViewPager pager = ShadowDialog.getLatestDialog().findViewById(R.id.smoolider);
        // Child 0 of the prompt pager is the first prompt card, and clicking it opens the answer
        // dialog.
        pager.getChildAt(0).performClick();
        host.run(300);
        Dialog answer = ShadowDialog.getLatestDialog();
        ((EditText) answer.findViewById(R.id.etAnswer)).setText("Long walks");
        answer.findViewById(R.id.btnDone).performClick();
        host.run(1000);
        assertEquals("Long walks", api().getPromptAnswers(me.header).execute().body().get(0).getAnswer());
        ListView prompts = edit.findViewById(R.id.promptsListView);
        // The prompt list fills after the save, so the test waits until it has a row.
        host.runUntil(() -> prompts.getChildCount() > 0);
        prompts.getChildAt(0).findViewById(R.id.btnEdit).performClick();
        host.run(300);
        answer = ShadowDialog.getLatestDialog();
        ((EditText) answer.findViewById(R.id.etAnswer)).setText("Short walks");
        answer.findViewById(R.id.btnDone).performClick();
        host.run(1000);
        assertEquals("Short walks", api().getPromptAnswers(me.header).execute().body().get(0).getAnswer());
        // The row is rebuilt after the edit, so the test waits until it shows the new answer.
        host.runUntil(() -> prompts.getChildCount() > 0
                && "Short walks".equals(((TextView) prompts.getChildAt(0).findViewById(R.id.txtAnswer)).getText().toString()));
        assertEquals("Short walks", ((TextView) prompts.getChildAt(0).findViewById(R.id.txtAnswer)).getText().toString());
        prompts.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        host.run(1000);
        assertTrue(api().getPromptAnswers(me.header).execute().body().isEmpty());
    }

    @Test
    public void deletePhoto() throws Exception {
        EditProfileActivity edit = open("", "http://127.0.0.1:1/a.jpg", "http://127.0.0.1:1/b.jpg");
        RecyclerView grid = edit.findViewById(R.id.rv_draggable_profile_image);
        // This deletes the photo in slot 0 and confirms. The second photo then becomes the only
        // stored one.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete).performClick();
        host.run(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(1000);
        assertEquals(1, stored().getProfile_images().size());
        assertEquals("http://127.0.0.1:1/b.jpg", stored().getProfile_images().get(0).getImage_url());
    }

    @Test
    public void refusedDeleteAndSaveSaySoAndStay() throws Exception {
        EditProfileActivity edit = open("", "http://127.0.0.1:1/a.jpg", "http://127.0.0.1:1/b.jpg");
        // Later requests carry this header and are refused, and nothing logs the user back in.
        PreferenceConnector.writeString(context, "API_HEADER", "Bearer expired");
        RecyclerView grid = edit.findViewById(R.id.rv_draggable_profile_image);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnDelete).performClick();
        host.run(300);
        // Both the refused delete and the refused save must close their spinner and show the
        // refusal, and the editor stays open.
        refused(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        refused(() -> edit.findViewById(R.id.save_button).performClick());
        host.run(300);
        assertEquals(edit, host.current());
    }

    @Test
    public void dragPhotoToReorderSavedOnSave() throws Exception {
        EditProfileActivity edit = open("", "http://127.0.0.1:1/a.jpg", "http://127.0.0.1:1/b.jpg");
        RecyclerView grid = edit.findViewById(R.id.rv_draggable_profile_image);
        View first = grid.getChildAt(0), second = grid.getChildAt(1);
        // getLeft and getTop are relative to the grid, which suits events sent to the grid itself.
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        float toX = second.getLeft() + second.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        // a long press picks the photo up, and moving it onto the next slot swaps the two
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for a second passes the long-press delay, which picks the photo up.
        host.run(1000);
        // This makes ten moves of a tenth of the distance each; step 5 is halfway between the two
        // slot centres.
        for (int step = 1; step <= 10; step++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + (toX - x) * step / 10, y, 0));
            host.run(100);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, y, 0));
        host.run(1000);
        // The reorder is still local, so the backend keeps a.jpg first until Save.
        assertEquals("http://127.0.0.1:1/a.jpg", stored().getProfile_images().get(0).getImage_url());
        edit.findViewById(R.id.save_button).performClick();
        host.run(2000);
        assertEquals("http://127.0.0.1:1/b.jpg", stored().getProfile_images().get(0).getImage_url());
        assertEquals("http://127.0.0.1:1/a.jpg", stored().getProfile_images().get(1).getImage_url());
        assertTrue(edit.isFinishing());
    }

    /** Picks a 600x600 photo of one colour for the slot, taps Crop in the cropper's own screen; returns the uploaded file's URL. */
    private String pickAndCrop(EditProfileActivity edit, int slot, int color) throws Exception {
        RecyclerView grid = edit.findViewById(R.id.rv_draggable_profile_image);
        // This snapshot lets the new upload be found as the only URL missing from it.
        List<String> before = urls();
        // a user takes over a second per photo: the cropper names its file, the S3 key, by the second
        Thread.sleep(1000);
        grid.findViewHolderForAdapterPosition(slot).itemView.performClick();
        host.run(300);
        // host.external records intents sent outside the app, and the last one must be the gallery
        // pick.
        Intent pick = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Each colour gets its own file, so separate picks never share a file.
        File png = new File(context.getCacheDir(), "photo" + color + ".png");
        Bitmap photo = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This delivers the PNG as the gallery's result, which opens the cropper.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        CropImageActivity cropper = until(CropImageActivity.class);
        // The test waits until the cropper has loaded the image and drawn a view labelled Crop.
        host.runUntil(() -> ((CropImageView) cropper.findViewById(R.id.cropImageView)).getImageUri() != null && labelled(cropper.getWindow().getDecorView(), "Crop") != null);
        host.run(500);
        // The Crop label is found by its text, so it is tapped through the window rather than
        // clicked directly.
        touch(labelled(cropper.getWindow().getDecorView(), "Crop"));
        // Done means the cropper is finishing, a new URL is stored and the progress dialog is
        // closed.
        host.runUntil(() -> cropper.isFinishing() && !urls().equals(before) && !ShadowDialog.getLatestDialog().isShowing());
        List<String> now = urls();
        now.removeAll(before);
        // the S3 stand-in holds the cropped photo: portrait 5:8, of the picked colour
        String url = now.get(0);
        Bitmap uploaded = uploaded(url);
        // The height must be 8/5 of the width within 2 px; for example, a width of 375 needs a
        // height of about 600.
        assertEquals(uploaded.getWidth() * 8f / 5, uploaded.getHeight(), 2);
        int pixel = uploaded.getPixel(uploaded.getWidth() / 2, uploaded.getHeight() / 2);
        // The summed channel difference must stay under 16, which allows for drift from scaling
        // and compression.
        assertTrue(Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.green(pixel) - Color.green(color))
                + Math.abs(Color.blue(pixel) - Color.blue(color)) < 16);
        return url;
    }

    /**
     * URLs keep the order the backend returns. Checked exceptions become AssertionError so this
     * can run inside runUntil's lambda.
     */
    private List<String> urls() {
        List<String> urls = new ArrayList<>();
        try {
            for (Profile_images image : stored().getProfile_images()) urls.add(image.getImage_url());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return urls;
    }

    /**
     * This searches depth first in child order and returns the first TextView whose text matches,
     * or null. contentEquals also matches styled text.
     */
    private static View labelled(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = labelled(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void manAddsThreePhotosThroughTheCropper() throws Exception {
        // This must be set before open, which signs the user up with it.
        gender = "male";
        // The user starts with no photos, and every slot is filled through the cropper.
        EditProfileActivity edit = open("");
        String red = pickAndCrop(edit, 0, Color.RED);
        pickAndCrop(edit, 1, Color.GREEN);
        edit.findViewById(R.id.save_button).performClick();
        host.run(300);
        // With two photos a man is still below his minimum of three.
        assertEquals("Please add at least 3 photos to continue being Baklava.", ShadowToast.getTextOfLatestToast());
        String blue = pickAndCrop(edit, 2, Color.BLUE);
        // replacing the second photo keeps its place
        String yellow = pickAndCrop(edit, 1, Color.YELLOW);
        assertEquals(List.of(red, yellow, blue), urls());
        edit.findViewById(R.id.save_button).performClick();
        host.runUntil(edit::isFinishing);
        assertEquals(List.of(red, yellow, blue), urls());
        // After saving, the first photo's URL is the one stored under "image".
        assertEquals(red, PreferenceConnector.readString(context, "image", ""));
    }

    @Test
    public void photoMinimumOnSaveAndBack() throws Exception {
        // A woman with no photos hits the minimum of one.
        EditProfileActivity edit = open("");
        edit.findViewById(R.id.save_button).performClick();
        host.run(300);
        assertEquals("Please add at least 1 photos to continue being Baklava.", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        // Back is refused too: one more toast shows and the editor stays in front.
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run(300);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(edit, host.current());
    }
}
