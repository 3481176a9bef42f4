/*
 * Drives one rating item: a title, three vote icons (up, like, down), tag chips, a comment field,
 * a shop reply block, and optional hint, divider and vote-reason views. A vote click selects an
 * icon, adjusts the vote reason and comment hint, notifies the presenter and plays feedback. Tag
 * clicks toggle selection, and comment edits are forwarded while the field is enabled. The
 * presenter sets the display back through the setters. Vote clicks are locked briefly after each
 * one, and the enabled state decides which tags later get listeners.
 */
package me.ele.order.ui.rate.mvp;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.RatingViewListener;
import me.ele.StringUtils;
import me.ele.base.RatingPromo;
import me.ele.base.ViewInjector;
import me.ele.component.widget.FlowLayout;
import me.ele.order.R;
import me.ele.order.biz.model.rating.ShopReply;
import me.ele.order.ui.rate.view.CommentInputField;
import me.ele.order.ui.rate.view.VoteIcon;

public class ItemRatingView implements RatingViewListener.ItemView {

    @BindView(R.id.tags_group)
    protected FlowLayout tagsView;

    @BindView(R.id.comment)
    protected View commentArea;

    @BindView(R.id.down_vote)
    protected View downVoteView;

    @BindView(R.id.like)
    protected View likeView;

    @BindView(R.id.up_vote)
    protected View upVoteView;

    @BindView(R.id.reply_area)
    protected ViewGroup replyArea;
    @BindView(R.id.reply_text)
    protected TextView replyTextView;
    @BindView(R.id.reply_time)
    protected TextView replyTimeView;

    @BindView(R.id.title)
    protected TextView titleView;

    /**
     * These optional views are null when the layout lacks them, so their uses need a null check.
     */
    @Nullable
    @BindView(R.id.new_shop_rating_hint)
    protected TextView raingHintView;

    @Nullable
    @BindView(R.id.divider)
    protected View dividerLine;

    @Nullable
    @BindView(R.id.vote_reason)
    protected TextView voteReason;

    private RatingViewListener.Presenter presenter;
    private Context context;
    private View rootView;

