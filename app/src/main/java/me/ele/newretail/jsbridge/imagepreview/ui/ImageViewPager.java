/*
 * A ViewPager that decides whether to take touch events away from the image on its current page.
 * Callers register that page's ImageTouchView through setCurrentView, and onInterceptTouchEvent
 * asks it whether paging or moving the image is allowed.
 */
package me.ele.newretail.jsbridge.imagepreview.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageViewPager extends ViewPager {
    public ImageTouchView mCurrentView = null;

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置当前Pager中的图片控件实例
     */
    public void setCurrentView(ImageTouchView mCurrentView) {
        this.mCurrentView = mCurrentView;
    }

    public ImageTouchView getCurrentView() {
        return mCurrentView;
    }

    /**
     * 图片缩放后拖动时不会被PagerView截断，不放大时仍然保持可切换pager的原有功能
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no view registered, the pager never intercepts, so no swipe between pages starts
        // here.
        if (mCurrentView == null) {
            return false;
        }

        // If either check passes, the standard ViewPager logic decides. Only when both fail does
        // the event stay with the image view.
        if (mCurrentView.pagerCanScroll()) {
            return super.onInterceptTouchEvent(ev);
        } else if (mCurrentView.viewCanMove()) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }
}
