package me.ele.order.ui.detail.behavior;

import android.view.View;

/**
 * The order detail sheet under the names that the order pages use. The dragging, settling and
 * callbacks are those of {@link me.ele.orderdetail.ui.behavior.TwoStagesBottomSheetBehavior}.
 * In two-stage mode the sheet stops at {@link #SECOND_STAGE_OFFSET} before it collapses; a release
 * there reaches every {@link SettleListener}.
 */
public class TwoStagesBottomSheetBehavior<V extends View> extends me.ele.orderdetail.ui.behavior.TwoStagesBottomSheetBehavior<V> {

    /** Top of the sheet when it is expanded, in pixels. */
    public static final int EXPANDED_OFFSET = expandedOffset;
    /** Top of the sheet at its second stage, in pixels. */
    public static final int SECOND_STAGE_OFFSET = peekOffset;

    public interface BottomSheetCallback extends me.ele.orderdetail.ui.behavior.TwoStagesBottomSheetBehavior.BottomSheetCallback {
    }

    public interface SettleListener {
        void onSettled(TwoStagesBottomSheetBehavior behavior);
    }

    /** Told when a release at the second stage asks for a refresh. */
    public interface RefreshCallback {
        void onRefresh(TwoStagesBottomSheetBehavior behavior);
    }

    public void addCallback(BottomSheetCallback callback) {
        addBottomSheetCallback(callback);
    }

    public void addSettleListener(final SettleListener listener) {
        addRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(me.ele.orderdetail.ui.behavior.TwoStagesBottomSheetBehavior behavior) {
                listener.onSettled(TwoStagesBottomSheetBehavior.this);
            }
        });
    }

    public void addRefreshListener(final RefreshCallback callback) {
        addRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(me.ele.orderdetail.ui.behavior.TwoStagesBottomSheetBehavior behavior) {
                callback.onRefresh(TwoStagesBottomSheetBehavior.this);
            }
        });
    }

    public void setTwoStage(boolean twoStage) {
        setFitToContents(twoStage);
    }
}
