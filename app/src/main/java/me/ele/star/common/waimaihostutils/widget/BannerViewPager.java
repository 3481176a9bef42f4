/*
 * A ViewPager for banners that fixes its own page-change animation time, settles
 * horizontal-versus-vertical drag conflicts with its parent, and can size its height to its
 * tallest child. Each constructor runs init, which reads the touch slop, installs a 600 ms
 * scroller through reflection and sets a 15 dp page margin. Touch interception compares the drag
 * offset from the down point against the slop. Measuring remembers the last nonzero height so the
 * pager keeps its size when no child reports one.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

import me.ele.star.common.waimaihostutils.utils.Utils;

public class BannerViewPager extends ViewPager {

    public float mDownX;
    public float mDownY;
    public float mMoveX;
    public float mMoveY;
    public boolean mScrollable = true;
    public int mSlop;
    public int mLastHeight = 0;
    public boolean mEnableAutoFitHeight = true;

    /**
     * Ignores the duration passed to startScroll and uses mDuration instead, so every scroll the
     * pager starts, whether settling a swipe or moving to a new item, lasts the same time; the
     * one-argument constructor leaves it at 1000 ms.
     */
    public class PageChangeDurationScroller extends Scroller {
        public int mDuration = 1000;

        public PageChangeDurationScroller(Context context) {
            super(context);
        }

        public PageChangeDurationScroller(Context context, int duration) {
            super(context);
            mDuration = duration;
        }

        public PageChangeDurationScroller(Context context, int duration, Interpolator interpolator) {
            super(context, interpolator);
            mDuration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }
    }

    public void setAllowUserScrollable(boolean scrollable) {
        mScrollable = scrollable;
    }

    private void init(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        mSlop = vc.getScaledTouchSlop();
        setPageChangeDuration(600);
        setPageMargin(Utils.dip2px(context, 15f));
    }

    public BannerViewPager(Context context) {
        super(context);
        init(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setPagerMargin(int margin) {
        setPageMargin(margin);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent evt) {
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = evt.getX();
                mDownY = evt.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                mMoveX = evt.getX();
                mMoveY = evt.getY();
                float disX = mMoveX - mDownX;
                float disY = mMoveY - mDownY;
                // With a slop of 8, a move of 20 px across and 3 px down stops the parent from
                // intercepting, so an enclosing vertical scroller cannot take the swipe; any other
                // move, including one still inside the slop, lets the parent intercept again.
                if (Math.abs(disX) > mSlop && Math.abs(disY) < mSlop) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(evt);
    }

    public void setPageChangeDuration(int duration) {
        try {
            // Replaces the private scroller field that the support ViewPager created in its
            // constructor; if the field cannot be found or set, the error is only printed and the
            // default scroller and timing stay in place.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            PageChangeDurationScroller scroller = new PageChangeDurationScroller(getContext(), duration);
            field.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When auto-fit is off, the standard ViewPager measuring applies.
        if (!mEnableAutoFitHeight) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Compute max height.
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); ++i) {
            View view = getChildAt(i);
            // Measure child views.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Get max height.
            int height = view.getMeasuredHeight();
            if (height > maxHeight)
                maxHeight = height;
        }
        // With children measuring 200 and 180, 200 is saved and used; if every child later
        // measures 0, or there are no children, the pager keeps 200 instead of collapsing, though
        // before any nonzero measure it is given exactly 0.
        if (maxHeight > 0) {
            mLastHeight = maxHeight;
        } else {
            maxHeight = mLastHeight;
        }
        // Finally set dimension.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
    }

    /**
     * When enabled, the pager's height is set to the tallest child's height,
     * falling back to the last computed height when no child has a height.
     */
    public void enableAutoFitHeight(boolean enabled) {
        mEnableAutoFitHeight = enabled;
    }

}
