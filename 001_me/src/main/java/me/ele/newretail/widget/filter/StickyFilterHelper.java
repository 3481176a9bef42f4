/*
 * Moves a filter view between two parents as a RecyclerView scrolls. While the container given to
 * attachSticky is at or below stickyOffset, the view lives in that container. Once the container's
 * top goes above stickyOffset, the view moves into the FrameLayout given at construction. Each
 * scroll event re-runs updateStickyState, which also posts BooleanPair events on EventBusManager
 * when the view moves or the container sits low enough. attachSticky must be called first, because
 * every path returns early while stickyContainer is null.
 */
package me.ele.newretail.widget.filter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.base.ActivityTracker;
import me.ele.base.EventBusManager;
import me.ele.base.utils.ScreenUtils2;
import me.ele.newretail.channel.tabstyle.TabBarMetrics;
import me.ele.newretail.common.model.BooleanPair;
import me.ele.newretail.helper.FilterViewAnimationHelper;

public class StickyFilterHelper {

    private Activity activity;
    private ViewGroup stickyContainer;
    private View stickyView;
    private int headerHeight;
    private boolean stickyFlag;
    private ViewGroup originalParent;
    private int stickyOffset;
    private boolean enabled = true;
    private int[] locationInWindow = new int[2];
    /**
     * Window y of the sticky view, taken when the runnable posted by attachSticky runs; it stays 0
     * until then.
     */
    private int anchorTop = 0;
    /**
     * The RecyclerView's last bounds from its layout listener, used to estimate where the
     * container went once it is detached.
     */
    private int lastTop, lastBottom;

    public StickyFilterHelper(RecyclerView recyclerView, FrameLayout recyclerParent) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateStickyState();
            }
        });
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                lastTop = top;
                lastBottom = bottom;
            }
        });
        originalParent = recyclerParent;
        activity = ActivityTracker.getInstance2().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Stays 0 when no activity is current, which removes the extra headerHeight allowance in
        // updateStickyState.
        headerHeight = TabBarMetrics.getTabBarHeight(false) + TabBarMetrics.getTopInset(activity, false);
    }

    public void setStickyFlag(boolean newRetailCategory) {
        stickyFlag = newRetailCategory;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void attachToContainer() {
        // Acts only when originalParent currently holds the view; a null stickyView also returns
        // here because indexOfChild finds nothing.
        if (stickyContainer == null || originalParent.indexOfChild(stickyView) == -1) {
            return;
        }

        if (stickyContainer.indexOfChild(stickyView) == -1) {
            originalParent.removeView(stickyView);
            stickyContainer.addView(stickyView);
        }
    }

    private void updateStickyState() {
        if (null == stickyContainer || !enabled) {
            return;
        }

        int parentTop;
        if (ViewCompat.isAttachedToWindow(stickyContainer)) {
            parentTop = stickyContainer.getTop();
        } else {
            if (stickyView.getWidth() > 0 && stickyView.getHeight() > 0) {
                // The container is detached, so this estimates which edge of the list it left
                // from. Example: container top 1800, lastTop 0, lastBottom 1900 gives 100 < 1800,
                // so MAX_VALUE treats it as below the offset and the view returns to the
                // container. A top nearer lastTop gives -1, and the view stays in originalParent.
                parentTop = Math.abs(stickyContainer.getTop() - lastBottom) < Math.abs(stickyContainer.getTop() - lastTop) ? Integer.MAX_VALUE : -1;
            } else {
                // A view with no size yet is treated as not scrolled past.
                parentTop = Integer.MAX_VALUE;
            }
        }

        if (parentTop < stickyOffset && originalParent.indexOfChild(stickyView) == -1
                && stickyContainer.indexOfChild(stickyView) != -1) {
            stickyContainer.removeView(stickyView);
            originalParent.addView(stickyView);
            if (!stickyFlag) {
                EventBusManager.getDefault().post(new BooleanPair(false, false));
            }
        } else if (parentTop >= stickyOffset && originalParent.indexOfChild(stickyView) != -1
                && stickyContainer.indexOfChild(stickyView) == -1) {
            // 视图仍高于初始位置的一半且未超出头部高度时，暂不移回
            if (stickyFlag) {
                stickyView.getLocationInWindow(locationInWindow);
                // Example: anchorTop 600 and a window y of 250 (below 300), with parentTop under
                // stickyOffset plus headerHeight, keeps the view in originalParent for now.
                if (locationInWindow[1] < anchorTop * 0.5f && parentTop < stickyOffset + headerHeight) {
                    return;
                }
            }

            originalParent.removeView(stickyView);
            if (stickyView instanceof NRSortFilterView) {
                FilterViewAnimationHelper helper = ((NRSortFilterView)stickyView).getAnimationHelper();
                if (helper != null) {
                    helper.attachToContainer();
                }
            }
            // Translation is reset before re-adding so the view lands at the container's origin.
            stickyView.setTranslationY(0);
            stickyContainer.addView(stickyView);

            EventBusManager.getDefault().post(new BooleanPair(true, true));
        } else if (stickyFlag) {
            if (parentTop > ScreenUtils2.getActionBarHeight(activity) + TabBarMetrics.getTabBarHeight(false)) {
                EventBusManager.getDefault().post(new BooleanPair(true, true));
            }
        } else {
            if (parentTop > ScreenUtils2.getActionBarHeight(activity)) {
                EventBusManager.getDefault().post(new BooleanPair(true, true));
            }
        }
    }

    public ViewGroup getHeader() {
        return originalParent;
    }

    public View attachSticky(View stickyView, ViewGroup stickyContainer) {
        this.stickyContainer = stickyContainer;
        stickyView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Keeps the container at least as tall as the view, so it does not collapse after
                // the view is moved to originalParent.
                StickyFilterHelper.this.stickyContainer.setMinimumHeight(stickyView.getHeight());
            }
        });
        this.stickyView = stickyView;
        stickyView.post(new Runnable() {
            @Override
            public void run() {
                StickyFilterHelper.this.stickyView.getLocationInWindow(locationInWindow);
                anchorTop = locationInWindow[1];
            }
        });
        return this.stickyContainer;
    }

    public void setStickyOffset(int offset) {
        this.stickyOffset = offset;
    }
}
