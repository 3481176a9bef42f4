/*
 * Splits vertical nested scrolling between a feed list and the page section under it. The first
 * child of this view is cached as a container whose child 0 must be a RecyclerView and child 1 an
 * LMagexView. onNestedPreScroll uses their visible rectangles and the list's last fully shown item
 * to decide whether a gesture moves the list, moves this outer view, or falls to the default
 * handling. onStartNestedScroll has to run first, since it is what sets the container.
 */
package me.ele.alsccarts.feeds;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.container.LMagexView;

public class SpecialNestScrollView extends NestedScrollView {

    private transient static IpChange $ipChange;

    /**
     * Set from child 0 on every nested-scroll start; while it is null, onNestedPreScroll does
     * nothing.
     */
    private ViewGroup mContainer;

    public SpecialNestScrollView(@NonNull Context context) {
        this(context, null);
    }

    public SpecialNestScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SpecialNestScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        if (AndroidInstantRuntime.support($ipChange, "26574")) {
            return (Boolean) $ipChange.ipc$dispatch("26574", new Object[]{this, child, target, axes, Integer.valueOf(type)});
        }
        if (getChildCount() > 0) {
            mContainer = (ViewGroup) getChildAt(0);
        }
        // Accepts every nested scroll regardless of axes or type.
        return true;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (AndroidInstantRuntime.support($ipChange, "26528")) {
            $ipChange.ipc$dispatch("26528", new Object[]{this, target, Integer.valueOf(dx), Integer.valueOf(dy), consumed, Integer.valueOf(type)});
            return;
        }
        // If the container has fewer than two children, or its second child is not an LMagexView,
        // nothing is consumed and the superclass is not consulted.
        if (mContainer != null && mContainer.getChildCount() > 1) {
            boolean hasMore;
            RecyclerView recyclerView = (RecyclerView) mContainer.getChildAt(0);
            if (mContainer.getChildAt(1) instanceof LMagexView) {
                LMagexView mageXView = (LMagexView) mContainer.getChildAt(1);
                Rect rect = new Rect();
                // getLocalVisibleRect is true when any part of the view is on screen, and a
                // rect.top of 0 means its top edge is not clipped.
                boolean isMageXViewVisible = mageXView.getLocalVisibleRect(rect);
                Rect rect1 = new Rect();
                boolean isRecyclerVisible = recyclerView.getLocalVisibleRect(rect1);

                if (dy > 0) {
                    // The bottom is reached when the last fully visible position equals itemCount
                    // - 1, e.g. position 9 of 10 items. The casts require a LinearLayoutManager
                    // and an attached adapter.
                    boolean isBottomReached = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() == (recyclerView.getAdapter().getItemCount() - 1);
                    hasMore = !isBottomReached;
                    // Once the list is exhausted and the lower section's top is showing, this view
                    // scrolls by the whole delta and reports it consumed.
                    if (isMageXViewVisible && rect.top == 0 && !hasMore) {
                        this.scrollBy(0, dy);
                        consumed[1] = dy;
                    } else if (hasMore) {
                        recyclerView.scrollBy(0, dy);
                        consumed[1] = dy;
                    } else {
                        super.onNestedPreScroll(target, dx, dy, consumed, type);
                    }
                } else {
                    // For dy <= 0, this view scrolls back while the lower section's top is showing
                    // and the list is either off screen or has its top clipped. Once the list's
                    // top edge is back in view, the default handling takes over.
                    if (isMageXViewVisible && rect.top == 0 && (!isRecyclerVisible || rect1.top != 0)) {
                        this.scrollBy(0, dy);
                        consumed[1] = dy;
                    } else {
                        super.onNestedPreScroll(target, dx, dy, consumed, type);
                    }
                }
            }
        }

    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (AndroidInstantRuntime.support($ipChange, "26551")) {
            $ipChange.ipc$dispatch("26551", new Object[]{this, target, Integer.valueOf(dxConsumed), Integer.valueOf(dyConsumed), Integer.valueOf(dxUnconsumed), Integer.valueOf(dyUnconsumed), Integer.valueOf(type)});
            return;
        }
        // Delegates unchanged; only the pre-scroll phase is customized.
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        if (AndroidInstantRuntime.support($ipChange, "26586")) {
            $ipChange.ipc$dispatch("26586", new Object[]{this, target, Integer.valueOf(type)});
            return;
        }
        super.onStopNestedScroll(target, type);
    }
}
