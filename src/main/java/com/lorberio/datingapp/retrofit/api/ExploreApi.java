package com.lorberio.datingapp.retrofit.api;

import android.app.Activity;
import android.util.Log;

import com.lorberio.datingapp.utils.Constant;

/**
 * Records that the user opened another user's profile (that user's Viewed you list).
 */
public class ExploreApi {
    private static final String TAG = "ExploreApi";

    public void viewProfile(Activity activity, String userId) {
        MainScreenApi.api(activity).viewProfile(Constant.getheader(activity), userId)
                .enqueue(MainScreenApi.ack(success -> Log.d(TAG, "viewProfile: " + success)));
    }
}
