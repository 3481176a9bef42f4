package me.ele.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and wraps them into rows. Children are separated by the
 * child spacing, at most maxRows rows are shown (children past the last row are not laid out),
 * gravity places the rows inside this view, and the row vertical gravity places each child inside
 * its row.
 */
public class FlowLayout2 extends ViewGroup {

    public static final int UNLIMITED = Integer.MAX_VALUE;

    private int childSpacing;
    private int maxRows = UNLIMITED;
    private int gravity = Gravity.START | Gravity.TOP;
    private int rowVerticalGravity = Gravity.TOP;

    private final List<Integer> rowCounts = new ArrayList<>();
    private final List<Integer> rowWidths = new ArrayList<>();
    private final List<Integer> rowHeights = new ArrayList<>();

    public FlowLayout2(Context context) {
        this(context, null);
    }

    public FlowLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChildSpacing(int childSpacing) {
        this.childSpacing = childSpacing;
        requestLayout();
    }

    public int getChildSpacing() {
        return childSpacing;
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
        requestLayout();
    }

    public int getMaxRows() {
        return maxRows;
    }

    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            this.gravity = gravity;
            requestLayout();
        }
    }

    public int getGravity() {
        return gravity;
    }

    public void setRowVerticalGravity(int rowVerticalGravity) {
        if (this.rowVerticalGravity != rowVerticalGravity) {
            this.rowVerticalGravity = rowVerticalGravity;
            requestLayout();
        }
    }

    public int getRowVerticalGravity() {
        return rowVerticalGravity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int available = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        rowCounts.clear();
        rowWidths.clear();
        rowHeights.clear();

        int rowCount = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                rowCount++;
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int needed = rowWidth == 0 ? childWidth : rowWidth + childSpacing + childWidth;
            if (rowWidth != 0 && needed > available) {
                rowCounts.add(rowCount);
                rowWidths.add(rowWidth);
                rowHeights.add(rowHeight);
                rowCount = 0;
                rowWidth = childWidth;
                rowHeight = childHeight;
            } else {
                rowWidth = needed;
                rowHeight = Math.max(rowHeight, childHeight);
            }
            rowCount++;
        }
        if (rowCount > 0) {
            rowCounts.add(rowCount);
            rowWidths.add(rowWidth);
            rowHeights.add(rowHeight);
        }

        int rows = Math.min(rowCounts.size(), Math.max(maxRows, 0));
        int contentWidth = 0;
        int contentHeight = 0;
        for (int row = 0; row < rows; row++) {
            contentWidth = Math.max(contentWidth, rowWidths.get(row));
            contentHeight += rowHeights.get(row);
        }
        contentWidth += getPaddingLeft() + getPaddingRight();
        contentHeight += getPaddingTop() + getPaddingBottom();

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : widthMode == MeasureSpec.AT_MOST ? Math.min(contentWidth, widthSize) : contentWidth;
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : heightMode == MeasureSpec.AT_MOST ? Math.min(contentHeight, heightSize) : contentHeight;
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()),
                Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int rows = Math.min(rowCounts.size(), Math.max(maxRows, 0));

        int contentHeight = 0;
        for (int row = 0; row < rows; row++) {
            contentHeight += rowHeights.get(row);
        }
        int top = getPaddingTop();
        int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (verticalGravity == Gravity.CENTER_VERTICAL) {
            top += (innerHeight - contentHeight) / 2;
        } else if (verticalGravity == Gravity.BOTTOM) {
            top += innerHeight - contentHeight;
        }
        int horizontalGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        int rowVertical = rowVerticalGravity & Gravity.VERTICAL_GRAVITY_MASK;

        int index = 0;
        for (int row = 0; row < rows; row++) {
            int rowHeight = rowHeights.get(row);
            int left = getPaddingLeft();
            if (horizontalGravity == Gravity.CENTER_HORIZONTAL) {
                left += (innerWidth - rowWidths.get(row)) / 2;
            } else if (horizontalGravity == Gravity.RIGHT) {
                left += innerWidth - rowWidths.get(row);
            }
            int end = index + rowCounts.get(row);
            for (; index < end; index++) {
                View child = getChildAt(index);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int space = rowHeight - childHeight - lp.topMargin - lp.bottomMargin;
                int childTop = top + lp.topMargin;
                if (rowVertical == Gravity.CENTER_VERTICAL) {
                    childTop += space / 2;
                } else if (rowVertical == Gravity.BOTTOM) {
                    childTop += space;
                }
                int childLeft = left + lp.leftMargin;
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
                left += childWidth + lp.leftMargin + lp.rightMargin + childSpacing;
            }
            top += rowHeight;
        }
        // Children past the last shown row get an empty frame, so nothing of them is drawn.
        for (; index < getChildCount(); index++) {
            getChildAt(index).layout(0, 0, 0, 0);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams
                ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
