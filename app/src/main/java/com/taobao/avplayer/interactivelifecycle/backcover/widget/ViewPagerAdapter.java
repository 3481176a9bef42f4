/*
 * Serves a fixed list of prebuilt views to a ViewPager. Each page is the view at its list
 * position, added to the container when the pager instantiates it and removed when the pager
 * destroys it.
 */
package com.taobao.avplayer.interactivelifecycle.backcover.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * viewpager适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<View> data;

    public ViewPagerAdapter(List<View> data){
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(data.get(position));
        // Returns the view itself as the page key, which lets isViewFromObject match pages by
        // identity.
        return data.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(data.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
