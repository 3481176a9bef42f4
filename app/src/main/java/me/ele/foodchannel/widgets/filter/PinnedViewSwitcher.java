/*
 * Moves one bound view between two containers as a RecyclerView scrolls or lays out, choosing the
 * container by comparing the target container's top with a threshold. Both the scroll listener and
 * the layout-change listener call updatePlacement. bindTarget must run first, because
 * updatePlacement returns at once while targetContainer is null. Each move removes the view before
 * adding it elsewhere, since an Android view can have only one parent.
 */
package me.ele.foodchannel.widgets.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 源container的子view滚动到一定位置时moveTo目标容器，这样可以实现z坐标的变化控制覆盖关系
 * 同时这个目标容器与另一个container使用同样的排版构成一个sticky
 * 所以这个moving view其实会在滚动中体验起来移动到另外一个container，从而吸顶
 *
 */
public class PinnedViewSwitcher {

    private ViewGroup targetContainer;
    private int threshold;
    private FrameLayout originalContainer;
    private View movingView;
    private int layoutTop;
    private int layoutBottom;
    /**
     * Only updatePlacement reads this flag, so moveToTarget still moves the view when it is false.
     */
    private boolean enabled = true;

    /**
     * moving view needs to prepend to toppinned container first
     *
     * @param recyclerView
     * @param toppinned
     */
    public PinnedViewSwitcher(RecyclerView recyclerView, FrameLayout toppinned) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updatePlacement();
            }
        });
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // These bounds are stored before updatePlacement runs, so its estimate for a
                // detached target container uses the new values.
                layoutTop = top;
                layoutBottom = bottom;
                updatePlacement();
            }
        });
        this.originalContainer = toppinned;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void moveToTarget() {
        if (targetContainer == null) {
            return;
        }
        // Moves the view only when it sits in the original container and not in the target, and
        // does not check the threshold.
        if (originalContainer.indexOfChild(movingView) == -1) {
            return;
        }
        if (targetContainer.indexOfChild(movingView) != -1) {
            return;
        }
        originalContainer.removeView(movingView);
        targetContainer.addView(movingView);
    }

    private void updatePlacement() {
        if (targetContainer == null || !enabled) {
            return;
        }
        int targetTop;
        if (ViewCompat.isAttachedToWindow(targetContainer)) {
            targetTop = targetContainer.getTop();
        } else {
            // For a detached target container, getTop gives its last position. If that was nearer
            // the RecyclerView's bottom than its top, the container counts as far down; otherwise
            // it counts as scrolled past. For example, with layoutTop 0, layoutBottom 1000 and a
            // target top of 900, 100 < 900, so targetTop becomes Integer.MAX_VALUE.
            if (movingView.getWidth() > 0 && movingView.getHeight() > 0) {
                boolean scrollIn = Math.abs(targetContainer.getTop() - layoutBottom) <
                        Math.abs(targetContainer.getTop() - layoutTop);
                if (scrollIn) {
                    targetTop = Integer.MAX_VALUE;
                } else {
                    targetTop = -1;
                }
            } else {
                // A moving view with no size yet counts as not scrolled past, so it ends up in the
                // target container.
                targetTop = Integer.MAX_VALUE;
            }
        }

        // Below the threshold the view goes to the original container; at or above it, the view
        // goes to the target. The membership checks make repeat calls do nothing once the view is
        // placed.
        if (targetTop < threshold && originalContainer.indexOfChild(movingView) == -1
                && targetContainer.indexOfChild(movingView) != -1) {
            targetContainer.removeView(movingView);
            originalContainer.addView(movingView);
        } else if (targetTop >= threshold
                && originalContainer.indexOfChild(movingView) != -1
                && targetContainer.indexOfChild(movingView) == -1) {
            originalContainer.removeView(movingView);
            targetContainer.addView(movingView);
        }
    }

    public ViewGroup getOriginalContainer() {
        return originalContainer;
    }

    public View bindTarget(View view, ViewGroup targetContainer) {
        this.targetContainer = targetContainer;
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (PinnedViewSwitcher.this.targetContainer != null && view != null) {
                    // 目标容器的最小高度与移动的view保持一致
                    PinnedViewSwitcher.this.targetContainer.setMinimumHeight(view.getHeight());
                }
            }
        });
        movingView = view;
        return targetContainer;
    }

    /**
     * This is compared with getTop in pixels. The default is 0, so the -1 used for a detached
     * container still falls below it.
     */
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}
