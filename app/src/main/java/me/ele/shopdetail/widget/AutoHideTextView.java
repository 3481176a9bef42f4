/*
 * A text view that hides itself after layout when its text would not fit the bounds it was laid
 * out in.
 */
package me.ele.shopdetail.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

public class AutoHideTextView extends AppCompatTextView {

    public AutoHideTextView(Context context) {
        super(context);
    }

    public AutoHideTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHideTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int boundWidth = right - left;
        final int boundHeight = bottom - top;
        if (boundWidth <= 0 || boundHeight <= 0) {
            return;
        }

        // The first pass wraps text to the laid-out width; e.g. bounds of 100×40 px with text
        // wrapping to three 20 px lines give a height of 60 > 40, so the view goes GONE.
        measure(View.MeasureSpec.makeMeasureSpec(boundWidth, MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (isOutOfBound(boundWidth, boundHeight)) {
            setVisibility(GONE);
            return;
        }

        measure(View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        if (isOutOfBound(boundWidth, boundHeight)) {
            setVisibility(GONE);
        }
    }

    private boolean isOutOfBound(int boundWidth, int boundHeight) {
        return getMeasuredWidth() > boundWidth || getMeasuredHeight() > boundHeight;
    }
}
