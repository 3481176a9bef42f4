/*
 * Inner RecyclerView that registers with its nearest ScrollableParent ancestor while attached and
 * scrolls its own content when that parent hands it a delta. It acts only when the given location
 * lies inside its visible rectangle, and reports as consumed the distance its onScrolled callback
 * recorded during the scroll.
 */
package me.ele.warlock.o2okb.o2ocommon.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

/**
 * NestedScrollSubRecyclerView is used to scroll its content through its parentRecyclerView.
 */

public class NestedScrollSubRecyclerView extends RecyclerView implements Scrollable {

    private Rect mTmpRect = new Rect();
    private ScrollableParent mScrollableParent;
    private int mScrolledX;
    private int mScrolledY;

    public NestedScrollSubRecyclerView(Context context) {
        super(context);
    }

    public NestedScrollSubRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollSubRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Last scroll distances reported by RecyclerView; the scroll methods read them back to
        // learn how far scrollBy really moved.
        mScrolledX = dx;
        mScrolledY = dy;
    }

    /**
     * @param location normally is an event's location.
     * @return the scrolled distance
     */
    @Override
    public int scrollVerticallyBy(int dy, int[] location) {
        int dyConsume = 0;
        if (location != null && getGlobalVisibleRect(mTmpRect) && mTmpRect.contains(location[0], location[1])) {
            // An invisible list, or one with no adapter or no items, consumes nothing even when
            // the gesture is over it.
            if (getVisibility() != View.VISIBLE || getAdapter() == null || getAdapter().getItemCount() <= 0) {
                return dyConsume;
            }

            // Reset so that a scrollBy that moves nothing leaves 0. Example: dy 40 with only 15
            // pixels left before the end records 15, which is returned, leaving 25 for the caller.
            mScrolledY = 0;
            scrollBy(0, dy);
            dyConsume = mScrolledY;
        }

        return dyConsume;
    }

    @Override
    public int scrollHorizontallyBy(int dx, int[] location) {
        int dxConsume = 0;
        if (location != null && getGlobalVisibleRect(mTmpRect) && mTmpRect.contains(location[0], location[1])) {
            if (getVisibility() != View.VISIBLE || getAdapter() == null || getAdapter().getItemCount() <= 0) {
                return dxConsume;
            }

            mScrolledX = 0;
            scrollBy(dx, 0);
            dxConsume = mScrolledX;
        }

        return dxConsume;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewParent parent = getParent();
        // Registers with the nearest ScrollableParent only, and keeps the reference so detaching
        // unregisters from the same parent.
        while (parent != null) {
            if (parent instanceof ScrollableParent) {
                mScrollableParent = (ScrollableParent) parent;
                mScrollableParent.addScrollableChild(this);
                break;
            } else {
                parent = parent.getParent();
            }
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
