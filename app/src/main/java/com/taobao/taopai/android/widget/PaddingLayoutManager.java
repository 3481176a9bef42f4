/*
 * Stretches every child of a DelegateLayout over the layout's padded interior. onMeasure gives the
 * layout the spec sizes and then measures each child at exactly that size minus padding. onLayout
 * gives each child that is not GONE that same inset rectangle, so the children overlap with
 * identical bounds.
 */
package com.taobao.taopai.android.widget;

import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PaddingLayoutManager extends DelegateLayout.LayoutManager {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-776818025);
    }

    @Override
    protected void onMeasure(DelegateLayout thiz, int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175984")) {
            change.ipc$dispatch("175984", new Object[]{this, thiz, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // The layout's own size is set before padding is taken off, as in the base manager.
        setMeasuredDimension(thiz, widthSize, heightSize);

        // Example: a width spec of 1080 with padding 20 left and 40 right leaves 1020 for each
        // child.
        widthSize -= (thiz.getPaddingLeft() + thiz.getPaddingRight());
        heightSize -= (thiz.getPaddingTop() + thiz.getPaddingBottom());

        // EXACTLY forces each child to this size, whatever its own layout params ask for.
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthSize, View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.EXACTLY);

        // GONE children are measured here too, although onLayout skips them.
        int n = thiz.getChildCount();
        for (int i = 0; i < n; ++i) {
            View child = thiz.getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(DelegateLayout thiz, boolean changed, int l, int t, int r, int b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175964")) {
            change.ipc$dispatch("175964", new Object[]{this, thiz, changed, l, t, r, b});
            return;
        }
        int n = thiz.getChildCount();

        // child.layout takes positions relative to this view, so the edges are rebased to zero:
        // with l=100, r=1180 and padding 20/40, children span 20 to 1040, matching the 1020
        // measured width.
        r -= l;
        r -= thiz.getPaddingRight();
        l = thiz.getPaddingLeft();

        // The vertical edges are rebased in the same way, using the top and bottom padding.
        b -= t;
        b -= thiz.getPaddingBottom();
        t = thiz.getPaddingTop();

        for (int i = 0; i < n; ++i) {
            View child = thiz.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(l, t, r, b);
            }
        }
    }
}
