/*
 * Base RecyclerView adapter for shop rows that can show a feedback overlay on one row at a time. A
 * long press on a FeedbackViewHolder row, or a call through feedbackCallback, runs showFeedbackOn.
 * That method first asks canShowFeedback, closes any overlay open on another row, attaches a new
 * overlay to the row's view and records the row's position in selectedPosition. Visibility reports
 * from the overlay come back through the listener installed at bind time and go to
 * notifyFeedbackChanged, which passes them to changeListener or falls back to a plain item
 * refresh. A partial rebind carrying the TYPE_FEEDBACK payload fades the overlay out and clears
 * selectedPosition.
 */
package me.ele.newretail.widget.feedBack;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;

public abstract class BaseShopsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static transient IpChange $ipChange;
    /**
     * Lets rows or subclasses request an overlay without reaching the private showFeedbackOn. It
     * forwards straight to that method, so the same canShowFeedback check and single-overlay rule
     * apply.
     */
    protected FeedbackCallback feedbackCallback = new FeedbackCallback() {
        private static transient IpChange $ipChange;

        @Override // me.ele.newretail.widget.feedBack.BaseShopsAdapter.FeedbackCallback
        public void onFeedbackRequested(FeedbackViewHolder feedbackViewHolder) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9636")) {
                ipChange.ipc$dispatch("9636", new Object[]{this, feedbackViewHolder});
            } else {
                BaseShopsAdapter.this.showFeedbackOn(feedbackViewHolder);
            }
        }
    };
    protected ItemFeedbackListener changeListener;
    /**
     * Adapter position of the row whose overlay is open, or -1 when none is open. It is set in
     * showFeedbackOn and reset only by the TYPE_FEEDBACK payload bind, not by dismissFeedback.
     */
    protected int selectedPosition = -1;

    public void dismissFeedback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9537")) {
            ipChange.ipc$dispatch("9537", new Object[]{this});
            return;
        }
        // Does nothing when no row is selected. Otherwise it reports that row as hidden through
        // notifyFeedbackChanged and leaves selectedPosition unchanged here.
        int i = this.selectedPosition;
        if (i >= 0) {
            notifyFeedbackChanged(i, false);
        }
    }

    public void setChangeListener(ItemFeedbackListener itemFeedbackListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9592")) {
            ipChange.ipc$dispatch("9592", new Object[]{this, itemFeedbackListener});
        } else {
            this.changeListener = itemFeedbackListener;
        }
    }

    private void notifyFeedbackChanged(int i, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9549")) {
            ipChange.ipc$dispatch("9549", new Object[]{this, Integer.valueOf(i), Boolean.valueOf(z)});
            return;
        }
        // With a listener set, the listener alone decides how the row is refreshed. Without one,
        // notifyItemChanged without a payload leads to a full rebind through the two-argument
        // onBindViewHolder.
        ItemFeedbackListener itemFeedbackListener = this.changeListener;
        if (itemFeedbackListener != null) {
            itemFeedbackListener.onItemFeedbackChanged(i, z);
        } else {
            notifyItemChanged(i);
        }
    }

    /**
     * Returns true by default. As a public method it can be overridden to block every overlay,
     * since showFeedbackOn checks it first.
     */
    public boolean canShowFeedback() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "9545") ? ((Boolean) ipChange.ipc$dispatch("9545", new Object[]{this})).booleanValue() : true;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List<Object> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9560")) {
            ipChange.ipc$dispatch("9560", new Object[]{this, viewHolder, Integer.valueOf(i), list});
        } else if (CollectionUtils2.isCollectionEmpty(list)) {
            onBindViewHolder(viewHolder, i);
        } else if (viewHolder instanceof FeedbackViewHolder) {
            for (Object obj : list) {
                // Only the TYPE_FEEDBACK payload is handled; other payloads are ignored and the
                // row keeps its current content. The selection is cleared only when this row is
                // the selected one, so hiding a stale row leaves a newer selection intact.
                if ((obj instanceof String) && FeedbackViewHolder.TYPE_FEEDBACK.equals(obj)) {
                    FeedbackViewHolder feedbackViewHolder = (FeedbackViewHolder) viewHolder;
                    feedbackViewHolder.hideFeedback();
                    if (this.selectedPosition == feedbackViewHolder.getAdapterPosition()) {
                        this.selectedPosition = -1;
                    }
                }
            }
        }
    }

    private void showFeedbackOn(FeedbackViewHolder feedbackViewHolder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9602")) {
            ipChange.ipc$dispatch("9602", new Object[]{this, feedbackViewHolder});
        } else if (canShowFeedback()) {
            int i = this.selectedPosition;
            // Closing the old overlay is skipped when the same row is pressed again. At -1 no row
            // is open.
            if (i >= 0 && i != feedbackViewHolder.getAdapterPosition()) {
                notifyFeedbackChanged(this.selectedPosition, false);
            }
            // The row's itemView must be a ViewGroup, because the overlay is added as its child;
            // otherwise this cast throws ClassCastException.
            feedbackViewHolder.showIn((ViewGroup) feedbackViewHolder.itemView);
            // Read after showIn. If the holder has no adapter position (-1), the adapter ends up
            // with no row selected.
            this.selectedPosition = feedbackViewHolder.getAdapterPosition();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9578")) {
            ipChange.ipc$dispatch("9578", new Object[]{this, viewHolder, Integer.valueOf(i)});
            return;
        }
        // Rows that are not FeedbackViewHolders get no overlay wiring here.
        if (viewHolder instanceof FeedbackViewHolder) {
            final FeedbackViewHolder feedbackViewHolder = (FeedbackViewHolder) viewHolder;
            // The position is read when the overlay reports, not captured at bind time, so a row
            // that moves between bind and report is still tracked.
            feedbackViewHolder.setVisibilityListener(new FeedbackView.VisibilityListener() {
                private static transient IpChange $ipChange;

                @Override // me.ele.newretail.widget.feedBack.FeedbackView.VisibilityListener
                public void onVisibilityChanged(boolean z) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "9523")) {
                        ipChange2.ipc$dispatch("9523", new Object[]{this, Boolean.valueOf(z)});
                    } else {
                        BaseShopsAdapter.this.notifyFeedbackChanged(feedbackViewHolder.getAdapterPosition(), z);
                    }
                }
            });
            feedbackViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                private static transient IpChange $ipChange;

                @Override // android.view.View.OnLongClickListener
                public boolean onLongClick(View view) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "9620")) {
                        return ((Boolean) ipChange2.ipc$dispatch("9620", new Object[]{this, view})).booleanValue();
                    }
                    BaseShopsAdapter.this.showFeedbackOn(feedbackViewHolder);
                    // Returning true consumes the long press, so it is not handled further.
                    return true;
                }
            });
            // Restores the alpha and scale of the row view, which a recycled holder may still
            // carry from earlier animation.
            feedbackViewHolder.resetView();
        }
    }

    public interface FeedbackCallback {
        void onFeedbackRequested(FeedbackViewHolder feedbackViewHolder);
    }

    public interface ItemFeedbackListener {
        void onItemFeedbackChanged(int i, boolean z);
    }
}
