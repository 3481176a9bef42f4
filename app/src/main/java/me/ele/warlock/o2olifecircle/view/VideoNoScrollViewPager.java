/*
 * ViewPager whose swiping can be switched off. While paging is disabled, both touch handling and
 * touch interception return false, so drags pass to other views and pages change only through
 * code.
 */
package me.ele.warlock.o2olifecircle.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VideoNoScrollViewPager extends ViewPager {
    private boolean isPagingEnabled = true;

    public VideoNoScrollViewPager(Context context) {
        super(context);
    }

    public VideoNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isPagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    /**
     * Takes effect from the next touch event.
     */
    public void setPagerEnabled(boolean isPagerEnabled) {
        this.isPagingEnabled = isPagerEnabled;
    }
}
