/*
 * Caps a LinearLayout's measured height at a maximum from XML or setMaxHeight, defaulting to
 * Integer.MAX_VALUE, which leaves only the parent's size as the limit.
 */
package me.ele.design.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import me.ele.R;

/**
 * 可设置最大高度
 *
 */

public class MaxHeightLinearLayout extends LinearLayout {
    private int maxHeight;

    public MaxHeightLinearLayout(Context context) {
        this(context, null);
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout);
        maxHeight = array.getDimensionPixelSize(R.styleable.MaxHeightLinearLayout_maxLayoutHeight, Integer.MAX_VALUE);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int originalHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Always uses AT_MOST at the smaller size; e.g. a parent offering exactly 800 with
        // maxHeight 500 gives at most 500, so an exact parent height becomes only an upper bound.
        int maxHeightSpec = MeasureSpec.makeMeasureSpec(Math.min(maxHeight, originalHeight), MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, maxHeightSpec);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
        invalidate();
    }
}
