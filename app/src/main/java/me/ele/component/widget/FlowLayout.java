/*
 * Arranges child views left to right and wraps them onto new rows when the next child would not
 * fit in the padded width, with optional spacing, overall gravity, per-child vertical gravity and
 * a cap on rows. onMeasure walks the children once to size each one and to add up the widest row
 * and the total row height. onLayout then walks them again using the measured sizes, splits them
 * into rows stored in three parallel lists, and positions each row. Each method first offers its
 * call to the IpChange hook and returns early if the hook takes it.
 */
package me.ele.component.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

@TargetApi(14)
public class FlowLayout extends ViewGroup {

    /**
     * Hook checked at the start of every method; when AndroidInstantRuntime.support accepts it,
     * the call goes to ipc$dispatch and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Horizontal space between children.
     */
    private int horizontalSpacing;

    /**
     * Vertical space between children.
     */
    private int verticalSpacing;

    /**
     * Gravity for the view.
     */
    private int mGravity = (isIcs() ? (Gravity.START) : Gravity.LEFT) | Gravity.TOP;

    // These are used for computing child frames based on their gravity.
    private final List<List<View>> mLines = new ArrayList<>();
    /**
     * Row height per entry of mLines, filled in the same order, so index i of each list describes
     * the same row.
     */
    private final List<Integer> mLineHeights = new ArrayList<>();
    /**
     * Left x position of each row: paddingLeft plus the row's share of free width from the
     * horizontal gravity.
     */
    private final List<Integer> mLineMargins = new ArrayList<>();
    /**
     * Row cap; the default of Integer.MAX_VALUE means no practical limit, and the constructor or
     * setMaxLineCount can lower it.
     */
    private int maxLineCount = Integer.MAX_VALUE;

    static {
        // Registers this class with ReportUtil once, when the class is loaded.
        ReportUtil.addClassCallTime(1719950281);
    }

    public FlowLayout(Context context) {
        // Delegates to the attribute constructor with no attributes, so spacing stays 0 and
        // gravity keeps its default.
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        // Delegates with a default style of 0.
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Reads gravity, both spacings and maxLineCount from the FlowLayout styleable; absent
        // dimensions become 0 and an absent row cap stays at Integer.MAX_VALUE.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout,
                defStyle, 0);

        try {
            int index = a.getInt(R.styleable.FlowLayout_android_gravity, -1);
            horizontalSpacing = (int) a.getDimension(
                    R.styleable.FlowLayout_horizontalSpacing, 0.0f);
            verticalSpacing = (int) a.getDimension(
                    R.styleable.FlowLayout_verticalSpacing, 0.0f);
            maxLineCount = a.getInt(R.styleable.FlowLayout_maxLineCount, Integer.MAX_VALUE);

            // A gravity of 0 or an absent attribute (-1) keeps the field default instead of going
            // through setGravity.
            if (index > 0) {
                setGravity(index);
            }
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
    }

    // Current line views.
    private List<View> lineViews = new ArrayList<>();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50984")) {
            change.ipc$dispatch("50984", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        // Space available for rows: the width spec size minus horizontal padding.
        final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        final int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        // Starts with vertical padding; each completed row's height is added to it below.
        int height = getPaddingTop() + getPaddingBottom(); // Height of the all next views.
        int lineHeight = 0; // Height of the current next view.

        int lineWidth = 0;
        int currentLineCnt = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            boolean lastChild = i == count - 1;

            if (child.getVisibility() == GONE) {
                // Only cares for the last 'GONE' child view.
                if (lastChild) {
                    width = Math.max(width, lineWidth);
                    height += lineHeight - verticalSpacing;
                }

                continue;
            }

            // Measures the child with margins first; the explicit measure call further down
            // replaces that result, and only the later measured size is used.
            measureChildWithMargins(child, widthMeasureSpec, lineWidth,
                    heightMeasureSpec, height);

            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

            int childWidth, widthMode, childHeight, hegithMode;

            // MATCH_PARENT gets the full row width minus its own margins exactly; WRAP_CONTENT
            // (any other negative) may use up to the full row width; a fixed width is used as
            // given.
            if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                widthMode = MeasureSpec.EXACTLY;
                childWidth = sizeWidth - (layoutParams.leftMargin + layoutParams.rightMargin);
            } else if (layoutParams.width < 0) {
                childWidth = sizeWidth;
                widthMode = MeasureSpec.AT_MOST;
            } else {
                widthMode = MeasureSpec.EXACTLY;
                childWidth = layoutParams.width;
            }

