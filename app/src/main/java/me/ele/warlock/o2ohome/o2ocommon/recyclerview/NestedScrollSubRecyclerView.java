/*
 * Inner RecyclerView that takes scroll distance from a ScrollableParent ancestor when the last
 * touch-down point lies inside it. On attach it registers with the nearest such ancestor and on
 * detach it unregisters. It reports consumed distance from what onScrolled records after scrollBy.
 */
package me.ele.warlock.o2ohome.o2ocommon.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewParent;

/**
 * @file: NestedScrollSubRecyclerView
 * @brief: 嵌套滚动的recyclerview
 */
public class NestedScrollSubRecyclerView extends RecyclerView implements Scrollable {

    public NestedScrollSubRecyclerView(Context context) {
        super(context);
    }

    public NestedScrollSubRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollSubRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ScrollableParent mScrollableParent;

    private int mScrolledX;
    private int mScrolledY;

    /**
     * RecyclerView calls this after it actually scrolls, with the moved amount, which the
     * Scrollable methods read back.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        mScrolledX = dx;
        mScrolledY = dy;
    }

    private Rect mTmpRect = new Rect();

    @Override
    public int scrollVerticallyBy(int dy, int[] touchPoint) {
        if (touchPoint == null) {
            return 0;
        }

        // Distance is taken only when the touch point lies in the on-screen rect and the list is
        // visible with at least one item; otherwise 0 is reported. The rect is reused to avoid an
        // allocation per scroll step.
        if (getGlobalVisibleRect(mTmpRect) && mTmpRect.contains(touchPoint[0], touchPoint[1])
                && getVisibility() == VISIBLE && getAdapter() != null && getAdapter().getItemCount() > 0) {
            // Reset first because onScrolled is not called when nothing moves, so the stale value
            // of an earlier scroll would otherwise be reported.
            mScrolledY = 0;
            scrollBy(0, dy);
            return mScrolledY;
        } else {
            return 0;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, int[] touchPoint) {
        if (touchPoint == null) {
            return 0;
        }

        if (getGlobalVisibleRect(mTmpRect) && mTmpRect.contains(touchPoint[0], touchPoint[1])
                && getVisibility() == VISIBLE && getAdapter() != null && getAdapter().getItemCount() > 0) {
            mScrolledX = 0;
            scrollBy(dx, 0);
            return mScrolledX;
        } else {
            return 0;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Walks up the view tree and registers with the first ScrollableParent only, appending
        // this view to that parent's child order.
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof ScrollableParent) {
                mScrollableParent = (ScrollableParent) parent;
                mScrollableParent.addScrollableChild(this);
                break;
            }
            parent = parent.getParent();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mScrollableParent != null) {
            mScrollableParent.removeScrollableChild(this);
            mScrollableParent = null;
        }
    }
}
