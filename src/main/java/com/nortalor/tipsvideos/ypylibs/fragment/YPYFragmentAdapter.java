package com.nortalor.tipsvideos.ypylibs.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Pages of a pager, one fragment each. The pages a recreated screen got back from the fragment
 * manager are dropped first, so that the pager shows the fragments of this list.
 */
public class YPYFragmentAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> mListFragments;

    public YPYFragmentAdapter(FragmentManager fm, ArrayList<Fragment> listFragments, ViewPager viewPager) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.mListFragments = listFragments;
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < listFragments.size(); i++) {
            Fragment old = fm.findFragmentByTag("android:switcher:" + viewPager.getId() + ":" + i);
            if (old != null) {
                transaction.remove(old);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mListFragments.get(position);
    }

    @Override
    public int getCount() {
        return mListFragments.size();
    }
}