            // A fixed height is exact; with an UNSPECIFIED parent the child is unconstrained;
            // otherwise the child may be up to the parent's spec height.
            if (layoutParams.height >= 0) {
                childHeight = layoutParams.height;
                hegithMode = MeasureSpec.EXACTLY;
            } else if (modeHeight == MeasureSpec.UNSPECIFIED) {
                childHeight = 0;
                hegithMode = MeasureSpec.UNSPECIFIED;
            } else {
                childHeight = sizeHeight;
                hegithMode = MeasureSpec.AT_MOST;
            }

            child.measure(MeasureSpec.makeMeasureSpec(childWidth, widthMode),
                    MeasureSpec.makeMeasureSpec(childHeight, hegithMode));

            // Width the child takes in a row, margins included; the wrap test and lineWidth both
            // use this.
            int childTotalWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;

            // Check if we need a new line
            if (lineWidth + horizontalSpacing + childTotalWidth > sizeWidth) {
                currentLineCnt++;

                // Check if the line is the max
                if (currentLineCnt > maxLineCount) {
                    break;
                }

                width = Math.max(width, lineWidth);

                // Adds the finished row's height, which already includes one verticalSpacing.
                height += lineHeight; // Taking the max height in mind.

                // New line
                lineHeight = child.getMeasuredHeight() + layoutParams.topMargin
                        + layoutParams.bottomMargin + verticalSpacing;

                // The child that caused the wrap is the first one on the new row, so no spacing
                // goes before it.
                lineWidth = childTotalWidth;
            } else {
                // Include the margin since this isn't the first view in the line.
                if (lineWidth != 0) {
                    childTotalWidth += horizontalSpacing;
                }

                lineWidth += childTotalWidth;
                // A row's height is its tallest child plus margins plus verticalSpacing.
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight()
                        + layoutParams.topMargin + layoutParams.bottomMargin
                        + verticalSpacing);
            }

            // Only cares for the last child view.
            if (lastChild) {
                width = Math.max(width, lineWidth);

                // The last row drops its verticalSpacing so none trails below the content.
                // Example: rows 40 and 50 tall with spacing 8 give 48 + 58 - 8 = 98, which is 40 +
                // 8 + 50.
                height += lineHeight - verticalSpacing;
            }
        }

        int measuredWidth = width + getPaddingLeft() + getPaddingRight();
        // Padding plus sizeWidth equals the width spec size, so an EXACTLY width keeps the size
        // the parent gave.
        int measuredHeight = getPaddingLeft() + getPaddingRight() + sizeWidth;
        // With EXACTLY specs the spec sizes are used; otherwise the widest row plus padding and
        // the summed row heights.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? measuredHeight : measuredWidth,
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
    }

    /**
     * Counts the views placed in rows by the most recent onLayout, so it is 0 before the first
     * layout and leaves out children dropped by maxLineCount or GONE.
     */
    public int getVisibleChildCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50956")) {
            return (Integer) change.ipc$dispatch("50956", new Object[]{this});
        }
        int cnt = 0;
        for (List<View> lineviews : mLines) {
            cnt += lineviews.size();
        }

        return cnt;
    }

    @Override
    public int getChildCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50942")) {
            return (Integer) change.ipc$dispatch("50942", new Object[]{this});
        }
        // Offers the call to the hook, then returns the ViewGroup child count; both layout passes
        // loop over this value.
        return super.getChildCount();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50965")) {
            change.ipc$dispatch("50965", new Object[]{this, changed, l, t, r, b});
            return;
        }
        // Row lists are rebuilt on every layout pass, so nothing from an earlier pass carries
        // over.
        mLines.clear();
        mLineHeights.clear();
        mLineMargins.clear();
        lineViews.clear();

        int lineWidth = 0;
        int rowHeight = 0;

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();

        // Only the horizontal bits decide the row offset: center shifts a row by half its free
        // width, RIGHT (and START or END resolving to the same bits) by all of it, anything else
        // by none.
        final int hGravity = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        float gravityPercent = 0f;
        if (hGravity == Gravity.CENTER_HORIZONTAL) {
            gravityPercent = 0.5f;
        } else if (hGravity == Gravity.RIGHT) {
            gravityPercent = 1f;
        }

        int currentLineCnt = 0;
        // Measure and layout children into rows
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = this.getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();

            int childTotalWidth = child.getMeasuredWidth() + layoutParams.leftMargin +
                    layoutParams.rightMargin;
            int childTotalHeight = child.getMeasuredHeight() + layoutParams.bottomMargin +
                    layoutParams.topMargin;

            // Check if we need a new row
            if (lineWidth + (lineViews.isEmpty() ? 0 : horizontalSpacing) + childTotalWidth > width) {
                currentLineCnt++;

                // Example with maxLineCount 2: the first wrap gives 1, which is not over 1, so a
                // second row opens; the second wrap gives 2 and stops the loop, leaving exactly 2
                // rows.
                if (currentLineCnt > maxLineCount - 1) {
                    break;
                }

                mLineHeights.add(rowHeight);
                mLines.add(lineViews);
                // Example: width 300, row width 200, centered: (300 - 200) * 0.5 = 50, plus
                // paddingLeft.
                mLineMargins.add((int) ((width - lineWidth) * gravityPercent) + getPaddingLeft());

                // New line
                rowHeight = 0;
                lineWidth = 0;
                // A fresh list is made for the next row because the previous one is now held by
                // mLines.
                lineViews = new ArrayList<>();
            }

            lineWidth += (lineViews.isEmpty() ? 0 : horizontalSpacing) + childTotalWidth;
            rowHeight = Math.max(rowHeight, childTotalHeight);
            lineViews.add(child);
        }
        // The current row is always stored after the loop, so mLines has at least one entry, empty
        // if no child is visible.
        mLineHeights.add(rowHeight);
        mLines.add(lineViews);
        mLineMargins.add((int) ((width - lineWidth) * gravityPercent) + getPaddingLeft());

        int topOffset = 0;

        // With at least one row, mLines.size() - 1 is 0 or more, so the min is 0 and this adds
        // nothing to topOffset.
        int finalRowHeight = Math.min(mLines.size() - 1, 0) * verticalSpacing;
        topOffset += finalRowHeight;

        int vGravity = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        switch (vGravity) {
            case Gravity.CENTER_VERTICAL:
                topOffset += (height - topOffset) / 2;
                break;
            case Gravity.BOTTOM:
                topOffset = height - topOffset;
                break;
        }

        // Position children
        int childLeft;

        // Rows start below the top padding; topOffset from vertical gravity is added on top of
        // this for every child.
        int childTop = getPaddingTop();
        int childBottom;
        int height2 = 0;
        LayoutParams layoutParams = null;

        int numLines = mLines.size();
        for (int i = 0; i < numLines; i++) {
            rowHeight = mLineHeights.get(i);
            lineViews = mLines.get(i);
            childLeft = mLineMargins.get(i);
            // Added after each child, so a row's views are separated by horizontalSpacing as in
            // the wrap test.
            int spacing = horizontalSpacing;

            final int childCount = lineViews.size();
            for (int j = 0; j < childCount; j++) {
                View view = lineViews.get(j);
                if (view.getVisibility() != GONE) {
                    layoutParams = (LayoutParams) view.getLayoutParams();

                    // Children asking for MATCH_PARENT height are measured again so they fill the
                    // row height minus their vertical margins exactly.
                    if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT){
                        int heightSpec;

                        int widthSpec, widthMode;

                        // Width is based on the width of the last laid-out line.
                        if (layoutParams.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                            // lineWidth still holds the width of the row stored last in the
                            // splitting loop, since the positioning loop never changes it.
                            widthSpec = lineWidth;
                            widthMode = MeasureSpec.EXACTLY;
                        } else if (layoutParams.width < 0) {
                            widthSpec = lineWidth;
                            widthMode = MeasureSpec.AT_MOST;
                        } else {
                            widthSpec = layoutParams.width;
                            widthMode = MeasureSpec.EXACTLY;
                        }

                        heightSpec = MeasureSpec.makeMeasureSpec(rowHeight - layoutParams.topMargin - layoutParams.bottomMargin, MeasureSpec.EXACTLY);

                        view.measure(MeasureSpec.makeMeasureSpec(widthSpec, widthMode), heightSpec);
                    }

                    // childBottom holds the measured height and height2 the measured width; both
                    // feed the layout rectangle below.
                    childBottom = view.getMeasuredHeight();
                    height2 = view.getMeasuredWidth();

                    int childVSpace = 0;
                    // Gravity.isVertical is false for the default of -1, so views without
                    // layout_gravity stay at the top of the row.
                    if (Gravity.isVertical(layoutParams.gravity)) {
                        // The switch matches whole values only, so a combined value such as TOP |
                        // LEFT matches no case and childVSpace stays 0. Example: row 60, child 40,
                        // no margins: center gives 10, bottom gives 20.
                        switch (layoutParams.gravity) {
                            case Gravity.TOP:
                                break;
                            case Gravity.CENTER:
                            case Gravity.CENTER_VERTICAL:
                                childVSpace = (rowHeight - childBottom - layoutParams.topMargin - layoutParams.bottomMargin) / 2;
                                break;
                            case Gravity.BOTTOM:
                                childVSpace = rowHeight - childBottom - layoutParams.topMargin - layoutParams.bottomMargin;
                                break;
                        }
                    }

                    view.layout(childLeft + layoutParams.leftMargin,
                            topOffset + childTop + layoutParams.topMargin + childVSpace,
                            childLeft + layoutParams.leftMargin + height2, topOffset + childTop
                                    + layoutParams.topMargin + childVSpace + childBottom);

                    // Advances past this child and its margins plus the spacing before the next
                    // view.
                    childLeft += height2 + layoutParams.leftMargin + layoutParams.rightMargin + spacing;
                }
            }

            // Moves down one row height plus spacing; this matches the gap counted per row in
            // onMeasure.
            childTop += rowHeight + verticalSpacing;
        }
    }

    @Override
    protected FlowLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50930")) {
            return (FlowLayout.LayoutParams) change.ipc$dispatch("50930", new Object[]{this, layoutParams});
        }
        // Wraps plain ViewGroup params; the gravity field stays -1, so such children use top
        // alignment within their row.
        return new LayoutParams(layoutParams);
    }

    public void setMaxLineCount(final int maxLineCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51018")) {
            change.ipc$dispatch("51018", new Object[]{this, maxLineCount});
            return;
        }
        // A new cap is applied by the measure and layout pass that requestLayout schedules.
        this.maxLineCount = maxLineCount;

        requestLayout();
    }

    /**
     * Return a set of layout parameters based on the supplied attributes set.
     *
     * @param attrs the set of attributes
     * @return the set of layout parameters
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50934")) {
            return (LayoutParams) change.ipc$dispatch("50934", new Object[]{this, attrs});
        }
        // Builds params from XML, reading margins and layout_gravity.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50923")) {
            return (LayoutParams) change.ipc$dispatch("50923", new Object[]{this});
        }
        // Children added without params fill both directions; in onMeasure a MATCH_PARENT width
        // takes the whole row width, so each such child sits on its own row.
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setGravity(int gravity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51007")) {
            change.ipc$dispatch("51007", new Object[]{this, gravity});
            return;
        }
        // The comparison uses the raw value, before any defaults are filled in below.
        if (mGravity != gravity) {
            // A value with no horizontal part gets START (LEFT before ICS), and one with no
            // vertical part gets TOP, so mGravity always holds both parts.
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= isIcs() ?
                        Gravity.START : Gravity.LEFT;
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            mGravity = gravity;
            requestLayout();
        }
    }

    public void setHorizontalSpacing(int mHorizontalSpacing) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51012")) {
            change.ipc$dispatch("51012", new Object[]{this, mHorizontalSpacing});
            return;
        }
        // Not followed by requestLayout; onMeasure and onLayout read the field directly, so it
        // takes effect on the next layout pass.
        this.horizontalSpacing = mHorizontalSpacing;
    }

    public void setVerticalSpacing(int mVerticalSpacing) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "51022")) {
            change.ipc$dispatch("51022", new Object[]{this, mVerticalSpacing});
            return;
        }
        // Like the horizontal setter, it only stores the value and leaves requesting a layout to
        // the caller.
        this.verticalSpacing = mVerticalSpacing;
    }

    public int getGravity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50953")) {
            return (Integer) change.ipc$dispatch("50953", new Object[]{this});
        }
        return mGravity;
    }

    private static boolean isIcs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50960")) {
            return (Boolean) change.ipc$dispatch("50960", new Object[0]);
        }
        // Chooses between START and LEFT in the gravity defaults.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Per-child layout information associated with FlowLayout.
     */
    public static class LayoutParams extends MarginLayoutParams {

        /**
         * Same hook pattern as the outer class, used by getGravity below.
         */
        private static transient IpChange $ipChange;

        /**
         * The gravity to apply with the View to which these layout parameters
         * are associated.
         * <p>
         * The default is -1, which means no gravity has been specified
         * explicitly.
         * </p>
         *
         * @see android.view.Gravity
         */
        private int gravity = -1;

        static {
            // Registers the params class with ReportUtil once, when the class is loaded.
            ReportUtil.addClassCallTime(2085317227);
        }

        /**
         * Creates a new set of layout parameters with the specified width and height.
         *
         * @param width  the width, either WRAP_CONTENT, MATCH_PARENT,
         *               or a fixed size in pixels
         * @param height the height, either WRAP_CONTENT, MATCH_PARENT,
         *               or a fixed size in pixels
         */
        public LayoutParams(final int width, final int height) {
            super(width, height);
        }

        /**
         * Creates a new set of layout parameters.
         * The values are extracted from the supplied attributes set
         * and context. The XML attributes mapped to this set of layout parameters are:
         *
         * <ul>
         * <li><code>layout_gravity</code></li>
         * </ul>
         *
         * @param c     the application environment
         * @param attrs the set of attributes fom which to extract the layout parameters values.
         */
        public LayoutParams(final Context c, final AttributeSet attrs) {
            super(c, attrs);
            // Reads android:layout_gravity from the FlowLayout_Layout styleable; -1 means it was
            // not set.
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);
            try {
                gravity = a.getInt(R.styleable.FlowLayout_Layout_android_layout_gravity, -1);
            } finally {
                a.recycle();
            }
        }

        /**
         * Creates a new set of layout parameters with the specified values from an
         * already existing layout parameters.
         *
         * @param lp an existing layout parameters
         */
        public LayoutParams(final ViewGroup.LayoutParams lp) {
            super(lp);
        }

        public int getGravity() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "51186")) {
                return (Integer) change.ipc$dispatch("51186", new Object[]{this});
            }
            // Returns the per-child vertical alignment that onLayout reads through this field.
            return gravity;
        }
    }

}
