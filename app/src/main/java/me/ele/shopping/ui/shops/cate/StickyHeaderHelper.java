/*
 * Keeps a header pinned while a RecyclerView scrolls by moving one child between two parents. One
 * parent is a placeholder FrameLayout made by wrapWithContainer; the other is an outer container
 * passed to the constructor. Scroll and layout events from the list call updateStickyPosition,
 * which compares the placeholder's top with the sticky offset and moves the child to the matching
 * parent. Nothing moves until wrapWithContainer has run, and setEnabled(false) leaves the child
 * wherever it currently is.
 */
package me.ele.shopping.ui.shops.cate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class StickyHeaderHelper {
    private static transient IpChange $ipChange = null;
    /**
     * The caller-supplied outer parent, which holds the child while it is pinned.
     */
    private FrameLayout container;
    private boolean enabled = true;
    /**
     * The list's top and bottom from its latest layout pass. These are used only when the
     * placeholder is detached from the window.
     */
    private int layoutBottom;
    private int layoutTop;
    private View movableView;
    /**
     * Placeholder tops below this value pin the child. It is set through setStickyOffset and
     * defaults to 0.
     */
    private int pinThreshold;
    private FrameLayout stickyContainer;

    public StickyHeaderHelper(RecyclerView recyclerView, FrameLayout container) {
        // Any scroll, in either direction, re-evaluates the pin state.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (AndroidInstantRuntime.support($ipChange, "39707")) {
                    $ipChange.ipc$dispatch("39707", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                    return;
                }
                StickyHeaderHelper.this.updateStickyPosition();
            }
        });
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (AndroidInstantRuntime.support($ipChange, "39726")) {
                    $ipChange.ipc$dispatch("39726", new Object[]{this, v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)});
                    return;
                }
                // The new edges are stored before updating, so the detached-placeholder check uses
                // current bounds.
                StickyHeaderHelper.this.layoutTop = top;
                StickyHeaderHelper.this.layoutBottom = bottom;
                StickyHeaderHelper.this.updateStickyPosition();
            }
        });
        this.container = container;
    }

    public void setEnabled(boolean enabled) {
        if (AndroidInstantRuntime.support($ipChange, "39793")) {
            $ipChange.ipc$dispatch("39793", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        this.enabled = enabled;
    }

    /**
     * Forces the child back into the placeholder if it sits in the outer container, ignoring
     * scroll position and the enabled flag. A later scroll or layout event may pin it again.
     */
    public void refresh() {
        if (AndroidInstantRuntime.support($ipChange, "39774")) {
            $ipChange.ipc$dispatch("39774", new Object[]{this});
            return;
        }
        if (this.stickyContainer != null && this.container.indexOfChild(this.movableView) != -1 && this.stickyContainer.indexOfChild(this.movableView) == -1) {
            this.container.removeView(this.movableView);
            this.stickyContainer.addView(this.movableView);
        }
    }

    private void updateStickyPosition() {
        if (AndroidInstantRuntime.support($ipChange, "39780")) {
            $ipChange.ipc$dispatch("39780", new Object[]{this});
        } else if (this.stickyContainer != null && this.enabled) {
            // MAX_VALUE is never below any threshold. So a detached placeholder whose child is
            // unmeasured, or which lies nearer the bottom edge, always leads to unpinning.
            int top = Integer.MAX_VALUE;
            if (ViewCompat.isAttachedToWindow(this.stickyContainer)) {
                top = this.stickyContainer.getTop();
            } else if (this.movableView.getWidth() > 0 && this.movableView.getHeight() > 0
                    && Math.abs(this.stickyContainer.getTop() - this.layoutBottom) >= Math.abs(this.stickyContainer.getTop() - this.layoutTop)) {
                // Detached but measured: pin unless it is nearer the bottom edge.
                top = -1;
            }
            // With a threshold of 120, a placeholder top of 80 moves the child into the outer
            // container, and scrolling until the top is 150 moves it back. Both branches first
            // check where the child currently is, so repeated events cause no extra moves.
            if (top < this.pinThreshold && this.container.indexOfChild(this.movableView) == -1 && this.stickyContainer.indexOfChild(this.movableView) != -1) {
                this.stickyContainer.removeView(this.movableView);
                this.container.addView(this.movableView);
            } else if (top >= this.pinThreshold && this.container.indexOfChild(this.movableView) != -1 && this.stickyContainer.indexOfChild(this.movableView) == -1) {
                this.container.removeView(this.movableView);
                this.stickyContainer.addView(this.movableView);
            }
        }
    }

    public ViewGroup getContainer() {
        if (AndroidInstantRuntime.support($ipChange, "39769")) {
            return (ViewGroup) $ipChange.ipc$dispatch("39769", new Object[]{this});
        }
        return this.container;
    }

    public View wrapWithContainer(final View child) {
        if (AndroidInstantRuntime.support($ipChange, "39803")) {
            return (View) $ipChange.ipc$dispatch("39803", new Object[]{this, child});
        }
        // Each call creates a new placeholder, so only the most recently wrapped child is tracked.
        this.stickyContainer = new FrameLayout(child.getContext());
        // Full parent width and content height. The same params object is reused when the child is
        // added below.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
        this.stickyContainer.setLayoutParams(layoutParams);
        child.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (AndroidInstantRuntime.support($ipChange, "39660")) {
                    $ipChange.ipc$dispatch("39660", new Object[]{this, v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)});
                    return;
                }
                // Keeps the placeholder at least as tall as the child. The placeholder therefore
                // keeps its height in the list after the child moves to the outer container, and
                // the rows below it do not jump.
                StickyHeaderHelper.this.stickyContainer.setMinimumHeight(child.getHeight());
            }
        });
        this.stickyContainer.addView(child, layoutParams);
        this.movableView = child;
        // The returned view is the placeholder, now holding the child, and it is what belongs in
        // the list.
        return this.stickyContainer;
    }

    public void setStickyOffset(int offset) {
        if (AndroidInstantRuntime.support($ipChange, "39798")) {
            $ipChange.ipc$dispatch("39798", new Object[]{this, Integer.valueOf(offset)});
            return;
        }
        // The offset is compared against the placeholder's top in its parent's coordinates, as
        // getTop reports it.
        this.pinThreshold = offset;
    }
}
