/*
 * A fragment pager adapter whose pages come from a list of fragments. setFragments replaces that
 * list and notifies the pager, and the adapter's position lookup is a direct index into it.
 */
package me.ele.application.ui.guide.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideViewAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments = new ArrayList<>();

    public GuideViewAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<Fragment> fragments) {
        // The contents are copied into the adapter's own list, so later changes to the caller's
        // list do not affect the pages.
        this.fragments.clear();
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // An empty list reports zero pages.
        return fragments != null ? fragments.size() : 0;
    }
}