    public ItemRatingView(View rootView, final RatingViewListener.Presenter presenter) {
        this.context = rootView.getContext();
        this.presenter = presenter;
        this.rootView = rootView;
        ViewInjector.inject(this, rootView);
        // Only a CommentInputField gets the watcher and the default hint. Any other comment view
        // is left as it is.
        if (commentArea instanceof CommentInputField) {
            ((CommentInputField) commentArea).addTextWatcher(new CommentInputField.EmptyTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    // Edits made while the field is disabled are not sent to the presenter.
                    if (commentArea.isEnabled()) {
                        presenter.onCommentChanged(s.toString());
                    }
                }
            });
            ((CommentInputField) commentArea).setHint(R.string.od_hint_food_item_rate_high);
        }
        if (raingHintView != null) {
            // Puts a fixed message in front of the current promo text.
            raingHintView.setText("文字评价可获双倍" + RatingPromo.getPromoText());
        }
        if (voteReason != null) {
            voteReason.setVisibility(View.GONE);
        }
        replyArea.setVisibility(View.GONE);
    }

    /**
     * Non-exclusive, so after a user click all three icons stay visible.
     */
    private void selectVote(View voteView) {
        updateVoteState(voteView, false);
    }

    /**
     * Deselects all three icons and selects voteView. For VoteIcon views it also hides every
     * label, resets every level to 0 and raises the chosen icon to level 1. When exclusive is true
     * the other two icons are hidden and the chosen one is shown; when false, visibility is left
     * unchanged.
     */
    private void updateVoteState(View voteView, boolean exclusive) {
        upVoteView.setSelected(false);
        downVoteView.setSelected(false);
        likeView.setSelected(false);
        voteView.setSelected(true);

        // Only voteView is tested, but all three views are cast, so the three icons must be
        // VoteIcons together.
        if (voteView instanceof VoteIcon) {
            ((VoteIcon) upVoteView).hideLabel();
            ((VoteIcon) upVoteView).setImageLevel(0);
            ((VoteIcon) downVoteView).hideLabel();
            ((VoteIcon) downVoteView).setImageLevel(0);
            ((VoteIcon) likeView).hideLabel();
            ((VoteIcon) likeView).setImageLevel(0);

            ((VoteIcon) voteView).setImageLevel(1);
        }

        if (exclusive) {
            upVoteView.setVisibility(View.GONE);
            downVoteView.setVisibility(View.GONE);
            likeView.setVisibility(View.GONE);
            voteView.setVisibility(View.VISIBLE);
        }
    }

    private void showVoteFeedback(final View voteView) {
        // From Lollipop on, level 2 of the icon's LevelListDrawable is started if it is
        // Animatable, and the label is shown only in that case. Older versions write a two-line
        // text into a TextView and blank it after 1200 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The label is chosen by identity: likeView, then downVoteView, and any other view
            // gets the up-vote text.
            String feedback = voteView == likeView ? "满意" : voteView == downVoteView ? "吐槽" : "非常满意";
            ((VoteIcon) voteView).setImageLevel(2);
            Drawable drawable = ((LevelListDrawable) ((VoteIcon) voteView).getDrawable()).getCurrent();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
                ((VoteIcon) voteView).showLabel(feedback);
            }
        } else if (voteView instanceof TextView) {
            String feedback = voteView == likeView ? "\n满意" : voteView == downVoteView ? "\n吐槽" : "非常\n满意";
            ((TextView) voteView).setText(feedback);
            // Resets to a blank two-line text, matching the line count of the labels.
            voteView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((TextView) voteView).setText(" \n ");
                }
            }, 1200);
        }
    }

    /**
     * Set by each accepted vote click and cleared 1600 ms later. Clicks in between are dropped, in
     * addition to the binding's own debounce.
     */
    private boolean voteInProgress = false;

    @OnClick({R.id.down_vote, R.id.like, R.id.up_vote})
    public void onVoteClick(final View voteButton) {
        if (voteInProgress) {
            return;
        }
        voteInProgress = true;
        // Dispatches by id. Any id other than down_vote and like is handled as an up vote.
        if (voteButton.getId() == R.id.down_vote) {
            onDownVote(voteButton);
        } else if (voteButton.getId() == R.id.like) {
            onLikeVote(voteButton);
        } else {
            onUpVote(voteButton);
        }
        voteButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                voteInProgress = false;
            }
        }, 1600);
    }

    public void onUpVote(View voteButton) {
        selectVote(voteButton);
        // voteReason and commentArea are used here without a check, so these handlers need a
        // layout with the vote-reason view and a CommentInputField.
        voteReason.setVisibility(View.GONE);
        ((CommentInputField) commentArea).setHint(R.string.od_hint_food_item_rate_great);
        presenter.onUpVote();
        showVoteFeedback(voteButton);
    }

    public void onDownVote(View voteButton) {
        selectVote(voteButton);
        // A down vote is the only case that shows the vote-reason view and the low-rating hint.
        voteReason.setVisibility(View.VISIBLE);
        ((CommentInputField) commentArea).setHint(R.string.od_hint_food_item_rate_low);
        presenter.onDownVote();
        showVoteFeedback(voteButton);
    }

    public void onLikeVote(View voteButton) {
        voteReason.setVisibility(View.GONE);
        ((CommentInputField) commentArea).setHint(R.string.od_hint_food_item_rate_high);
        selectVote(voteButton);
        presenter.onLikeVote();
        showVoteFeedback(voteButton);
    }

    @Override
    public void setTags(List tags) {
        // A null or empty list hides the tag group. Otherwise the old chips are removed and one
        // chip is built for each tag.
        if (CollectionUtils.isEmpty(tags)) {
            tagsView.setVisibility(View.GONE);
        } else {
            tagsView.setVisibility(View.VISIBLE);
            tagsView.removeAllViews();
            for (Object tag : tags) {
                TextView tagView = createTagView(tag);
                bindTagListener(tag, tagView);
            }
        }
    }

    /**
     * The listener is attached only if the group is enabled at this moment. setInteractionEnabled
     * must therefore come before setTags to change which chips respond.
     */
    protected void bindTagListener(final Object tag, final View tagView) {
        if (tagsView.isEnabled()) {
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click flips the chip's selection and reports the new state, so a second
                    // click deselects it.
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        presenter.onTagSelected(tag);
                    } else {
                        presenter.onTagDeselected(tag);
                    }

                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    protected TextView createTagView(Object tag) {
        // Inflated against tagsView without attaching, so it takes the group's layout params, then
        // added explicitly. String.valueOf shows a null tag as "null".
        TextView tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.od_item_label_view, tagsView, false);
        tagView.setText(String.valueOf(tag));
        tagsView.addView(tagView);
        return tagView;
    }

    @Override
    public void setComment(String comment) {
        // The area is hidden when the comment is empty. The text is written only if the area is a
        // TextView.
        commentArea.setVisibility(StringUtils.isNotEmpty(comment) ? View.VISIBLE : View.GONE);
        if (commentArea instanceof TextView) {
            ((TextView) commentArea).setText(comment);
        }
    }

    @Override
    public void setReply(ShopReply reply) {
        // A null reply, or one with empty content, hides the block.
        if (reply == null || TextUtils.isEmpty(reply.getContent())) {
            replyArea.setVisibility(View.GONE);
        } else {
            replyArea.setVisibility(View.VISIBLE);
            replyTextView.setText("商家回复：" + reply.getContent());
            replyTimeView.setText(reply.getTime());
        }
    }

    @Override
    public void hideReply() {
        replyArea.setVisibility(View.GONE);
    }

    @Override
    public void hideComment() {
        commentArea.setVisibility(View.GONE);
    }

    @Override
    public void showComment() {
        // Requires commentArea to be a CommentInputField, which then takes input focus.
        commentArea.setVisibility(View.VISIBLE);
        ((CommentInputField) commentArea).requestInputFocus();
    }

    @Override
    public void activateComment() {
        commentArea.setActivated(true);
    }

    @Override
    public void setTitle(@NonNull CharSequence text) {
        titleView.setText(text);
    }

    @Override
    public void setLikeChosen(boolean like) {
        // exclusive follows the flag, so true leaves only the like icon visible. The like icon is
        // selected in both cases.
        updateVoteState(likeView, like);
    }

    @Override
    public void setUpVoteChosen(boolean upVote) {
        updateVoteState(upVoteView, upVote);
    }

    @Override
    public void setDownVoteChosen(boolean downVote) {
        updateVoteState(downVoteView, downVote);
    }

    public void refreshLikeFeedback() {
        // Replays the feedback only when the like icon is both selected and enabled.
        if (likeView.isSelected() && likeView.isEnabled()) {
            showVoteFeedback(likeView);
        }
    }

    @Override
    public void setDividerVisible(boolean visible) {
        if (dividerLine != null) {
            dividerLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setInteractionEnabled(boolean enable) {
        upVoteView.setEnabled(enable);
        downVoteView.setEnabled(enable);
        likeView.setEnabled(enable);
        // The group's enabled flag affects only chips bound after this call (see bindTagListener).
        tagsView.setEnabled(enable);
        commentArea.setEnabled(enable);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public Context getContext() {
        return context;
    }

}
