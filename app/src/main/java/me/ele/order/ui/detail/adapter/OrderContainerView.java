/*
 * Arranges child views in a grid of up to four equal-width columns, filled row by row from left to
 * right. onMeasure gives each child an exact column width and a free height, then sizes the
 * container from the row count, an 18dp gap between rows and a single child height. onLayout
 * repeats the column calculation on the measured width and places each child by its index.
 */
package me.ele.order.ui.detail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ScreenUtils;

@SuppressLint({"DefaultLocale"})
public class OrderContainerView extends ViewGroup {
    private static final int DEF_COLUMNS = 4;
    private static final int DEF_HORIZONTAL_SPACING = 0;
    private static final int DEF_VERTICAL_SPACING = 18;

    static {
        ReportUtil.addClassCallTime(1634470468);
    }

    public OrderContainerView(Context context) {
        this(context, null);
    }

    public OrderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clipping is turned off so children can draw outside their own bounds and into the
        // padding.
        setClipChildren(false);
        setClipToPadding(false);
        ViewInjector.inject((Object) this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // Uses the child count as the column count when it is below four: 3 children give 3
        // columns of a third each, 6 children give 4 columns over 2 rows.
        int columns = DEF_COLUMNS > getChildCount() ? getChildCount() : DEF_COLUMNS;
        int childWidth = ((parentWidth - getPaddingLeft()) - getPaddingRight()) / columns;
        // EXACTLY mode, so each child is forced to the column width.
        int childWidthSpec = View.MeasureSpec.makeMeasureSpec(childWidth, 1073741824);
        // AT_MOST with the largest allowed size, so each child picks its own height.
        int childHeightSpec = View.MeasureSpec.makeMeasureSpec(1073741823, Integer.MIN_VALUE);
        // vertical spacing between rows; all rows share the first child's height
        int parentHeight = getPaddingTop() + getPaddingBottom()
                + (getChildCount() - 1) / columns * ScreenUtils.dp2px((float) DEF_VERTICAL_SPACING);
        int childHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            // If the first child measures 0 high, the next nonzero height is used instead.
            if (childHeight == 0) {
                childHeight = child.getMeasuredHeight();
            }
        }
        // Row count is (n - 1) / columns + 1: 6 children in 4 columns give 2 rows, so 2 child
        // heights plus one gap.
        setMeasuredDimension(parentWidth, parentHeight + (((getChildCount() - 1) / columns) + 1) * childHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() == 0) {
            return;
        }
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int columns = DEF_COLUMNS > getChildCount() ? getChildCount() : DEF_COLUMNS;
        int childWidth = ((getMeasuredWidth() - getPaddingLeft()) - getPaddingRight()) / columns;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Index 5 with 4 columns lands in row 1, column 1.
            int row = i / columns;
            int column = i % columns;
            int offsetX = column * childWidth;
            // Each row step adds the gap plus this child's own measured height.
            int offsetY = row * (ScreenUtils.dip2px((float) DEF_VERTICAL_SPACING) + child.getMeasuredHeight());
            child.layout(paddingLeft + offsetX, paddingTop + offsetY, offsetX + childWidth + paddingLeft, offsetY + paddingTop + child.getMeasuredHeight());
        }
    }
}
