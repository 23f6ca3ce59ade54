/*
 * Supplies the two pages of a ViewPager, an index page and a favorites page, and caches one
 * fragment per page so repeated getItem calls return the same object. instantiateItem also records
 * the fragment actually attached at position 0, including one restored by the FragmentManager, so
 * getQi_instance returns the index fragment in use.
 */
package com.dranevan.quransearch.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    QuranIndexFragment qi_instance = null;

    SavedAyatsFragment sa_instance = null;

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public QuranIndexFragment getQi_instance() {
        return qi_instance;
    }

    public void setQi_instance(QuranIndexFragment qi_instance) {
        this.qi_instance = qi_instance;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        if (position == 0) {
            if (qi_instance == null) {
                // Page numbers passed to the fragments are one-based: position 0 becomes page 1
                // and position 1 becomes page 2.
                qi_instance = QuranIndexFragment.newInstance(position + 1);
                return qi_instance;
            } else {
                return qi_instance;
            }
        } else if (position == 1) {
            if (sa_instance == null) {
                sa_instance = SavedAyatsFragment.newInstance(position + 1);
                return sa_instance;
            } else {
                return sa_instance;
            }
        }
        // Not reached through the pager, since getCount limits positions to 0 and 1.
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A recreated activity gets its restored fragments back here, without getItem
        Object fragment = super.instantiateItem(container, position);
        if (position == 0) {
            setQi_instance((QuranIndexFragment) fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
                title = "Index";
                break;
            case 1:
                title = "Favorites";
                break;
        }
        return title;
    }
}
