/*
 * A ViewPager that ignores all user swipes, because both touch methods return false, so pages
 * change only through calls from code. On construction it uses reflection to swap the pager's
 * private scroller for a DurationScroller built with the pager's own interpolator. That swap lets
 * setScrollDurationFactor lengthen or shorten the animation of programmatic page changes, with the
 * scroller field holding the shared instance.
 */
package me.ele.component.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;

public class NonSwipeableViewPager extends ViewPager {
    public static transient volatile IpChange $ipChange;
    /**
     * Stays null if the reflection in init fails.
     */
    private DurationScroller scroller = null;

    static {
        ReportUtil.addClassCallTime(-1274812890);
    }

    public NonSwipeableViewPager(Context context) {
        this(context, null);
        init();
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("onInterceptTouchEvent.(Landroid/view/MotionEvent;)Z",
                    new Object[]{this, ev})).booleanValue();
        }
        // Never intercepting leaves child views free to handle every touch.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("onTouchEvent.(Landroid/view/MotionEvent;)Z",
                    new Object[]{this, ev})).booleanValue();
        }
        // Returning false declines the gesture, so the pager itself never drags between pages.
        return false;
    }

    private void init() {
        try {
            // Both the private scroller field and the static interpolator are looked up by name on
            // ViewPager. If either lookup or the set fails, the exception is swallowed and the
            // pager keeps its stock scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Field sInterpolator = ViewPager.class.getDeclaredField("sInterpolator");
            sInterpolator.setAccessible(true);
            // Passing the pager's own interpolator keeps the animation curve the same and changes
            // only the duration.
            scroller = new DurationScroller(getContext(), (Interpolator) sInterpolator.get(null));
            mScroller.set(this, scroller);
        } catch (Exception e) {
        }
    }

    /* 设置滚动时长的倍数 */
    public void setScrollDurationFactor(double scrollFactor) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setScrollDurationFactor.(D)V", new Object[]{this, new Double(scrollFactor)});
            return;
        }
        // Affects only scrolls started after this call; a factor of 2.0 doubles each page
        // animation.
        scroller.setDurationFactor(scrollFactor);
    }

    public class DurationScroller extends Scroller {
        public static transient volatile IpChange $ipChange;
        /**
         * 1.0 leaves the durations the pager asks for unchanged.
         */
        private double durationFactor = 1.0;

        static {
            ReportUtil.addClassCallTime(-1783731927);
        }

        public DurationScroller(Context context) {
            super(context);
        }

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @SuppressLint("NewApi")
        public DurationScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("startScroll.(IIIII)V",
                        new Object[]{this, new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy),
                        new Integer(duration)});
                return;
            }
            // Scales the requested duration and truncates it to int: 250ms at factor 1.5 gives
            // 375ms, and 333ms at 0.5 gives 166ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * durationFactor));
        }

        public void setDurationFactor(double durationFactor) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("a.(D)V", new Object[]{this, new Double(durationFactor)});
                return;
            }
            this.durationFactor = durationFactor;
        }

        // 供补丁代码调用父类方法
        public static Object ipc$super(DurationScroller durationScroller, String methodName, Object... args)
                throws InstantReloadException {
            // Routes like the outer class: the one known name goes to super$startScroll, unboxing
            // each argument through Number, and any other name throws.
            switch (methodName.hashCode()) {
                case 948268333:
                    durationScroller.super$startScroll(((Number) args[0]).intValue(), ((Number) args[1]).intValue(),
                            ((Number) args[2]).intValue(), ((Number) args[3]).intValue(), ((Number) args[4]).intValue());
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "me/ele/component/widget/NonSwipeableViewPager$a"));
            }
        }

        private void super$startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
