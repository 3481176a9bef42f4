/*
 * Holds sticky header views as real children so they can be measured, get appear and disappear
 * callbacks and take touches, while the painting is left to StickyItemDecoration on the
 * RecyclerView canvas. Measuring gives each child the parent's width spec and an unspecified
 * height, and notifies the height listener when any child's height changed. Touches are handed to
 * the outer RecyclerView, and any invalidation under a header invalidates the RecyclerView so it
 * repaints.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import me.ele.R;

public class StickyLayout extends FrameLayout {

    private ViewGroup mOuterRecyclerView;

    private ISectionHeightListener mHeightListener;

    public StickyLayout(@NonNull Context context) {
        super(context);
    }

    public void setRecyclerView(ViewGroup recyclerView) {
        this.mOuterRecyclerView = recyclerView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only children with a pending layout request are laid out again, at their current left
        // and top, keeping the position drawSection gave them.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.isLayoutRequested()) {
                child.layout(child.getLeft(), child.getTop(), child.getLeft() + child.getMeasuredWidth(), child.getTop() + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean layoutNeeded = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int lastHeight = child.getMeasuredHeight();
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // If a header's natural height changed, for example after new content, the listener is
            // told so the reserved item gaps can be recomputed.
            child.measure(widthMeasureSpec, heightSpec);
            if (lastHeight != child.getMeasuredHeight()) {
                layoutNeeded = true;
            }

        }
        int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSpec = View.MeasureSpec.getSize(heightMeasureSpec);
        // This layout takes exactly the size offered, regardless of its children.
        setMeasuredDimension(widthSpecSize, heightSpec);
        if (layoutNeeded && mHeightListener != null) {
            mHeightListener.onSectionHeightUpdated();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        Object obj = child.getTag(R.id.mus_recycler_sticky_holder);
        if (!(obj instanceof CellViewHolder)) {
            return;
        }
        // Exceptions from the appear callback are swallowed so they cannot break adding the view.
        try {
            ((CellViewHolder) obj).onWidgetViewAppear();
        } catch (Throwable e) {
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        Object obj = child.getTag(R.id.mus_recycler_sticky_holder);
        if (!(obj instanceof CellViewHolder)) {
            return;
        }
        try {
            ((CellViewHolder) obj).onWidgetViewDisappear();
        } catch (Throwable e) {
        }
    }

    public void setHeightUpdateListener(ISectionHeightListener listener) {
        this.mHeightListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mOuterRecyclerView == null ? false : mOuterRecyclerView.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are dispatched to the RecyclerView, so gestures that start on a header still
        // scroll the list.
        return mOuterRecyclerView == null ? false : mOuterRecyclerView.dispatchTouchEvent(event);
    }



    @Override
    public void onDescendantInvalidated(@NonNull View child, @NonNull View target) {
        super.onDescendantInvalidated(child, target);
        if (mOuterRecyclerView != null) {
            // A header's change appears only when the RecyclerView redraws, because the
            // RecyclerView paints headers in onDrawOver.
            mOuterRecyclerView.invalidate();
        }
    }

    /**
     * Left empty so headers are not painted a second time at their own position.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn by StickyItemDecoration onto the RecyclerView's canvas.
    }
}
