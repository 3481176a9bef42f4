/*
 * Makes every tap land on the item layout itself: onInterceptTouchEvent returns true for action 0
 * (ACTION_DOWN) and action 1 (ACTION_UP), so those events go to this layout's own touch handling
 * instead of its child views. Other actions fall through to the default LinearLayout behavior.
 * Once ACTION_DOWN is intercepted, Android sends the rest of that gesture straight to this view.
 */
package me.ele.search.views.o2ofilter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class FilterTabItemLayout extends LinearLayout {
    private static transient IpChange $ipChange;

    public FilterTabItemLayout(Context context) {
        super(context);
    }

    public FilterTabItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterTabItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6215")) {
            return ((Boolean) ipChange.ipc$dispatch("6215", new Object[]{this, ev})).booleanValue();
        }
        int action = ev.getAction();
        if (action == 0 || action == 1) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
