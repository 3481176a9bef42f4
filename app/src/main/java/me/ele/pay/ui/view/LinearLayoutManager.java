/*
 * Lets a RecyclerView wrap its content by measuring children itself whenever the width and height
 * specs are not both EXACTLY. onMeasure walks adapter positions and sizes each child with an
 * unspecified spec along the scroll axis. It adds those sizes up along the scroll axis, takes the
 * cross-axis size from the first item, and stops once a bounded target is reached. Per-item sizes
 * live in cachedSizes, which starts from decorationSize and is reused for items that are not
 * measured. When built with a RecyclerView, it can also turn that view's over-scrolling on or off
 * depending on whether the content fills the bound.
 */
package me.ele.pay.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;

public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {
    static {
        ReportUtil.addClassCallTime(1548554048);
    }

    /**
     * These mirror the values of View's OVER_SCROLL_ALWAYS and OVER_SCROLL_IF_CONTENT_SCROLLS and
     * are compared against the mode read from or set on the view.
     */
    private static final int OVER_SCROLL_ALWAYS = 0;
    private static final int OVER_SCROLL_IF_CONTENT_SCROLLS = 1;
    /**
     * Starting scroll-axis size, in pixels, that each item is assumed to take before any item has
     * been measured.
     */
    private static final int DEFAULT_DECORATION_SIZE = 100;

    /**
     * Static, so once the reflective lookup fails, it stays off for every instance in the process.
     */
    private static boolean insetsDirtyAvailable = true;
    /**
     * Index 0 holds the width and index 1 the height of the last measured item, both including
     * decorations and margins; the array keeps its values across measure passes.
     */
    private final int[] cachedSizes = new int[2];
    private final RecyclerView recyclerView;
    private static Field insetsDirtyField = null;
    private boolean decorationSizeFixed;
    private int decorationSize = DEFAULT_DECORATION_SIZE;
    private int overScrollMode = OVER_SCROLL_ALWAYS;
    private final Rect itemDecorationRect = new Rect();

    public LinearLayoutManager(final Context context) {
        super(context);
        // With no RecyclerView, setOverScrollMode throws and onMeasure never touches
        // over-scrolling.
        this.recyclerView = null;
    }

    public LinearLayoutManager(final Context context, final int orientation, final boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.recyclerView = null;
    }

    public LinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        // Reads the view's current mode, so a view already set to IF_CONTENT_SCROLLS gets
        // automatic switching during measurement.
        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    public LinearLayoutManager(RecyclerView recyclerView, final int orientation, final boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        this.recyclerView = recyclerView;
        overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    public void setOverScrollMode(final int overScrollMode) {
        // Only 0 (ALWAYS) through 2 (NEVER) are accepted.
        if (overScrollMode < View.OVER_SCROLL_ALWAYS || overScrollMode > View.OVER_SCROLL_NEVER) {
            throw new IllegalArgumentException("Unknown overscroll mode: " + overScrollMode);
        }
        if (recyclerView == null) {
            throw new IllegalStateException("view == null");
        }
        // The field keeps the requested mode even after onMeasure writes ALWAYS or NEVER to the
        // view, so IF_CONTENT_SCROLLS keeps being re-evaluated on each measure.
        this.overScrollMode = overScrollMode;
        ViewCompat.setOverScrollMode(recyclerView, overScrollMode);
    }

    /**
     * A size of 0 with UNSPECIFIED mode lets a child take its natural size along the scrolling
     * axis.
     */
    public static int getUnspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    @Override
    public void onMeasure(final RecyclerView.Recycler recycler, final RecyclerView.State state,
                          final int widthSpec, final int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);

        final int widthTargetSize = View.MeasureSpec.getSize(widthSpec);
        final int heightTargetSize = View.MeasureSpec.getSize(heightSpec);

        // True for both AT_MOST and EXACTLY, meaning the spec sets an upper bound.
        final boolean widthAtMost = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean heightAtMost = heightMode != View.MeasureSpec.UNSPECIFIED;
        final boolean widthExact = widthMode == View.MeasureSpec.EXACTLY;
        final boolean heightExact = heightMode == View.MeasureSpec.EXACTLY;

        final int unspecifiedSpec = getUnspecifiedSpec();

        // When both sizes are fixed there is nothing to wrap, so the stock measurement is used.
        if (widthExact && heightExact) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        final boolean vertical = getOrientation() == VERTICAL;

        initCachedSizes(widthTargetSize, heightTargetSize, vertical);

        int width = 0;
        int height = 0;

        recycler.clear();

        final int stateItemCount = state.getItemCount();
        // Positions at or beyond the state's count are not fetched from the recycler, and they
        // count with whatever sizes are already cached.
        final int adapterItemCount = getItemCount();

        for (int i = 0; i < adapterItemCount; i++) {

            if (vertical) {
                if (!decorationSizeFixed) {
                    if (i < stateItemCount) {
                        measureItem(recycler, i, widthTargetSize, unspecifiedSpec, cachedSizes);
                    } else {
                        skipMeasure(i);
                    }
                }

                // For example, with a vertical list, an AT_MOST height of 500 and items 120 tall,
                // the sum goes 120, 240, 360, 480, 600 and the loop breaks at 600; the height is
                // then clamped to 500.
                height += cachedSizes[1];

                // Only the first item sets the cross-axis size, so later, wider items do not widen
                // the list.
                if (i == 0) {
                    width = cachedSizes[0];
                }

                // Once the bound is reached, further items cannot change the clamped result, so
                // measuring stops early.
                if (heightAtMost && height >= heightTargetSize) {
                    break;
                }
            } else {
                if (!decorationSizeFixed) {
                    if (i < stateItemCount) {
                        measureItem(recycler, i, unspecifiedSpec, heightTargetSize, cachedSizes);
                    } else {
                        skipMeasure(i);
                    }
                }

                width += cachedSizes[0];

                if (i == 0) {
                    height = cachedSizes[1];
                }

                if (widthAtMost && width >= widthTargetSize) {
                    break;
                }
            }
        }

        // Content size plus padding, capped at the bound unless the spec is UNSPECIFIED.
        int desiredWidth = widthExact ? widthTargetSize : width + (getPaddingLeft() + getPaddingRight());
        if (widthAtMost) {
            desiredWidth = Math.min(desiredWidth, widthTargetSize);
        }

        int desiredHeight = heightExact ? heightTargetSize : height + (getPaddingTop() + getPaddingBottom());
        if (heightAtMost) {
            desiredHeight = Math.min(desiredHeight, heightTargetSize);
        }

        setMeasuredDimension(desiredWidth, desiredHeight);

        if (recyclerView != null && overScrollMode == OVER_SCROLL_IF_CONTENT_SCROLLS) {
            boolean canScroll;

            if (vertical) {
                // Reaching the bound is treated as content that scrolls; with an UNSPECIFIED spec
                // this is never true, so over-scrolling is turned off.
                canScroll = heightAtMost && desiredHeight >= heightTargetSize;
            } else {
                canScroll = widthAtMost && desiredWidth >= widthTargetSize;
            }

            ViewCompat.setOverScrollMode(recyclerView, canScroll ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * Seeds the sizes only while both are zero, which happens before the first measure or after an
     * orientation change. The scroll axis gets decorationSize and the cross axis gets the target
     * size.
     */
    private void initCachedSizes(final int widthTargetSize, final int heightTargetSize, final boolean vertical) {
        if (cachedSizes[0] == 0 && cachedSizes[1] == 0) {
            if (vertical) {
                cachedSizes[0] = widthTargetSize;
                cachedSizes[1] = decorationSize;
            } else {
                cachedSizes[0] = decorationSize;
                cachedSizes[1] = heightTargetSize;
            }
        }
    }

    @Override
    public void setOrientation(final int orientation) {
        // The superclass constructor calls setOrientation before this class's fields are
        // initialised, so cachedSizes can still be null here. Clearing it makes the next measure
        // reseed the sizes for the new axis.
        if (cachedSizes != null && getOrientation() != orientation) {
            cachedSizes[0] = 0;
            cachedSizes[1] = 0;
        }
        super.setOrientation(orientation);
    }

    public void resetDecorationSize() {
        decorationSizeFixed = false;
        // Restores the default value through setDecorationSize, which requests a layout only if
        // the value actually changes.
        setDecorationSize(DEFAULT_DECORATION_SIZE);
    }

    public void setDecorationSize(final int decorationSize) {
        // With this flag set, onMeasure measures no children and counts every item at the sizes
        // already held in cachedSizes.
        decorationSizeFixed = true;
        if (this.decorationSize != decorationSize) {
            this.decorationSize = decorationSize;
            requestLayout();
        }
    }

    private void measureItem(final RecyclerView.Recycler recycler, final int position,
                             final int widthTargetSize, final int heightTargetSize, final int[] measuredSizesHolder) {
        final View view;
        try {
            // If the position is out of range, the holder keeps its previous values and the item
            // counts at the last size.
            view = recycler.getViewForPosition(position);
        } catch (final IndexOutOfBoundsException e) {
            return;
        }

        final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();
        final int horizontalMargin = layoutParams.leftMargin + layoutParams.rightMargin;
        final int verticalMargin = layoutParams.topMargin + layoutParams.bottomMargin;

        // Marking the insets dirty before calculateItemDecorationsForChild makes decorations be
        // recomputed rather than read from a stale cache.
        markInsetsDirty(layoutParams);

        calculateItemDecorationsForChild(view, itemDecorationRect);

        final int horizontalDecorations = getRightDecorationWidth(view) + getLeftDecorationWidth(view);
        final int verticalDecorations = getTopDecorationHeight(view) + getBottomDecorationHeight(view);

        // Padding, margins and decorations are subtracted from the available size; on the
        // scrolling axis getChildMeasureSpec lets the child choose its own size.
        view.measure(
                getChildMeasureSpec(
                        widthTargetSize,
                        horizontalPadding + horizontalMargin + horizontalDecorations,
                        layoutParams.width,
                        canScrollHorizontally()),
                getChildMeasureSpec(
                        heightTargetSize,
                        verticalPadding + verticalMargin + verticalDecorations,
                        layoutParams.height,
                        canScrollVertically()));

        // Stores the full space the item takes in the list: its decorated size plus its margins.
        measuredSizesHolder[0] = getDecoratedMeasuredWidth(view) + layoutParams.leftMargin + layoutParams.rightMargin;
        measuredSizesHolder[1] = getDecoratedMeasuredHeight(view) + layoutParams.bottomMargin + layoutParams.topMargin;

        // Marked again after measuring, so the real layout pass recomputes the insets instead of
        // keeping the ones from this measurement.
        markInsetsDirty(layoutParams);

        // Returns the view to the pool so that layout can reuse it.
        recycler.recycleView(view);
    }

    private static void markInsetsDirty(final RecyclerView.LayoutParams layoutParams) {
        if (!insetsDirtyAvailable) {
            return;
        }

        try {
            if (insetsDirtyField == null) {
                // The field is looked up once and cached statically; if it is missing or
                // inaccessible, the feature is switched off for good.
                insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(layoutParams, true);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
            disableInsetsDirty();
        }
    }

    /**
     * Warns only once, because later calls to markInsetsDirty return early.
     */
    private static void disableInsetsDirty() {
        insetsDirtyAvailable = false;
        Log.w("LinearLayoutManager", "Can't make LayoutParams insets dirty, decorations measurements might be incorrect");
    }

    private void skipMeasure(final int position) {
        // Items beyond the state's item count are not measured; the cached sizes are reused.
    }
}
