/*
 * A LinearLayout that measures its height with an UNSPECIFIED spec, so it takes the full height
 * its children ask for instead of the height limit offered by its parent.
 */
package com.taobao.android.searchbaseframe.uikit.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 做容器的布局，只包裹内容
 */
public class MaxWrapLayout extends LinearLayout {
    public MaxWrapLayout(Context context) {
        super(context);
    }

    public MaxWrapLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxWrapLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If the runtime reports support for this key, measuring is forwarded to $ipChange and the
        // override below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "118958")) {
            $ipChange.ipc$dispatch("118958", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        int size = MeasureSpec.getSize(heightMeasureSpec);
        // The width spec passes through unchanged, but the height spec is replaced, so children
        // totalling 300px inside a 200px parent still measure to 300px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    private static transient  IpChange $ipChange;
}
