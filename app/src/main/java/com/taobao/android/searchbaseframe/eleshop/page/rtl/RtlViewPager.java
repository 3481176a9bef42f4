/*
 * Mirrors page order in a right-to-left locale by wrapping the given adapter in a ReversingAdapter
 * when setAdapter is called. getAdapter hands back the unwrapped adapter, and every current-item
 * call maps positions through toShown in both directions, so callers only ever deal with the
 * adapter's own numbering. The mirroring is decided once, when the adapter is set. A drag flag
 * gates both touch entry points.
 */
package com.taobao.android.searchbaseframe.eleshop.page.rtl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that, in a right-to-left locale, shows its pages from right to left: the adapter's
 * page 0 is the rightmost, and current items are given and read in the adapter's numbering.
 * Dragging between pages can be turned off.
 */
public class RtlViewPager extends ViewPager {
    /**
     * When false, both touch methods return false without calling super, so the pager neither
     * steals a drag from its children nor scrolls itself.
     */
    private boolean mDragEnabled = true;

    public RtlViewPager(@NonNull Context context) {
        super(context);
    }

    public RtlViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mDragEnabled && super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        // The locale is checked only here, so a direction change after this call has no effect
        // until an adapter is set again.
        super.setAdapter(adapter != null && RtlUtil.isRtl() ? new ReversingAdapter(adapter) : adapter);
    }

    @Nullable
    @Override
    public PagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        // Callers get back the adapter they passed in, never the internal wrapper.
        return adapter instanceof ReversingAdapter ? ((ReversingAdapter) adapter).getDelegate() : adapter;
    }

    @Override
    public void setCurrentItem(int item) {
        // With 5 pages, setCurrentItem(1) moves to shown position 3.
        super.setCurrentItem(toShown(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(toShown(item), smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        // toShown is its own inverse: for the same 5 pages, shown position 3 reads back as 1, so a
        // set followed by a get round-trips.
        return toShown(super.getCurrentItem());
    }

    /** Turns an adapter position into a shown one and back: the same mirror both ways. */
    private int toShown(int position) {
        // super.getAdapter is used because it returns the wrapper; this class's getAdapter would
        // unwrap it and hide the reversal.
        PagerAdapter adapter = super.getAdapter();
        if (adapter instanceof ReversingAdapter) {
            return adapter.getCount() - 1 - position;
        }
        return position;
    }

    /** Shows the wrapped adapter's pages in reverse order. */
    private static final class ReversingAdapter extends DelegatingPagerAdapter {
        ReversingAdapter(@NonNull PagerAdapter adapter) {
            super(adapter);
        }

        private int reverse(int position) {
            return getCount() - 1 - position;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // ViewPager asks by shown position; with 4 pages, shown 0 asks the delegate for its
            // page 3.
            return super.instantiateItem(container, reverse(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, reverse(position), object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, reverse(position), object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int position = super.getItemPosition(object);
            // Negative results are PagerAdapter's POSITION_UNCHANGED and POSITION_NONE sentinels,
            // and mirroring them would turn them into real positions.
            return position < 0 ? position : reverse(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(reverse(position));
        }

        @Override
        public float getPageWidth(int position) {
            // The width is looked up by the delegate's own index, so a page keeps its width after
            // the order is mirrored.
            return super.getPageWidth(reverse(position));
        }
    }
}
