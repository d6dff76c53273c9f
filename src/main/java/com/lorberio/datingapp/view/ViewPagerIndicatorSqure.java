package com.lorberio.datingapp.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorberio.datingapp.adapter.IndicatorCircleAdapter;

/**
 * A row of squares, one per page of a ViewPager, following the page shown.
 */
public class ViewPagerIndicatorSqure extends RecyclerView {

    public ViewPagerIndicatorSqure(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initWithViewPager(ViewPager viewPager) {
        IndicatorCircleAdapter adapter = new IndicatorCircleAdapter(viewPager.getAdapter().getCount());
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.setSelected(position);
            }
        });
    }
}
