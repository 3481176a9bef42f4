/*
 * Fills a CartTitleViewHolder's shop-name, weight and clear-button fields from views found by id
 * in a source view. On unbind it sets those fields back to null so the holder no longer references
 * the views.
 */
package me.ele.cart.view.carts.vhhandler;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.cart.R;

public class CartHeaderVHHandler$CartTitleViewHolder_ViewBinding<T extends CartHeaderVHHandler.CartTitleViewHolder> implements Unbinder {
  public T target;

  @UiThread
  public CartHeaderVHHandler$CartTitleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the source view; the two text fields must also
    // be TextViews.
    target.shopNameTextView = Utils.findRequiredViewAsType(source, R.id.shop_name_text, "field 'shopNameTextView'", TextView.class);
    target.weightTextView = Utils.findRequiredViewAsType(source, R.id.weight_text, "field 'weightTextView'", TextView.class);
    target.clearButton = Utils.findRequiredView(source, R.id.clear_btn, "field 'clearButton'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first call already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.shopNameTextView = null;
    target.weightTextView = null;
    target.clearButton = null;

    this.target = null;
  }
}
