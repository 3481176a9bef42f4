/*
 * Wraps children left to right into rows inside the padding, starting a new row when the next
 * child would pass the right edge. onMeasure sizes itself from the widest row and the row count,
 * up to mMaxRows rows, unless a spec is exact. onLayout repeats the wrapping using the measured
 * widths.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import me.ele.star.homepage.R;

public class LineWrapLayout extends ViewGroup {
    public static final int DEFAULT_HORIZONTAL_SPACING = 5;
    public static final int DEFAULT_VERTICAL_SPACING = 5;
    /**
     * Spacings are in pixels; the row limit only affects the measured size, not which children
     * onLayout places.
     */
    public static final int DEFAULT_MAX_ROWS = 1000;
    public int mHorizontalSpacing;
    public int mVerticalSpacing;
    public int mMaxRows;

    public LineWrapLayout(Context context) {
        this(context, null);
    }

    public LineWrapLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mHorizontalSpacing = DEFAULT_HORIZONTAL_SPACING;
        this.mVerticalSpacing = DEFAULT_VERTICAL_SPACING;
        this.mMaxRows = DEFAULT_MAX_ROWS;
        if(attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.wmui_LineWrapLayout);
            this.mHorizontalSpacing = ta.getDimensionPixelSize(R.styleable.wmui_LineWrapLayout_wmui_horizontalSpacing, DEFAULT_HORIZONTAL_SPACING);
            this.mVerticalSpacing = ta.getDimensionPixelSize(R.styleable.wmui_LineWrapLayout_wmui_verticalSpacing, DEFAULT_VERTICAL_SPACING);
            this.mMaxRows = ta.getInt(R.styleable.wmui_LineWrapLayout_wmui_maxRows, DEFAULT_MAX_ROWS);
            ta.recycle();
        }

    }

    /**
     * These setters store the value as given, in pixels, and request no new layout; it takes
     * effect on the next measure.
     */
    public void setMaxRows(int maxRows) {
        this.mMaxRows = maxRows;
    }

    public void setHorizontalSpacing(int spacingDp) {
        this.mHorizontalSpacing = spacingDp;
    }

    public void setVerticalSpacing(int spacingDp) {
        this.mVerticalSpacing = spacingDp;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        widthSize -= this.getPaddingLeft() + this.getPaddingRight();
        int currentRowWidth = 0;
        int maxRowWidth = 0;
        int childHeight = 0;
        int currentRow = 0;

        for(int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            child.measure(0, 0);
            childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();
            int childWidthWithSpacing = childWidth + this.mHorizontalSpacing;
            // Once mMaxRows rows are in use, further children add neither rows nor width.
            if(currentRow + 1 < this.mMaxRows) {
                // A child wider than the content width gets its own row and is re-measured to
                // exactly that width.
                if(childWidth > widthSize) {
                    if(currentRowWidth > 0) {
                        ++currentRow;
                        currentRowWidth = 0;
                    }

                    // a child wider than the row is squeezed to the row width
                    child.measure(MeasureSpec.makeMeasureSpec(widthSize, 1073741824), MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), 1073741824));
                    currentRowWidth += child.getMeasuredWidth() + this.mHorizontalSpacing;
                } else if(currentRowWidth + childWidth > widthSize) {
                    ++currentRow;
                    currentRowWidth = 0;
                    currentRowWidth += childWidthWithSpacing;
                } else {
                    currentRowWidth += childWidthWithSpacing;
                }

                if(currentRowWidth > maxRowWidth) {
                    maxRowWidth = currentRowWidth;
                }
            }
        }

        // All rows are assumed as tall as the last measured child. Example: childHeight 30,
        // spacing 5, currentRow 2 gives 35*2+30 = 100 plus vertical padding.
        int totalHeight = (this.mVerticalSpacing + childHeight) * currentRow + childHeight + this.getVerticalPadding();
        // maxRowWidth includes the spacing after the last child in its row.
        this.setMeasuredDimension(widthMode == 1073741824?MeasureSpec.getSize(widthMeasureSpec):maxRowWidth + this.getHorizontalPadding(), heightMode == 1073741824?MeasureSpec.getSize(heightMeasureSpec):totalHeight);
    }

    public int getVerticalPadding() {
        return this.getPaddingTop() + this.getPaddingBottom();
    }

    public int getHorizontalPadding() {
        return this.getPaddingLeft() + this.getPaddingRight();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int oneRowWidth = this.getMeasuredWidth() - this.getPaddingRight();
        int offx = this.getPaddingLeft();
        int offy = this.getPaddingTop();

        for(int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Wrapping is skipped at the start of a row, so a child wider than the row still sits
            // alone on its own line.
            if(offx + childWidth > oneRowWidth && offx != this.getPaddingLeft()) {
                offx = this.getPaddingLeft();
                offy += childHeight + this.mVerticalSpacing;
            }

            child.layout(offx, offy, offx + childWidth, offy + childHeight);
            offx += childWidth + this.mHorizontalSpacing;
        }

    }
}
