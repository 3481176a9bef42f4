/*
 * ViewPager whose onInterceptTouchEvent returns false unless setSlide(true) has been called, so by
 * default the pager does not take touch streams away from its children. Once enabled, interception
 * falls back to the standard ViewPager logic.
 */
package com.taobao.taopai.business.module.capture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollViewPager extends ViewPager {
    private boolean slide = false;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (slide){
            return super.onInterceptTouchEvent(ev);
        }else {
            return false;
        }
    }


}
