/*
 * A TabLayout that reports when its horizontal scroll reaches the right end, and that follows
 * pager offsets only after a drag has begun. The constructor uses reflection to replace
 * TabLayout's private page-change listener with ObservableTabLayoutOnPageChangeListener, and
 * construction fails with a RuntimeException if that cannot be done. onScrollChanged compares the
 * scroll position to the strip's overflow and notifies onScrollListener only when the status
 * changes.
 */
package me.ele.newretail.channel.widgets.tablayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.lang.reflect.Field;

public class NRObservableTabLayout extends TabLayout {

    public NRObservableTabLayout(Context context) {
        this(context, null);
    }

    public NRObservableTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NRObservableTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            Field staticField = TabLayout.class.getDeclaredField("mPageChangeListener");
            staticField.setAccessible(true);
            staticField.set(this, new ObservableTabLayoutOnPageChangeListener(this));
        } catch (Throwable t) {
            throw new RuntimeException();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener == null) {
            return;
        }

        // The edge is the overflow, meaning strip width minus visible width. For example, a 1200px
        // strip in a 1000px view gives 200, so a scrollX of 200 or more is EDGE. When the strip
        // fits, the edge is zero or negative and the status is EDGE.
        int width = getChildAt(0).getMeasuredWidth();
        final int edge = width - getMeasuredWidth();

        ScrollStatus newStatus = getScrollX() >= edge ? ScrollStatus.SCROLL_STATUS_EDGE : ScrollStatus.SCROLL_STATUS_SLIDE;
        // mScrollStatus starts out null, so the first scroll with a listener set always reports.
        if (newStatus != mScrollStatus) {
            onScrollListener.onScrollStatusChanged(newStatus);
            mScrollStatus = newStatus;
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public enum ScrollStatus {
        SCROLL_STATUS_SLIDE,
        SCROLL_STATUS_EDGE
    }

    public interface OnScrollListener {
        void onScrollStatusChanged(@NonNull ScrollStatus status);
    }

    public ScrollStatus mScrollStatus;

    public OnScrollListener onScrollListener;

    public static class ObservableTabLayoutOnPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {

        public boolean isDragging;

        public ObservableTabLayoutOnPageChangeListener(TabLayout tabLayout) {
            super(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            if (state == ViewPager.SCROLL_STATE_DRAGGING) { // begin
                isDragging = true;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) { // end
                isDragging = false;
            }
        }

        /**
         * isDragging stays true through SETTLING until IDLE, so offsets from a drag and its settle
         * pass through. Offsets from a page change that had no drag are dropped.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (!isDragging) {
                return;
            }
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

}
