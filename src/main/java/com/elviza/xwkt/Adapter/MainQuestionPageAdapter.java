/*
 * Backs a ViewPager with a list built by the caller. FragmentPagerAdapter keeps the fragments it
 * creates in the FragmentManager, so getItem is consulted only for pages it has not made yet.
 */
package com.elviza.xwkt.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the Q&A tab, one fragment per page in list order.
 */
public class MainQuestionPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public MainQuestionPageAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
