/*
 * Extends the material TabLayout with a callback reporting whether the tab strip is scrolled to
 * its right edge or sits in between, and with a page listener that follows ViewPager scrolling
 * only during a drag. The constructor installs that listener by writing TabLayout's private
 * mPageChangeListener field through reflection.
 */
package me.ele.shopdetailv2.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class ObservableTabLayout extends TabLayout {
    private OnScrollStatusListener onScrollListener;
    private ScrollStatus mScrollStatus;

    public ObservableTabLayout(Context context) {
        this(context, null);
    }

    public ObservableTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObservableTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // If the private field cannot be found or set, construction fails with a RuntimeException
        // that has no message or cause.
        try {
            Field field = TabLayout.class.getDeclaredField("mPageChangeListener");
            field.setAccessible(true);
            field.set(this, new ObservableTabLayoutOnPageChangeListener(this));
        } catch (Throwable e) {
            throw new RuntimeException();
        }
    }

    /**
     * 中间滑动状态和滑到右边缘状态的切换
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // EDGE once scrollX reaches the strip width minus this view's width: a strip of 1200
            // in a view of 1080 gives 120, so scrollX 120 is EDGE and 119 is SLIDE. A strip
            // narrower than the view gives a negative limit, which always yields EDGE.
            int maxScrollX = getChildAt(0).getMeasuredWidth() - getMeasuredWidth();
            ScrollStatus status = getScrollX() >= maxScrollX ? ScrollStatus.SCROLL_STATUS_EDGE :
                    ScrollStatus.SCROLL_STATUS_SLIDE;
            // mScrollStatus starts null, so the first scroll always notifies; after that only
            // changes are reported.
            if (status != mScrollStatus) {
                onScrollListener.onScrollStatusChanged(status);
                mScrollStatus = status;
            }
        }
    }

    public void setOnScrollListener(OnScrollStatusListener l) {
        this.onScrollListener = l;
    }

    public interface OnScrollStatusListener {
        void onScrollStatusChanged(@NonNull ScrollStatus status);
    }

    public enum ScrollStatus {
        SCROLL_STATUS_SLIDE,    // tablayout中间滑动
        SCROLL_STATUS_EDGE      // tablayout滑到右边缘
    }

    public static class ObservableTabLayoutOnPageChangeListener extends
            TabLayoutOnPageChangeListener {

        private boolean dragging;

        public ObservableTabLayoutOnPageChangeListener(TabLayout tabLayout) {
            super(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            // SETTLING leaves the flag unchanged, so the settle that follows a drag still counts
            // as dragging.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                dragging = true;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                dragging = false;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Page scroll offsets reach the tab indicator only while dragging; movement that
            // starts without a drag, such as a settle from idle, is not forwarded.
            if (dragging) super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

}
