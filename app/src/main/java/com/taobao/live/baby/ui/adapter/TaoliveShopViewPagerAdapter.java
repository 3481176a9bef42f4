package com.taobao.live.baby.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.taobao.live.baby.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the shop's archive tabs, one fragment each.
 */
public class TaoliveShopViewPagerAdapter extends FragmentStatePagerAdapter {

    private final List<BaseFragment> mFragments = new ArrayList<>();

    public TaoliveShopViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragmentArrayList(List<BaseFragment> fragments) {
        mFragments.clear();
        if (fragments != null) {
            mFragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mFragments.clear();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
