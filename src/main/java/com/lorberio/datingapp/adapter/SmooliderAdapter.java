/*
 * Feeds a ViewPager with one inflated page per Prompt. instantiateItem builds a page, adds it to
 * the container and returns the page view itself as its key. isViewFromObject matches on that
 * identity, and destroyItem removes the same view again. A tap on a page hands its prompt and
 * position to the callback registered with setItemClickCallback.
 */
package com.lorberio.datingapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lorberio.datingapp.R;
import com.lorberio.datingapp.listener.OnClickCallback;
import com.lorberio.datingapp.model.Prompt;

import java.util.ArrayList;

/**
 * One page per prompt question; tapping a page hands its prompt to the callback.
 */
public class SmooliderAdapter extends PagerAdapter {

    private ArrayList<Prompt> promptArrayList;
    private Context context;
    private OnClickCallback<Prompt, Integer, String, String> mSingleCallback;

    public SmooliderAdapter(ArrayList<Prompt> promptArrayList, Context context) {
        this.promptArrayList = promptArrayList;
        this.context = context;
    }

    public void setItemClickCallback(OnClickCallback<Prompt, Integer, String, String> mSingleCallback) {
        this.mSingleCallback = mSingleCallback;
    }

    @Override
    public int getCount() {
        return promptArrayList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works only because instantiateItem returns the page view as the key
        // object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.item_smoolider, container, false);
        TextView txtPrompt = page.findViewById(R.id.txtPrompt);
        txtPrompt.setText(promptArrayList.get(position).getText());
        // The two string slots are unused here and sent as empty strings. The callback field is
        // read at tap time, so it must be set before the first tap.
        page.setOnClickListener(v -> mSingleCallback.onClickCallBack(promptArrayList.get(position), position, "", ""));
        // The page was inflated with attachToRoot false, so the PagerAdapter contract requires
        // adding it to the container here.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
