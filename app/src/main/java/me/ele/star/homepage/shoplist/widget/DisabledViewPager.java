/*
 * A ViewPager that ignores touch while disabled: when isEnabled is false, both touch entry points
 * return false without reaching ViewPager. If ViewPager's own handling throws an exception, it is
 * caught and the event is reported as not handled.
 */
package me.ele.star.homepage.shoplist.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DisabledViewPager extends ViewPager {

    public DisabledViewPager(Context context) {
        super(context);
    }

    public DisabledViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return isEnabled() && super.onTouchEvent(ev);
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return isEnabled() && super.onInterceptTouchEvent(ev);
        } catch (Exception e) {

        }
        return false;
    }

}
