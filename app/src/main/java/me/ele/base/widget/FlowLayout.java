/*
 * A ViewGroup that places children left to right and wraps to a new line when the next child would
 * pass the available width. onMeasure sums line widths and heights, including spacing and margins,
 * to size itself; onLayout groups children into lines again, keeping each line's height and
 * starting x offset in three parallel lists, then positions every child. Horizontal gravity shifts
 * each line by its leftover width and vertical gravity shifts the whole block. Children carry
 * FlowLayoutParams, which the generate methods create and which measure and layout cast to.
 */
package me.ele.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.order.ui.widget.FlowLayoutParams;

@TargetApi(14)
public class FlowLayout extends ViewGroup {

    private int horizontalSpacing;
    private int verticalSpacing;

    private int gravity = (isRtl() ? Gravity.START : Gravity.LEFT) | Gravity.TOP;

    /**
     * These three lists run in parallel with one entry per line, and they are cleared and refilled
     * on every layout pass.
     */
    private final List<List<View>> lineViews = new ArrayList<List<View>>();
    private final List<Integer> lineHeights = new ArrayList<Integer>();
    private final List<Integer> lineOffsets = new ArrayList<Integer>();

    private List<View> currentLine = new ArrayList<View>();

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return convertLayoutParams(p);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);
        try {
            // The default of -1 and the check below mean gravity is changed only when the
            // attribute holds a positive value.
            int gravity = a.getInt(0, -1);
            horizontalSpacing = (int) a.getDimension(1, 0);
            verticalSpacing = (int) a.getDimension(2, 0);

            if (gravity > 0) {
                setGravity(gravity);
            }
        } finally {
            a.recycle();
        }
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Available width for children, with padding removed; the measurement spec's size is used
        // whatever its mode.
        final int selfWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = getPaddingTop() + getPaddingBottom();

        int lineWidth = 0;
        int lineHeight = 0;

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            final boolean lastChild = i == childCount - 1;
            if (child.getVisibility() == GONE) {
                if(lastChild) {
                    width = Math.max(width, lineWidth);
                    height += lineHeight - verticalSpacing;
                }
                continue;
            }

            measureChildWithMargins(child, widthMeasureSpec, lineWidth, heightMeasureSpec, height);
            FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

            final int pendingWidthMode;
            final int pendingWidth;

            // A MATCH_PARENT child gets the full inner width minus its margins; a fixed width is
            // exact; anything else may grow up to the inner width.
            if (lp.width == LayoutParams.MATCH_PARENT) {
                pendingWidthMode = MeasureSpec.EXACTLY;
                pendingWidth = selfWidth - lp.leftMargin - lp.rightMargin;
            } else if (lp.width >= 0) {
                pendingWidthMode = MeasureSpec.EXACTLY;
                pendingWidth = lp.width;
            } else {
                pendingWidthMode = MeasureSpec.AT_MOST;
                pendingWidth = selfWidth;
            }

            final int pendingHeightMode;
            final int pendingHeight;

            // A fixed height is exact, an unspecified parent leaves the child unspecified, and
            // otherwise the child may grow up to this view's spec height.
            if (lp.height >= 0) {
                pendingHeightMode = MeasureSpec.EXACTLY;
                pendingHeight = lp.height;
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                pendingHeightMode = MeasureSpec.UNSPECIFIED;
                pendingHeight = 0;
            } else {
                pendingHeightMode = MeasureSpec.AT_MOST;
                pendingHeight = selfHeight;
            }

            child.measure(MeasureSpec.makeMeasureSpec(pendingWidth, pendingWidthMode),
                    MeasureSpec.makeMeasureSpec(pendingHeight, pendingHeightMode));

            int measuredWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

            // Example: inner width 100, spacing 10, children 40 wide: the first gives lineWidth
            // 40, the second 40+40+10 = 90, and the third would need 90+40+10 = 140, so it wraps
            // and 90 becomes the widest line so far.
            if (lineWidth + measuredWidth + horizontalSpacing > selfWidth) {
                width = Math.max(width, lineWidth);
                lineWidth = measuredWidth;
                height += lineHeight;
                // Each line height includes one verticalSpacing, and the last child subtracts one
                // again, so two lines of height 20 with spacing 5 total 25+25-5 = 45.
                lineHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + verticalSpacing;
            } else {
                lineWidth += measuredWidth + (lineWidth != 0 ? horizontalSpacing : 0);
                lineHeight = Math.max(lineHeight,
                        child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + verticalSpacing);
            }

            if(lastChild) {
                width = Math.max(width, lineWidth);
                height += lineHeight - verticalSpacing;
            }
        }

        width += getPaddingLeft() + getPaddingRight();
        final int modeWidth = getPaddingLeft() + getPaddingRight() + selfWidth;
        // widthMode and heightMode are reused to hold sizes: an EXACTLY spec keeps its size
        // (padding added back for width), and any other mode uses the measured content size.
        widthMode = widthMode == MeasureSpec.EXACTLY ? modeWidth : width;
        heightMode = heightMode == MeasureSpec.EXACTLY ? selfHeight : height;
        setMeasuredDimension(widthMode, heightMode);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lineViews.clear();
        lineHeights.clear();
        lineOffsets.clear();
        currentLine.clear();

        final int selfWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        final int selfHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        final float alignment;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                alignment = 0.5f;
                break;
            case Gravity.RIGHT:
                alignment = 1f;
                break;
            default:
                alignment = 0;
        }

        int height = 0;
        int width = 0;
        int lineHeight = 0;

        boolean fullLine = false;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
            int measuredWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int measuredHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            float space = horizontalSpacing;

            // width counts a trailing spacing after each placed child. If the child fits only
            // without that spacing, it stays on the line with space 0; otherwise the line is
            // closed and a new one begins.
            if (width + measuredWidth + horizontalSpacing > selfWidth) {
                if (width + measuredWidth > selfWidth) {
                    lineHeights.add(lineHeight);
                    lineViews.add(currentLine);
                    // Adding the trailing spacing back gives the true leftover. Example: inner
                    // width 100, one 40-wide child (width 50), centred: (10+50)*0.5 = 30, so the
                    // child spans 30 to 70.
                    lineOffsets.add(
                            getPaddingLeft() + ((int) (((fullLine ? horizontalSpacing : 0) + (selfWidth - width)) * alignment)));

                    height += lineHeight + verticalSpacing;
                    lineHeight = 0;

                    width = 0;
                    currentLine = new ArrayList<View>();
                } else {
                    space = 0;
                }
            }

            width += measuredWidth + space;
            lineHeight = Math.max(lineHeight, measuredHeight);

            currentLine.add(child);
            fullLine = space != 0;
        }

        lineHeights.add(lineHeight);
        lineViews.add(currentLine);

        // The last line is closed after the loop and keeps its trailing spacing unless its width
        // exactly equals the inner width.
        lineOffsets.add(getPaddingLeft() + ((int) (((selfWidth == width ? 0 : horizontalSpacing) + (selfWidth - width)) * alignment)));

        height += lineHeight;

        final int verticalOffset;

        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                // height is the sum of line heights plus verticalSpacing between lines, so
                // centring splits the remaining inner height evenly above and below the block.
                verticalOffset = (selfHeight - height) / 2;
                break;
            case Gravity.BOTTOM:
                verticalOffset = selfHeight - height;
                break;
            default:
                verticalOffset = 0;
        }

        final int lines = lineViews.size();
        int top = getPaddingTop();

        for (int i = 0; i < lines; i++) {
            lineHeight = lineHeights.get(i);
            currentLine = lineViews.get(i);
            int left = lineOffsets.get(i);

            final int viewsInSample = currentLine.size();

            for (int s = 0; s < viewsInSample; s++) {
                View child = currentLine.get(s);
                if (child.getVisibility() == GONE) {
                    continue;
                }

                FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

                // A MATCH_PARENT-height child is measured again so that it fills its line's height
                // minus its own margins.
                if (lp.height == LayoutParams.MATCH_PARENT) {
                    final int widthMode;
                    final int pendingWidth;

                    if (lp.width == LayoutParams.MATCH_PARENT) {
                        widthMode = MeasureSpec.EXACTLY;
                        pendingWidth = width;
                    } else if (lp.width >= 0) {
                        widthMode = MeasureSpec.EXACTLY;
                        pendingWidth = lp.width;
                    } else {
                        widthMode = MeasureSpec.AT_MOST;
                        pendingWidth = width;
                    }

                    int pendingHeight = lineHeight - lp.topMargin - lp.bottomMargin;

                    child.measure(MeasureSpec.makeMeasureSpec(pendingWidth, widthMode),
                            MeasureSpec.makeMeasureSpec(pendingHeight, MeasureSpec.EXACTLY));
                }

                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                int gravityOffset = 0;

                // Per-child vertical gravity moves a child inside its line; the switch matches the
                // exact gravity value only.
                if (Gravity.isVertical(lp.gravity)) {
                    switch (lp.gravity) {
                        case Gravity.TOP:
                            break;
                        case Gravity.BOTTOM:
                            gravityOffset = lineHeight - childHeight - lp.topMargin - lp.bottomMargin;
                            break;
                        case Gravity.CENTER_VERTICAL:
                        case Gravity.CENTER:
                            gravityOffset = (lineHeight - childHeight - lp.topMargin - lp.bottomMargin) / 2;
                            break;
                    }
                }

                child.layout(lp.leftMargin + left, lp.topMargin + top + gravityOffset + verticalOffset,
                        lp.leftMargin + left + childWidth, lp.topMargin + top + gravityOffset + verticalOffset + childHeight);

                final int measuredWidth = childWidth + lp.leftMargin + lp.rightMargin;
                // The x position moves on by the child's width, its margins and one horizontal
                // spacing.
                left += measuredWidth + horizontalSpacing;
            }

            // The next line starts below this one's height plus the vertical spacing.
            top += verticalSpacing + lineHeight;
        }
    }

    protected FlowLayoutParams convertLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new FlowLayoutParams(layoutParams);
    }

    public FlowLayoutParams createLayoutParams(AttributeSet attrs) {
        return new FlowLayoutParams(getContext(), attrs);
    }

    protected FlowLayoutParams createDefaultLayoutParams() {
        return new FlowLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }


    @TargetApi(14)
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            // A missing horizontal or vertical part is filled with the default, and layout is
            // requested only when the stored value actually changes.
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= (isRtl() ? Gravity.START : Gravity.LEFT);
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            this.gravity = gravity;
            requestLayout();
        }
    }

    public int getGravity() {
        return gravity;
    }

    private static boolean isRtl() {
        return Build.VERSION.SDK_INT >= 14;
    }
}
