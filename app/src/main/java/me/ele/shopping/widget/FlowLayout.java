/*
 * Arranges child views in wrapped lines. In horizontal orientation children fill a row from left
 * to right and wrap to a new row when width or the column limit runs out; in vertical orientation
 * they fill a column from top to bottom and wrap to a new column. onMeasure resets a shared
 * LayoutState, then measureHorizontal or measureVertical pulls children one by one through
 * getNextLayoutChunk, asks LayoutState whether each fits, and either adds it, starts a new line or
 * stops. LayoutState.addChunk writes each accepted child's offset into its FlowLayout.LayoutParams
 * and lists the child in childrenToLayout, which onLayout then walks, so layout depends on the
 * measure pass before it. Row and column limits and fill flags, read from XML attributes or
 * setters, cap how many lines are made and can stretch children to an equal share of an exact
 * size.
 */
package me.ele.shopping.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import me.ele.shopping.R;

public class FlowLayout extends ViewGroup {
    /**
     * When non-null, each method that checks it hands its name, signature and arguments to it and
     * returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Value for maxItemCount meaning no limit; canAddColumn, canAddRow and the wrap checks treat
     * any negative count the same way.
     */
    public static final int UNLIMITED = -1;

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Any value other than VERTICAL is measured as horizontal; the default 0 is HORIZONTAL, and
     * the value is copied into LayoutState.orientation at the start of each measure.
     */
    private int mOrientation;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutHint {
    }

    /**
     * Holds the limits and fill flags, which survive reset, plus the per-pass counters and the
     * list of children to lay out.
     */
    private LayoutState mLayoutState;
    /**
     * Replaced at each onMeasure and reused for every child of that pass; addChunk keeps only the
     * child reference and writes into its LayoutParams, so reuse loses nothing.
     */
    private LayoutChunk mLayoutChunk;

    static {
        // Registers a call record with ReportUtil when the class is loaded.
        ReportUtil.addClassCallTime(1917965636);
    }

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

    public int getOrientation() {
        if ($ipChange != null) {
            return ((Number) $ipChange.ipc$dispatch("getOrientation.()I", new Object[]{this})).intValue();
        }
        return mOrientation;
    }

