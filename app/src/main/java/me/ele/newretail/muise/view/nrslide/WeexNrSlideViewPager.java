package me.ele.newretail.muise.view.nrslide;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * The pager inside WeexNRSlideView. It remembers whether the user touched it since the last
 * resetTouching, can be locked against dragging, can draw the current page above its neighbours
 * when pages overlap, and can use a fixed page scroll duration.
 */
public class WeexNrSlideViewPager extends ViewPager {

    private boolean touching;
    private boolean scrollable = true;
    private boolean overlapStyle;

    public WeexNrSlideViewPager(Context context) {
        super(context);
    }

    public boolean isTouching() {
        return touching;
    }

    public void resetTouching() {
        touching = false;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touching = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    /**
     * Writes ViewPager's first-layout flag. With false, a following setCurrentItem moves to the
     * page at once instead of waiting for the next layout.
     */
    public void setFirstLayoutToField(boolean firstLayout) {
        try {
            Field field = ViewPager.class.getDeclaredField("mFirstLayout");
            field.setAccessible(true);
            field.setBoolean(this, firstLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With overlapping pages (a negative page margin) the page nearest the current scroll position
     * is drawn last, so it lies above its neighbours.
     */
    public void setOverlapStyle(boolean overlapStyle) {
        this.overlapStyle = overlapStyle;
        setChildrenDrawingOrderEnabled(true);
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        if (!overlapStyle) {
            return super.getChildDrawingOrder(childCount, i);
        }
        int current = -1;
        int nearest = Integer.MAX_VALUE;
        int left = getScrollX() + getPaddingLeft();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            int distance = Math.abs(child.getLeft() - left);
            if (distance < nearest) {
                nearest = distance;
                current = index;
            }
        }
        if (current < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return current;
        }
        return i >= current ? i + 1 : i;
    }

    /**
     * Replaces ViewPager's scroller with one that takes duration milliseconds for every page
     * scroll.
     */
    public void setPagerScrollDuration(int duration) {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Interpolator interpolator = null;
            try {
                Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
                interpolatorField.setAccessible(true);
                interpolator = (Interpolator) interpolatorField.get(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            scrollerField.set(this, new FixedDurationScroller(getContext(), interpolator, duration));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class FixedDurationScroller extends Scroller {

        private final int duration;

        FixedDurationScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
