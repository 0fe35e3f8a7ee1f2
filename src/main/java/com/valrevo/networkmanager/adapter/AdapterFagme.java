/*
 * Supplies the main pager with its pages: getItem builds a new FragmentDetect for position 0 and a
 * FragmentBoost for any other position, while the page count and the tab titles both come from
 * TITLES.
 */
package com.valrevo.networkmanager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valrevo.networkmanager.R;
import com.valrevo.networkmanager.fragment.FragmentBoost;
import com.valrevo.networkmanager.fragment.FragmentDetect;
import com.valrevo.networkmanager.util.MyApplication;

/**
 * The main pager: page 0 is the Detect tab, page 1 the Boost tab.
 */
public class AdapterFagme extends FragmentPagerAdapter {
    private static final int[] TITLES = {R.string.tab_detect, R.string.tab_boost};

    public AdapterFagme(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new FragmentDetect() : new FragmentBoost();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read through MyApplication, so its onCreate must already have run; a position
        // outside 0..1 throws on the array.
        return MyApplication.getInstance().getString(TITLES[position]);
    }
}
