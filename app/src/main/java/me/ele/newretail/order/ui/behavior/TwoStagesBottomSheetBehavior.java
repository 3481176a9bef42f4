package me.ele.newretail.order.ui.behavior;

import android.view.View;

/**
 * The retail order detail sheet: the dragging, settling and callbacks are those of
 * {@link me.ele.orderdetail.ui.behavior.TwoStagesBottomSheetBehavior}. A pull that reaches the
 * refresh point reaches each {@link OnRefreshListener} while refreshing is enabled; {@link #finishRefresh()} ends it and expands the sheet again.
 */
public class TwoStagesBottomSheetBehavior<V extends View> extends me.ele.orderdetail.ui.behavior.TwoStagesBottomSheetBehavior<V> {

    /** Top of the sheet at its second (half expanded) stage, in pixels. */
    public static final int halfExpandedOffset = peekOffset;

    private boolean refreshEnabled = true;
    private boolean refreshing;

    public interface BottomSheetCallback extends me.ele.orderdetail.ui.behavior.TwoStagesBottomSheetBehavior.BottomSheetCallback {
    }

    public interface OnRefreshListener {
        void onRefresh(TwoStagesBottomSheetBehavior behavior);
    }

    public void addOnRefreshListener(final OnRefreshListener listener) {
        addRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(me.ele.orderdetail.ui.behavior.TwoStagesBottomSheetBehavior behavior) {
                if (refreshEnabled) {
                    refreshing = true;
                    listener.onRefresh(TwoStagesBottomSheetBehavior.this);
                }
            }
        });
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void finishRefresh() {
        if (refreshing) {
            refreshing = false;
            setState(STATE_EXPANDED);
        }
    }
}
