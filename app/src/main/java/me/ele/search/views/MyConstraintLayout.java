package me.ele.search.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * A ConstraintLayout whose measuring pass ignores exceptions instead of letting them propagate.
 */
public class MyConstraintLayout extends ConstraintLayout {
    private static transient IpChange $ipChange;

    public MyConstraintLayout(Context context) {
        super(context);
    }

    public MyConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6655")) {
            change.ipc$dispatch("6655", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        try {
            // The raw spec values are recorded as the measured size first, so one is set even if
            // super.onMeasure throws; on success, super's own setMeasuredDimension replaces them.
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            // Exceptions are only printed, and the view keeps the size recorded above.
            e.printStackTrace();
        }
    }
}
