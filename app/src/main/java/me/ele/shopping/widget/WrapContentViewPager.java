/*
 * A ViewPager whose height wraps its tallest child instead of using the height it is given.
 * onMeasure lets ViewPager measure first. It then remeasures each child with the pager's width
 * spec and an unspecified height, and sets the pager's height to the largest child height. A
 * non-null $ipChange takes over onMeasure. ipc$super and super$onMeasure give that hook the plain
 * ViewPager measurement.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WrapContentViewPager extends ViewPager {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1463033947);
    }

    public WrapContentViewPager(Context context) {
        super(context);
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        // ViewPager's own pass runs first and fixes the measured width that is reused at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                // makeMeasureSpec(0, 0) builds size 0 with mode 0, which is
                // MeasureSpec.UNSPECIFIED, so each child reports its natural height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, 0));
                height = child.getMeasuredHeight();
                // Keeps the maximum. For example, child heights of 200, 350 and 180 give h = 350.
                // With no children h stays 0.
                if (height > h) {
                    h = height;
                }
            }
        }
        // The pager gets its own measured width and the tallest child's height, with no padding
        // added.
        setMeasuredDimension(getMeasuredWidth(), h);
    }

    // Lets hot patches call the superclass implementations.
    public static Object ipc$super(WrapContentViewPager pager, String name, Object... args) throws InstantReloadException {
        switch (name.hashCode()) {
            case 650865254:
                pager.super$onMeasure(((Number) args[0]).intValue(), ((Number) args[1]).intValue());
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "me/ele/shopping/widget/WrapContentViewPager"));
        }
    }

    private void super$onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
