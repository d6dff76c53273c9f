/*
 * Builds the match banner as a FrameLayout. The constructor inflates the layout into itself and
 * gives it full-width, top-aligned layout params. initView fills the message and photo from the
 * WhoLikeMe, then schedules its own removal from the container after SHOW_MILLIS. initView never
 * adds the view, so the caller puts it into the container.
 */
package com.lorberio.datingapp.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorberio.datingapp.R;
import com.lorberio.datingapp.model.WhoLikeMe;

/**
 * "It's a match" banner with the liker's photo and name at the top of a screen's container; it
 * removes itself after a few seconds.
 */
public class NewMatchNotification extends FrameLayout {

    private static final long SHOW_MILLIS = 3000;

    public NewMatchNotification(Context context) {
        super(context);
        inflate(context, R.layout.new_match_notification, this);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void initView(Activity activity, FrameLayout container, WhoLikeMe match) {
        // Without an author, the text and image keep whatever the layout defines.
        if (match.getAuthor() != null) {
            ((TextView) findViewById(R.id.txtMatchMsg)).setText("You and " + match.getAuthor().getName() + " like each other.");
            if (match.getAuthor().getProfile_images() != null && match.getAuthor().getProfile_images().size() > 0) {
                // Only the first profile image is shown; the placeholder appears while it loads
                // and if loading fails.
                Glide.with(activity).load(match.getAuthor().getProfile_images().get(0).getImage_url())
                        .placeholder(R.drawable.place_holder)
                        .error(R.drawable.place_holder)
                        .centerCrop()
                        .into((ImageView) findViewById(R.id.imgMatchThumb));
            }
        }
        // After 3000 ms the view takes itself out; if it is not a child of container by then,
        // removeView changes nothing.
        postDelayed(() -> container.removeView(this), SHOW_MILLIS);
    }
}
