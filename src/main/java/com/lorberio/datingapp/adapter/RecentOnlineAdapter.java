/*
 * Recently online users, shown entirely through MostEligibleAdapter; the constructor only passes
 * its arguments up.
 */
package com.lorberio.datingapp.adapter;

import android.app.Activity;

import com.lorberio.datingapp.model.UserData;

import java.util.ArrayList;

/**
 * Same grid as MostEligibleAdapter.
 */
public class RecentOnlineAdapter extends MostEligibleAdapter {

    public RecentOnlineAdapter(Activity activity, ArrayList<UserData> userDataArrayList) {
        super(activity, userDataArrayList);
    }
}
