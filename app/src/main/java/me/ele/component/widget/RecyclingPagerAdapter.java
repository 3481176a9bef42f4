/*
 * PagerAdapter that reuses page views: destroyed pages go to a ViewRecycler keyed by view type,
 * and instantiateItem hands a scrap view of that type to the subclass's getView as convertView.
 */
package me.ele.component.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class RecyclingPagerAdapter extends PagerAdapter {
    static final int NO_VIEW_TYPE = -1;
    private final ViewRecycler recycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        this.recycler = viewRecycler;
        // getViewTypeCount runs here, before a subclass's own fields are set, so an override must
        // not depend on them.
        this.recycler.setViewTypeCount(this.getViewTypeCount());
    }

    public void notifyDataSetChanged() {
        this.recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = this.getItemViewType(position);
        View view = null;
        // Pages whose type is NO_VIEW_TYPE skip recycling, and getView then receives null.
        if (viewType != -1) {
            view = this.recycler.getScrapView(position, viewType);
        }

        view = this.getView(position, view, container);
        container.addView(view);
        return view;
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        int viewType = this.getItemViewType(position);
        if (viewType != -1) {
            this.recycler.addScrapView(view, position, viewType);
        }

    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);

    public final int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop every page on a data change, sending each view
        // through destroyItem into scrap for reuse.
        return -2;
    }

    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so an identity check matches a page to its key.
        return view == object;
    }
}
