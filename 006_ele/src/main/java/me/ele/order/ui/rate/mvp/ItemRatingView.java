/*
 * Displays one rated item: three vote views that allow only one selection, a tag list, a comment
 * area and a merchant reply. Views are filled by ViewInjector. User actions go to the presenter as
 * vote, tag-selection and comment-text callbacks, and the presenter pushes state back through the
 * contract setters. A vote click updates the selection, the vote-reason visibility and the comment
 * hint, notifies the presenter, then plays feedback. voteLocked ignores further vote clicks for
 * 1600 ms. setInteractive toggles enabled state, which the comment watcher and the tag binding
 * both check.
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
import me.ele.StringUtils;
import me.ele.base.PointsUnit;
import me.ele.base.ViewInjector;
import me.ele.component.widget.FlowLayout;
import me.ele.order.R;
import me.ele.order.biz.model.rating.MerchantReply;
import me.ele.order.ui.rate.mvp.contracts.ItemRatingContract.ItemRatingPresenter;
import me.ele.order.ui.rate.mvp.contracts.ItemRatingContract.ItemRatingViewContract;
import me.ele.order.ui.rate.view.CommentInputField;
import me.ele.order.ui.rate.view.VoteIcon;

public class ItemRatingView implements ItemRatingViewContract {

    @BindView(R.id.photo_optimize)
    protected View upVoteView;

    @BindView(R.id.online_paymethod_checkbox)
    protected View downVoteView;

    @BindView(R.id.camera_optimize_view_internal)
    protected View likeView;

    @BindView(R.id.throw_loading_progress)
    protected TextView titleView;

    /**
     * Optional in the layout, which is why the constructor checks it for null before hiding it.
     */
    @Nullable
    @BindView(R.id.tags_title)
    protected TextView voteReason;

    @BindView(R.id.photo_ok)
    protected View commentArea;

    @BindView(R.id.getui_notification_style1_title)
    protected ViewGroup replyArea;

    @BindView(R.id.getui_notification_style1_content)
    protected TextView replyTextView;

    @BindView(R.id.getui_notification_style2)
    protected TextView replyTimeView;

    @BindView(R.id.getui_big_notification_content)
    protected FlowLayout tagsView;

    /**
     * Optional; setDividerVisible does nothing when it is missing.
     */
    @Nullable
    @BindView(R.id.actions)
    protected View dividerLine;

    /**
     * Optional; the label text is set only when the view exists.
     */
    @Nullable
    @BindView(R.id.tags)
    protected TextView raingHintView;

    private Context context;

    private ItemRatingPresenter presenter;

    private View rootView;

    /**
     * True from an accepted vote click until 1600 ms later. While set, onVoteClick returns at
     * once.
     */
    private boolean voteLocked;

    public ItemRatingView(View view, ItemRatingPresenter presenter) {
        context = view.getContext();
        this.presenter = presenter;
        this.rootView = view;

        // Must run before the checks below, since it fills the fields they read.
        ViewInjector.inject(this, view);
        // The text watcher and initial hint are attached only when the comment area is a
        // CommentInputField.
        if (commentArea instanceof CommentInputField) {
            ((CommentInputField) commentArea).addTextWatcher(
                    new CommentInputField.EmptyTextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            // Text changes made while the comment area is disabled, for example
                            // after setInteractive(false), are not sent to the presenter.
                            if (commentArea.isEnabled()) {
                                presenter.onCommentChanged(s.toString());
                            }
                        }
                    });
            ((CommentInputField) commentArea).setHint(R.string.od_hint_food_item_rate_high);
        }

        if (raingHintView != null) {
            // A fixed label followed by the points unit text from PointsUnit.
            raingHintView.setText("文字评价可获双倍" + PointsUnit.getPoints());
        }
        if (voteReason != null) {
            voteReason.setVisibility(View.GONE);
        }
        // The reply stays hidden until setReply receives a reply with non-empty content.
        replyArea.setVisibility(View.GONE);
    }

    private void selectVoteView(View selectedView) {
        updateVoteState(selectedView, false);
    }

    /**
     * Deselects all three vote views and selects the given one, so at most one stays selected. The
     * reverted flag only decides whether the other two are hidden; the given view is selected
     * either way. For example, setLikeSelected(true) leaves only likeView visible, while
     * setLikeSelected(false) selects likeView but hides nothing.
     */
    private void updateVoteState(View view, boolean reverted) {
        upVoteView.setSelected(false);
        downVoteView.setSelected(false);
        likeView.setSelected(false);
        view.setSelected(true);

        // The casts below need all three vote views to be VoteIcon whenever the chosen view is.
        // Every icon stops animating and drops to level 0, then the chosen one is raised to level
        // 1.
        if (view instanceof VoteIcon) {
            ((VoteIcon) upVoteView).stopAnimation();
            ((VoteIcon) upVoteView).setImageLevel(0);

            ((VoteIcon) downVoteView).stopAnimation();
            ((VoteIcon) downVoteView).setImageLevel(0);

            ((VoteIcon) likeView).stopAnimation();
            ((VoteIcon) likeView).setImageLevel(0);

            ((VoteIcon) view).setImageLevel(1);
        }

        if (reverted) {
            upVoteView.setVisibility(View.GONE);
            downVoteView.setVisibility(View.GONE);
            likeView.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses its label by which vote view was clicked. On API 21 and up, it puts the icon at
     * level 2 and starts both that drawable's animation and the icon's text animation. Below 21, a
     * TextView vote view shows a two-line label for 1200 ms.
     */
    private void animateVoteFeedback(final View view) {
        if (Build.VERSION.SDK_INT >= 21) {
            String feedback = view == likeView ? "满意" : view == downVoteView ? "吐槽" : "非常满意";

            ((VoteIcon) view).setImageLevel(2);
            // Requires the VoteIcon's drawable to be a LevelListDrawable. getCurrent yields the
            // drawable for level 2, just set above, and animation starts only if that drawable is
            // Animatable.
            Drawable current = ((LevelListDrawable) ((VoteIcon) view).getDrawable()).getCurrent();
            if (current instanceof Animatable) {
                ((Animatable) current).start();
                ((VoteIcon) view).startAnimation(feedback);
            }
        } else {
            if (view instanceof TextView) {
                String feedback = view == likeView ? "\n满意" : view == downVoteView ? "\n吐槽"
                        : "非常\n满意";
                ((TextView) view).setText(feedback);

                // Resets to blank text that still spans two lines, so the view keeps its height.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((TextView) view).setText(" \n ");
                    }
                }, 1200);
            }
        }
    }

    @OnClick({R.id.down_vote, R.id.up_vote, R.id.like})
    public void onVoteClick(final View view) {
        // Drops vote clicks arriving within 1600 ms of the last accepted one.
        if (voteLocked) {
            return;
        }

        voteLocked = true;
        // Any id other than down_vote and like, including up_vote, falls through to voteGreat.
        if (view.getId() == R.id.down_vote) {
            voteLow(view);
        } else if (view.getId() == R.id.like) {
            voteHigh(view);
        } else {
            voteGreat(view);
        }

        // The lock is released through the view's message queue. 1600 ms is longer than the 1200
        // ms label reset in animateVoteFeedback.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                voteLocked = false;
            }
        }, 1600);
    }

    public void voteGreat(View view) {
        selectVoteView(view);

        // voteGreat and voteHigh both hide the reason view; only voteLow shows it.
        voteReason.setVisibility(View.GONE);
        ((CommentInputField) commentArea).setHint(R.string.od_hint_food_item_rate_great);

        presenter.onVoteGreat();

        animateVoteFeedback(view);
    }

    public void voteLow(View view) {
        selectVoteView(view);

        // The only vote path that reveals the vote reason view.
        voteReason.setVisibility(View.VISIBLE);
        ((CommentInputField) commentArea).setHint(R.string.od_hint_food_item_rate_low);

        presenter.onVoteLow();

        animateVoteFeedback(view);
    }

    public void voteHigh(View view) {
        // Same steps as voteGreat with the high hint. Changing the hint before the selection
        // leaves the same final state.
        voteReason.setVisibility(View.GONE);
        ((CommentInputField) commentArea).setHint(R.string.od_hint_food_item_rate_high);

        selectVoteView(view);

        presenter.onVoteHigh();
        animateVoteFeedback(view);
    }

    @Override
    public void setTags(List tags) {
        // An empty list only hides the area. Tag views from an earlier call stay inside it,
        // unseen.
        if (CollectionUtils.isEmpty(tags)) {
            tagsView.setVisibility(View.GONE);
        } else {
            tagsView.setVisibility(View.VISIBLE);
            // Tag views are rebuilt from scratch on each call, so earlier selections are lost.
            tagsView.removeAllViews();
            for (final Object tag : tags) {
                TextView tagView = createTagView(tag);
                bindTagClick(tag, tagView);
            }
        }
    }

    protected void bindTagClick(final Object tag, View tagView) {
        // The listener is attached only if tags are enabled when created. Tags built while not
        // interactive stay unclickable even after setInteractive(true).
        if (tagsView.isEnabled()) {
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles selection first and then reports the new state: the first click
                    // calls onTagSelected, and the next one calls onTagDeselected.
                    view.setSelected(!view.isSelected());
                    if (view.isSelected()) {
                        presenter.onTagSelected(tag);
                    } else {
                        presenter.onTagDeselected(tag);
                    }
                    try {
                        ClickTracker.track(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    protected TextView createTagView(Object tag) {
        TextView tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.od_item_label_view,
                tagsView, false);
        // Any object works as a tag through String.valueOf; a null tag shows the text "null".
        tagView.setText(String.valueOf(tag));
        // Attaches the view here, so callers must not add it to tagsView again.
        tagsView.addView(tagView);
        return tagView;
    }

    @Override
    public void setComment(String content) {
        // Null or empty content hides the area. Text is written only when the comment area is a
        // TextView.
        commentArea.setVisibility(StringUtils.isNotEmpty(content) ? View.VISIBLE : View.GONE);
        if (commentArea instanceof TextView) {
            ((TextView) commentArea).setText(content);
        }
    }

    @Override
    public void setReply(MerchantReply reply) {
        // A missing reply, or one with empty content, hides the whole reply area.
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
        // Requires a CommentInputField so input focus can be requested after the area is shown.
        commentArea.setVisibility(View.VISIBLE);
        ((CommentInputField) commentArea).requestInputFocus();
    }

    @Override
    public void activateComment() {
        commentArea.setActivated(true);
    }

    @Override
    public void setTitle(@NonNull CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setLikeSelected(boolean selected) {
        updateVoteState(likeView, selected);
    }

    @Override
    public void setUpVoteSelected(boolean selected) {
        updateVoteState(upVoteView, selected);
    }

    @Override
    public void setDownVoteSelected(boolean selected) {
        updateVoteState(downVoteView, selected);
    }

    @Override
    public void setDividerVisible(boolean visible) {
        if (dividerLine != null) {
            dividerLine.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setInteractive(boolean interactive) {
        // Android sends no clicks to disabled views, so votes stop. The comment watcher and
        // bindTagClick also read these enabled flags.
        upVoteView.setEnabled(interactive);
        downVoteView.setEnabled(interactive);
        likeView.setEnabled(interactive);
        tagsView.setEnabled(interactive);
        commentArea.setEnabled(interactive);
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Play like feedback text.
     */
    public void playLikeFeedback() {
        // Replays the feedback only for a like vote that is currently selected and enabled.
        if (likeView.isSelected() && likeView.isEnabled()) {
            animateVoteFeedback(likeView);
        }
    }
}
