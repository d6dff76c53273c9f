package com.lorberio.datingapp.activity;

import android.widget.FrameLayout;

/**
 * The composer's second name: SendDirectMessageActivity_ViewBinding fills fragmentContainer.
 */
public class SendDirectMessageActivity extends SendDirectMessageActivity2 {
    FrameLayout fragmentContainer;
}
