/*
 * Adds nothing to MostEligibleAdapter: the constructor only passes its arguments up, so cells,
 * removal and tap reporting all come from the parent.
 */
package com.lorberio.datingapp.adapter;

import android.app.Activity;

import com.lorberio.datingapp.model.UserData;

import java.util.ArrayList;

/**
 * Same grid as MostEligibleAdapter.
 */
public class NearbyAdapter extends MostEligibleAdapter {

    public NearbyAdapter(Activity activity, ArrayList<UserData> userDataArrayList) {
        super(activity, userDataArrayList);
    }
}
