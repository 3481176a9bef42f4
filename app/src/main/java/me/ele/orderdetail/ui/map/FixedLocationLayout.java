/*
 * Sizes itself to the screen unless its parent imposes an exact size or a smaller limit, and pins
 * each visible child at fixed margin offsets with no stacking between children. onMeasure measures
 * the children first, and onLayout then uses those measured sizes. onLayout casts every child's
 * params to MarginLayoutParams, which generateLayoutParams supplies.
 */
package me.ele.orderdetail.ui.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.base.utils.ScreenUtil2;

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
        // Children get the parent's own specs, so each child's measured size is what onLayout
        // later places.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = measureDimension(ScreenUtil2.getScreenWidth(), widthMeasureSpec);
        int measuredHeight = measureDimension(ScreenUtil2.getScreenHeight(), heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Falls back to the screen size. For example, with a 1080 screen: EXACTLY 500 gives 500,
     * AT_MOST 900 gives 900, AT_MOST 1200 gives 1080, and UNSPECIFIED gives 1080.
     */
    private int measureDimension(int screenSize, int measureSpec) {
        int result = screenSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(screenSize, specSize);
        }
        return result;
    }

    @Override
    public MarginLayoutParams generateLayoutParams(AttributeSet attrs) {
        // The XML attributes are ignored, so inflated children always get wrap_content with zero
        // margins; any position must be set through margins in code.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            // Each child's offset is its margins added to l and t, so overlapping children simply
            // draw over one another.
            int left = l + params.leftMargin;
            int top = t + params.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // Pressed feedback is shown at once, because this layout never scrolls.
        return false;
    }
}
