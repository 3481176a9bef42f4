/*
 * Binding for ShopItemView. It first lets the parent binding fill the base fields, then finds
 * eight required views by id and assigns them to this view's fields. unbind clears those eight and
 * then hands over to the parent's unbind.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import me.ele.order.R;
import me.ele.order.ui.rate.adapter.view.CommentInputField;

public class ShopItemView_ViewBinding extends ShopBaseItemView_ViewBinding {
  private ShopItemView target;

  @UiThread
  public ShopItemView_ViewBinding(ShopItemView target) {
    this(target, target);
  }

  @UiThread
  public ShopItemView_ViewBinding(ShopItemView target, View source) {
    // Java requires super first, so the parent binding resolves its fields from the same source
    // before these lookups run.
    super(target, source);

    // This reference is kept apart from the parent's private target, so each unbind checks and
    // clears only its own reference.
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkBox'", CheckBox.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", LinearLayout.class);
    target.shopRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'shopRatingBar'", ShopRatingBar.class);
    target.ratingLevel = Utils.findRequiredViewAsType(source, R.id.rating_level, "field 'ratingLevel'", TextView.class);
    target.secondView = Utils.findRequiredViewAsType(source, R.id.second_view, "field 'secondView'", ShopSecondSubView.class);
    target.commentInputField = Utils.findRequiredViewAsType(source, R.id.comment_input, "field 'commentInputField'", CommentInputField.class);
  }

  @Override
  public void unbind() {
    ShopItemView target = this.target;
    // A second unbind throws here, before the parent's unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.name = null;
    target.checkBox = null;
    target.card = null;
    target.shopRatingBar = null;
    target.ratingLevel = null;
    target.secondView = null;
    target.commentInputField = null;

    // Runs last, so the subclass fields are cleared first and the parent still performs its own
    // already-cleared check.
    super.unbind();
  }
}
