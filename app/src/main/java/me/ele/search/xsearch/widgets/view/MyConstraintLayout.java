/*
 * A ConstraintLayout that changes only measuring: it records a measured size before running the
 * standard constraint measure pass.
 */
package me.ele.search.xsearch.widgets.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MyConstraintLayout extends ConstraintLayout {
    static {
        ReportUtil.addClassCallTime(1450876335);
    }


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
        // Measuring failures are only logged so layout can continue.
        try {
            // Recording a size first means a measured dimension already exists if super.onMeasure
            // throws, because the catch then returns without setting another.
            setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
