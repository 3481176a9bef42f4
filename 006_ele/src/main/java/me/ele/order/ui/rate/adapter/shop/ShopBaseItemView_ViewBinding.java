/*
 * Binds ShopBaseItemView's eight fields (logo, name, checkbox, card, rating bar, rating level,
 * sub-rating view and comment field) from a source view with Butter Knife's required lookups, each
 * cast to its expected type, and nulls them all on unbind.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.order.R;
import me.ele.order.ui.rate.adapter.view.CommentInputField;

public class ShopBaseItemView_ViewBinding implements Unbinder {
  private ShopBaseItemView target;

  @UiThread
  public ShopBaseItemView_ViewBinding(ShopBaseItemView target) {
    // The view itself serves as the root to search.
    this(target, target);
  }

  @UiThread
  public ShopBaseItemView_ViewBinding(ShopBaseItemView target, View source) {
    // Keeping the target lets unbind clear the same instance later.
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
  @CallSuper
  public void unbind() {
    ShopBaseItemView target = this.target;
    // Calling unbind twice throws, since the first call nulls the target before clearing the
    // fields.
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
  }
}
