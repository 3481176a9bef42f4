/*
 * Positions each child at a fixed offset given by its margins, with no stacking or flow between
 * children. onMeasure sizes the children first and sizes the layout to the screen, clamped by the
 * parent's spec. onLayout then places each visible child at that offset using its measured size.
 */
package me.ele.newretail.order.ui.detail.map;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.ele.base.utils.DisplayUtils2;

public class FixedLocationLayout extends ViewGroup {
    public FixedLocationLayout(@NonNull Context context) {
        super(context);
    }

    public FixedLocationLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedLocationLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each non-GONE child is measured against this layout's own specs, so the measured sizes
        // read in onLayout are ready before placement.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        //自身尺寸不影响，直接填充
        setMeasuredDimension(measureDimension(DisplayUtils2.getScreenWidth(), widthMeasureSpec),
                measureDimension(DisplayUtils2.getScreenHeight(), heightMeasureSpec));
    }

    /**
     * For a screen width of 1080, EXACTLY 500 gives 500, AT_MOST 800 gives 800, and UNSPECIFIED
     * gives 1080.
     */
    private int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    @Override
    public MarginLayoutParams generateLayoutParams(AttributeSet attrs) {
        // The attributes are not read, so each child inflated here gets WRAP_CONTENT params with
        // zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //当前布局的left/top加上子View的margin即是子View的位置
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // INVISIBLE children are still laid out and keep their space; only GONE ones are
            // skipped.
            if (child.getVisibility() == GONE) {
                continue;
            }

            // The cast needs every child to carry MarginLayoutParams.
            MarginLayoutParams p = (MarginLayoutParams) child.getLayoutParams();
            // With left 0 and leftMargin 24, the child spans from 24 to 24 plus its measured
            // width.
            int childLeft = left + p.leftMargin;
            int childTop = top + p.topMargin;

            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false means this is not a scrolling container, so children show their pressed
        // state immediately on touch.
        return false;
    }
}
