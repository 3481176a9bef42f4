/*
 * Extends Material's TabLayout to report when its horizontal scroll reaches or leaves the right
 * edge, and to ignore ViewPager scroll offsets unless the user is dragging. The constructor uses
 * reflection to replace TabLayout's private pageChangeListener field with an
 * ObservableTabLayoutOnPageChangeListener, so the layout's own page listening runs through that
 * subclass. onScrollChanged compares the scroll position against the content width and notifies
 * the registered OnScrollListener only when the status flips.
 */
package me.ele.newretail.channel.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.tabs.TabLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;

public class NRObservableTabLayout extends TabLayout {
    private static transient IpChange $ipChange;
    private OnScrollListener onScrollListener;
    private ScrollStatus mScrollStatus;

    static {
        ReportUtil.addClassCallTime(-1650314563);
    }

    public NRObservableTabLayout(Context context) {
        this(context, null);
    }

    public NRObservableTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NRObservableTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Field pageChangeListenerField;
        // Replace TabLayout's private page change listener with the observable one
        try {
            // The field name must match TabLayout's private member; if it cannot be found or set,
            // construction fails with a RuntimeException instead of continuing with the default
            // listener.
            pageChangeListenerField = TabLayout.class.getDeclaredField("pageChangeListener");
            pageChangeListenerField.setAccessible(true);
            pageChangeListenerField.set(this, new ObservableTabLayoutOnPageChangeListener(this));
        } catch (Throwable throwable) {
            throw new RuntimeException();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14677")) {
            ipChange.ipc$dispatch("14677", new Object[]{this, l, t, oldl, oldt});
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Child 0 holds the tabs, so the maximum scroll is its width minus the visible width.
            // A 1200px strip in a 1080px view gives 120, so scrollX 120 counts as EDGE while 119
            // is SLIDE. If the tabs fit (1000px in 1080px) the maximum is -80 and every position
            // reads EDGE.
            int maxScrollX = getChildAt(0).getMeasuredWidth() - getMeasuredWidth();
            ScrollStatus scrollStatus;
            if (getScrollX() >= maxScrollX) {
                scrollStatus = ScrollStatus.SCROLL_STATUS_EDGE;
            } else {
                scrollStatus = ScrollStatus.SCROLL_STATUS_SLIDE;
            }
            // mScrollStatus starts null, so the first scroll after a listener is set always fires
            // once. After that only transitions are reported, and the status is not tracked while
            // no listener is set.
            if (scrollStatus != mScrollStatus) {
                onScrollListener.onScrollStatusChanged(scrollStatus);
                mScrollStatus = scrollStatus;
            }
        }
    }


    public void setOnScrollListener(OnScrollListener onScrollListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14689")) {
            ipChange.ipc$dispatch("14689", new Object[]{this, onScrollListener});
            return;
        }
        this.onScrollListener = onScrollListener;
    }

    public enum ScrollStatus {
        SCROLL_STATUS_SLIDE,
        SCROLL_STATUS_EDGE
    }

    public interface OnScrollListener {
        void onScrollStatusChanged(@NonNull ScrollStatus scrollStatus);
    }

    public static class ObservableTabLayoutOnPageChangeListener extends TabLayoutOnPageChangeListener {
        private static transient IpChange $ipChange;

        // Page scroll offsets are only forwarded while the user is dragging
        private boolean dragging;

        static {
            ReportUtil.addClassCallTime(-197196441);
        }

        public ObservableTabLayoutOnPageChangeListener(TabLayout tabLayout) {
            super(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14771")) {
                ipChange.ipc$dispatch("14771", new Object[]{this, state});
                return;
            }
            // The base call runs first so TabLayout's own scroll-state bookkeeping stays current
            // before the dragging flag changes.
            super.onPageScrollStateChanged(state);
            // SETTLING leaves the flag as it was, so offsets keep flowing while a drag settles. A
            // programmatic page change that settles without any drag is never forwarded.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                dragging = true;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                dragging = false;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14774")) {
                ipChange.ipc$dispatch("14774", new Object[]{this, position, positionOffset, positionOffsetPixels});
                return;
            }
            // Dropped offsets are not replayed later; onPageSelected is not overridden, so tab
            // selection still follows the base class.
            if (dragging) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }
    }
}
