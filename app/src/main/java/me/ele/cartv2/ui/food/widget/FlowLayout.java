/*
 * Arranges child views in wrapping lines: in horizontal orientation children run left to right and
 * wrap to a new row, and in vertical orientation they run top to bottom and wrap to a new column.
 * A line wraps when its space or its item limit runs out. Each onMeasure resets the shared
 * LayoutState and walks the children in index order, measuring each into the reused LayoutChunk.
 * It then adds the child to the current line, wraps to a new line, or stops for good. addChunk
 * records each placed child's offset in its LayoutParams and in childrenToLayout. onLayout, which
 * must follow a measure pass, positions only those recorded children.
 */
package me.ele.cartv2.ui.food.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import me.ele.R;

public class FlowLayout extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * Matches the -1 default of both item limits; any negative limit counts as no limit.
     */
    public static final int UNLIMITED = -1;
    /**
     * Shared by the measure helpers and onLayout; it is rebuilt by each measure pass.
     */
    private LayoutState mLayoutState;
    /**
     * One chunk object is reused for every child in a pass; only the child reference and the
     * LayoutParams writes outlive each iteration.
     */
    private LayoutChunk mLayoutChunk;
    /**
     * Field default 0 means HORIZONTAL unless set; it is not read from XML attributes.
     */
    private int mOrientation;

    public FlowLayout(@NonNull Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public FlowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public FlowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public FlowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    public
    @OrientationDef
    int getOrientation() {
        return mOrientation;
    }

    /**
     * The new value is read at the next onMeasure.
     */
    public void setOrientation(@OrientationDef int mOrientation) {
        this.mOrientation = mOrientation;
    }

    protected void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mLayoutState = new LayoutState();
        // Item limits default to -1 (unlimited) and both fill flags to false when the attributes
        // are absent.
        mLayoutState.readAttributes(context, attrs, 0, 0);
    }

    /**
     * A negative value removes the limit, and 0 lets no child be placed.
     */
    public void setMaxRows(int maxRows) {
        mLayoutState.maxItemCount.y = maxRows;
    }

    public void setMaxColumns(int maxColumns) {
        mLayoutState.maxItemCount.x = maxColumns;
    }

    public int getMaxRows() {
        return mLayoutState.maxItemCount.y;
    }

    public int getMaxColumns() {
        return mLayoutState.maxItemCount.x;
    }

    public void setFillRows(boolean fillRows) {
        mLayoutState.fillRows = fillRows;
    }

    public void setFillColumns(boolean fillColumns) {
        mLayoutState.fillColumns = fillColumns;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return super.checkLayoutParams(p);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return super.generateLayoutParams(p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int availableWidth = widthSize - getPaddingLeft() - getPaddingRight();
        final int availableHeight = heightSize - getPaddingTop() - getPaddingBottom();

        // currentLineSpace and spaceUsedForLine are not cleared by reset; the measure helpers zero
        // them at the end of every pass.
        mLayoutState.reset();

        mLayoutChunk = new LayoutChunk();
        if (mOrientation == VERTICAL) {
            measureVertical(widthMode, availableWidth, heightMode, availableHeight);
        } else {
            measureHorizontal(widthMode, availableWidth, heightMode, availableHeight);
        }

        // Content size is the spec size in EXACTLY mode and otherwise the extent of placed lines;
        // padding is then added on both axes.
        int measuredWidth = widthMode == MeasureSpec.EXACTLY ? widthSize : mLayoutState.spaceUsed.x;
        int measuredHeight = heightMode == MeasureSpec.EXACTLY ? heightSize : mLayoutState.spaceUsed.y;
        setMeasuredDimension(measuredWidth + getPaddingLeft() + getPaddingRight(),
                measuredHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children that were never added during measure (those after the first one that could not
        // be placed) are not positioned here.
        for (View child : mLayoutState.childrenToLayout) {
            LayoutParams lp = ((LayoutParams) child.getLayoutParams());
            child.layout(
                getPaddingLeft() + lp.position.x + lp.leftMargin,
                getPaddingTop() + lp.position.y + lp.topMargin,
                getPaddingLeft() + lp.position.x + lp.leftMargin + child.getMeasuredWidth(),
                getPaddingTop() + lp.position.y + lp.topMargin + child.getMeasuredHeight()
            );
        }
    }

    /**
     * Column-wise variant of measureHorizontal: a child goes below the previous one until the
     * column's height or row limit runs out. The child then starts a new column, and the loop ends
     * when that new column cannot take it either.
     */
    protected void measureVertical(int widthMode, int widthSize, int heightMode, int heightSize) {
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);

        updateLayoutState(widthSize, heightSize);
        boolean layoutSkipToNext = true;
        while (layoutSkipToNext && getNextLayoutChunk(childWidthMeasureSpec, childHeightMeasureSpec)) {
            // Failing height or row capacity closes the current column; the child is retried at
            // the top of the next column.
            if (!mLayoutState.canLayoutVertically(heightMode, mLayoutChunk.height)) {
                mLayoutState.nextColumn();
                if ((mLayoutState.maxItemCount.x < 0 || mLayoutState.indexUsed.x < mLayoutState.maxItemCount.x) &&
                    mLayoutState.canLayoutHorizontally(widthMode, mLayoutChunk.width) &&
                    mLayoutState.canLayoutVertically(heightMode, mLayoutChunk.height)) {
                    mLayoutState.addChunk(mLayoutChunk);
                    continue;
                }
            }
            else if (mLayoutState.canLayoutHorizontally(widthMode, mLayoutChunk.width)) {
                mLayoutState.addChunk(mLayoutChunk);
                continue;
            }

            // The child that failed is measured but not placed, and no later child is tried.
            layoutSkipToNext = false;
        }

        // Folds the last, still open column into the totals, since nextColumn only runs when a
        // wrap occurs.
        mLayoutState.spaceUsed.x += mLayoutState.currentLineSpace.x;
        mLayoutState.spaceUsed.y = Math.max(mLayoutState.spaceUsed.y, mLayoutState.spaceUsedForLine);

        mLayoutState.currentLineSpace.set(0,0);
        mLayoutState.spaceUsedForLine = 0;

    }

    /**
     * Example with 300px of AT_MOST width and three 120x40 children: the first two go to (0,0) and
     * (120,0). The third fails because 300-240 < 120, so nextRow moves it to (0,40). The final
     * totals give spaceUsed = (240, 80).
     */
    protected void measureHorizontal(int widthMode, int widthSize, int heightMode, int heightSize) {
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);

        updateLayoutState(widthSize, heightSize);
        boolean layoutSkipToNext = true;
        while (layoutSkipToNext && getNextLayoutChunk(childWidthMeasureSpec, childHeightMeasureSpec)) {
            // In this orientation GONE children are skipped without being measured into the layout
            // or added to childrenToLayout.
            if (mLayoutChunk.child.getVisibility() == GONE) {
                continue;
            }
            if (!mLayoutState.canLayoutHorizontally(widthMode, mLayoutChunk.width)) {
                mLayoutState.nextRow();
                // After wrapping, the child must still fit the empty row and the row limit;
                // otherwise measuring stops.
                if ((mLayoutState.maxItemCount.y < 0 || mLayoutState.indexUsed.y < mLayoutState.maxItemCount.y) &&
                    mLayoutState.canLayoutHorizontally(widthMode, mLayoutChunk.width) &&
                    mLayoutState.canLayoutVertically(heightMode, mLayoutChunk.height)) {
                    mLayoutState.addChunk(mLayoutChunk);
                    continue;
                }
            }
            else if (mLayoutState.canLayoutVertically(heightMode, mLayoutChunk.height)) {
                mLayoutState.addChunk(mLayoutChunk);
                continue;
            }

            layoutSkipToNext = false;
        }

        // Folds the last, still open row into the totals: width takes the widest row and height
        // adds this row's tallest item.
        mLayoutState.spaceUsed.x = Math.max(mLayoutState.spaceUsed.x, mLayoutState.spaceUsedForLine);
        mLayoutState.spaceUsed.y += mLayoutState.currentLineSpace.y;

        mLayoutState.currentLineSpace.set(0,0);
        mLayoutState.spaceUsedForLine = 0;
    }

    /**
     * Returns false once the iterator passes the last child, because getChildAt yields null for an
     * out-of-range index. Otherwise it fills mLayoutChunk with the child's measured size plus its
     * margins.
     */
    private boolean getNextLayoutChunk(int widthMeasureSpec, int heightMeasureSpec) {
        mLayoutChunk.child = getNextChild(mLayoutState);
        if (mLayoutChunk.child == null) {
            return false;
        }
        measureChildBeforeLayout(mLayoutChunk.child, widthMeasureSpec, heightMeasureSpec);
        mLayoutChunk.layoutParams = (LayoutParams) mLayoutChunk.child.getLayoutParams();
        mLayoutChunk.width = mLayoutChunk.child.getMeasuredWidth()
            + mLayoutChunk.layoutParams.leftMargin
            + mLayoutChunk.layoutParams.rightMargin;
        mLayoutChunk.height = mLayoutChunk.child.getMeasuredHeight()
            + mLayoutChunk.layoutParams.topMargin
            + mLayoutChunk.layoutParams.bottomMargin;

        return true;
    }

    private void updateLayoutState(int width, int height) {
        mLayoutState.maxSize.set(width, height);
        mLayoutState.orientation = mOrientation;
    }

    @UiThread
    protected View getNextChild(LayoutState state) {
        // Advances the shared iterator, so each child is visited at most once per measure pass.
        View child = getChildAt(state.childIterator);
        state.childIterator++;
        return child;
    }

    /**
     * Measures the child normally, then may stretch it to an equal share of the line when a fill
     * flag and a positive item limit are set.
     */
    void measureChildBeforeLayout(View child, int parentWidthMeasureSpec,
                                  int parentHeightMeasureSpec) {
        measureChildWithMargins(child, parentWidthMeasureSpec, 0,
                parentHeightMeasureSpec, 0);
        if (mLayoutState.fillColumns && mLayoutState.maxItemCount.x > 0) {
            int availableWidth = MeasureSpec.getSize(parentWidthMeasureSpec);
            int maxColumnWidthMode = MeasureSpec.getMode(parentWidthMeasureSpec);
            // Integer division floors the share: 300px over 3 columns gives 100, and 301px also
            // gives 100.
            int itemWidth = availableWidth / mLayoutState.maxItemCount.x;
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidthUsed = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // Stretching only happens for an EXACTLY parent width and a child narrower than its
            // share. For example, a 60px child with 10px of margins against a 100px share is
            // remeasured to exactly 90px.
            if (maxColumnWidthMode == MeasureSpec.EXACTLY && childWidthUsed < itemWidth) {
                int measureSpec = MeasureSpec.makeMeasureSpec(itemWidth - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
                child.measure(measureSpec, parentHeightMeasureSpec);
            }

        }
        if (mLayoutState.fillRows && mLayoutState.maxItemCount.y > 0) {
            int availableHeight = MeasureSpec.getSize(parentHeightMeasureSpec);
            int maxRowHeight = MeasureSpec.getMode(parentHeightMeasureSpec);
            int itemHeight = availableHeight / mLayoutState.maxItemCount.y;
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childHeightUsed = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The row variant mirrors the column one: a child shorter than availableHeight /
            // maxRows is remeasured to that height minus its vertical margins.
            if (maxRowHeight == MeasureSpec.EXACTLY && childHeightUsed < itemHeight) {
                int measureSpec = MeasureSpec.makeMeasureSpec(itemHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
                child.measure(parentWidthMeasureSpec, measureSpec);
            }
        }
    }

    public static class LayoutParams extends MarginLayoutParams {
        /**
         * Offset of the child's margin box from the padded content origin, written by addChunk and
         * read by onLayout.
         */
        Point position = new Point();
        /**
         * Row and column indexes the child was given by addChunk during the last measure.
         */
        int row;
        int column;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

    }

    /**
     * Scratch record for the child being measured: width and height include its margins, which is
     * what every fit check and offset uses.
     */
    public static class LayoutChunk {
        @Override
        public String toString() {
            return "LayoutChunk{" +
                "child=" + child +
                ", mLayoutParams=" + layoutParams +
                ", width=" + width +
                ", height=" + height +
                '}';
        }

        View child;
        FlowLayout.LayoutParams layoutParams;
        int width;
        int height;
    }

    public static class LayoutState {
        boolean fillRows;
        boolean fillColumns;
        int orientation;
        /**
         * Children placed in the current pass, in placement order; onLayout iterates this list.
         */
        ArrayList<View> childrenToLayout = new ArrayList<>();
        int childIterator = 0;
        /**
         * x is the column limit and y is the row limit.
         */
        Point maxItemCount = new Point(-1, -1);
        /**
         * Index of the current column (x) and row (y); the flow direction's index counts items in
         * the line, and the other counts lines.
         */
        Point indexUsed = new Point();
        /**
         * Content area available to children, padding excluded.
         */
        Point maxSize = new Point();
        /**
         * Thickness of the open line across the flow: x is the widest item in a vertical column, y
         * the tallest item in a horizontal row.
         */
        Point currentLineSpace = new Point();
        /**
         * Extent of closed lines: in horizontal mode x is the widest row and y the summed row
         * heights; vertical mode swaps the roles.
         */
        Point spaceUsed = new Point();
        /**
         * Length already consumed along the open line in the flow direction.
         */
        int spaceUsedForLine = 0;

        LayoutState() {

        }

        void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.sp_FlowLayout);
            maxItemCount.x = a.getInteger(R.styleable.sp_FlowLayout_maxColumns, -1);
            maxItemCount.y = a.getInteger(R.styleable.sp_FlowLayout_maxRows, -1);
            fillColumns = a.getBoolean(R.styleable.sp_FlowLayout_fillColumns, false);
            fillRows = a.getBoolean(R.styleable.sp_FlowLayout_fillRows, false);
            a.recycle();
        }

        void reset() {
            childrenToLayout.clear();
            childIterator = 0;
            indexUsed.set(0, 0);
            maxSize.set(0, 0);
            spaceUsed.set(0, 0);
        }

        void addChunk(LayoutChunk chunk) {
            childrenToLayout.add(chunk.child);
            chunk.layoutParams.column = indexUsed.x;
            chunk.layoutParams.row = indexUsed.y;
            // Vertical: x is the width of the closed columns and y is the distance down the open
            // column. Horizontal mirrors this.
            if (orientation == VERTICAL) {
                chunk.layoutParams.position.set(spaceUsed.x, spaceUsedForLine);
                spaceUsedForLine += chunk.height;
                currentLineSpace.x = widthWithLine(chunk.width);
                indexUsed.y++;
            } else {
                chunk.layoutParams.position.set(spaceUsedForLine, spaceUsed.y);
                spaceUsedForLine += chunk.width;
                currentLineSpace.y = heightWithLine(chunk.height);
                indexUsed.x++;
            }
        }

        /**
         * Requires both free width and a free column index; hasColumnCapacity compares the limit
         * with the index about to be used.
         */
        boolean canLayoutHorizontally(int widthMode, int width) {
            return fitsWidth(widthMode, width) &&
                hasColumnCapacity();
        }

        boolean canLayoutVertically(int heightMode, int height) {
            return fitsHeight(heightMode, height) &&
                hasRowCapacity();
        }

        /**
         * Closes the open row: its length can widen spaceUsed.x, its height is added to
         * spaceUsed.y, and the column index restarts at 0.
         */
        void nextRow() {
            indexUsed.x = 0;
            indexUsed.y++;
            spaceUsed.x = Math.max(spaceUsed.x, spaceUsedForLine);
            spaceUsed.y += currentLineSpace.y;
            spaceUsedForLine = 0;
            currentLineSpace.y = 0;
        }

        /**
         * Closes the open column the same way nextRow closes a row, with the axes swapped.
         */
        void nextColumn() {
            indexUsed.y = 0;
            indexUsed.x++;
            spaceUsed.y = Math.max(spaceUsed.y, spaceUsedForLine);
            spaceUsed.x += currentLineSpace.x;
            spaceUsedForLine = 0;
            currentLineSpace.x = 0;
        }

        private int widthWithLine(int width) {
            return Math.max(width, currentLineSpace.x);
        }

        private int heightWithLine(int height) {
            return Math.max(height, currentLineSpace.y);
        }


        /**
         * UNSPECIFIED never fails a size check, so only the item limits can cause a wrap. In
         * vertical mode the remaining width after closed columns must hold the widest item of the
         * open column. In horizontal mode the rest of the row must hold the item.
         */
        private boolean fitsWidth(int mode, int width) {
            if (mode == MeasureSpec.UNSPECIFIED) return true;
            if (orientation == VERTICAL) {
                return maxSize.x - spaceUsed.x >= widthWithLine(width);
            } else {
                return maxSize.x - spaceUsedForLine >= widthWithLine(width);
            }
        }

        /**
         * In horizontal mode the height left below closed rows must hold the tallest item of the
         * open row, including the new one.
         */
        private boolean fitsHeight(int mode, int height) {
            if (mode == MeasureSpec.UNSPECIFIED) return true;
            if (orientation == VERTICAL) {
                return maxSize.y - spaceUsedForLine >= heightWithLine(height);
            } else {
                return maxSize.y - spaceUsed.y >= heightWithLine(height);
            }
        }

        /**
         * With limit 3, column indexes 0, 1 and 2 pass and index 3 fails.
         */
        private boolean hasColumnCapacity() {
            return maxItemCount.x < 0
                || maxItemCount.x > indexUsed.x;
        }

        private boolean hasRowCapacity() {
            return maxItemCount.y < 0
                || maxItemCount.y > indexUsed.y;
        }

        @Override
        public String toString() {
            return "LayoutState{" +
                ", mFillRows=" + fillRows +
                ", mFillColumns=" + fillColumns +
                ", mOrientation=" + orientation +
                ", childrenToLayout=" + childrenToLayout +
                ", childIterator=" + childIterator +
                ", maxItemCount=" + maxItemCount +
                ", indexUsed=" + indexUsed +
                ", maxSize=" + maxSize +
                ", currentLineSpace=" + currentLineSpace +
                ", spaceUsed=" + spaceUsed +
                ", spaceUsedForLine=" + spaceUsedForLine +
                '}';
        }
    }

    /**
     * Source-only marker for lint checks of orientation arguments; nothing enforces it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HORIZONTAL, VERTICAL})
    public @interface OrientationDef {
    }

    /**
     * Children show pressed feedback at once rather than after the delay used by scrolling
     * containers.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}
