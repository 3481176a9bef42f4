/*
 * Pages through a fixed list of prebuilt views, so each page's key object is the view itself.
 */
package me.ele.star.homepage.channel.widget.chonsen;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ChosenBAdapter extends PagerAdapter {

    public List<View> views;

    public ChosenBAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so the pager shows nothing.
        int count = 0;
        if (views != null && views.size() > 0) {
            count = views.size();
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the prebuilt view at this position and returns it as the page key. isViewFromObject
        // matches that key by identity, and destroyItem later removes the view from the container.
        container.addView(views.get(position));
        return views.get(position);
    }
}
