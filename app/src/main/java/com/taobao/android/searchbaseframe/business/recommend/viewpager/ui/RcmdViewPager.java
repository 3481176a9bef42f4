/*
 * ViewPager with a switch for dragging. While dragging is disabled, the pager neither intercepts
 * nor handles touch events, so users cannot swipe between pages. Page changes made from code still
 * go through the normal ViewPager path.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 推荐Tab内容集合对应的ViewPager。
 * 提供开关以控制是否允许触摸拖动
 */
public class RcmdViewPager extends ViewPager {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String LOG_TAG = "RcmdViewPager";

    /**
     * 是否允许滚动
     */
    private boolean mDragEnabled = true;

    static {
        ReportUtil.addClassCallTime(-2040205120);
    }

    public RcmdViewPager(Context context) {
        super(context);

    }

    public RcmdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81408")) {
            return ((Boolean) ipChange.ipc$dispatch("81408", new Object[]{this, ev})).booleanValue();
        }

        // Returning false without calling super leaves the whole gesture to the child views, so
        // the pager never starts a drag.
        if (!mDragEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81425")) {
            return ((Boolean) ipChange.ipc$dispatch("81425", new Object[]{this, ev})).booleanValue();
        }

        // Returning false here means the pager does not consume the event, so the event goes back
        // up to the parent views.
        if (!mDragEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 设置是否允许滑动
     *
     * @param dragEnabled true：允许， false：不允许
     */
    public void setDragEnabled(boolean dragEnabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81439")) {
            ipChange.ipc$dispatch("81439", new Object[]{this, Boolean.valueOf(dragEnabled)});
            return;
        }
        // Only a flag is stored; the touch methods read it on the next event they receive.
        mDragEnabled = dragEnabled;
    }
}
