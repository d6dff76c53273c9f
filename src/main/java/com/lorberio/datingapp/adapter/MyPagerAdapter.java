/*
 * Provides the main screen's four pages by index: 1 is Explore, 2 is Matches, 3 is the menu, and 0
 * or any other index is Home.
 */
package com.lorberio.datingapp.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lorberio.datingapp.fragment.ExploreFragment;
import com.lorberio.datingapp.fragment.HomeFragment;
import com.lorberio.datingapp.fragment.MatchFragment;
import com.lorberio.datingapp.fragment.MenuFragment;

/**
 * The four tabs of the main screen: Home, Explore, Matches and Menu.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    public MyPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Any index outside 1 to 3, including 0, falls to Home. The pager normally calls this only
        // for a page it has not made yet.
        switch (position) {
            case 1:
                return ExploreFragment.newInstance("ExploreFragment");
            case 2:
                return MatchFragment.newInstance("MatchFragment");
            case 3:
                return MenuFragment.newInstance("MenuFragment");
            default:
                return HomeFragment.newInstance("HomeFragment");
        }
    }

    @Override
    public int getCount() {
        // Fixed at four, so getItem is only asked for indices 0 to 3.
        return 4;
    }
}
