/*
 * ViewPager that stops intercepting and handling touch events while its lock flag is set, letting
 * children receive the whole gesture; the flag is changed through setLocked or toggleLock.
 */
package com.taobao.taopai.business.image.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 防止在操作一个View时，出现viewPager的左右滑动
 */

public class CompatViewPager extends ViewPager {

    private boolean isLocked = false;

    public CompatViewPager(Context context) {
        super(context);
    }

    public CompatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isLocked) {
            // An IllegalArgumentException from the superclass is printed and treated as not
            // intercepting, so the event goes on to the child.
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isLocked) {
            return super.onTouchEvent(event);
        }
        // While locked, returning false passes the event back up instead of consuming it.
        return false;
    }

    public void toggleLock() {
        this.isLocked = !isLocked;
    }

    public void setLocked(boolean locked) {
        this.isLocked = locked;
    }

    public boolean isLocked() {
        return isLocked;
    }

}
