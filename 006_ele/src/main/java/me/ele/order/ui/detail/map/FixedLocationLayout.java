/*
 * Sizes a container to the device screen, limited by the parent's measure spec, and pins each
 * child that is not GONE at its top-left margins, so children overlap instead of flowing.
 * onMeasure first measures the children with the parent's own specs. onLayout then places each
 * child at its measured size. generateLayoutParams supplies the margin params that onLayout's cast
 * relies on.
 */
package me.ele.order.ui.detail.map;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.ele.DisplayUtils;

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
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Width and height come from the screen size rather than from the children, so the
        // layout's own size ignores its content.
        setMeasuredDimension(resolveDimension(DisplayUtils.getScreenWidth(), widthMeasureSpec), resolveDimension(DisplayUtils.getScreenHeight(), heightMeasureSpec));
    }

    /**
     * EXACTLY returns the spec size, AT_MOST the smaller of the two, and UNSPECIFIED the preferred
     * value; e.g. a screen width of 1080 with AT_MOST 720 yields 720.
     */
    private int resolveDimension(int dimension, int measureSpec) {
        int result = dimension;
        int mode = MeasureSpec.getMode(measureSpec);
        int totalSize = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = totalSize;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(dimension, totalSize);
        }
        return result;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createMarginLayoutParams(attrs);
    }

    /**
     * Ignores attrs, so margins written in XML are not read: inflated children always get
     * WRAP_CONTENT with zero margins.
     */
    public MarginLayoutParams createMarginLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Every child's params must be MarginLayoutParams or this cast throws; right and
                // bottom margins are never used.
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) child.getLayoutParams();
                // The offsets include the left and top passed to onLayout, not just the margins.
                int childLeft = l + marginLayoutParams.leftMargin;
                int childTop = t + marginLayoutParams.topMargin;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
