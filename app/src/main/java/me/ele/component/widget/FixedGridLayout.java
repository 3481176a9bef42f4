/*
 * Arranges child views in a two-column grid of equal-width cells with a fixed pixel gap between
 * columns and rows. onMeasure gives every child the same exact width and sizes the grid from the
 * first child's measured height, so all cells are treated as that height. onLayout then places
 * child i at column i % 2, row i / 2, using the sizes from the preceding measure pass.
 */
package me.ele.component.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.ele.base.utils.DensityUtils;

public class FixedGridLayout extends ViewGroup {
    /**
     * Spacing in pixels, used both between the two columns and between rows; set to 4dp by init.
     */
    private int gap;

    public FixedGridLayout(Context context) {
        super(context);
        init(context);
    }

    public FixedGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FixedGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FixedGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    private void init(Context context) {
        gap = DensityUtils.dp2px(4.0F);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each column gets half the width left after one gap, e.g. width 400 and gap 8 give two
        // 196-pixel columns.
        int measuredWidth = MeasureSpec.makeMeasureSpec((width - gap) / 2, MeasureSpec.EXACTLY);
        int childCount = getChildCount();
        int measuredHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(measuredWidth, heightMeasureSpec);
            if (i == 0) {
                // Rows round up for an odd count: 5 children give 3 rows, so the height is 3 × h +
                // 2 × gap; with no children the height stays 0.
                int row = (childCount + 1) / 2;
                measuredHeight = row * child.getMeasuredHeight() + (row - 1) * gap;
            }
        }
        setMeasuredDimension(width, measuredHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            int positionH = i % 2;
            int positionV = i / 2;
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Offsets are relative to this view's own origin, so l and t are not added.
            int childLeft = positionH * (childWidth + gap);
            int childTop = positionV * (childHeight + gap);
            child.layout(childLeft, childTop,  childLeft + childWidth,  childTop + childHeight);
        }
    }
}
