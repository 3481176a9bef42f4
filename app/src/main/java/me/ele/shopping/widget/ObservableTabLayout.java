/*
 * A TabLayout that tells a listener whether its tab strip is scrolled to the right end or not,
 * reporting only changes. Its constructor replaces TabLayout's private page change listener
 * through reflection, so ViewPager scroll offsets reach the tabs only while a drag is in progress.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class ObservableTabLayout extends TabLayout {

    private OnScrollListener onScrollListener;
    private ScrollStatus mScrollStatus;


    public ObservableTabLayout(Context context) {
        this(context, null);
    }

    public ObservableTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Swap TabLayout's own page change listener for one that only follows user drags
        try {
            // The field name must match TabLayout's private field; any reflection failure ends
            // construction with an unchecked exception.
            Field field = TabLayout.class.getDeclaredField("pageChangeListener");
            field.setAccessible(true);
            field.set(this, new ObservableTabLayoutOnPageChangeListener(this));
        } catch (Throwable e) {
            throw new RuntimeException();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            ScrollStatus status;
            // TabLayout is a HorizontalScrollView whose single child is the tab strip. For a strip
            // 800 wide in a 360 view, maxScrollX is 440, and scrollX 440 gives EDGE. When the tabs
            // fit, maxScrollX is 0 or less and any position counts as EDGE.
            int maxScrollX = getChildAt(0).getMeasuredWidth() - getMeasuredWidth();
            if (getScrollX() >= maxScrollX) {
                status = ScrollStatus.SCROLL_STATUS_EDGE;
            } else {
                status = ScrollStatus.SCROLL_STATUS_SLIDE;
            }

            // mScrollStatus starts null, so the first scroll change after a listener is set always
            // reports, and later calls report only transitions.
            if (status != mScrollStatus) {
                onScrollListener.onScrollStatusChanged(status);
                mScrollStatus = status;
            }
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public enum ScrollStatus {
        SCROLL_STATUS_SLIDE,
        SCROLL_STATUS_EDGE,
    }

    public interface OnScrollListener {
        void onScrollStatusChanged(@NonNull ScrollStatus status);
    }

    public static class ObservableTabLayoutOnPageChangeListener extends TabLayoutOnPageChangeListener {

        /**
         * Set on DRAGGING and cleared only on IDLE, so SETTLING after a drag keeps forwarding
         * until the pager stops, while a settle that never began with a drag forwards nothing.
         */
        private boolean dragging;

        public ObservableTabLayoutOnPageChangeListener(TabLayout tabLayout) {
            super(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);

            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                dragging = true;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                dragging = false;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While not dragging, the superclass handling of scroll offsets is skipped entirely.
            if (dragging) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }
    }
}
