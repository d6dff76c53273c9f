package com.lorberio.datingapp.adapter;

import android.app.Activity;

import com.lorberio.datingapp.model.UserData;

import java.util.ArrayList;

/**
 * Same grid as MostEligibleAdapter, for the users who viewed the current user.
 */
public class ViewToAdapter extends MostEligibleAdapter {

    public ViewToAdapter(Activity activity, ArrayList<UserData> userDataArrayList) {
        super(activity, userDataArrayList);
    }
}
