package com.lorberio.datingapp;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorberio.datingapp.activity.MainActivity2;
import com.lorberio.datingapp.activity.SendDirectMessageActivity2;
import com.lorberio.datingapp.activity.ViewUserActivity;
import com.lorberio.datingapp.model.Images;
import com.lorberio.datingapp.model.MatchesData;
import com.lorberio.datingapp.model.UpdateImage;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

public class ProfileViewTest extends AppTestBase {
    private Account me;
    private MainActivity2 main;

    private Account other(String name) throws Exception {
        Account a = signUp(name, "male", "1990-05-05");
        Images image = new Images();
        image.setPlace(1);
        image.setUrl("http://127.0.0.1:1/" + name + ".jpg");
        UpdateImage images = new UpdateImage();
        images.setImages(new ArrayList<>(java.util.List.of(image)));
        api().updateImage(a.header, images).execute();
        return a;
    }

    /** Logs in, opens Explore and taps the first Most Eligible card. */
    private ViewUserActivity openFromExplore() {
        logIn(me);
        launchApp();
        main = until(MainActivity2.class);
        main.findViewById(R.id.btnExploreMenu).performClick();
        host.run(1000);
        list().findViewHolderForAdapterPosition(0).itemView.performClick();
        return until(ViewUserActivity.class);
    }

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
        assertEquals("Add a comment to this photo", input.getHint().toString());
        host.run(300);
        input.setText("Nice smile");
        assertEquals("10/100", ((TextView) composer.findViewById(R.id.etAboutCountText)).getText().toString());
        android.graphics.Rect r = new android.graphics.Rect();
        composer.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        System.out.println("PROBE " + r + " " + composer.getWindow().getDecorView().getHeight() + " " + org.robolectric.Shadows.shadowOf(composer.getSystemService(android.view.inputmethod.InputMethodManager.class)).isSoftInputVisible());
        composer.findViewById(R.id.bnSend).performClick();
        host.runUntil(() -> view.isFinishing());
        host.run(500);
        assertEquals(0, list().getAdapter().getItemCount());
        api().setLike(omar.header, me.id, "LIKE_PHOTO", "", "", "").execute();
        MatchesData matches = api().getMatches(omar.header).execute().body();
        System.out.println(new com.google.gson.Gson().toJson(matches));
    }
}
