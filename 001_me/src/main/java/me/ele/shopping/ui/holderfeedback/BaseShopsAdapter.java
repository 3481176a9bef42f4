/*
 * Adds a long-press "dislike" overlay to RecyclerView items whose holders are FeedbackViewHolder,
 * and records at most one open overlay in feedbackPosition. A full bind wires the holder's
 * long-press and visibility callbacks. A long press goes through showFeedback, which asks the
 * previously recorded item to hide, attaches the overlay and records the new position. Hide
 * requests go through notifyFeedbackChanged, which defers to the FeedbackChangeListener when one
 * is set and otherwise calls notifyItemChanged. The overlay itself fades out only when a bind
 * arrives carrying the PAYLOAD_FEEDBACK string.
 */
package me.ele.shopping.ui.holderfeedback;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;

/**
 * 复写[onBindViewHolder(holder, position)], 以使 item 支持负反馈
 */
public abstract class BaseShopsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When this static hook is set and reports support for a method's key, each guarded method
     * here hands its arguments to the hook and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Bridge handed to holders so they can ask the adapter to show an overlay through the private
     * showFeedback.
     */
    protected FeedbackHolderCallback feedbackCallback = new FeedbackHolderCallback() {
        private static transient IpChange $ipChange;

        @Override
        public void onShowFeedback(FeedbackViewHolder holder) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49020")) {
                ipChange.ipc$dispatch("49020", new Object[]{this, holder});
            } else {
                BaseShopsAdapter.this.showFeedback(holder);
            }
        }
    };
    /**
     * Adapter position of the item whose overlay was last shown, or -1 when none is recorded;
     * hideFeedback uses it to know which item to notify.
     */
    protected int feedbackPosition = -1;
    /**
     * When null, hide requests fall back to a plain notifyItemChanged on the adapter.
     */
    protected FeedbackChangeListener listener;

    public interface FeedbackChangeListener {
        void onFeedbackChanged(int position, boolean hide);
    }

    public interface FeedbackHolderCallback {
        void onShowFeedback(FeedbackViewHolder feedbackViewHolder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48989")) {
            ipChange.ipc$dispatch("48989", new Object[]{this, holder, position, payloads});
        } else if (CollectionUtils2.isCollectionEmpty(payloads)) {
            onBindViewHolder(holder, position);
        } else if (holder instanceof FeedbackViewHolder) {
            for (Object obj : payloads) {
                if ((obj instanceof String) && FeedbackViewHolder.PAYLOAD_FEEDBACK.equals(obj)) {
                    FeedbackViewHolder fHolder = (FeedbackViewHolder) holder;
                    fHolder.dismissFeedback();
                    // The record is cleared only if it still points at this item. Example: the
                    // overlay is on item 3 and a long press on item 5 sets feedbackPosition to 5;
                    // when item 3 later gets its feedback payload, its overlay fades but the
                    // record stays 5.
                    if (this.feedbackPosition == fHolder.getAdapterPosition()) {
                        this.feedbackPosition = -1;
                    }
                }
            }
        }
    }

    private void showFeedback(FeedbackViewHolder holder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49001")) {
            ipChange.ipc$dispatch("49001", new Object[]{this, holder});
        } else if (canShowFeedback()) {
            // The older item is asked to hide before the record is overwritten, so two items don't
            // both keep an overlay; pressing the same item again skips this step.
            if (this.feedbackPosition >= 0 && this.feedbackPosition != holder.getAdapterPosition()) {
                notifyFeedbackChanged(this.feedbackPosition, false);
            }
            // The item view is cast to ViewGroup, so items that support feedback must have a
            // ViewGroup root.
            holder.attachFeedbackView((ViewGroup) holder.itemView);
            this.feedbackPosition = holder.getAdapterPosition();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48991")) {
            ipChange.ipc$dispatch("48991", new Object[]{this, holder, position});
        } else if (holder instanceof FeedbackViewHolder) {
            final FeedbackViewHolder feedbackHolder = (FeedbackViewHolder) holder;
            // A visibility change reports the holder's adapter position as it is when the change
            // happens, not at bind time, so the item is still found after it moves.
            feedbackHolder.setVisibilityListener(new FeedbackView.VisibilityChangedListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onVisibilityChanged(boolean isHide) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "48965")) {
                        ipChange2.ipc$dispatch("48965", new Object[]{this, isHide});
                    } else {
                        BaseShopsAdapter.this.notifyFeedbackChanged(feedbackHolder.getAdapterPosition(), isHide);
                    }
                }
            });
            // Returning true consumes the long press, so no other long-click handling runs.
            feedbackHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public boolean onLongClick(View v) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "49009")) {
                        return (Boolean) ipChange2.ipc$dispatch("49009", new Object[]{this, v});
                    }
                    BaseShopsAdapter.this.showFeedback(feedbackHolder);
                    return true;
                }
            });
            // Restores the recycled item view's alpha and scale on every full bind.
            feedbackHolder.resetAnimation();
        }
    }

    public void hideFeedback() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "48976")) {
            if (this.feedbackPosition >= 0) {
                notifyFeedbackChanged(this.feedbackPosition, false);
            }
        } else {
            ipChange.ipc$dispatch("48976", new Object[]{this});
        }
    }

    public void setListener(FeedbackChangeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48997")) {
            ipChange.ipc$dispatch("48997", new Object[]{this, listener});
        } else {
            this.listener = listener;
        }
    }

    private void notifyFeedbackChanged(int position, boolean hide) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48984")) {
            ipChange.ipc$dispatch("48984", new Object[]{this, position, hide});
        } else if (this.listener != null) {
            this.listener.onFeedbackChanged(position, hide);
        } else {
            notifyItemChanged(position);
        }
    }

    public boolean canShowFeedback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "48980")) {
            return (Boolean) ipChange.ipc$dispatch("48980", new Object[]{this});
        }
        return true;
    }
}
