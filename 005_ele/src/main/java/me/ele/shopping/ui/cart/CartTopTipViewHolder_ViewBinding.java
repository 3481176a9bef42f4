package me.ele.shopping.ui.cart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

/**
 * Fills the holder's three view fields by looking up required views of the given types in the
 * source view, and clears them again on unbind.
 */
public class CartTopTipViewHolder_ViewBinding implements Unbinder {
  private CartTopTipViewHolder target;

  @UiThread
  public CartTopTipViewHolder_ViewBinding(CartTopTipViewHolder target, View source) {
    this.target = target;

    target.cartTipContainer = Utils.findRequiredViewAsType(source, R.id.tip_container, "field 'cartTipContainer'", CartTipContainerLayout.class);
    target.cartTipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'cartTipView'", SpanTextView.class);
    target.cartTipArrow = Utils.findRequiredViewAsType(source, R.id.tip_icon_view, "field 'cartTipArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartTopTipViewHolder target = this.target;
    // A second unbind throws, because the first one drops the target reference. Nulling the fields
    // leaves the holder with no references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cartTipContainer = null;
    target.cartTipView = null;
    target.cartTipArrow = null;
  }
}
