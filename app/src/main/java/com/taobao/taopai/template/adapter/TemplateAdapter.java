/*
 * Serves a fixed list of prebuilt views to a ViewPager, copying the given list so null gives no
 * pages.
 */
package com.taobao.taopai.template.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TemplateAdapter extends PagerAdapter {
    private List<View> views = new ArrayList<View>();

    public TemplateAdapter(List<View> list) {
        if (list != null) {
            views.clear();
            views.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The view itself is the page key, which isViewFromObject checks by identity; destroyItem
     * detaches the same view, so each page is added and removed as a whole.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
}
