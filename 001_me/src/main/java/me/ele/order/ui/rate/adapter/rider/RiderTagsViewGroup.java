/*
 * Lays out rider rating tags in a centred flow with 8 dp gaps, followed by one comment text tag
 * that is created in the constructor and survives every rebuild. updateView discards the previous
 * tag views and builds new ones from a tag list. It restores selection from a set of tag ids that
 * outlives rebuilds. Selection changes flow from each RiderTagView into that set and on to one
 * optional listener, while comment tag clicks go to a separate listener. getSelectedLabel turns
 * the selected views into request label items.
 */
package me.ele.order.ui.rate.adapter.rider;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.base.utils.DisplayUtils;
import me.ele.component.widget.FlowLayout;
import me.ele.order.biz.api.OrderRateApi;
import me.ele.order.biz.model.rating.RiderRating;
import me.ele.order.ui.rate.adapter.view.VoteGroupView;

public class RiderTagsViewGroup extends FlowLayout {

    private OnCommentTagSelectChangedListener mOnCommentTagSelectChangedListener;
    /**
     * Holds only the rebuilt tag views, not the comment tag, so updateView can remove them without
     * touching it.
     */
    private List<RiderTagView> mCurrentTagViews = new ArrayList<>();
    private OnCommentTagClickListener mOnCommentTagClickListener;
    private RiderTextCommentTagView riderTextCommentTagView;

    public RiderTagsViewGroup(Context context) {
        this(context, null);
    }

    public RiderTagsViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setHorizontalSpacing(DisplayUtils.dp2px(8.0F));
        setVerticalSpacing(DisplayUtils.dp2px(8.0F));
        addCommentTextTag();
    }

    //保存选中的Id
    private Set<String> mSelectedLabelIds = new HashSet<>();

    /**
     * A null list just clears the tags and leaves the comment tag in place; remembered ids are
     * never cleared here.
     */
    public void updateView(List<RiderRating.RatingTag> likeIds, VoteGroupView.VoteState voteState) {
        for (RiderTagView tagView : mCurrentTagViews) {
            removeView(tagView);
        }
        mCurrentTagViews.clear();
        if (likeIds == null) {
            return;
        }
        // Each view is inserted at index 0, so tags A, B, C are laid out as C, B, A followed by
        // the comment tag.
        for (final RiderRating.RatingTag tag : likeIds) {
            final RiderTagView tagView = new RiderTagView(getContext());
            tagView.setText(tag.getName());
            tagView.setTag(tag);
            tagView.setVoteState(voteState);
            // Restoring happens before the listener is attached, so it neither re-adds the id nor
            // notifies mOnCommentTagSelectChangedListener; the vote state is set first so the
            // restored colour matches it.
            if (mSelectedLabelIds.contains(tag.getId())) {
                tagView.setSelected(true);
            }
            tagView.setOnSelectStateChangeListener(new RiderTagView.OnSelectStateChangeListener() {
                @Override
                public void onStateChanged(boolean isOnSelected) {
                    if (isOnSelected) {
                        mSelectedLabelIds.add(tag.getId());
                    } else {
                        mSelectedLabelIds.remove(tag.getId());
                    }
                    if (mOnCommentTagSelectChangedListener != null) {
                        mOnCommentTagSelectChangedListener.onTagSelectChanged(tag, isOnSelected);
                    }
                }
            });
            // inserted at the front, ahead of the comment text tag
            addView(tagView, 0, new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(28.0F)));
            mCurrentTagViews.add(tagView);
        }
    }

    /**
     * The null check keeps repeated calls from adding a second comment tag; it is added without
     * explicit params, so the 80 by 28 dp FlowLayout params it set on itself apply.
     */
    public void addCommentTextTag() {
        if (riderTextCommentTagView == null) {
            riderTextCommentTagView = new RiderTextCommentTagView(getContext());
            riderTextCommentTagView.setOnTagClickListener(new RiderTextCommentTagView.OnTagClickListener() {
                @Override
                public void onTagClick(View v, boolean isSelected) {
                    if (mOnCommentTagClickListener != null) {
                        mOnCommentTagClickListener.onCommentTagClick(isSelected);
                    }
                }
            });
            addView(riderTextCommentTagView);
        }
    }

    public void setOnCommentTagClickListener(OnCommentTagClickListener listener) {
        mOnCommentTagClickListener = listener;
    }

    public interface OnCommentTagClickListener {
        void onCommentTagClick(boolean isOnSelected);
    }

    public void setOnCommentTagSelectChangedListener(OnCommentTagSelectChangedListener listener) {
        mOnCommentTagSelectChangedListener = listener;
    }

    public interface OnCommentTagSelectChangedListener {
        void onTagSelectChanged(RiderRating.RatingTag tag, boolean isOnSelected);
    }

    /**
     * Reads selection from the views now shown, not from mSelectedLabelIds, so remembered ids of
     * tags absent from the current list are not returned; an empty list comes back when nothing is
     * selected.
     */
    public List<OrderRateApi.RatingRequest.DeliveryRatingParams.LabelItem> getSelectedLabel() {
        List<OrderRateApi.RatingRequest.DeliveryRatingParams.LabelItem> likeIds = new ArrayList<>();
        for (RiderTagView tagView : mCurrentTagViews) {
            if (tagView.isSelected() && tagView.getTag() instanceof RiderRating.RatingTag) {
                OrderRateApi.RatingRequest.DeliveryRatingParams.LabelItem item = new OrderRateApi.RatingRequest.DeliveryRatingParams.LabelItem();
                RiderRating.RatingTag tag = (RiderRating.RatingTag) tagView.getTag();
                item.setId(tag.getId());
                item.setName(tag.getName());
                likeIds.add(item);
            }
        }
        return likeIds;
    }

    /**
     * Changes the comment tag's look without calling mOnCommentTagClickListener, which fires only
     * on user clicks.
     */
    public void setCommentTagOnSelected(boolean isOnSelected) {
        if (riderTextCommentTagView != null) {
            riderTextCommentTagView.setCommentTagSelected(isOnSelected);
        }
    }
}
