/*
 * Fills ItemRatingView's fields from the layout and routes clicks on the like, down-vote and
 * up-vote icons to onVoteClick with the clicked view. Required views throw when absent. The vote
 * reason and rating hint are optional and the divider uses a plain lookup, so those three may be
 * null. The three vote views are also kept here so unbind can remove their listeners after
 * clearing every target field, and unbind works only once.
 */
package me.ele.order.ui.rate.mvp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.ClickTracker;
import me.ele.component.widget.FlowLayout;
import me.ele.order.R;

public class ItemRatingView_ViewBinding implements Unbinder {
    private ItemRatingView target;

    /**
     * Held only for unbind, since the listeners capture the target.
     */
    private View likeView;
    private View downVoteView;
    private View upVoteView;

    @UiThread
    public ItemRatingView_ViewBinding(final ItemRatingView target, View source) {
        this.target = target;

        View view;
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        // Optional lookup: it yields null when the id is missing and type-checks the view when it
        // is present.
        target.voteReason = Utils.findOptionalViewAsType(source, R.id.vote_reason, "field 'voteReason'", TextView.class);
        view = Utils.findRequiredView(source, R.id.like, "field 'likeView' and method 'onVoteClick'");
        target.likeView = view;
        likeView = view;
        // Each vote icon gets its own debounced listener. All of them call the same onVoteClick,
        // which then branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The target handler runs before tracking, and any tracking exception is printed
                // and dropped.
                target.onVoteClick(v);
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.down_vote, "field 'downVoteView' and method 'onVoteClick'");
        target.downVoteView = view;
        downVoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVoteClick(v);
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        view = Utils.findRequiredView(source, R.id.up_vote, "field 'upVoteView' and method 'onVoteClick'");
        target.upVoteView = view;
        upVoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVoteClick(v);
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        target.commentArea = Utils.findRequiredView(source, R.id.comment, "field 'commentArea'");
        target.tagsView = Utils.findRequiredViewAsType(source, R.id.tags_group, "field 'tagsView'", FlowLayout.class);
        target.replyArea = Utils.findRequiredViewAsType(source, R.id.reply_area, "field 'replyArea'", ViewGroup.class);
        target.replyTextView = Utils.findRequiredViewAsType(source, R.id.reply_text, "field 'replyTextView'", TextView.class);
        target.replyTimeView = Utils.findRequiredViewAsType(source, R.id.reply_time, "field 'replyTimeView'", TextView.class);
        target.raingHintView = Utils.findOptionalViewAsType(source, R.id.new_shop_rating_hint, "field 'raingHintView'", TextView.class);
        // Unlike the optional lookups, this has no type check and no failure message. It simply
        // yields null when the divider is absent.
        target.dividerLine = source.findViewById(R.id.divider);
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemRatingView target = this.target;
        // A second unbind hits this check because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.voteReason = null;
        target.likeView = null;
        target.downVoteView = null;
        target.upVoteView = null;
        target.commentArea = null;
        target.tagsView = null;
        target.replyArea = null;
        target.replyTextView = null;
        target.replyTimeView = null;
        target.raingHintView = null;
        target.dividerLine = null;

        // These references come from this binding's own fields, which stay set until here even
        // though the target's fields were just cleared.
        likeView.setOnClickListener(null);
        likeView = null;
        downVoteView.setOnClickListener(null);
        downVoteView = null;
        upVoteView.setOnClickListener(null);
        upVoteView = null;
    }
}
