package me.ele.order.ui.detail.behavior;

import android.view.View;

/**
 * The order detail sheet under the names that the order pages use. The dragging, settling and
 * callbacks are those of {@link me.ele.orderdetail.ui.behavior.TwoStagesBottomSheetBehavior}.
 * In two-stage mode the sheet stops at {@link #STAGE_TWO_OFFSET} before it collapses; a release
 * there reaches every {@link SettleListener}.
 */
public class TwoStagesBottomSheetBehavior<V extends View> extends me.ele.orderdetail.ui.behavior.TwoStagesBottomSheetBehavior<V> {

    /** Top of the sheet when it is expanded, in pixels. */
    public static final int EXPANDED_OFFSET = expandedOffset;
    /** Top of the sheet at its second stage, in pixels. */
    public static final int STAGE_TWO_OFFSET = peekOffset;

    public interface BottomSheetCallback extends me.ele.orderdetail.ui.behavior.TwoStagesBottomSheetBehavior.BottomSheetCallback {
    }

    public interface SettleListener {
        void onSettled(TwoStagesBottomSheetBehavior behavior);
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

    public void setTwoStage(boolean twoStage) {
        setFitToContents(twoStage);
    }
}
