/*
 * Extends TabLayout to report whether horizontal scrolling has reached the right end, and to
 * follow ViewPager scroll offsets only while the user drags. The constructor uses reflection to
 * replace TabLayout's private pageChangeListener field with the nested listener, so the field name
 * must match the library's. Scroll status is worked out on each scroll change, and the listener
 * hears only when it differs from the last reported value.
 */
package me.ele.foodchannel.widgets.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.tabs.TabLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;

/**
 * <h><font color="blue">CHLObservableTabLayout 可以观察滚动状态的TabLayout</font></h>
 */
public class CHLObservableTabLayout extends TabLayout {
    private static transient IpChange $ipChange;

    /**
     * Last status sent to the listener; it starts null, so the first scroll change with a listener
     * set always reports.
     */
    private ScrollStatus mScrollStatus;

    private OnScrollListener onScrollListener;

    static {
        ReportUtil.addClassCallTime(1338058455);
    }

    public CHLObservableTabLayout(Context context) {
        this(context, null);
    }

    public CHLObservableTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CHLObservableTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 替换 TabLayout 的 pageChangeListener ，重写其内的 onPageScrollStateChanged(int) 和 onPageScrolled(int, float, int) 方法
        try {
            // Setting the field in the constructor puts the replacement in place before any
            // ViewPager is attached.
            Field field = TabLayout.class.getDeclaredField("pageChangeListener");
            field.setAccessible(true);
            field.set(this, new ObservableTabLayoutOnPageChangeListener(this));
        } catch (Throwable t) {
            // Any reflection failure, such as a renamed field, stops construction with an
            // unchecked exception.
            throw new RuntimeException();
        }
    }

    @Override
    protected void onScrollChanged(final int l, int t, int oldl, int oldt) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8849")) {
            ipChange.ipc$dispatch("8849", new Object[]{this, new Integer(l), new Integer(t), new Integer(oldl), new Integer(oldt)});
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Child 0 is taken as the scrolling tab strip, and maxOffset is how far it can scroll.
            // Example: strip 1200 px in a 1080 px view gives 120, so scrollX 120 gives EDGE and 60
            // gives SLIDE. If the strip is narrower than the view, maxOffset is negative and the
            // status is always EDGE.
            int maxOffset = getChildAt(0).getMeasuredWidth() - getMeasuredWidth();
            ScrollStatus status;
            if (getScrollX() >= maxOffset) {
                // tabLayout 滚动到尽头
                status = ScrollStatus.SCROLL_STATUS_EDGE;
            } else {
                // tabLayout 滚动中
                status = ScrollStatus.SCROLL_STATUS_SLIDE;
            }
            // Only changes are reported, so scrolling within the same state sends no events.
            if (status != mScrollStatus) {
                onScrollListener.onScrollStatusChanged(status);
                mScrollStatus = status;
            }
        }
    }

    /**
     * The status is only computed while a listener is set; clearing the listener leaves
     * mScrollStatus at its last value.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8862")) {
            ipChange.ipc$dispatch("8862", new Object[]{this, listener});
            return;
        }

        onScrollListener = listener;
    }

    /**
     * tabLayout 已经滚动到尽头(SCROLL_STATUS_EDGE)或者尚未到尽头(SCROLL_STATUS_SLIDE)
     */
    public enum ScrollStatus {
        SCROLL_STATUS_SLIDE, SCROLL_STATUS_EDGE
    }

    public interface OnScrollListener {
        void onScrollStatusChanged(@NonNull CHLObservableTabLayout.ScrollStatus scrollStatus);
    }

    /**
     * Replaces the stock listener inside TabLayout so that page offsets move the tabs only during
     * a drag.
     */
    public static class ObservableTabLayoutOnPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {
        private static transient IpChange $ipChange;

        /**
         * True from DRAGGING until IDLE. SETTLING leaves it unchanged, so the settle after a drag
         * still counts as dragging.
         */
        private boolean dragging;

        static {
            ReportUtil.addClassCallTime(-1583458431);
        }

        public ObservableTabLayoutOnPageChangeListener(final TabLayout tabLayout) {
            super(tabLayout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8822")) {
                ipChange.ipc$dispatch("8822", new Object[]{this, new Integer(state)});
                return;
            }
            // The parent call still runs first so TabLayout keeps tracking the scroll state.
            super.onPageScrollStateChanged(state);

            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                dragging = true;
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                dragging = false;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8826")) {
                ipChange.ipc$dispatch("8826", new Object[]{this, new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)});
                return;
            }
            // Offsets that come from a page change not begun by a drag, such as a smooth
            // setCurrentItem that goes straight to SETTLING, are dropped. The tabs then move only
            // through the selection handled by the parent.
            if (dragging) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

    }

}
