/*
 * A flow layout that either defers to the parent FlowLayout's measuring or measures its children
 * itself. It switches to its own measuring after setUseOriginMeasurement(false), packing children
 * left to right into rows and stopping at a maximum row count. The spacing and line-count setters
 * keep copies of their values and forward them to the parent class, and the custom onMeasure reads
 * only those copies, so the values must be set through these overrides. Children that fall outside
 * the row limit have their layout params shrunk to zero size. Placement is left to the parent
 * class.
 */
package me.ele.search.views.hotwords;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import me.ele.component.widget.FlowLayout;

public class SearchFlowLayout extends FlowLayout {

    /**
     * True by default, so the custom measurement runs only after it is switched off.
     */
    private boolean useOriginMeasurement = true;
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * Starts at 0; with 0 or 1 the custom measurement stops at the first row wrap, which leaves a
     * single row.
     */
    private int maxLineCount;

    public SearchFlowLayout(Context context) {
        super(context);
    }

    public SearchFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUseOriginMeasurement(boolean useOriginMeasurement) {
        this.useOriginMeasurement = useOriginMeasurement;
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        super.setHorizontalSpacing(horizontalSpacing);
    }

    @Override
    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        super.setVerticalSpacing(verticalSpacing);
    }

    @Override
    public void setMaxLineCount(int maxLineCount) {
        this.maxLineCount = maxLineCount;
        super.setMaxLineCount(maxLineCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (useOriginMeasurement) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Measurement
        final int widthPadding = getPaddingLeft() + getPaddingRight();
        // Width left for children after horizontal padding; rows wrap against this value.
        final int maxAvailableWidth = MeasureSpec.getSize(widthMeasureSpec) - widthPadding;

        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //keep minimum height
        int heightUsed = getPaddingTop() + getPaddingBottom();

        int rowWidth = 0;
        int rowHeight = 0;
        int rowNum = 0;
        int maxRealWidth = 0;
        final int childCount = getChildCount();
        // Index of the first child that did not fit within the row limit, or -1 when every child
        // was placed.
        int viewPosition = -1;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            final boolean isLastView = i == childCount - 1;
            // GONE children take no space; if one is last, it still closes the open row.
            if (child.getVisibility() == View.GONE) {
                if (isLastView) {
                    // If the last child is GONE, then remember the max row width
                    maxRealWidth = Math.max(maxRealWidth, rowWidth);
                    heightUsed += (rowHeight - verticalSpacing); // rm the additional vertical spacing
                }
            } else {
                // child view 测量
                measureChildWithMargins(child, widthMeasureSpec, rowWidth, heightMeasureSpec, heightUsed);
                // 子view的尺寸
                FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) child.getLayoutParams();

                // The size the child is given is chosen from its layout params, and the
                // child.measure call below replaces the result of measureChildWithMargins.
                final int childWidthUsed;
                final int childHeightUsed;
                // 用来决定子view的mode以及大小
                final int childWidthMeasureSpec;
                final int childHeightMeasureSpec;

                // A match-parent child fills the available width minus its margins, a fixed width
                // is used exactly, and any other value, such as wrap-content, may take up to the
                // full available width.
                if (lp.width == LayoutParams.MATCH_PARENT) {
                    childWidthUsed = maxAvailableWidth
                            - (lp.leftMargin + lp.rightMargin);
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthUsed,
                            MeasureSpec.EXACTLY);
                } else if (lp.width >= 0) {
                    childWidthUsed = lp.width;
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.width,
                            MeasureSpec.EXACTLY);
                } else {
                    childWidthUsed = maxAvailableWidth;
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxAvailableWidth,
                            MeasureSpec.AT_MOST);
                }


                // Height follows the same pattern, except that an unbounded parent height stays
                // unbounded and a bounded one caps the child at the whole given height, not the
                // height still left.
                if (lp.height >= 0) {
                    childHeightUsed = lp.height;
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(lp.height,
                            MeasureSpec.EXACTLY);
                } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                    // 之前高度UNSPECIFIED，那么现在也保持UNSPECIFIED
                    childHeightUsed = 0;
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightUsed,
                            MeasureSpec.UNSPECIFIED);
                } else {
                    childHeightUsed = heightSize;
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightUsed,
                            MeasureSpec.AT_MOST);
                }

                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                final int childRealWidth =
                        child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                final int childRealHeight =
                        child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

                // For example, with 300px available, 10px spacing and 100px-wide children, the
                // second child tests 100 + 10 + 100 = 210 and stays, while the third tests 210 +
                // 10 + 100 = 320 > 300 and wraps.
                if (rowWidth + horizontalSpacing + childRealWidth > maxAvailableWidth) {//to next row
                    // 如果当前行超过指定行数则直接退出
                    if (++rowNum >= maxLineCount) {
                        viewPosition = i;
                        break;
                    }
                    maxRealWidth = Math.max(maxRealWidth, rowWidth);
                    rowWidth = childRealWidth;
                    heightUsed += rowHeight;
                    // Each row height includes the vertical spacing below it, and that spacing is
                    // subtracted when the last row is closed; e.g. 30px children with 8px spacing
                    // give a row of 38 that adds 30.
                    rowHeight = childRealHeight + verticalSpacing;//a new height for this row
                } else { //to current row
                    // The first child of a row gets no leading spacing.
                    rowWidth += (rowWidth != 0 ? horizontalSpacing : 0) + childRealWidth;
                    rowHeight = Math.max(rowHeight, childRealHeight + verticalSpacing);
                }
                // This closes the last row only when every child fit; after a break, the block
                // after the loop closes the row instead.
                if (isLastView) {
                    maxRealWidth = Math.max(maxRealWidth, rowWidth);
                    heightUsed += (rowHeight - verticalSpacing);
                }
            }
        }

        // stopped at the line limit: close the last row and zero the size of the remaining children
        if (viewPosition >= 0) {
            maxRealWidth = Math.max(maxRealWidth, rowWidth);
            heightUsed += (rowHeight - verticalSpacing);
            // This class never restores these params, so on later passes these children take the
            // fixed-size branches and measure at exactly zero.
            for (int i = viewPosition; i < childCount; i++) {
                getChildAt(i).getLayoutParams().width = 0;
                getChildAt(i).getLayoutParams().height = 0;
            }
        }


        // An exact width spec fills the given width, and otherwise the widest row plus padding is
        // used; height is the given size when exact, else the summed row heights plus padding.
        setMeasuredDimension(
                widthMode == MeasureSpec.EXACTLY ? maxAvailableWidth + widthPadding : maxRealWidth + widthPadding,
                heightMode == MeasureSpec.EXACTLY ? heightSize : heightUsed);
    }

}
