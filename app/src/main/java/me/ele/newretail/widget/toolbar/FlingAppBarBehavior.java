/*
 * Stops a running AppBarLayout fling as soon as a finger goes down or a new nested scroll starts,
 * by reading the base behavior's fling runnable and OverScroller through reflection. It also
 * tracks fling-driven (type 1) nested pre-scrolls in nonTouchScrolling. Each intercepted touch
 * event copies that flag into skipNestedScroll, and while it is set the nested pre-scroll and
 * scroll callbacks never reach the superclass. onStopNestedScroll clears both flags, so the
 * skipping lasts until the current nested scroll ends.
 */
package me.ele.newretail.widget.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

/**
 * 通过反射拿到behavior里的fling runnable和scroller，
 * 在手指按下或嵌套滑动开始的时候停止fling
 * <p>
 *
 * @see AppBarLayout
 * @see AppBarLayout.Behavior
 */
public class FlingAppBarBehavior extends AppBarLayout.Behavior {

    private static final String TAG = "AppbarLayoutBehavior";
    /**
     * Set by onNestedPreScroll when the type is 1, and cleared only in onStopNestedScroll.
     */
    private boolean nonTouchScrolling;//是否为非手触发的滑动
    /**
     * Refreshed from nonTouchScrolling on every intercepted touch event; while true,
     * onNestedPreScroll and onNestedScroll do not pass the scroll to the superclass.
     */
    private boolean skipNestedScroll;//是否需要忽略滑动

    /**
     * Compared with the type argument of the nested scroll callbacks to tell fling-driven
     * scrolling from touch scrolling.
     */
    private final static int TYPE_NON_TOUCH = 1; // 惯性滑动

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return handleInterceptTouch(parent, child, ev);
    }


    public FlingAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag copy runs for every action, not only ACTION_DOWN, so any touch during a
     * fling-driven scroll turns skipping on.
     */
    public boolean handleInterceptTouch(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        //1. 判断是否为非手指触发
        skipNestedScroll = nonTouchScrolling;
        //2. 手指按下时停止动画
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopFling(child);//若快滑动了之后有按下就停止fling
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }


    /**
     * 将mFlingRunnable给找到
     */
    private Field findFlingRunnableField() throws NoSuchFieldException {
        // Starting from the direct superclass of this class, it first looks for "mFlingRunnable"
        // one level above it. If that name is missing, it looks for "flingRunnable" one level
        // higher still. It returns null when the hierarchy is too short, and a
        // NoSuchFieldException from the second lookup reaches the caller.
        Field field = null;
        Class<?> clazz = getClass().getSuperclass();
        try {
            if (clazz != null && clazz.getSuperclass() != null) {
                field = clazz.getSuperclass().getDeclaredField("mFlingRunnable");
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            if (clazz != null && clazz.getSuperclass() != null
                    && clazz.getSuperclass().getSuperclass() != null
                    ) {
                field = clazz.getSuperclass().getSuperclass().getDeclaredField("flingRunnable");
            }
        }

        return field;
    }

    /**
     * Same two-step search as findFlingRunnableField, using the names "mScroller" and then
     * "scroller".
     */
    private Field findScrollerField() throws NoSuchFieldException {
        Field field = null;
        Class<?> clazz = getClass().getSuperclass();
        try {
            if (clazz != null && clazz.getSuperclass() != null) {
                field = clazz.getSuperclass().getDeclaredField("mScroller");
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            if (clazz != null && clazz.getSuperclass() != null
                    && clazz.getSuperclass().getSuperclass() != null
                    ) {
                field = clazz.getSuperclass().getSuperclass().getDeclaredField("scroller");
            }
        }

        return field;
    }

    /**
     * Removes the pending fling runnable from the child's message queue and nulls the field, then
     * aborts the scroller if it is still animating. Reflection errors are only printed, so in that
     * case the fling carries on.
     */
    private void stopFling(AppBarLayout child) {
        try {

            Field flingRunnableField = findFlingRunnableField();
            Field scrollerField = findScrollerField();

            if (flingRunnableField != null) {
                flingRunnableField.setAccessible(true);
            }

            if (scrollerField != null) {
                scrollerField.setAccessible(true);
            }

            Runnable flingRunnable = null;

            if (flingRunnableField != null) {
                flingRunnable = (Runnable) flingRunnableField.get(this);
            }

            OverScroller scroller = (OverScroller) scrollerField.get(this);
            if (flingRunnable != null) {
                child.removeCallbacks(flingRunnable);
                flingRunnableField.set(this, null);
            }
            if (scroller != null && !scroller.isFinished()) {
                scroller.abortAnimation();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        //嵌套滑动之前获得触发
        stopFling(child);
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        if (type == TYPE_NON_TOUCH) {
            nonTouchScrolling = true;
        }
        // When skipped, the app bar does not move and the consumed array is left as received.
        if (!skipNestedScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!skipNestedScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        // The flags are reset after the superclass call, so the next nested scroll starts with
        // skipping off.
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        nonTouchScrolling = false;
        skipNestedScroll = false;
    }
}
