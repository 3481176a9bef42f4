/*
 * TabLayout that tells a listener when its tab strip reaches or leaves the right end of its scroll
 * range. Its tab indicator follows a ViewPager's scrolling only while the user drags the pager.
 * For the second part the constructor uses reflection to put a PageListener into TabLayout's
 * private mPageChangeListener field. If that field cannot be set, construction fails with a
 * RuntimeException.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.lang.reflect.Field;

public class ObservableTabLayout extends TabLayout {
    private ScrollStatusListener scrollListener;
    private ScrollStatus scrollStatus;

    public ObservableTabLayout(Context context) {
        this(context, null);
    }

    public ObservableTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // replace TabLayout's internal page listener so the indicator only follows user drags
        try {
            Field field = TabLayout.class.getDeclaredField("mPageChangeListener");
            field.setAccessible(true);
            field.set(this, new PageListener(this));
        } catch (Throwable e) {
            throw new RuntimeException();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // off is the strip's scroll range, content width minus visible width; content 800 wide
            // in a 360-wide layout gives 440, and a scroll x of 440 or more counts as the edge.
            int off = getChildAt(0).getMeasuredWidth() - getMeasuredWidth();
            ScrollStatus scrollStatus = getScrollX() >= off ? ScrollStatus.SCROLL_STATUS_EDGE : ScrollStatus.SCROLL_STATUS_SLIDE;
            // Only changes are reported; the first scroll always reports because the stored status
            // starts as null.
            if (scrollStatus != this.scrollStatus) {
                scrollListener.onScrollStatusChanged(scrollStatus);
                this.scrollStatus = scrollStatus;
            }
        }
    }

    public void setOnScrollListener(ScrollStatusListener listener) {
        scrollListener = listener;
    }

    public enum ScrollStatus {
        SCROLL_STATUS_SLIDE, SCROLL_STATUS_EDGE
    }

    public interface ScrollStatusListener {
        void onScrollStatusChanged(@NonNull ScrollStatus status);
    }

    public static class PageListener extends TabLayout.TabLayoutOnPageChangeListener {
        /**
         * Set when a drag starts and cleared only at idle, so the settling phase after a drag
         * still counts as dragging.
         */
        private boolean userDragging;

        public PageListener(TabLayout tabLayout) {
            super(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                userDragging = true;

            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                userDragging = false;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Offsets from page changes made without a drag are dropped, so the indicator is not
            // moved by them through this listener.
            if (userDragging) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }
    }
}
