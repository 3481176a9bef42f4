/*
 * Wires each view field of FoodCommentViewHolder to a view inside a row and clears the fields
 * again, implementing the butterknife Unbinder contract. The constructor resolves all eleven
 * fields at once through Utils.findRequiredView and findRequiredViewAsType, which fail when an id
 * is missing or its view has another type, so a layout change must keep every id used here. unbind
 * can run only once: it drops the target first, then nulls each field, and a second call throws.
 */
package me.ele.shopping.ui.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.widget.FoodImageFlowLayout;

public class FoodCommentViewHolder_ViewBinding implements Unbinder {
  private FoodCommentViewHolder target;

  /**
   * Must run on the UI thread. source is the row's root view, which is searched for each id.
   */
  @UiThread
  public FoodCommentViewHolder_ViewBinding(FoodCommentViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the view is missing or has the wrong
    // type.
    target.timestamp = Utils.findRequiredViewAsType(source, R.id.item_comment_time, "field 'timestamp'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.item_comment_user_name, "field 'username'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.item_comment_avatar, "field 'avatar'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_comment_msg, "field 'content'", TextView.class);
    target.upVote = Utils.findRequiredView(source, R.id.up_vote, "field 'upVote'");
    target.downVote = Utils.findRequiredView(source, R.id.down_vote, "field 'downVote'");
    target.like = Utils.findRequiredView(source, R.id.like, "field 'like'");
    target.replyArea = Utils.findRequiredView(source, R.id.reply_area, "field 'replyArea'");
    target.replyText = Utils.findRequiredViewAsType(source, R.id.reply_text, "field 'replyText'", TextView.class);
    target.replyTime = Utils.findRequiredViewAsType(source, R.id.reply_time, "field 'replyTime'", TextView.class);
    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.image_container, "field 'imageContainer'", FoodImageFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FoodCommentViewHolder target = this.target;
    // Because the target reference is cleared just below, a repeated unbind lands here and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the row's views while the holder object itself may live on.
    target.timestamp = null;
    target.username = null;
    target.avatar = null;
    target.content = null;
    target.upVote = null;
    target.downVote = null;
    target.like = null;
    target.replyArea = null;
    target.replyText = null;
    target.replyTime = null;
    target.imageContainer = null;
  }
}
