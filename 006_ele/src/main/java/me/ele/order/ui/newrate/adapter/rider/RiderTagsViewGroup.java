/*
 * A flow layout of rider rating tags, centred horizontally with 8dp gaps, that always holds one
 * text-comment toggle, which is created in the constructor. setTags swaps out only the tag views
 * it added before and stores each RatingTagItem as its view's tag. getSelectedLabel later reads
 * the selected tag views back into id-and-name request objects. Clicks on the comment toggle are
 * passed on through OnCommentTagClickListener.
 */
package me.ele.order.ui.newrate.adapter.rider;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.ele.DisplayUtils;
import me.ele.component.widget.FlowLayout;
import me.ele.order.biz.api.RateApi.RatingRequest.DeliveryRatingRequest;
import me.ele.order.biz.model.rating.DeliveryRating.RatingTagItem;
import me.ele.order.ui.newrate.adapter.view.VoteGroupView;

public class RiderTagsViewGroup extends FlowLayout {

    /**
     * Holds only the views that setTags added, so they can be removed later without touching the
     * comment toggle.
     */
    private List<RiderTagView> tagViews = new ArrayList<>();
    private RiderTextCommentTagView textCommentTagView;
    private OnCommentTagClickListener commentTagClickListener;

    public RiderTagsViewGroup(Context context) {
        this(context, null);
    }

    public RiderTagsViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setGravity(Gravity.CENTER_HORIZONTAL);

        setHorizontalSpacing(DisplayUtils.dp2px(8F));
        setVerticalSpacing(DisplayUtils.dp2px(8F));

        this.addTextCommentTag();
    }

    /**
     * A null list just clears the old tags and adds none. Every new tag gets the same voteState.
     */
    public void setTags(List<RatingTagItem> ratingTagItems, VoteGroupView.VoteState voteState) {
        for (RiderTagView riderTagView : this.tagViews) {
            this.removeView(riderTagView);
        }

        this.tagViews.clear();

        if (ratingTagItems != null) {
            for (RatingTagItem tagItem : ratingTagItems) {
                RiderTagView tagView = new RiderTagView(getContext());
                tagView.setText(tagItem.getName());
                // getSelectedLabel casts this stored item back to build its request.
                tagView.setTag(tagItem);
                tagView.setVoteState(voteState);

                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(28F));
                // Index 0 puts each new tag in front of all current children, so the list ends up
                // shown in reverse ahead of the comment toggle: items [A, B, C] display as C, B,
                // A, then the toggle.
                this.addView(tagView, 0, layoutParams);
                this.tagViews.add(tagView);
            }
        }
    }

    /**
     * The null check means repeated calls add the toggle only once. The callback reads
     * commentTagClickListener when it is clicked, so a listener set after construction still
     * receives clicks.
     */
    public void addTextCommentTag() {
        if (this.textCommentTagView == null) {
            this.textCommentTagView = new RiderTextCommentTagView(this.getContext());
            this.textCommentTagView.setOnTagClickListener(new RiderTextCommentTagView.OnTagClickListener() {
                @Override
                public void onTagClick(View view, boolean isSelected) {
                    if (commentTagClickListener != null) {
                        commentTagClickListener.onCommentTagClick(isSelected);
                    }
                }
            });

            // Added without params, so the 80x28dp layout params the toggle sets on itself are
            // used.
            this.addView(this.textCommentTagView);
        }
    }

    public void setOnCommentTagClickListener(OnCommentTagClickListener listener) {
        this.commentTagClickListener = listener;
    }


    public interface OnCommentTagClickListener {
        void onCommentTagClick(boolean selected);
    }

    /**
     * Results follow tagViews insertion order, not on-screen order. Unselected views and views
     * whose tag is not a RatingTagItem are skipped, and the list is empty when nothing is
     * selected.
     */
    public List<DeliveryRatingRequest.RatingTagRequest> getSelectedLabel() {
        List<DeliveryRatingRequest.RatingTagRequest> requests = new ArrayList<>();
        for (RiderTagView riderTagView : this.tagViews) {
            if (riderTagView.isSelected() && riderTagView.getTag() instanceof RatingTagItem) {
                DeliveryRatingRequest.RatingTagRequest tagRequest = new DeliveryRatingRequest.RatingTagRequest();
                RatingTagItem rawTag = (RatingTagItem) riderTagView.getTag();

                tagRequest.setId(rawTag.getId());
                tagRequest.setName(rawTag.getName());

                requests.add(tagRequest);
            }
        }

        return requests;
    }
}
