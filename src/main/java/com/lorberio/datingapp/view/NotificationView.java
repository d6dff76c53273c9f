/*
 * Builds a text banner as a FrameLayout. The constructor inflates the layout into itself with
 * full-width, top-aligned params. initView sets the title and message, then posts the view's own
 * removal from the given container after 4000 ms.
 */
package com.lorberio.datingapp.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorberio.datingapp.R;

/**
 * In-app banner shown at the top of a screen's container; it removes itself after a few seconds.
 */
public class NotificationView extends FrameLayout {

    private static final long SHOW_MILLIS = 4000;

    public NotificationView(Context context) {
        super(context);
        inflate(context, R.layout.notification_view, this);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void initView(FrameLayout container, String title, String msg) {
        ((TextView) findViewById(R.id.notificationTitle)).setText(title);
        ((TextView) findViewById(R.id.notificationMsg)).setText(msg);
        // The caller adds the view to container; if it is no longer a child when the delay ends,
        // removeView does nothing.
        postDelayed(() -> container.removeView(this), SHOW_MILLIS);
    }
}
