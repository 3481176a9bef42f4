/*
 * Base RecyclerView adapter that lets at most one item at a time show a FeedbackView overlay. A
 * long press on a FeedbackViewHolder attaches the overlay and records its position, after first
 * asking the previously expanded item to collapse. Change requests go to the
 * OnFeedbackChangeListener if one is set, else to notifyItemChanged. A partial bind carrying the
 * "feedback" payload fades the overlay out and clears the recorded position when it matches.
 */
package me.ele.shopping.ui.holderfeedback;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.ele.CollectionUtils;

public abstract class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter position of the item showing the overlay, or -1 when none does.
     */
    protected int expandedPosition = -1;
    /**
     * Gives holders or subclasses a way to trigger the private attach logic through an interface.
     */
    protected OnHolderAttachedListener attachListener = new OnHolderAttachedListener() {
        @Override
        public void onHolderAttached(FeedbackViewHolder feedbackHolder) {
            FeedbackAdapter.this.onHolderAttached(feedbackHolder);
        }
    };

    protected OnFeedbackChangeListener listener;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // With no payloads, this falls back to the full bind, which resets the item view.
        if (CollectionUtils.isEmpty(payloads)) {
            onBindViewHolder(holder, position);
        } else if (holder instanceof FeedbackViewHolder) {
            for (Object payload : payloads) {
                // Payloads other than the feedback string are ignored.
                if (payload instanceof String && FeedbackViewHolder.PAYLOAD_FEEDBACK.equals(payload)) {
                    FeedbackViewHolder feedbackHolder = (FeedbackViewHolder) holder;
                    feedbackHolder.dismissFeedback();
                    if (expandedPosition == feedbackHolder.getAdapterPosition()) {
                        expandedPosition = -1;
                    }
                }
            }
        }

    }

    private void onHolderAttached(FeedbackViewHolder feedbackHolder) {

        if (!isFeedbackEnabled()) {
            return;
        }

        // Collapsing the earlier item first keeps at most one overlay expanded; re-pressing the
        // same item does not collapse it.
        if (expandedPosition >= 0 && expandedPosition != feedbackHolder.getAdapterPosition()) {
            notifyFeedbackChanged(expandedPosition, false);
        }
        feedbackHolder.attachFeedbackView((ViewGroup) feedbackHolder.itemView);
        // The recorded position is the one at attach time and is not adjusted if items are
        // inserted or removed later.
        expandedPosition = feedbackHolder.getAdapterPosition();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //override for reset
        if (holder instanceof FeedbackViewHolder) {
            final FeedbackViewHolder feedbackHolder = (FeedbackViewHolder) holder;
            //set listeners
            feedbackHolder.setVisibilityListener(new FeedbackView.OnVisibilityChangedListener() {
                @Override
                public void onVisibilityChanged(boolean visible) {
                    // The position is read when the callback fires, not when the holder was bound.
                    notifyFeedbackChanged(feedbackHolder.getAdapterPosition(), visible);
                }
            });
            feedbackHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onHolderAttached(feedbackHolder);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            // Restores the alpha and scale a recycled view may have kept from an earlier
            // animation.
            feedbackHolder.resetItemView();
        }
    }


    public void collapseExpanded() {
        if (expandedPosition >= 0) {
            notifyFeedbackChanged(expandedPosition, false);
        }
    }

    public void setChangeListener(OnFeedbackChangeListener changeListener) {
        this.listener = changeListener;
    }

    private void notifyFeedbackChanged(int expandedPosition, boolean visible) {
        if (listener != null) {
            listener.onFeedbackChanged(expandedPosition, visible);
        } else {
            // Without a payload, this triggers the no-payload bind path rather than the
            // feedback-dismiss branch.
            notifyItemChanged(expandedPosition);
        }
    }

    /**
     * Subclasses can override this to return false, which blocks attaching the overlay.
     */
    public boolean isFeedbackEnabled() {
        return true;
    }

    public interface OnHolderAttachedListener {
        void onHolderAttached(FeedbackViewHolder feedbackHolder);
    }

    public interface OnFeedbackChangeListener {
        void onFeedbackChanged(int index, boolean visible);
    }
}
