/*
 * Binds an ItemRatingView to its layout. Most views are required and type-checked. The vote reason
 * and rating hint are optional, and the divider comes from a plain findViewById that may return
 * null. Each of the three vote views gets a debounced click listener that calls onVoteClick with
 * the clicked view, reports to ClickTracker, and is kept in a private field. unbind nulls all
 * twelve target fields, removes the three listeners and throws if repeated.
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
   * The three click-view fields mirror the target's vote fields, so unbind can detach listeners
   * after those fields are nulled.
   */
  private View downVoteClickView;

  private View likeClickView;

  private View upVoteClickView;

  @UiThread
  public ItemRatingView_ViewBinding(ItemRatingView target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    // Leaves the field null when the id is absent, but still checks the type when the view is
    // present.
    target.voteReason = Utils.findOptionalViewAsType(source, R.id.vote_reason, "field 'voteReason'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.like, "field 'likeView' and method 'onVoteClick'");
    target.likeView = view;
    likeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so onVoteClick can branch on its id.
        target.onVoteClick(p0);
        try {
          ClickTracker.track(p0, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.down_vote, "field 'downVoteView' and method 'onVoteClick'");
    target.downVoteView = view;
    downVoteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoteClick(p0);
        try {
          ClickTracker.track(p0, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.up_vote, "field 'upVoteView' and method 'onVoteClick'");
    target.upVoteView = view;
    upVoteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoteClick(p0);
        try {
          ClickTracker.track(p0, this);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    // Bound as a plain View; ItemRatingView checks at runtime whether it is a CommentInputField or
    // a TextView.
    target.commentArea = Utils.findRequiredView(source, R.id.comment, "field 'commentArea'");
    target.tagsView = Utils.findRequiredViewAsType(source, R.id.tags_group, "field 'tagsView'", FlowLayout.class);
    target.replyArea = Utils.findRequiredViewAsType(source, R.id.reply_area, "field 'replyArea'", ViewGroup.class);
    target.replyTextView = Utils.findRequiredViewAsType(source, R.id.reply_text, "field 'replyTextView'", TextView.class);
    target.replyTimeView = Utils.findRequiredViewAsType(source, R.id.reply_time, "field 'replyTimeView'", TextView.class);
    target.raingHintView = Utils.findOptionalViewAsType(source, R.id.new_shop_rating_hint, "field 'raingHintView'", TextView.class);
    // Unlike the optional lookups above, this does no type check; it is null when the layout has
    // no divider.
    target.dividerLine = source.findViewById(R.id.divider);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemRatingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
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

    // The listeners are removed through the views held here, because the target's fields were
    // already cleared.
    likeClickView.setOnClickListener(null);
    likeClickView = null;
    downVoteClickView.setOnClickListener(null);
    downVoteClickView = null;
    upVoteClickView.setOnClickListener(null);
    upVoteClickView = null;
  }
}
