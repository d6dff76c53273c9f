package com.lorberio.datingapp.likeyouslider;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorberio.datingapp.listener.OnClickCallback;
import com.lorberio.datingapp.model.WhoLikeMe;

import java.util.ArrayList;

/**
 * One SliderFragment card per user. The list is the caller's own, so its removals show on the
 * next notifyDataSetChanged.
 */
public class SliderViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<WhoLikeMe> whoLikeMes;
    private OnClickCallback<WhoLikeMe, Integer, View, String> itemClickCallback;

    public SliderViewPagerAdapter(FragmentManager fragmentManager, Activity activity, ArrayList<WhoLikeMe> whoLikeMes) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.whoLikeMes = whoLikeMes;
    }

    public void addData(ArrayList<WhoLikeMe> whoLikeMes) {
        this.whoLikeMes = whoLikeMes;
        notifyDataSetChanged();
    }

    public void setItemClickCallback(OnClickCallback<WhoLikeMe, Integer, View, String> itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    /**
     * The card calls through the field at tap time, since the pager may build cards before the
     * callback is set.
     */
    @NonNull
    @Override
    public Fragment getItem(int position) {
        return SliderFragment.newInstance(whoLikeMes.get(position), position,
                (item, pos, view, clickedOn) -> itemClickCallback.onClickCallBack(item, pos, view, clickedOn));
    }

    @Override
    public int getCount() {
        return whoLikeMes.size();
    }

    /**
     * Every card is rebuilt on notifyDataSetChanged, so a removed user's card goes.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