    /**
     * Only stores the value; it takes effect at the next onMeasure.
     */
    public void setOrientation(int orientation) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("setOrientation.(I)V", new Object[]{this, new Integer(orientation)});
            return;
        }
        this.mOrientation = orientation;
    }

    /**
     * All four constructors route here; it creates the LayoutState that every setter, getter and
     * measure step below dereferences, so it must run before any of them.
     */
    public void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("init.(Landroid/content/Context;Landroid/util/AttributeSet;II)V", new Object[]{this, context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)});
            return;
        }
        this.mLayoutState = new LayoutState();
        this.mLayoutState.loadAttributes(context, attrs, 0, 0);
    }

    /**
     * Limits the number of rows in horizontal orientation and the items per column in vertical
     * orientation; -1 removes the limit and 0 lets no child be laid out, since canAddRow then
     * fails (0 > 0) for the first child in either orientation.
     */
    public void setMaxRows(int rows) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("setMaxRows.(I)V", new Object[]{this, new Integer(rows)});
            return;
        }
        this.mLayoutState.maxItemCount.y = rows;
    }

    /**
     * Limits items per row in horizontal orientation and the number of columns in vertical
     * orientation; it is also the divisor used by fillColumns.
     */
    public void setMaxColumns(int columns) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("setMaxColumns.(I)V", new Object[]{this, new Integer(columns)});
            return;
        }
        this.mLayoutState.maxItemCount.x = columns;
    }

    public int getMaxRows() {
        if ($ipChange != null) {
            return ((Number) $ipChange.ipc$dispatch("getMaxRows.()I", new Object[]{this})).intValue();
        }
        return this.mLayoutState.maxItemCount.y;
    }

    public int getMaxColumns() {
        if ($ipChange != null) {
            return ((Number) $ipChange.ipc$dispatch("getMaxColumns.()I", new Object[]{this})).intValue();
        }
        return this.mLayoutState.maxItemCount.x;
    }

    /**
     * With a positive row limit, children shorter than an equal share of an exact height are
     * remeasured to that share; see measureChildBeforeLayout.
     */
    public void setFillRows(boolean fillRows) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("setFillRows.(Z)V", new Object[]{this, new Boolean(fillRows)});
            return;
        }
        this.mLayoutState.fillRows = fillRows;
    }

    public void setFillColumns(boolean fillColumns) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("setFillColumns.(Z)V", new Object[]{this, new Boolean(fillColumns)});
            return;
        }
        this.mLayoutState.fillColumns = fillColumns;
    }

    /**
     * Children added without params get wrap_content in both directions and zero margins.
     */
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        if ($ipChange != null) {
            return (LayoutParams) $ipChange.ipc$dispatch("generateDefaultLayoutParams.()Lme/ele/shopping/widget/FlowLayout$LayoutParams;", new Object[]{this});
        }
        return new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        if ($ipChange != null) {
            return (LayoutParams) $ipChange.ipc$dispatch("generateLayoutParams.(Landroid/util/AttributeSet;)Lme/ele/shopping/widget/FlowLayout$LayoutParams;", new Object[]{this, attrs});
        }
        // Used when children are inflated from XML, so their margin attributes end up in
        // FlowLayout.LayoutParams.
        return new FlowLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    public boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
        if ($ipChange != null) {
            return ((Boolean) $ipChange.ipc$dispatch("checkLayoutParams.(Landroid/view/ViewGroup$LayoutParams;)Z", new Object[]{this, p})).booleanValue();
        }
        // Children are always cast to FlowLayout.LayoutParams while measuring
        return p instanceof LayoutParams;
    }

    @Override
    public android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
        if ($ipChange != null) {
            return (android.view.ViewGroup.LayoutParams) $ipChange.ipc$dispatch("generateLayoutParams.(Landroid/view/ViewGroup$LayoutParams;)Landroid/view/ViewGroup$LayoutParams;", new Object[]{this, p});
        }
        // Copying from MarginLayoutParams keeps the margins; any other params keep only width and
        // height, and null falls through to ViewGroup's own handling.
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return p != null ? new LayoutParams(p) : super.generateLayoutParams(p);
    }

    /**
     * Returning false means children show pressed state at once instead of after the delay the
     * framework applies inside scrolling containers.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        if ($ipChange != null) {
            return ((Boolean) $ipChange.ipc$dispatch("shouldDelayChildPressedState.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    /**
     * Ask all children to measure themselves and compute the measurement of this
     * layout based on the child measurements.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        // Sizes come from the specs as given; padding is removed next so lines are measured
        // against the content box. Example: an AT_MOST width of 300 with 10 px left and right
        // padding gives widthAvailable 280.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Calculate available space
        int widthAvailable = widthSize - getPaddingLeft() - getPaddingRight();
        int heightAvailable = heightSize - getPaddingTop() - getPaddingBottom();
        // reset must come before the measure call, which then sets maxSize and orientation through
        // updateLayoutState; limits and fill flags are untouched by reset.
        mLayoutState.reset();
        mLayoutChunk = new LayoutChunk();
        if (mOrientation == VERTICAL) {
            measureVertical(widthMode, widthAvailable, heightMode, heightAvailable);
        } else {
            measureHorizontal(widthMode, widthAvailable, heightMode, heightAvailable);
        }

        // With EXACTLY the spec size wins; in AT_MOST and UNSPECIFIED alike the size becomes the
        // space the lines used.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = mLayoutState.spaceUsed.x;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = mLayoutState.spaceUsed.y;
        }
        // Report our final dimensions.
        int mMaxWidth = widthSize;
        int mMaxHeight = heightSize;

        // Padding removed earlier is added back so the measured size covers the whole view.
        setMeasuredDimension(mMaxWidth + getPaddingLeft() + getPaddingRight(), mMaxHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("onLayout.(ZIIII)V", new Object[]{this, new Boolean(changed), new Integer(l), new Integer(t), new Integer(r), new Integer(b)});
            return;
        }
        // Only children accepted by addChunk in the last measure are listed, so a child refused by
        // a row or column limit or by lack of space, and every child after it, is not positioned
        // here.
        for (View v : mLayoutState.childrenToLayout) {
            final LayoutParams params = (LayoutParams) v.getLayoutParams();
            // Layout children. Any offsets are calculated in LayoutState as they are measured
            v.layout(getPaddingLeft() + params.position.x + params.leftMargin, getPaddingTop() + params.position.y + params.topMargin, getPaddingLeft() + params.position.x + params.leftMargin + v.getMeasuredWidth(), getPaddingTop() + params.position.y + params.topMargin + v.getMeasuredHeight());
        }
    }

    /**
     * Iterates through all child views and determines width of the layout
     *
     * @param widthMode       Horizontal measurement mode
     * @param widthAvailable  Available width
     * @param heightMode      Vertical measurement mode
     * @param heightAvailable Available height
     */
    public void measureVertical(int widthMode, int widthAvailable, int heightMode, int heightAvailable) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("measureVertical.(IIII)V", new Object[]{this, new Integer(widthMode), new Integer(widthAvailable), new Integer(heightMode), new Integer(heightAvailable)});
            return;
        }
        // Specs are built from the content size and the parent's modes, so every child is measured
        // against the same bounds however much of the line is already used.
        final int widthSpec = MeasureSpec.makeMeasureSpec(widthAvailable, widthMode);
        final int heightSpec = MeasureSpec.makeMeasureSpec(heightAvailable, heightMode);

        updateLayoutState(widthAvailable, heightAvailable);

        boolean widthFits = true;
        // Each loop step pulls the next child. If the current column lacks height or item room,
        // the column is closed and the child retried once in a fresh column; if the column has
        // room but the width check fails, or the retry fails, measuring ends.
        while (widthFits && getNextLayoutChunk(widthSpec, heightSpec)) {
            if (mLayoutState.hasRoomInColumn(heightMode, mLayoutChunk.height)) {
                if (mLayoutState.hasRoomInLine(widthMode, mLayoutChunk.width)) {
                    mLayoutState.addChunk(mLayoutChunk);
                } else {
                    widthFits = false;
                }
            } else {
                // Closes the current column first, so its width is added to spaceUsed.x and the
                // retry's width check sees only what is left to the right.
                mLayoutState.moveToNextColumn();
                // indexUsed.x is now the new column's index; with a column limit of 3 the fourth
                // column (index 3) is refused and the loop breaks, leaving this child and the rest
                // out of childrenToLayout.
                if (mLayoutState.maxItemCount.x < 0 || mLayoutState.indexUsed.x < mLayoutState.maxItemCount.x) {
                    if (mLayoutState.hasRoomInLine(widthMode, mLayoutChunk.width) && mLayoutState.hasRoomInColumn(heightMode, mLayoutChunk.height)) {
                        mLayoutState.addChunk(mLayoutChunk);
                    } else {
                        widthFits = false;
                    }
                } else {
                    break;
                }
            }
        }

        // The last column is never closed by moveToNextColumn, so its width and height are folded
        // in here; the per-line fields are then zeroed because reset does not clear them.
        mLayoutState.spaceUsed.x += mLayoutState.currentLineSpace.x;
        mLayoutState.spaceUsed.y = Math.max(mLayoutState.spaceUsed.y, mLayoutState.spaceUsedForLine);
        mLayoutState.currentLineSpace.set(0, 0);
        mLayoutState.spaceUsedForLine = 0;
    }

    /**
     * Iterates through all child views and determines height of the layout
     *
     * @param widthMode       Horizontal measurement mode
     * @param widthAvailable  Available width
     * @param heightMode      Vertical measurement mode
     * @param heightAvailable Available height
     */
    public void measureHorizontal(int widthMode, int widthAvailable, int heightMode, int heightAvailable) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("measureHorizontal.(IIII)V", new Object[]{this, new Integer(widthMode), new Integer(widthAvailable), new Integer(heightMode), new Integer(heightAvailable)});
            return;
        }
        final int widthSpec = MeasureSpec.makeMeasureSpec(widthAvailable, widthMode);
        final int heightSpec = MeasureSpec.makeMeasureSpec(heightAvailable, heightMode);

        updateLayoutState(widthAvailable, heightAvailable);

        boolean heightFits = true;
        // Example with width 280 AT_MOST and three children 120 wide and 40 tall: the first two go
        // to (0,0) and (120,0), leaving spaceUsedForLine 240; the third fails since 280 - 240 <
        // 120, so moveToNextRow sets spaceUsed to (240, 40) and the child goes to (0, 40).
        while (heightFits && getNextLayoutChunk(widthSpec, heightSpec)) {
            if (mLayoutState.hasRoomInLine(widthMode, mLayoutChunk.width)) {
                if (mLayoutState.hasRoomInColumn(heightMode, mLayoutChunk.height)) {
                    mLayoutState.addChunk(mLayoutChunk);
                } else {
                    heightFits = false;
                }
            } else {
                mLayoutState.moveToNextRow();
                // indexUsed.y is now the new row's index; with setMaxRows(2) a third row (index 2)
                // is refused and the loop breaks.
                if (mLayoutState.maxItemCount.y < 0 || mLayoutState.indexUsed.y < mLayoutState.maxItemCount.y) {
                    if (mLayoutState.hasRoomInLine(widthMode, mLayoutChunk.width) && mLayoutState.hasRoomInColumn(heightMode, mLayoutChunk.height)) {
                        mLayoutState.addChunk(mLayoutChunk);
                    } else {
                        heightFits = false;
                    }
                } else {
                    break;
                }
            }
        }

        // Closing the last row of the example: spaceUsed.x stays max(240, 120) = 240 and
        // spaceUsed.y becomes 40 + 40 = 80, so an AT_MOST parent is measured 240 by 80 plus
        // padding.
        mLayoutState.spaceUsed.x = Math.max(mLayoutState.spaceUsed.x, mLayoutState.spaceUsedForLine);
        mLayoutState.spaceUsed.y += mLayoutState.currentLineSpace.y;
        mLayoutState.currentLineSpace.set(0, 0);
        mLayoutState.spaceUsedForLine = 0;
    }

    private boolean getNextLayoutChunk(int widthSpec, int heightSpec) {
        if ($ipChange != null) {
            return ((Boolean) $ipChange.ipc$dispatch("getNextLayoutChunk.(II)Z", new Object[]{this, new Integer(widthSpec), new Integer(heightSpec)})).booleanValue();
        }
        boolean hasChunkToReturn;

        // getChildAt yields null once childIterator passes the last child, which is what ends both
        // measure loops.
        mLayoutChunk.child = getNextChild(mLayoutState);

        if (mLayoutChunk.child != null) {
            measureChildBeforeLayout(mLayoutChunk.child, widthSpec, heightSpec);
            mLayoutChunk.layoutParams = (LayoutParams) mLayoutChunk.child.getLayoutParams();
            // Chunk sizes include margins, so fit checks and offsets work in margin-box units;
            // onLayout adds the left and top margins back to reach the view's own bounds.
            mLayoutChunk.width = mLayoutChunk.child.getMeasuredWidth() + mLayoutChunk.layoutParams.leftMargin + mLayoutChunk.layoutParams.rightMargin;
            mLayoutChunk.height = mLayoutChunk.child.getMeasuredHeight() + mLayoutChunk.layoutParams.topMargin + mLayoutChunk.layoutParams.bottomMargin;
            hasChunkToReturn = true;
        } else {
            hasChunkToReturn = false;
        }
        return hasChunkToReturn;
    }

    private void updateLayoutState(int widthAvailable, int heightAvailable) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("updateLayoutState.(II)V", new Object[]{this, new Integer(widthAvailable), new Integer(heightAvailable)});
            return;
        }
        // Must run after LayoutState.reset, which zeroes maxSize; orientation is copied so
        // addChunk and the fit checks use the same axis as the measure loop.
        mLayoutState.maxSize.set(widthAvailable, heightAvailable);
        mLayoutState.orientation = mOrientation;
    }


    @UiThread
    public View getNextChild(LayoutState state) {
        if ($ipChange != null) {
            return (View) $ipChange.ipc$dispatch("getNextChild.(Lme/ele/shopping/widget/FlowLayout$b;)Landroid/view/View;", new Object[]{this, state});
        }
        // The cursor advances on every call, including the one that returns null, so each child is
        // visited once per pass in index order.
        View child = getChildAt(state.childIterator);
        state.childIterator++;
        return child;
    }

    /**
     * Before measuring the child, depending on the desired positioning and size, measure should be performed
     *
     * @param child      The child being measured
     * @param widthSpec  The requested measure specification
     * @param heightSpec The requested measure specification
     */
    public void measureChildBeforeLayout(View child, int widthSpec, int heightSpec) {
        if ($ipChange != null) {
            $ipChange.ipc$dispatch("measureChildBeforeLayout.(Landroid/view/View;II)V", new Object[]{this, child, new Integer(widthSpec), new Integer(heightSpec)});
            return;
        }
        // Children are first measured from their own LayoutParams; the fill steps below can only
        // enlarge them afterwards.
        measureChildWithMargins(child, widthSpec, 0, heightSpec, 0);

        // Example: an EXACTLY width of 300 with a column limit of 3 gives a share of 100; a child
        // 60 wide with 5 px side margins (70 total) is remeasured to exactly 90 wide, while one
        // already 100 or wider keeps its size. Without a positive limit or an EXACTLY mode nothing
        // is remeasured.
        if (mLayoutState.fillColumns && mLayoutState.maxItemCount.x > 0) {
            int singleDivision = MeasureSpec.getSize(widthSpec) / mLayoutState.maxItemCount.x;
            int mode = MeasureSpec.getMode(widthSpec);

            FlowLayout.LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;

            // The child must be measured
            if (mode == MeasureSpec.EXACTLY) {
                if (childWidth < singleDivision) {
                    child.measure(MeasureSpec.makeMeasureSpec(singleDivision - layoutParams.leftMargin - layoutParams.rightMargin, MeasureSpec.EXACTLY), heightSpec);
                }
            }
        }

        // Same rule on the vertical axis using the row limit and heightSpec's size and mode; this
        // remeasure passes widthSpec unchanged for the width.
        if (mLayoutState.fillRows && mLayoutState.maxItemCount.y > 0) {
            int singleDivision = MeasureSpec.getSize(heightSpec) / mLayoutState.maxItemCount.y;
            int mode = MeasureSpec.getMode(heightSpec);

            FlowLayout.LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

            int childHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;

            // The child must be measured
            if (mode == MeasureSpec.EXACTLY) {
                if (childHeight < singleDivision) {
                    child.measure(widthSpec, MeasureSpec.makeMeasureSpec(singleDivision - layoutParams.topMargin - layoutParams.bottomMargin, MeasureSpec.EXACTLY));
                }
            }
        }
    }

    // Entry point used by Instant Run patches to reach superclass implementations
    public static Object ipc$super(FlowLayout layout, String name, Object... args) throws InstantReloadException {
        // Dispatches on the name's hash code to one of the two super$ helpers; any other name
        // throws InstantReloadException carrying the name and its hash.
        switch (name.hashCode()) {
            case -832553026:
                return layout.super$generateLayoutParams((android.view.ViewGroup.LayoutParams) args[0]);
            case 2043983618:
                return new Boolean(layout.super$checkLayoutParams((android.view.ViewGroup.LayoutParams) args[0]));
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "me/ele/shopping/widget/FlowLayout"));
        }
    }

    //region LayoutState

    public static class LayoutState {
        public static transient volatile IpChange $ipChange;

        /**
         * Fill flags and maxItemCount are configuration: loadAttributes and the outer setters
         * write them, and reset leaves them alone.
         */
        public boolean fillRows;
        public boolean fillColumns;

        public int orientation;

        /**
         * Content-box size for the current pass, set by updateLayoutState; fit checks ignore it
         * when the matching mode is UNSPECIFIED.
         */
        public Point maxSize = new Point();
        /**
         * x limits columns and y limits rows, counted as described for setMaxColumns and
         * setMaxRows.
         */
        public Point maxItemCount = new Point(UNLIMITED, UNLIMITED);

        /**
         * Index of the child getNextChild returns next.
         */
        public int childIterator = 0;
        /**
         * Children accepted by addChunk, in order; onLayout walks exactly this list.
         */
        public ArrayList<View> childrenToLayout = new ArrayList<>();

        /**
         * Slot of the next item: in horizontal orientation x is its index in the current row and y
         * the row index; in vertical orientation y is its index in the current column and x the
         * column index.
         */
        public Point indexUsed = new Point();

        /**
         * Extent of closed lines: in horizontal orientation y sums row heights and x keeps the
         * widest row; in vertical orientation x sums column widths and y keeps the tallest column.
         */
        public Point spaceUsed = new Point();
        /**
         * Length used so far along the current line: row width in horizontal orientation, column
         * height in vertical orientation.
         */
        public int spaceUsedForLine = 0;
        /**
         * Thickness of the current line: only y is updated in horizontal orientation (tallest
         * child in the row) and only x in vertical orientation (widest child in the column).
         */
        public Point currentLineSpace = new Point();

        static {
            ReportUtil.addClassCallTime(-810927097);
        }

        public void loadAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("a.(Landroid/content/Context;Landroid/util/AttributeSet;II)V", new Object[]{this, context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)});
            } else {
                final TypedArray sattrs = context.obtainStyledAttributes(attrs, R.styleable.sp_FlowLayout);
                // Styleable indices: max columns, max rows, fill columns, fill rows
                maxItemCount.x = sattrs.getInteger(2, -1);
                maxItemCount.y = sattrs.getInteger(3, -1);
                fillColumns = sattrs.getBoolean(0, false);
                fillRows = sattrs.getBoolean(1, false);
                sattrs.recycle();
            }
        }

        public void reset() {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("a.()V", new Object[]{this});
                return;
            }
            // spaceUsedForLine and currentLineSpace are not cleared here because the measure
            // methods zero them when they finish.
            childrenToLayout.clear();
            childIterator = 0;
            indexUsed.set(0, 0);
            maxSize.set(0, 0);
            spaceUsed.set(0, 0);
        }

        public void addChunk(LayoutChunk layoutChunk) {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("a.(Lme/ele/shopping/widget/FlowLayout$a;)V", new Object[]{this, layoutChunk});
                return;
            }
            childrenToLayout.add(layoutChunk.child);

            // indexUsed is recorded before it is advanced below, so these hold the slot this child
            // took.
            layoutChunk.layoutParams.unusedOffset = indexUsed.x;
            layoutChunk.layoutParams.unusedIndex = indexUsed.y;

            if (orientation == VERTICAL) {
                // In a column the child sits at the column's left edge (sum of earlier column
                // widths) below earlier children in it; the column grows by the child's height and
                // widens to its widest child.
                layoutChunk.layoutParams.position.set(spaceUsed.x, spaceUsedForLine);
                spaceUsedForLine += layoutChunk.height;
                currentLineSpace.x = extendLineWidth(layoutChunk.width);
                indexUsed.y++;
            } else {
                // In a row the child sits right of earlier children at the top of the row (sum of
                // earlier row heights); the row grows by the child's width and deepens to its
                // tallest child.
                layoutChunk.layoutParams.position.set(spaceUsedForLine, spaceUsed.y);
                spaceUsedForLine += layoutChunk.width;
                currentLineSpace.y = extendLineHeight(layoutChunk.height);
                indexUsed.x++;
            }
        }

        public boolean hasRoomInLine(int widthMode, int width) {
            if ($ipChange != null) {
                return (Boolean) $ipChange.ipc$dispatch("a.(II)Z", new Object[]{this, new Integer(widthMode), new Integer(width)});
            }
            // Both the size check and the item limit must pass; in vertical orientation this
            // compares against the width left for columns and the column index, in horizontal
            // against the row's remaining width and its item count.
            return fitsHorizontally(widthMode, width) && canAddColumn();
        }

        public boolean hasRoomInColumn(int heightMode, int height) {
            if ($ipChange != null) {
                return (Boolean) $ipChange.ipc$dispatch("b.(II)Z", new Object[]{this, new Integer(heightMode), new Integer(height)});
            }
            // In horizontal orientation canAddRow compares the row index with the row limit; in
            // vertical orientation it compares the item index within the column.
            return fitsVertically(heightMode, height) && canAddRow();
        }

        public void moveToNextRow() {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("b.()V", new Object[]{this});
                return;
            }
            // Closes the current row: its width competes for the widest row, its height is stacked
            // onto spaceUsed.y, and the next child starts at the left of a new row.
            indexUsed.x = 0;
            indexUsed.y++;
            spaceUsed.x = Math.max(spaceUsed.x, spaceUsedForLine);
            spaceUsed.y += currentLineSpace.y;
            spaceUsedForLine = 0;
            currentLineSpace.y = 0;
        }

        public void moveToNextColumn() {
            if ($ipChange != null) {
                $ipChange.ipc$dispatch("c.()V", new Object[]{this});
                return;
            }
            // Closes the current column: its height competes for the tallest column, its width is
            // added to spaceUsed.x, and the next child starts at the top of a new column.
            indexUsed.y = 0;
            indexUsed.x++;
            spaceUsed.y = Math.max(spaceUsed.y, spaceUsedForLine);
            spaceUsed.x += currentLineSpace.x;
            spaceUsedForLine = 0;
            currentLineSpace.x = 0;
        }

        private int extendLineWidth(int measuredWidth) {
            if ($ipChange != null) {
                return ((Number) $ipChange.ipc$dispatch("a.(I)I", new Object[]{this, new Integer(measuredWidth)})).intValue();
            }
            // Gives the thickness the line would have with this child, never shrinking it; a
            // column 80 wide and a child 50 wide gives 80.
            return Math.max(measuredWidth, currentLineSpace.x);
        }

        private int extendLineHeight(int measuredHeight) {
            if ($ipChange != null) {
                return ((Number) $ipChange.ipc$dispatch("b.(I)I", new Object[]{this, new Integer(measuredHeight)})).intValue();
            }
            return Math.max(measuredHeight, currentLineSpace.y);
        }

        private boolean fitsHorizontally(int widthMode, int width) {
            if ($ipChange != null) {
                return (Boolean) $ipChange.ipc$dispatch("c.(II)Z", new Object[]{this, new Integer(widthMode), new Integer(width)});
            }
            // Under UNSPECIFIED every child fits, so only item limits start a new line. In
            // vertical orientation the width left after closed columns is compared with the
            // widened column; in horizontal orientation the width left on the row is compared with
            // the child, as currentLineSpace.x stays 0 there.
            if (widthMode != MeasureSpec.UNSPECIFIED) {
                if (orientation == VERTICAL) {
                    if (maxSize.x - spaceUsed.x < extendLineWidth(width)) {
                        return false;
                    }
                } else {
                    if (maxSize.x - spaceUsedForLine < extendLineWidth(width)) {
                        return false;
                    }
                }
            }
            return true;
        }

        private boolean fitsVertically(int heightMode, int height) {
            if ($ipChange != null) {
                return (Boolean) $ipChange.ipc$dispatch("d.(II)Z", new Object[]{this, new Integer(heightMode), new Integer(height)});
            }
            if (heightMode != MeasureSpec.UNSPECIFIED) {
                if (orientation == VERTICAL) {
                    // In vertical orientation the height left in the current column is compared
                    // with the child; in horizontal orientation the height left below closed rows
                    // is compared with the taller of the child and the current row.
                    if (maxSize.y - spaceUsedForLine < extendLineHeight(height)) {
                        return false;
                    }
                } else {
                    if (maxSize.y - spaceUsed.y < extendLineHeight(height)) {
                        return false;
                    }
                }
            }
            return true;
        }

        private boolean canAddColumn() {
            if ($ipChange != null) {
                return (Boolean) $ipChange.ipc$dispatch("d.()Z", new Object[]{this});
            }
            // A negative limit always allows another; otherwise the index must be below the limit,
            // so a limit of 3 admits indexes 0, 1 and 2.
            return maxItemCount.x < 0 || maxItemCount.x > indexUsed.x;
        }

        private boolean canAddRow() {
            if ($ipChange != null) {
                return (Boolean) $ipChange.ipc$dispatch("e.()Z", new Object[]{this});
            }
            return maxItemCount.y < 0 || maxItemCount.y > indexUsed.y;
        }

        @Override
        public String toString() {
            if ($ipChange != null) {
                return (String) $ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
            }
            // Debug text covering every configuration and per-pass field.
            final StringBuilder sb = new StringBuilder("LayoutState{");
            sb.append(", mFillRows=").append(fillRows);
            sb.append(", mFillColumns=").append(fillColumns);
            sb.append(", mOrientation=").append(orientation);
            sb.append(", childrenToLayout=").append(childrenToLayout);
            sb.append(", childIterator=").append(childIterator);
            sb.append(", maxItemCount=").append(maxItemCount);
            sb.append(", indexUsed=").append(indexUsed);
            sb.append(", maxSize=").append(maxSize);
            sb.append(", currentLineSpace=").append(currentLineSpace);
            sb.append(", spaceUsed=").append(spaceUsed);
            sb.append(", spaceUsedForLine=").append(spaceUsedForLine);
            sb.append('}');
            return sb.toString();
        }

    }

    public static class LayoutChunk {
        public static transient volatile IpChange $ipChange;

        /**
         * Overwritten for every child by getNextLayoutChunk.
         */
        public View child;
        public LayoutParams layoutParams;

        /**
         * Measured size plus margins on that axis.
         */
        public int width;
        public int height;

        static {
            ReportUtil.addClassCallTime(-826041885);
        }

        @Override
        public String toString() {
            if ($ipChange != null) {
                return (String) $ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
            }
            final StringBuilder sb = new StringBuilder("LayoutChunk{");
            sb.append("child=").append(child);
            sb.append(", mLayoutParams=").append(layoutParams);
            sb.append(", width=").append(width);
            sb.append(", height=").append(height);
            sb.append('}');
            return sb.toString();
        }
    }

    //endregion

    //region LayoutParams
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public static transient volatile IpChange $ipChange;

        /**
         * Offset of the child's margin box within this layout's content area, written by addChunk
         * and read by onLayout.
         */
        public Point position = new Point();

        /**
         * addChunk stores indexUsed.x and indexUsed.y here at the moment the child is added.
         */
        public int unusedOffset;
        public int unusedIndex;

        static {
            ReportUtil.addClassCallTime(528117968);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(android.view.ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
    //endregion

    private android.view.ViewGroup.LayoutParams super$generateLayoutParams(android.view.ViewGroup.LayoutParams p) {
        // Calls ViewGroup's implementation, skipping this class's override; ipc$super reaches it
        // through this helper.
        return super.generateLayoutParams(p);
    }

    private boolean super$checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
        return super.checkLayoutParams(p);
    }

}
