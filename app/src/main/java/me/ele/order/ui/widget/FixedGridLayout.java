/*
 * A two-column grid ViewGroup. onMeasure gives every child exactly half the width less one gap,
 * and takes the total height from the first child alone. onLayout then places children left to
 * right, top to bottom, using each child's measured size.
 */
package me.ele.order.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.ele.DisplayUtils;

/**
 * 固定两列布局
 */
public class FixedGridLayout extends ViewGroup {
    /**
     * 4dp gap, used both between the columns and between the rows.
     */
    private int spacing;

    public FixedGridLayout(Context context) {
        super(context);
        initSpacing(context);
    }

    public FixedGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpacing(context);
    }

    public FixedGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpacing(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FixedGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSpacing(context);
    }

    private void initSpacing(Context context) {
        this.spacing = DisplayUtils.dpToPx(context, 4.0F);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Both columns share the width less one gap: 1000 px with 12 px spacing gives each child
        // (1000 - 12) / 2 = 494.
        int childWidth = MeasureSpec.makeMeasureSpec((width - spacing) / 2, MeasureSpec.EXACTLY);
        int childCount = getChildCount();

        //简单优化，其实可以每行遍历的高度，找到最大值，然后相加
        //但是考虑一般来说都是一行一行，所以单独把第一行照顾了
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(childWidth, heightMeasureSpec);

            if (i == 0) {
                // Rows round up, so an odd count leaves a half-filled last row: 5 children give 3
                // rows and a height of 3h + 2 * spacing, where h is the first child's height. With
                // no children the loop never runs and the height stays 0.
                int rows = (childCount + 1) / 2; // total rows
                int totalHeight = rows * child.getMeasuredHeight();
                totalHeight += (rows - 1) * spacing;
                maxHeight = totalHeight; // calculate total height
            }
        }

        // The width is the spec's size whatever its mode.
        setMeasuredDimension(width, maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            int column = i % 2;
            int row = i / 2;
            View child = getChildAt(i);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Positions use the child's own measured size, so rows line up only when all children
            // share one height; padding is not applied.
            int childX = column * (childWidth + spacing);
            int childY = row * (childHeight + spacing);
            child.layout(childX, childY, childX + childWidth, childY + childHeight);
        }
    }
}
