/*
 * FrameLayout whose measure pass hands the width spec to the superclass for both axes, so the
 * frame and its children are measured as if the height constraint equalled the width, and any
 * height the parent gives is ignored. With an EXACTLY 300 width the frame measures 300x300.
 */
package com.taobao.android.pissarro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SquareFrameLayout extends FrameLayout {
    private static transient IpChange $ipChange;

    public SquareFrameLayout(@NonNull final Context context) {
        super(context);
    }

    public SquareFrameLayout(@NonNull final Context context, @androidx.annotation.Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87942")) {
            change.ipc$dispatch("87942", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // height follows the width spec to keep the layout square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
