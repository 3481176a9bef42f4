/*
 * A swipe-refresh layout that compares each touch with the one before it to decide whether a
 * gesture reaches the refresh handling. The coordinates of the last intercepted event are kept in
 * two fields. They are rewritten on every call, so each move is measured against the previous
 * event and not against the down point.
 */
package me.ele.newretail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.components.refresh.EMSwipeRefreshLayout;

/**
 * 仅在竖向滑动占优时才交给下拉刷新拦截
 */
public class ScrollFixSwipeRefreshLayout extends EMSwipeRefreshLayout {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Holds the previous event's position, cast to whole pixels.
     */
    private int mLastXIntercept;
    private int mLastYIntercept;

    public ScrollFixSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScrollFixSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9638")) {
            return ((Boolean) ipChange.ipc$dispatch("9638", new Object[]{
                    this,
                    event
            })).booleanValue();
        }
        boolean intercept = false;
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The parent still sees the down event, but its answer is dropped, so a down is
                // never intercepted here.
                super.onInterceptTouchEvent(event);
                intercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastXIntercept;
                int deltaY = y - mLastYIntercept;
                // For example, dx=12, dy=5 leaves intercept false and the child keeps the gesture,
                // while dx=3, dy=-10 sets it true. Equal magnitudes count as horizontal.
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    intercept = true;
                } else {
                    intercept = false;
                }
                break;
            // Up, cancel and any other action leave intercept false.
            case MotionEvent.ACTION_UP:
            default:
                break;
        }

        // These are stored after the deltas are computed, so the next move is compared with this
        // event.
        mLastXIntercept = x;
        mLastYIntercept = y;

        // A vertical move is intercepted only if the parent's own check also returns true. Because
        // of the short-circuit, the parent is not asked on horizontal moves or on up events.
        return intercept && super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9652")) {
            ipChange.ipc$dispatch("9652", new Object[]{
                    this,
                    changed,
                    left,
                    top,
                    right,
                    bottom
            });
            return;
        }
        // Layout is passed to the parent unchanged.
        super.onLayout(changed, left, top, right, bottom);
    }
}
