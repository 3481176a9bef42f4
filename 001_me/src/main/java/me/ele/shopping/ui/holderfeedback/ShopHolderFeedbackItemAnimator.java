package me.ele.shopping.ui.holderfeedback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Item animator of shop lists with feedback overlays: a feedback holder is updated in place, so
 * its overlay animates on the shown card instead of cross-fading into a new holder.
 */
public class ShopHolderFeedbackItemAnimator extends DefaultItemAnimator {

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        return viewHolder instanceof FeedbackViewHolder || super.canReuseUpdatedViewHolder(viewHolder, payloads);
    }
}
