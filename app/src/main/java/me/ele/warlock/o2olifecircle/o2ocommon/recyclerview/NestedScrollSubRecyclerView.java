/*
 * A nested list that registers with the nearest ScrollableParent ancestor when attached to a
 * window and unregisters when detached, so the parent can hand it scroll amounts. Each request is
 * applied with scrollBy and answered with the delta RecyclerView reports through onScrolled after
 * it actually moves. A request is honoured only when the parent's last touch-down point lies
 * inside this view's visible rectangle.
 */
package me.ele.warlock.o2olifecircle.o2ocommon.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewParent;

public class NestedScrollSubRecyclerView extends RecyclerView implements Scrollable {

    public ScrollableParent mScrollableParent;
    public int mScrolledX;
    public int mScrolledY;

    public NestedScrollSubRecyclerView(Context context) {
        super(context);
    }

    public NestedScrollSubRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollSubRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reused on every scroll request so the visibility check allocates nothing.
     */
    public Rect mTmpRect = new Rect();
    @Override
    public void onScrolled(int dx, int dy) {
        mScrolledX = dx;
        mScrolledY = dy;
    }

    @Override
    public int scrollVerticallyBy(int dy, @Nullable int[] consumed) {

        // Only handles a visible list with a non-empty Adapter that contains the touch-down point
        if (consumed != null && getGlobalVisibleRect(mTmpRect)
                && mTmpRect.contains(consumed[0], consumed[1])
                && getVisibility() == VISIBLE
                && getAdapter() != null
                && getAdapter().getItemCount() > 0) {
            // Reset first, so a scrollBy that moves nothing, and so never triggers onScrolled,
            // yields 0. For example, asking for dy=50 with 20 pixels left returns 20, and the
            // parent passes the remaining 30 to its next child.
            mScrolledY = 0;
            scrollBy(0, dy);
            return mScrolledY;
        }

        return 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, @Nullable int[] consumed) {
        if (consumed != null && getGlobalVisibleRect(mTmpRect)
                && mTmpRect.contains(consumed[0], consumed[1]) && getVisibility() == VISIBLE
                && getAdapter() != null
                && getAdapter().getItemCount() > 0) {
            mScrolledX = 0;
            scrollBy(dx, 0);
            return mScrolledX;
        }
        return 0;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Walks up the view tree and registers only with the nearest ScrollableParent; if none is
        // found, mScrollableParent stays null.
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
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration from onAttachedToWindow, so a detached view is no longer asked
        // to scroll.
        if (mScrollableParent != null) {
            mScrollableParent.removeScrollableChild(this);
            mScrollableParent = null;
        }
    }
}
