/*
 * Adapts a list of banner views to a ViewPager, which can loop by reporting a very large page
 * count and mapping each pager position back onto the banner list. Pages are built in
 * instantiateItem by the subclass's getBannerView, which gets a recycled view from the bin when
 * one exists. destroyItem detaches pages and returns them to the bin, keyed by position and view
 * type. Changing the loop flag or the data clears the bin before the pager refreshes.
 */
package me.ele.components.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class BannerAdapter extends PagerAdapter {

    static final int IGNORE_ITEM_VIEW_TYPE = -1;
    // Page count reported while looping, so the pager can scroll almost endlessly
    private static final int MAX_VALUE = 1000000;
    private final RecycleBin recycleBin = new RecycleBin();
    private LayoutInflater inflater;
    private boolean isLoop;

    public BannerAdapter() {
        // getViewTypeCount runs from this constructor, so an override runs before subclass fields
        // are set and must not rely on them.
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    public abstract View getBannerView(int position, View convertView, ViewGroup container, LayoutInflater inflater);

    public abstract int getBannerCount();

    public int getItemViewType(int position) {
        return 0;
    }

    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public void notifyDataSetChanged() {
        recycleBin.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for a null object or an empty list makes the pager drop that
        // page on refresh.
        if (object != null && getBannerCount() != 0) {
            return super.getItemPosition(object);
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        if (inflater == null) {
            inflater = LayoutInflater.from(container.getContext());
        }
        View itemView = null;
        final int count = getBannerCount();
        if (count != 0) {
            // The view type is looked up with the raw pager position, not the mapped banner
            // position.
            final int itemViewType = getItemViewType(position);
            if (itemViewType != IGNORE_ITEM_VIEW_TYPE) {
                itemView = recycleBin.get(position, itemViewType);
            }
            // If the count drops to zero, getBannerPosition throws and the page comes back as null
            // without being added.
            try {
                itemView = getBannerView(getBannerPosition(position), itemView, container, inflater);
                container.addView(itemView);
            } catch (BannerCountException ignored) {
            }
        }
        return itemView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (object == null) return;
        View view = (View) object;
        container.removeView(view);
        // Views of IGNORE_ITEM_VIEW_TYPE are dropped rather than kept for reuse.
        final int itemViewType = getItemViewType(position);
        if (itemViewType != IGNORE_ITEM_VIEW_TYPE) {
            recycleBin.put(view, position, itemViewType);
        }
    }

    final int getBannerPosition(int position) throws BannerCountException {
        final int count = getBannerCount();
        if (count <= 0) throw new BannerCountException();
        // With 3 banners and looping on, pager position 7 maps to banner 1.
        return isLoop ? position % count : position;
    }

    @Override
    public final int getCount() {
        return isLoop ? MAX_VALUE : getBannerCount();
    }

    public boolean isLoop() {
        return isLoop;
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
        notifyDataSetChanged();
    }

    public static class BannerCountException extends Exception {
        public BannerCountException() {
            super("banner count less than or equal to zero");
        }
    }
}
