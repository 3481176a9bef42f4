/*
 * A ViewPager whose own touch handling runs only after setScroll(true); isScroll starts false, so
 * until then onTouchEvent reports each event as consumed without passing it to the pager. Every
 * method first checks the $ipChange hook, and when that hook supports the method's key, it returns
 * the hook's result instead of running its own body.
 */
package com.taobao.taopai.business.module.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TPNoScrollViewPager extends ViewPager {
    private static transient IpChange $ipChange;
    /**
     * Read by onTouchEvent on every event; it defaults to false, which blocks paging by touch
     * until setScroll(true) is called.
     */
    private boolean isScroll;

    static {
        ReportUtil.addClassCallTime(-731877520);
    }

    public TPNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TPNoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136788")) {
            return (Boolean) change.ipc$dispatch("136788", new Object[]{this, event});
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136839")) {
            return (Boolean) change.ipc$dispatch("136839", new Object[]{this, event});
        }
        // Swallow touches while scrolling is disabled
        if (isScroll) {
            return super.onTouchEvent(event);
        }
        // Returning true marks the event as handled, so the gesture stays with this view while the
        // pager does not move.
        return true;
    }

    public void setScroll(boolean scroll) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "136856")) {
            change.ipc$dispatch("136856", new Object[]{this, scroll});
            return;
        }
        isScroll = scroll;
    }
}
