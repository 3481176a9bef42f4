/*
 * Lays out rating label chips in a centered flow with 8dp gaps, plus one text-comment chip added
 * once at construction. setTags rebuilds the label chips from the data and leaves the comment chip
 * in place. Selection is kept by label id in a set that outlives each rebuild, so a chip whose id
 * was picked before comes back selected. getSelectedLabel turns the selected chips into payload
 * labels, and taps on the comment chip are passed to a listener.
 */
package me.ele.order.ui.rate.adapter.rider;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.ele.DisplayUtils;
import me.ele.component.widget.FlowLayout;
import me.ele.order.biz.api.RatingApi;
import me.ele.order.biz.model.rating.DeliveryRating;
import me.ele.order.ui.rate.adapter.view.VoteGroupView;

/**
 * 评价tag流式布局
 */
public class RiderTagsViewGroup extends FlowLayout {
    private List<RiderTagView> tagViews = new ArrayList<>();
    /**
     * Holds the label ids picked so far; nothing here clears it, so selection is restored by id
     * after each rebuild.
     */
    private Set<String> selectedTags = new HashSet<>();

    public RiderTagsViewGroup(Context context) {
        this(context, null);
    }

    public RiderTagsViewGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setHorizontalSpacing(DisplayUtils.dp(8));
        setVerticalSpacing(DisplayUtils.dp(8));
        // The comment chip is added first, so label chips inserted later at index 0 all land in
        // front of it.
        addCommentTagView();
    }

    /**
     * 设置数据并展示标签
     */
    public void setTags(List<DeliveryRating.RatingLabel> labels, VoteGroupView.VoteState voteState) {
        // Removes only the label chips from the previous call; the comment chip is not in tagViews
        // and stays.
        for (RiderTagView tagView : tagViews) {
            removeView(tagView);
        }
        tagViews.clear();

        if (labels != null) {
            for (final DeliveryRating.RatingLabel label : labels) {
                RiderTagView tagView = new RiderTagView(getContext());
                tagView.setText(label.getLabelText());
                tagView.setTag(label);
                tagView.setVoteState(voteState);
                // Restores selection for ids picked before this rebuild; an id that no longer has
                // a label simply stays in the set.
                if (selectedTags.contains(label.getLabelId())) {
                    tagView.setSelected(true);
                }
                tagView.setOnSelectStateChangeListener(new RiderTagView.SelectStateListener() {
                    @Override
                    public void onSelectChanged(boolean selected) {
                        if (selected) {
                            selectedTags.add(label.getLabelId());
                        } else {
                            selectedTags.remove(label.getLabelId());
                        }
                    }
                });
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtils.dp(28));
                // Each chip is inserted at index 0, ahead of the earlier ones, so labels A, B, C
                // show as C, B, A followed by the comment chip.
                addView(tagView, 0, params);
                tagViews.add(tagView);
            }
        }
    }

    // 文字评论按钮
    private RiderTextCommentTagView commentTagView;

    public void addCommentTagView() {
        // The null guard stops a second call from adding another comment chip.
        if (commentTagView == null) {
            commentTagView = new RiderTextCommentTagView(getContext());
            commentTagView.setOnTagClickListener(new RiderTextCommentTagView.OnTagClickListener() {
                @Override
                public void onTagClick(View v, boolean isSelected) {
                    if (commentTagListener != null) {
                        commentTagListener.onTagSelected(isSelected);
                    }
                }
            });
            addView(commentTagView);
        }
    }

    private OnCommentTagClickListener commentTagListener;

    public void setOnCommentTagClickListener(OnCommentTagClickListener listener) {
        commentTagListener = listener;
    }

    public interface OnCommentTagClickListener {
        void onTagSelected(boolean isSelected);
    }

    /**
     * 获取选择的Label
     */
    public List<RatingApi.RatingPayload.RiderRating.RiderLabel> getSelectedLabel() {
        List<RatingApi.RatingPayload.RiderRating.RiderLabel> labels = new ArrayList<>();
        for (RiderTagView tagView : tagViews) {
            // Walks the chips in label order, not display order, and skips any view whose tag is
            // not a rating label.
            if (tagView.isSelected() && (tagView.getTag() instanceof DeliveryRating.RatingLabel)) {
                RatingApi.RatingPayload.RiderRating.RiderLabel label = new RatingApi.RatingPayload.RiderRating.RiderLabel();
                DeliveryRating.RatingLabel ratingLabel = (DeliveryRating.RatingLabel) tagView.getTag();
                label.setId(ratingLabel.getLabelId());
                label.setText(ratingLabel.getLabelText());
                labels.add(label);
            }
        }
        return labels;
    }
}
